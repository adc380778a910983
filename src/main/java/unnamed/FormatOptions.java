package unnamed;

/** How a bag of values is written as text. */
public class FormatOptions {

	private String separator = "\n";
	private NodeRegistry registry;
	private Context2 context;

	/**
	 * Returns this so settings can be chained; the separator is a newline until set.
	 */
	public FormatOptions withSeparator(String separator) {
		this.separator = separator;
		return this;
	}

	public String getSeparator() {
		return separator;
	}

	public NodeRegistry getRegistry() {
		return registry;
	}

	public Context2 getContext() {
		return context;
	}
}

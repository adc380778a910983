package unnamed;

/** A filter over the nodes of a model. */
public class Filter {

	/** The file extension this filter accepts, or null when it is no file filter. */
	public String getExtension() {
		return null;
	}
}

package unnamed;

/**
 * The program's view options.
 */
public class ViewOptions {

	private static ViewOptions instance;

	public static synchronized ViewOptions getInstance() {
		if (instance == null)
			instance = new ViewOptions();
		return instance;
	}

	private final java.util.List<ObfuscationOptions> options = new java.util.ArrayList<>();
	private ObfuscationOptions selected;

	/** The ratio new model options start with. */
	public double getDefaultRatio() {
		return 1.0;
	}

	public java.util.List<ObfuscationOptions> getOptions() {
		return options;
	}

	/** Adds options for the container, unless it has some. */
	public void addOption(Container2 target) {
		if (options.stream().noneMatch(o -> o.getTarget() == target)) {
			options.add(new ObfuscationOptions(target));
		}
	}

	public void removeOption(Container2 target) {
		options.removeIf(o -> o.getTarget() == target);
	}

	public void select(ObfuscationOptions option) {
		selected = option;
	}

	public ObfuscationOptions getSelected() {
		return selected;
	}

	/** Keeps only the options whose container is still there. */
	public void refresh() {
		options.removeIf(o -> o.getTarget() == null);
	}
}

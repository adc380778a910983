package unnamed;

/**
 * The program's view options.
 */
public class ViewOptions {

	private static ViewOptions instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ViewOptions getInstance() {
		if (instance == null)
			instance = new ViewOptions();
		return instance;
	}

	private final java.util.List<ObfuscationOptions> options = new java.util.ArrayList<>();
	private ObfuscationOptions selected;

	/** The ratio new model options start with. */
	public double getDefaultRatio() {
		// Always 1.0.
		return 1.0;
	}

	public java.util.List<ObfuscationOptions> getOptions() {
		return options;
	}

	/** Adds options for the container, unless it has some. */
	public void addOption(Container2 target) {
		// Containers match by identity, not equals, so there is at most one options object per
		// container object.
		if (options.stream().noneMatch(o -> o.getTarget() == target)) {
			ObfuscationOptions option = new ObfuscationOptions(target);
			options.add(option);
			ModelEvent event = new ModelEvent(java.util.List.of(option));
			// Observers hear of the addition only after the list already holds it.
			observers.forEach(observer -> observer.onAdded(event));
		}
	}

	public void removeOption(Container2 target) {
		java.util.List<ObfuscationOptions> removed = new java.util.ArrayList<>();
		// removed.add returns true, so this collects exactly the entries removeIf drops.
		options.removeIf(o -> o.getTarget() == target && removed.add(o));
		// No event is sent when nothing was removed.
		if (!removed.isEmpty()) {
			ModelEvent event = new ModelEvent(removed);
			observers.forEach(observer -> observer.onRemoved(event));
		}
	}

	public void select(ObfuscationOptions option) {
		selected = option;
	}

	public ObfuscationOptions getSelected() {
		return selected;
	}

	/** Keeps only the options whose container is still there. */
	public void refresh() {
		// Removes without telling the observers, unlike removeOption.
		options.removeIf(o -> o.getTarget() == null);
	}

	/**
	 * Copy-on-write, so an observer may register while events are being sent.
	 */
	private final java.util.List<ModelObserver> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Tells {@code observer} of the options added and removed from now on. */
	public void register(ModelObserver observer) {
		// A second registration of the same observer is ignored, so it hears each event once.
		if (!observers.contains(observer))
			observers.add(observer);
	}
}

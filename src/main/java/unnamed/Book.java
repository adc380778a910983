package unnamed;

/** The window that shows the program's widgets; none when the program runs without one. */
public class Book {

	private static Book instance;

	private final WidgetFactory widgetFactory;

	public Book(WidgetFactory widgetFactory) {
		this.widgetFactory = widgetFactory;
		// The last Book made becomes the instance. Before any is made, getInstance gives null.
		instance = this;
	}

	public static Book getInstance() {
		return instance;
	}

	public WidgetFactory getWidgetFactory() {
		return widgetFactory;
	}
}

package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A model's data as loaded from a file: a named set of child sets and point nodes. */
public class DataSet extends Container2 {

	private final List<DataSet> sets = new ArrayList<>();
	private final List<PointStore> nodes = new ArrayList<>();
	private Action2 data;

	public DataSet() {
		this("");
	}

	public DataSet(String name) {
		super(name);
	}

	public void add(DataSet set) {
		sets.add(set);
	}

	public void add(PointStore node) {
		nodes.add(node);
	}

	public void forEachSet(Consumer<DataSet> action) {
		sets.forEach(action);
	}

	public void forEachNode(Consumer<PointStore> action) {
		nodes.forEach(action);
	}

	/** Writes the record header and the name of the set. */
	public void write(ArchiveWriter writer) throws IOException {
		writer.writeHeader();
		writer.getOutput().writeUTF(getName());
	}

	/** The scene object that shows the data. */
	public Action2 getData() {
		return data;
	}

	public void setData(Action2 data) {
		this.data = data;
	}

	/** Reads a set record written by {@link #write}: its header must be {@code header}; gives the set's name. */
	public static PropertyMap read(java.io.DataInputStream in, String header, int version) throws IOException {
		// Reads in stream order: the header string, then the version int, then the name.
		String found = in.readUTF();
		int foundVersion = in.readInt();
		// Older versions are accepted; another header or a newer version fails, e.g. a version 4
		// record read with version 3.
		if (!found.equals(header) || foundVersion > version)
			throw new IOException(found + " " + foundVersion);
		PropertyMap map = new PropertyMap();
		map.put(PropertyMap.NAME, in.readUTF());
		return map;
	}

	/**
	 * Starts with every property, so a new set is drawn in every kind of view.
	 */
	private final java.util.Set<DisplayProperty> drawnIn = java.util.EnumSet.allOf(DisplayProperty.class);

	/** Whether the set holds any data. */
	public boolean isEnabled() {
		return !sets.isEmpty() || !nodes.isEmpty();
	}

	/** The points of the set, or null when it holds none. */
	public PointStore getPointCloud() {
		// Only the first node counts as the set's points.
		return nodes.isEmpty() ? null : nodes.get(0);
	}

	public boolean isDrawnIn3D() {
		return drawnIn.contains(DisplayProperty.DRAWN_IN_3D);
	}

	public boolean isDrawnInMap() {
		return drawnIn.contains(DisplayProperty.DRAWN_IN_MAP);
	}

	/** Whether the set is drawn in the view: a 3-D view or a map. */
	public boolean isDrawnIn(CaptureSource view) {
		// Preferences views count as 3-D; every other source counts as a map.
		return view instanceof Preferences ? isDrawnIn3D() : isDrawnInMap();
	}

	/** Draws the set where the property says, or not; {@code redraw} draws the views again. */
	public void setProperty(DisplayProperty property, boolean value, boolean redraw) {
		if (value)
			drawnIn.add(property);
		else
			drawnIn.remove(property);
		// Repaints every capture source, not only those that show this set.
		if (redraw)
			CaptureSource.getSources().forEach(source -> source.getCanvas().repaintView());
	}

	private ModelMetadata metadata;

	/** What the file the set was read from was, or null. */
	public ModelMetadata getMetadata() {
		return metadata;
	}

	public void setMetadata(ModelMetadata metadata) {
		this.metadata = metadata;
	}

	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Runs the action on this set and on every set below it. */
	public void process(Consumer<DataSet> action) {
		// Pre-order: a set gets the action before any set below it.
		action.accept(this);
		forEachSet(set -> set.process(action));
	}

	/** The view of the set as a document. */
	public DocumentView getDocument() {
		return new DocumentView(this);
	}

	/** Drops the set's sets and nodes. */
	public void clear() {
		// Metadata, data, visibility and transform stay as they are.
		sets.clear();
		nodes.clear();
	}

	private boolean displayed;
	private boolean displayedChildren;
	private final geometry.Matrix42 transform = AngleMath.newTransform();

	/** Shows the set, and with {@code children} its child sets too, or hides them. */
	public void setDisplayed(boolean displayed, boolean children) {
		this.displayed = displayed;
		this.displayedChildren = children;
		// Without children, the child sets keep their own display state.
		if (children)
			sets.forEach(set -> set.setDisplayed(displayed, true));
	}

	/** Redraws the views that show the set. */
	public void updateDisplay() {
		AppContext.getInstance().repaintViews();
	}

	/** The transform of the set into the scene. */
	public geometry.Matrix42 getTransform() {
		// The live matrix: changes made to it change the set's transform.
		return transform;
	}
}

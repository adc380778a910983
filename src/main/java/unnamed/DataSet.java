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

	private boolean displayed;
	private boolean displayedChildren;
	private final geometry.Matrix42 transform = AngleMath.newTransform();

	/** Shows the set, and with {@code children} its child sets too, or hides them. */
	public void setDisplayed(boolean displayed, boolean children) {
		this.displayed = displayed;
		this.displayedChildren = children;
		if (children)
			sets.forEach(set -> set.setDisplayed(displayed, true));
	}

	/** Redraws the views that show the set. */
	public void updateDisplay() {
		AppContext.getInstance().repaintViews();
	}

	/** The transform of the set into the scene. */
	public geometry.Matrix42 getTransform() {
		return transform;
	}
}

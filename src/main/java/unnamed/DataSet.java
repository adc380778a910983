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
		action.accept(this);
		forEachSet(set -> set.process(action));
	}
}

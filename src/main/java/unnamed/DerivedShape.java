package unnamed;

import geometry.Account;
import geometry.Matrix42;
import geometry.Point33;

import java.io.DataInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Point3d;

/**
 * A shape of the scene derived from a source shape: a box around the source's place, with its transform, name, id
 * and the properties bound to it.
 */
public abstract class DerivedShape implements Node2, Cloneable {

	/**
	 * Ids start at 1 and are taken under the class lock, both in the constructor and in copy, so
	 * no two shapes get the same id.
	 */
	private static long nextId = 1;

	/** The shape this one is derived from, or null. */
	protected DerivedShape sourceItem;
	/** The version of the format the shape's records are read in. */
	protected int formatVersion;
	/** The shape the points of the shape are clipped to. */
	protected DerivedShape clipShape;
	/** The box of the shape in its own coordinates. */
	protected Metadata extent = new Metadata();
	/** The key of the change of the shape's imported state. */
	protected static final BindingKey importedStateKey = new ElementKey(null, "imported");

	private Document2 document;
	private AppContext6 context;
	private String name;
	private long id;
	private Account matrix = AngleMath.identity();
	private float shrinkage;
	private boolean visible = true;
	private boolean modified;
	private boolean locked;
	private Node2 parentNode;
	private List<Runnable> listeners = new ArrayList<>();

	protected DerivedShape(Document2 document, AppContext6 context) {
		synchronized (DerivedShape.class) {
			id = nextId++;
		}
		init(document, context);
	}

	/** The shape placed by the tool, with the tool's transform; null when the tool's node is no shape. */
	public static Pair<DerivedShape, Account> resolvePlacement(AbstractTool tool) {
		// Returns null for a null tool or for a node that is not a DerivedShape. A null account
		// becomes the identity.
		if (tool == null || !(tool.getNode() instanceof DerivedShape shape)) {
			return null;
		}
		Account account = tool.getAccount();
		return new Pair<>(shape, account != null ? account : AngleMath.identity());
	}

	public void init(Document2 document, AppContext6 context) {
		this.document = document;
		this.context = context;
	}

	public abstract int getTypeCode();

	public long getId() {
		return id;
	}

	public AppContext6 getContext() {
		return context;
	}

	public Document2 getDocument() {
		return document;
	}

	/** The document the shape belongs to: its own, else the current one. */
	public Document2 getOwnerDocument() {
		return document != null ? document : Document2.current();
	}

	public String getName() {
		return name;
	}

	public boolean setName(String name, boolean userDefined) {
		this.name = name;
		return true;
	}

	/** A name for the files of the shape. */
	public String getFileNameHint() {
		// Falls back to the id when no name is set.
		return name != null ? name : String.valueOf(id);
	}

	public Messages getDisplayName() {
		return new Messages(getTypeName(), name);
	}

	public String getTypeName() {
		return getClass().getSimpleName();
	}

	public void setSourceItem(DerivedShape sourceItem) {
		this.sourceItem = sourceItem;
		// The source also becomes the clip shape, replacing any earlier one.
		this.clipShape = sourceItem;
	}

	public Account getMatrix() {
		return matrix;
	}

	public void setMatrix(Account matrix) {
		// Stores a copy, so later changes to the argument don't move the shape. getMatrix returns
		// the stored matrix itself.
		this.matrix = new Account(matrix);
	}

	/** The matrix as stored in the shape's records. */
	public Account getStoredMatrix() {
		return getMatrix();
	}

	public Matrix42 getTransform() {
		return new Matrix42(matrix);
	}

	/** Called when the transform changed. */
	protected void onTransformChanged() {
		fireChanged();
	}

	public float getShrinkage() {
		return shrinkage;
	}

	public void setShrinkage(float shrinkage, boolean notify) {
		this.shrinkage = shrinkage;
		if (notify) {
			fireChanged();
		}
	}

	/** The box of the shape in the scene: its extent moved by its transform. */
	public Metadata getBounds() {
		Metadata box = new Metadata();
		// An invalid extent gives an empty box rather than transformed corners.
		if (!Metadata.isValid(extent)) {
			return box;
		}
		Matrix42 transform = getTransform();
		// Bit 0 of i picks x, bit 1 picks y and bit 2 picks z, so i = 5 is (upper.x, lower.y,
		// upper.z). Transforming all eight corners keeps a rotated shape inside the box.
		for (int i = 0; i < 8; i++) {
			Point3d corner = new Point3d((i & 1) == 0 ? extent.lower.x : extent.upper.x,
					(i & 2) == 0 ? extent.lower.y : extent.upper.y, (i & 4) == 0 ? extent.lower.z : extent.upper.z);
			transform.transform(corner);
			box.add(corner.x, corner.y, corner.z);
		}
		return box;
	}

	/** Whether the shape has a finite box. */
	public boolean isBounded() {
		return Metadata.isValid(extent);
	}

	/** The longest edge of the shape's box. */
	public double getMaxExtent() {
		// An unbounded shape reports infinity, so it compares larger than any bounded one.
		return isBounded() ? getBounds().getSize() : Double.POSITIVE_INFINITY;
	}

	/** The records of the shape, one per line. */
	public List<String> writeLines() {
		// One entry per formatted line. It is wrapped in an ArrayList so callers can modify the
		// list, which List.of would not allow.
		return new ArrayList<>(List.of(AngleMath.format(matrix).split("\n")));
	}

	public void readLines(List<String> lines, ContentModel mode) {
	}

	public void writeData(OutputContext mode) {
	}

	public boolean readData(DataInputStream in, String projectDirPath, String exportFileName) {
		return true;
	}

	/** Writes the shape's type code and data into the output. */
	public void save(OutputContext mode) {
		// The type code precedes the data. If writing it fails, the data is skipped and only the
		// log shows it.
		try {
			mode.getStream().writeInt(getTypeCode());
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return;
		}
		writeData(mode);
	}

	/** Hangs the shape below the parent node. */
	public void attach(Node2 parent, boolean select, boolean notify) {
		this.parentNode = parent;
		if (notify) {
			fireChanged();
		}
	}

	public Node2 getParentNode() {
		return parentNode;
	}

	/** Brings what the shape derives up to date. */
	public void update() {
	}

	public void show(boolean visible) {
		this.visible = visible;
	}

	public void delete(boolean notify) {
		// Deleting only hides the shape; its parent link stays as it was.
		this.visible = false;
		if (notify) {
			fireChanged();
		}
	}

	public boolean isLocked() {
		return locked;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** Marks the shape changed in the given way. */
	public void modify(ModificationType type, boolean notify) {
		modified = true;
		if (notify) {
			fireChanged();
		}
	}

	/** Calls the listener on each change of the shape. */
	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	protected void fireChanged() {
		// Listeners run in the order they were added, on the caller's thread. Adding a listener
		// from inside one throws ConcurrentModificationException.
		for (Runnable listener : listeners) {
			listener.run();
		}
	}

	protected void notifyPropertyChanged(Object key, Object oldValue) {
		fireChanged();
	}

	protected void notifyBindingChanged(BindingKey key, Object oldValue, boolean changed, boolean updateModules,
			boolean notify) {
		fireChanged();
	}

	public EditState getEditState(BindingKey key, Object value) {
		// A locked shape is read-only for every key and value.
		return locked ? EditState.READ_ONLY : EditState.ENABLED;
	}

	/** How the shape's points may be extracted. */
	protected EditState getExtractState() {
		return locked ? EditState.DISABLED : EditState.ENABLED;
	}

	public boolean setProperty(BindingKey key, Object value, boolean updateModules) {
		return false;
	}

	public Object getProperty(BindingKey key) {
		return null;
	}

	public boolean isEditable() {
		return !locked;
	}

	public boolean isSolid() {
		return true;
	}

	public boolean hasColors() {
		return false;
	}

	public boolean usesPreview() {
		return false;
	}

	public boolean isMesh() {
		return false;
	}

	public int getDimensions() {
		return 3;
	}

	/** Writes the half sizes of the shape's box. */
	public boolean writeHalfExtents(ByteBuffer buffer) {
		// Writes three floats (12 bytes), which advances the buffer's position. Too little room
		// throws BufferOverflowException. Example: a size of 4 is written as 2.0.
		buffer.putFloat((float) extent.sizeX() / 2f).putFloat((float) extent.sizeY() / 2f)
				.putFloat((float) extent.sizeZ() / 2f);
		return true;
	}

	public boolean hasNormals() {
		return false;
	}

	protected boolean isTransformable() {
		return true;
	}

	public int getIndexCount() {
		return 0;
	}

	public int getVertexCount() {
		return 0;
	}

	public int getNormalCount() {
		return 0;
	}

	public int getTextureCount() {
		return 0;
	}

	public boolean hasTextures() {
		return false;
	}

	/** The mesh of the shape; a shape without faces has none. */
	public Mesh buildMesh(boolean mergeVertices, boolean forceCompute, double posTolerance, int maxPrecision,
			double divergenceAngleTolerance, boolean lazy, boolean force) {
		return null;
	}

	public boolean handleTransform(TransformHandle handle, Canvas canvas) {
		return false;
	}

	public Point33 getPoint(int index, boolean world) {
		return null;
	}

	public int getLayer() {
		return 0;
	}

	/** The scene graph that shows the shape in the canvas. */
	public BranchGroup createSceneGraph(Canvas canvas) {
		BranchGroup group = new BranchGroup();
		// ALLOW_DETACH lets the group be removed later from a live scene graph.
		group.setCapability(BranchGroup.ALLOW_DETACH);
		return group;
	}

	/** Whether the sample lies in the shape's box. */
	@Override
	public boolean test(Sample sample) {
		Metadata box = getBounds();
		// The test is against the scene box, bounds included. For a rotated shape, points in the
		// box's corners outside the shape also pass.
		return Metadata.isValid(box) && sample.x >= box.lower.x && sample.x <= box.upper.x && sample.y >= box.lower.y
				&& sample.y <= box.upper.y && sample.z >= box.lower.z && sample.z <= box.upper.z;
	}

	@Override
	public boolean exportTo(File file, Container2 parent, EventType events, Matrix42 matrix) {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return locked;
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public Messages getDescriptor() {
		return getDisplayName();
	}

	@Override
	public Attribute[] getChildren() {
		return new Attribute[0];
	}

	@Override
	public String getKind() {
		return getTypeName();
	}

	@Override
	public Kind getType() {
		return Kind.NONE;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public boolean isHidden() {
		return !visible;
	}

	@Override
	public boolean canHandle(Filter filter) {
		return false;
	}

	@Override
	public boolean matches(Filter filter) {
		return false;
	}

	@Override
	public Document3 createView(Context context) {
		return null;
	}

	/** A copy of the shape with a transform of its own. */
	public DerivedShape copy() {
		try {
			// super.clone copies fields shallowly. matrix, extent and listeners are replaced and a
			// new id is taken. Document, context, source, clip shape and parent stay shared.
			DerivedShape copy = (DerivedShape) super.clone();
			copy.matrix = new Account(matrix);
			copy.extent = Metadata.of(extent);
			copy.listeners = new ArrayList<>();
			synchronized (DerivedShape.class) {
				copy.id = nextId++;
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// Not reached while the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	/** The box of the shape in its own coordinates. */
	public Metadata getMetadata() {
		return Metadata.of(extent);
	}
}

package unnamed;

/** A surface node of the scene. */
public abstract class BaseSurface extends Container2 implements Item, Item2, Lookup {

	/** Names of the segment kinds, their values, and the name a new segment gets. */
	public static String[] segmentNames;
	public static String[] segmentValues;
	public static String defaultSegmentName;

	protected BaseSurface(String name) {
		super(name);
	}

	/** The measure of this surface, in degrees. */
	public abstract double getMeasure();

	/** The name of this surface's type. */
	public String getTypeName() {
		return getClass().getSimpleName();
	}

	private final geometry.Point32 position = new geometry.Point32();
	private final geometry.Vector3 axisX = new geometry.Vector3(1, 0, 0);
	private final geometry.Vector3 axisY = new geometry.Vector3(0, 1, 0);
	private final geometry.Vector3 axisZ = new geometry.Vector3(0, 0, 1);
	private byte flags;
	private boolean visible = true;

	/** The surface's normal axis: its z axis. */
	public geometry.Vector3 getAxis() {
		return getAxisZ();
	}

	/** Where the surface is: the origin of its own axes. */
	public geometry.Point32 getPosition() {
		return position;
	}

	public geometry.Vector3 getAxisX() {
		return axisX;
	}

	public geometry.Vector3 getAxisY() {
		return axisY;
	}

	public geometry.Vector3 getAxisZ() {
		return axisZ;
	}

	/** Places the surface: its origin and its three axes. */
	public void setFrame(geometry.Point32 origin, geometry.Vector3 x, geometry.Vector3 y, geometry.Vector3 z) {
		position.set(origin);
		axisX.set(x);
		axisY.set(y);
		axisZ.set(z);
	}

	/** The frame of the surface's placement matrix; a plain surface has none. */
	public Header getMatrixFrame() {
		return null;
	}

	/** The frame the surface is seen in from the front (mode 1) or from the back (other modes), up along its y axis. */
	public Header getViewFrame(int mode) {
		Header frame = new Header();
		frame.setOrigin(position);
		geometry.Vector3 direction = new geometry.Vector3(axisZ);
		if (mode == 1) {
			direction.negate();
		}
		frame.setAxes(direction, axisY, true, true);
		return frame;
	}

	/** The surface's type, as its type name. */
	public String getType() {
		return getTypeName();
	}

	/** Whether all the bits of {@code flag} are set. */
	public boolean hasFlag(byte flag) {
		return (flags & flag) == flag;
	}

	/** Sets or clears the bits of {@code flag}. */
	public void setFlag(byte flag, boolean on) {
		flags = (byte) (on ? flags | flag : flags & ~flag);
	}

	/** Whether the surface has a polygon outline; a plain surface has none. */
	public boolean hasPolygon() {
		return false;
	}

	/** The measures shown for the surface: a plain surface shows its measure. */
	public PropertyBag getInfo() {
		PropertyBag info = new PropertyBag();
		info.put(getTypeName(), getMeasure());
		return info;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The paths a surface may be given from the preset list; null when none are preset. */
	public static String[] presetPaths;

	private final PropertyBag attributes = new PropertyBag();
	private boolean persistent;
	private String path;

	/** The surface's own attributes by name. */
	public PropertyBag getAttributes() {
		return attributes;
	}

	/** The document the surface is shown in: the one now shown. */
	public Document2 getDocument() {
		return Document2.getInstance();
	}

	/** Whether the surface can be shown again: it is hidden. */
	public boolean canRestore() {
		return !isVisible();
	}

	/** Shows the surface again. */
	public void restore() {
		setVisible(true);
		getDocument().refresh(this);
	}

	/** Whether the surface is kept when its view closes. */
	public boolean isPersistent() {
		return persistent;
	}

	/** Keeps the surface when its view closes, or not; {@code notify} redraws the document. */
	public void setPersistent(boolean persistent, boolean notify) {
		this.persistent = persistent;
		if (notify)
			getDocument().refresh(this);
	}

	/** The path the surface is stored at, or null. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The bounds of the surface: its position. */
	@Override
	public Metadata getMetadata() {
		Metadata bounds = new Metadata();
		bounds.add(getPosition());
		return bounds;
	}

	protected Document2 document;
	protected AppContext6 project;
	private boolean dirty;

	protected BaseSurface(Document2 document, AppContext6 project) {
		this((String) null);
		this.document = document;
		this.project = project;
	}

	public AppContext6 getProject() {
		return project;
	}

	/** The project the surface belongs to. */
	public AppContext6 getOwner() {
		return project;
	}

	/** The box of the surface's bounds in its project, or null when the bounds hold nothing. */
	public CuboidSolid getSolid() {
		return CuboidSolid.create(getMetadata(), getOwner());
	}

	/** Marks the surface to be built anew. */
	public void markDirty() {
		dirty = true;
	}

	/** As {@link #markDirty()}. */
	public void invalidate() {
		markDirty();
	}

	public boolean isDirty() {
		return dirty;
	}

	/** Builds the surface's geometry anew. */
	public void rebuild() {
		dirty = false;
	}

	/** Takes the surface out of its document; {@code notify} tells the document's views. */
	public void delete(boolean notify) {
		Document2 doc = document != null ? document : Document2.getInstance();
		doc.getModels().remove(this);
		if (notify)
			doc.fireItemChanged(new ModificationEvent(this, ModificationType.ITEM_MOVED_TO_OR_FROM_TRASH));
	}

	/** Adds the surface's geometry to the group of the canvas's scene; a plain surface has none. */
	public void buildGeometry(org.jogamp.java3d.BranchGroup group, Canvas canvas, ItemMatch match) {
	}

	@Override
	public String getGroupName() {
		return getTypeName();
	}

	/** Writes the surface's name and position. */
	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws java.io.IOException {
		geometry.Point3 p = DefaultFilter.transform(new geometry.Point3(new org.jogamp.vecmath.Point3f(getPosition())), frame);
		writer.writeLine(getName() + ' ' + p.x + ' ' + p.y + ' ' + p.z);
	}

	/** The name of the surface's class, as the rule groups name it. */
	public String getClassName() {
		return getTypeName();
	}

	/** The surface's value of the measure as text; "" when it has none. */
	public String formatValue(String name) {
		Object value = getAttributes().get(name);
		if (value instanceof Number)
			return CollectionUtil.format(CollectionUtil.round(((Number) value).doubleValue(), Settings4.precisionDigits));
		return value == null ? "" : value.toString();
	}

	/** The outcome of the surface's rule of the key: 1 when it holds, 0 when it fails, -1 when the surface has no such rule. */
	public int evaluateRule(String key) {
		Object outcome = getAttributes().get(key);
		return outcome instanceof Boolean ? ((Boolean) outcome ? 1 : 0) : -1;
	}

	/** 1 when the surface has rules, 0 when it has none. */
	public int getRuleLevel() {
		return getAttributes().values().stream().anyMatch(v -> v instanceof Boolean) ? 1 : 0;
	}

	/** 1 when all of the surface's rules hold, 0 when one fails, -1 when it has none. */
	public int getCheckState() {
		if (getRuleLevel() == 0)
			return -1;
		return getAttributes().values().stream().noneMatch(v -> Boolean.FALSE.equals(v)) ? 1 : 0;
	}

	/** 1 when the surface is locked, 0 when it is not. */
	public int getLockState(int mode) {
		return isLocked() ? 1 : 0;
	}

	/** The outcome of the surface's main rule of the key, as {@link #evaluateRule(String)}. */
	public int getPrimaryState(String key) {
		return evaluateRule(key);
	}

	/** Whether the surface can be read in the mode: it has the mode's flag. */
	public boolean isReadable(int mode) {
		return hasFlag((byte) mode);
	}

	/** The segment the speed limits of the surface are looked up by: its type. */
	public String getSpeed() {
		return getTypeName();
	}

	/** The segment the range of the surface is looked up by: its type. */
	public String getRange() {
		return getTypeName();
	}

	/** The segment the ranges of the surface's zones are looked up by: its type. */
	public String getRanges() {
		return getTypeName();
	}

	/** The unit of the measure. */
	public String getUnit(String name) {
		return Settings4.unitText();
	}

	/** The surface's value of the column, as text; null when it has none. */
	@Override
	public String findLabel(String label) {
		return getAttributes().get(label) == null ? null : formatValue(label);
	}

	@Override
	public String toString() {
		return getName();
	}

	/** The kind of the surface, as its type name. */
	public String getKindName() {
		return getTypeName();
	}

	/** The category of the surface: its kind. */
	@Override
	public String getCategory() {
		return getKindName();
	}

	@Override
	public Object getAttribute(String key) {
		return getAttributes().get(key);
	}

	private boolean cached;

	/** Builds the surface anew when it is marked to be; true when it was. */
	@Override
	public boolean tryRefresh() {
		if (!isDirty())
			return false;
		rebuild();
		return true;
	}

	/** Builds the surface anew, unless it is locked; true when it was. */
	@Override
	public boolean tryRebuild() {
		if (isLocked())
			return false;
		rebuild();
		return true;
	}

	/** Dates the surface's last change; {@code invalidate} marks it to be built anew. */
	@Override
	public void setModified(java.util.Date date, boolean invalidate) {
		setModifiedDate(date);
		if (invalidate)
			invalidate();
	}

	/** Whether what was drawn of the surface may be drawn again as it is. */
	@Override
	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public boolean isCached() {
		return cached;
	}

	/** Marks the surface changed; {@code notify} tells the document's views. */
	@Override
	public void markChanged(ChangeType type, boolean notify) {
		markDirty();
		if (notify)
			(document != null ? document : Document2.getInstance()).fireItemChanged(new ModificationEvent(this, ModificationType.STRUCTURE_MODIFIED));
	}

	/** Takes the options' values among the surface's attributes. */
	@Override
	public void applyOptions(PropertyBag options, boolean showLabels) {
		if (options != null)
			getAttributes().putAll(options);
	}

	/** Whether the surface is left out: it is hidden. */
	@Override
	public boolean isExcluded() {
		return !isVisible();
	}

	/** The bounds of the surface. */
	@Override
	public Metadata getGeometry() {
		return getMetadata();
	}
}

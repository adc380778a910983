package unnamed;

import geometry.ExternalVector;
import geometry.Point32;
import geometry.Point33;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A budget of the project: a named item stored at a path, with the animation steps drawn into it. */
public class Budget implements NodeData {

	/** One animation step: at {@code timestamp}, move by {@code target} and turn by {@code speed} about {@code axis}. */
	public static class Step {
		/**
		 * All fields are final and hold the values exactly as passed.
		 */
		public final int timestamp;
		public final ExternalVector target;
		public final double speed;
		public final ExternalVector axis;
		public final Point33 offset;
		public final int duration;
		public final String name;

		Step(int timestamp, ExternalVector target, double speed, ExternalVector axis, Point33 offset, int duration, String name) {
			this.timestamp = timestamp;
			this.target = target;
			this.speed = speed;
			this.axis = axis;
			this.offset = offset;
			this.duration = duration;
			this.name = name;
		}
	}

	private String path = "";
	private final List<Step> steps = new ArrayList<>();
	private String name = "";
	/**
	 * Package-visible. The three getters below all return this same list.
	 */
	final List<Entity> entries = new ArrayList<>();

	public static void flags() {
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** Adds an animation step. */
	public void addAnimation(int timestamp, ExternalVector target, double speed, ExternalVector axis, Point33 offset,
			int duration, String name) {
		// Steps keep the order in which they were added. refresh sorts only the entries.
		steps.add(new Step(timestamp, target, speed, axis, offset, duration, name));
	}

	public List<Step> getSteps() {
		return steps;
	}

	/**
	 * Writes the budget: the format and version given, its name and per step its time, speed, duration and name.
	 * {@code frame} and {@code progress} are not used by a budget.
	 */
	public void write(StreamSink sink, String format, String version, Object frame, boolean compress, Object progress)
			throws java.io.IOException {
		// Written in this order. target, axis and offset are not written, nor are the entries, and
		// compress is not used.
		java.io.DataOutputStream out = sink.getStream();
		out.writeUTF(format);
		out.writeUTF(version);
		out.writeUTF(name);
		out.writeInt(steps.size());
		for (Step step : steps) {
			out.writeInt(step.timestamp);
			out.writeDouble(step.speed);
			out.writeInt(step.duration);
			// A null step name is written as empty text, since writeUTF takes no null.
			out.writeUTF(step.name == null ? "" : step.name);
		}
		out.flush();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaption() {
		return name;
	}

	/** The entries of the budget. */
	public List<Entity> getEntities() {
		return entries;
	}

	public List<Entity> getItems() {
		return entries;
	}

	public List<Entity> getMembers() {
		return entries;
	}

	/** Adds an entry: a move, a turn in radians about the named external vector, a point, a duration (ms) and notes. */
	public Entity addEntry(int index, org.jogamp.vecmath.Tuple3d position, float rotation, ExternalVector external, Point32 point,
			long duration, String notes) {
		// An entry given an external vector gets an empty part name.
		Entity entity = new Entity(index, position, rotation, external, "", point, duration, notes);
		entries.add(entity);
		return entity;
	}

	/** Adds an entry that turns the named part by {@code rotation} radians. */
	public Entity addEntry(int index, org.jogamp.vecmath.Tuple3d position, float rotation, String part, long duration, String notes) {
		// The external vector comes from the part name, and the point is a new Point32.
		Entity entity = new Entity(index, position, rotation, Entity.toExternal(part), part, new Point32(), duration, notes);
		entries.add(entity);
		return entity;
	}

	public void remove(Entity entity) {
		entries.remove(entity);
	}

	/** Puts the entries in the order of their numbers. */
	public void refresh() {
		// The sort is stable, so entries with equal numbers keep their order.
		entries.sort(Comparator.comparingInt(Entity::getIndex));
	}

	public void reload() {
		// Only sorts. Nothing is read again.
		refresh();
	}
}

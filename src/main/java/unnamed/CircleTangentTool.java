/*
 * Adds to a circle the two points where a supported shape's line crosses it. computeTangentPoints
 * does the geometry: it moves the shape's position and direction into the circle's context,
 * measures the signed distance from the circle's centre, and builds one TangentPoint per crossing.
 * The tool first takes the circle, then the shape (the order getInputs gives), and isValid checks
 * the shape when it is picked. execute reads both from items, computes the points, then attaches
 * each to the circle and commits it.
 */
package unnamed;

import geometry.ExternalVector;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Unit;

import java.util.List;

import javax.swing.JToolBar;

public class CircleTangentTool extends BaseTool {
	/**
	 * Returns null if the shape is not supported, an empty array if the line misses or only
	 * touches the circle, and two points otherwise. With radius 5 and signed distance d1 = 3, the
	 * half chord is sqrt(25 - 9) = 4, and the offsets are 5 + 3 = 8 for the first point and 5 - 3
	 * = 2 for the second.
	 */
	public static TangentPoint[] computeTangentPoints(Sphere2 circle, ShapeBase geom) {
		int i;
		double d1, d2;
		float sign;
		Point32 normal;
		if (!geom.isSupported()) {
			Log.logger.error(strings[0]);
			return null;
		}
		TangentPoint[] tangentPoints = new TangentPoint[2];
		AppContext6 myCurrentContext = circle.getContext();
		tangentPoints[0] = new TangentPoint(Document2.current(), myCurrentContext);
		tangentPoints[1] = new TangentPoint(Document2.current(), myCurrentContext);
		double radius = circle.getRadius(true);
		// Despite its name, normal holds the shape's position converted into the circle's context;
		// direction is converted the same way, so both share the circle's frame.
		normal = AppContext5.convert(new Point32(geom.getPosition()), geom.getContext(), myCurrentContext);
		Unit direction = AppContext5.convert(geom.getDirection(), geom.getContext(), myCurrentContext);
		Point33 C = circle.getPosition();
		Point32 C32 = new Point32(C);
		Point32 C1 = new Point32();
		d1 = Distance.signedDistance(normal.x, normal.y, normal.z, direction.x, direction.y, direction.z, C32.x,
				C32.y, C32.z, direction.x, direction.y, direction.z, C1);
		// A distance equal to the radius also returns no points, so a tangent touch yields an
		// empty array and not two equal points.
		if (Math.abs(d1) >= radius) {
			TangentPoint[] emptyarray = {};
			return emptyarray;
		}

		d2 = Math.sqrt(radius * radius - d1 * d1);
		sign = 1.0F;

		// sign flips after each pass, so the offset uses +d1 and then -d1.
		for (i = 0; i < 2; i++) {
			tangentPoints[i].setOffset((float) (radius + d1 * sign), true);
			tangentPoints[i].setHalfChord((float) (d2), true);
			tangentPoints[i].setRadius((float) (radius), true);

			tangentPoints[i].setName(strings[6] + (i + 1) + " " + circle.getDisplayName() + strings[5]
					+ geom.getDisplayName(), false);

			Point33 pos = new Point33(C);
			pos.add(Distance.scaled(new ExternalVector(direction), (float) d1));
			tangentPoints[i].setPosition((Point2) pos, true);

			// The shared direction is negated before each setDirection. The first point gets the
			// reversed direction and the second the original one. From the second pass on, the
			// position is also computed from the negated direction.
			direction.scale(-1.0);
			tangentPoints[i].setDirection(direction);

			sign *= -1.0F;
		}
		return tangentPoints;
	}

	static {
		// decode the string table
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 25;
		int key = 82;
		boolean lastPart = false;
		int pos = -1;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (dataLength == 0) {
				break;
			}
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 107;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 27;
			pos = -1;
			key = 22;
			lastPart = true;
		}
		strings = decoded;
	}

	public CircleTangentTool(List<MenuEntry> include, int viewType) {
		super(include, viewType);
	}

	@Override
	protected ToolResult beforeRun(Object event) {
		// items.get(0) is the circle chosen first; it is deselected before the base class handles
		// the event.
		Sphere2 src = (Sphere2) items.get(0);
		if (src != null) {
			src.setSelected(false, true);
		}
		return super.beforeRun(event);
	}

	public CircleTangentTool(JToolBar include, int viewType) {
		super(include, viewType);
	}

	public CircleTangentTool(int viewType, List<ButtonFactory> buttons) {
		super(viewType, buttons);
	}

	@Override
	public String getTitle() {
		return strings[1];
	}

	@Override
	public Messages getLabel() {
		return new Messages(strings[4]);
	}

	@Override
	public boolean isValid(Object selected) {

		if (!super.isValid(selected)) {
			return false;
		}
		// When one item is already held, the candidate is the second input and is cast to
		// ShapeBase. An unsupported shape is logged and refused here, so computeTangentPoints
		// should not hit its own null return through this path.
		if ((selectedCount == 1) && (((ShapeBase) selected).isSupported() == false)) {
			Log.logger.error(strings[7]);
			return false;
		}
		return true;
	}

	@Override
	public Object execute() {
		Sphere2 circle = (Sphere2) items.get(0);

		TangentPoint[] tInfo = computeTangentPoints(circle, (ShapeBase) items.get(1));
		// Only the unsupported-shape case gives null; an empty array falls through, attaches
		// nothing and is returned as is.
		if (tInfo == null) {
			return null;
		}

		// attach resulting reference points to circle
		for (TangentPoint p : tInfo) {
			// Each point is attached under the circle's key and then committed.
			p.attach(ItemGuard.instance(), circle.getKey());
			p.commit();
		}
		return tInfo;
	}

	private static final String strings[];

	@Override
	public List<ParameterSpec> getInputs() {
		// The order, circle then shape, must match the indices execute reads from items.
		@SuppressWarnings("unchecked")
		List<ParameterSpec> it = CollectionUtil.listOf(
				new ParameterSpec(Sphere2.class, new Messages(strings[8]), strings[3]),
				new ParameterSpec(ShapeBase.class, new Messages(strings[9]), strings[2]));
		return it;
	}

}

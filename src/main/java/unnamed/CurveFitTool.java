/*
 * Fits a circle through points that the user picks on curves and adds it to the active document.
 * In the default mode, execute collects the point of each selected CurveItem; in simple mode,
 * collectItem gathers samples into the selected list that start creates and reset clears.
 * buildCurve runs a CurveFitter, gives up above the maximum radius, and creates the circle. When
 * fitBothSides is set, it samples offset curves between shells at 110% and 90% of the fitted
 * radius and refines the fit. It keeps whichever circle's intersect result has the smaller
 * distance. A progress panel is started and then finished on every exit.
 */
package unnamed;

import geometry.Point32;
import selection.ExcludeMode;
import filter.Shell;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

public class CurveFitTool extends BaseTool {
	private static final String[] strings;
	static {
		// decode the string table
		String[] decoded = new String[15];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 26;
		int key = 92;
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
					mask = 44;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 117;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 106;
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
			chunkLength = 38;
			pos = -1;
			key = 8;
			lastPart = true;
		}
		strings = decoded;
		// simple is set only here, so getInputs gives four inputs and collectItem returns false
		// unless other code changes the flag.
		simple = false;
	}

	static boolean simple;

	private Properties2 helper;

	/**
	 * Holds the samples collected in simple mode. It exists only between start and reset; execute
	 * uses it as the point list when simple is set.
	 */
	List<Sample> selected;

	/**
	 * Turns on the offset-sample refinement pass in buildCurve; only the three-argument
	 * constructor can turn it off.
	 */
	private boolean fitBothSides = true;

	public CurveFitTool() {
		helper = new Properties2(this, strings[11]);
		// Auto-execute is turned off in every constructor, so picking enough inputs does not run
		// the fit by itself.
		setAutoExecute(false);
	}

	public CurveFitTool(int viewType, List<ButtonFactory> buttons) {
		super(viewType, buttons);
		helper = new Properties2(this, strings[11]);

		setAutoExecute(false);
	}

	public CurveFitTool(List<MenuEntry> include, int viewType) {
		this(include, viewType, true);
	}

	public CurveFitTool(List<MenuEntry> include, int viewType, boolean fitBothSides) {
		super(include, viewType);
		helper = new Properties2(this, strings[11]);
		this.fitBothSides = fitBothSides;
		setAutoExecute(false);
	}

	public CurveFitTool(JToolBar include, int viewType) {
		super(include, viewType);
		helper = new Properties2(this, strings[10]);
		setAutoExecute(false);
	}

	@Override
	public String getTitle() {
		return (strings[8]);
	}

	@Override
	public Messages getLabel() {
		return new Messages(strings[2]);
	}

	@Override
	public List<ParameterSpec> getInputs() {
		if (!simple) {
			return CollectionUtil.listOf(new ParameterSpec(CurveItem.class, new Messages(strings[4]), null),
					new ParameterSpec(CurveItem.class, new Messages(strings[1]), null),
					new ParameterSpec(CurveItem.class, new Messages(strings[6]), null),
					new ParameterSpec(CurveItem.class, new Messages(strings[12]), null));
		}
		return CollectionUtil.listOf(new ParameterSpec(CurveItem.class, new Messages(strings[0]), null),
				new ParameterSpec(CurveItem.class, new Messages(strings[6]), null));
	}

	@Override
	public boolean isValid(Object selected) {

		if (!super.isValid(selected)) {
			return false;
		}

		Point32 newPoint = ((CurveItem) selected).getPoint();
		// Refuses a pick whose point equals the point of any item already selected, so the fitter
		// never gets the same point twice.
		for (int i = 0; i < selectedCount; i++) {
			if (getItem(i).getPoint().equals(newPoint)) {
				Log.logger.error(strings[5]);
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean acceptItem(Item2 item) {
		if (!super.acceptItem(item)) {
			return false;
		}
		return (true);
	}

	@Override
	protected boolean isMultiSelect() {
		return true;
	}

	@Override
	public void start(Object event, Function<Object, ToolResult> finished) {
		super.start(event, finished);
		helper.show();
		// The list is created fresh on each start, so samples from an earlier run are not carried
		// over.
		selected = new ArrayList<Sample>();
	}

	@Override
	protected void reset() {
		super.reset();
		helper.hide();
		selected = null;
	}

	@Override
	protected boolean addItem(CurveItem item) {
		try {
			Item2 shellItem = item;
			addToSelection(shellItem);
		} catch (Exception ex) {
			Log.logger.error(Log.describe(ex));
		}
		return (true);
	}

	@Override
	protected boolean collectItem(CurveItem item) {
		if (simple) {
			// A sample is collected only once items already holds at least one entry, and the
			// item's marker, if any, is removed after its sample is taken.
			if (getCount() > 0) {
				selected.add(item.getSample());
				if (item.marker != null) {
					item.marker.remove();
				}
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public Object execute() {
		CurveItem item;
		List<Sample> points = new ArrayList<Sample>();

		Sphere2 circle = null;

		if (!simple) {

			Log.logger.debug(strings[13]);

			// Each selected curve item contributes its point to the list in selection order.
			for (int i = 0; i < getCount(); i++) {
				// get curve reference points
				item = getItem(i);
				Point32 pcc = item.getPoint();
				points.add(new Point2(pcc));
			}
		} else {
			points = selected;
		}

		circle = buildCurve(points);

		return circle;
	}

	/**
	 * The fitter's result array holds the centre in indices 0 to 2 and the radius in index 3. A
	 * failed fit, a cancel, a radius above Constants.MAX_RADIUS or no active document each pulse
	 * red, finish the progress panel and return null.
	 */
	private Sphere2 buildCurve(List<Sample> points) {
		PanelModel pq = null;
		if (Document2.current() != null) {
			pq = (Document2.current().getProgress());
		}
		PanelModel.start(pq, Messages.format(strings[7], new Object[0]), 0.0);
		if (pq != null) {
			pq.setActive(true);
		}
		CurveFitter fitter = new CurveFitter();
		if (!fitter.fit(points)) {
			ProbabilityStatusEffect.pulseRed((StatusTarget) null);
			PanelModel.finish(pq);
			return null;

		}

		if (PanelModel.isCancelled(pq)) {
			ProbabilityStatusEffect.pulseRed((StatusTarget) null);
			PanelModel.finish(pq);
			return null;
		}

		double loc[] = fitter.getResult();
		Point32 Cc = new Point32(loc[0], loc[1], loc[2]);

		double rr = loc[3];

		if (rr > Constants.MAX_RADIUS) {
			ProbabilityStatusEffect.pulseRed((StatusTarget) null);
			PanelModel.finish(pq);
			return null;
		}

		Sphere2 goodCircle = null;
		Document3 d = AppContext4.activeDocument();
		if (d == null) {
			ProbabilityStatusEffect.pulseRed((StatusTarget) null);
			PanelModel.finish(pq);
			return null;
		}
		AppContext6 currentContext = d.getContext();
		// The fitted centre is moved into the document's context; the radius is used unchanged.
		Point32 pCc = Account2.toContext(Cc, currentContext);
		double pRr = rr;

		List TT = AppContext5.getAllItems();
		goodCircle = new Sphere2(null, currentContext);
		goodCircle.setCenter(pCc, currentContext, false);
		goodCircle.setRadius(pRr, false);
		goodCircle.setName(strings[14], false);
		goodCircle.setSelected(true, false);
		goodCircle.commit();
		// i1 records how the first fit meets every item from getAllItems and is kept as a
		// property. A null result means no intersection was found.
		Intersection i1 = goodCircle.intersect(TT, null, false, 0);
		if (i1 != null) {
			goodCircle.setProperty(strings[9], (Object) i1.toString(), false);
		}

		if (fitBothSides == true) {

			// add 10% to radius
			Sphere2 c1 = new Sphere2(null, currentContext);
			double pRradius = pRr * (1.1);
			c1.setCenter(pCc, currentContext, false);
			c1.setRadius(pRradius, false);
			c1.commit();

			// subtract 10% from radius and get outside points
			Sphere2 c2 = new Sphere2(null, currentContext);
			pRradius = pRr * (0.9);
			c2.setCenter(pCc, currentContext, false);
			c2.setRadius(pRradius, false);
			c2.commit();

			List<Shell> itemsToDrawBetween = new ArrayList<Shell>();
			Shell shell;

			shell = new Shell(c1);
			itemsToDrawBetween.add(shell);

			List<Shell> itemsToDoNotOverlap = new ArrayList<Shell>();
			Shell shell11 = null;
			shell11 = new Shell(c2, ExcludeMode.EXCLUDE);
			itemsToDoNotOverlap.add(shell11);

			List offsetSamples = OffsetBuilder.build(itemsToDrawBetween, TT, itemsToDoNotOverlap, currentContext,
					2, false, 0, null, 0, OffsetCurve::new, null);

			List<Sample> points2 = new ArrayList<Sample>();

			for (Object next : offsetSamples) {
				Sample e = (Sample) next;
				boolean insideRegion = false;
				insideRegion = c2.contains(e.getPoint());
				if (insideRegion == false) {
					points2.add(e);
				}
			}

			if (PanelModel.isCancelled(pq)) {
				ProbabilityStatusEffect.pulseRed((StatusTarget) null);
				PanelModel.finish(pq);
				return null;
			}

			// The refinement starts from the centre before the context change, Cc, together with
			// the radius pRr.
			FitResult out = CurveFitter.refine(Cc, pRr, points2, null);
			if (out != null) {
				loc = out.getResult();
				Point32 kCc = new Point32(loc[0], loc[1], loc[2]);
				double kRr = loc[3];
				Sphere2 aCandidate = new Sphere2(null, currentContext);
				aCandidate.setCenter(kCc, currentContext, false);
				aCandidate.setRadius(kRr, false);
				aCandidate.setName(goodCircle.getName(), false);
				aCandidate.setSelected(true, false);
				aCandidate.commit();

				Intersection i2;

				i2 = aCandidate.intersect(TT, null, false, 0);

				if (i1 != null) {
					aCandidate.setProperty(strings[3], (Object) i1.toString(), false);
				}

				// keep the candidate unless the first fit intersects at least as well
				if ((i1 == null) || ((i2 != null) && (i2.getDistance() < i1.getDistance()))) {
					goodCircle = aCandidate;
				}
			}

		}

		// Whichever circle is chosen is attached with a null key, unlike tangent points, which are
		// attached to their circle.
		goodCircle.attach(ItemGuard.instance(), (String) null);

		// The success effect is sized by the diameter, twice the radius.
		ProbabilityStatusEffect.createDetectSuccess(null, 2.0F * goodCircle.getRadius(false));
		PanelModel.finish(pq);
		return goodCircle;

	}

	public CurveItem getItem(int i) {
		CurveItem rc = null;
		Item2 item = items.get(i);
		// Returns null for an item that is not a CurveItem; callers calling getPoint on the result
		// assume every item is one.
		if (item instanceof CurveItem) {
			return (CurveItem) item;
		}
		return rc;
	}

	public int getCount() {
		return items.size();
	}
}

package unnamed;

import geometry.Angles2;
import geometry.Point2;
import geometry.Point33;
import geometry.Vector3;

import annotations.NonNull;

import filter.Shell;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class PathFindWorker extends BackgroundTask {
	PathFindWorker(PanelModel panelModel) {
		super(panelModel);
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();

		final PanelModel panelModel = getPanel();
		PanelModel.setMessage(panelModel, Messages.format(PathFindWorker.textTable[3], new Object[0]), 0.0);
		if (panelModel != null)
			panelModel.setBusy(false);
		getProgressModel().setValue(0);
		AppContext6 d = AppContext4.getProject();
		if (d == null) {
			PanelModel.complete(panelModel);
			return null;
		}

		if (d.getItem(d.getSelectedId()) instanceof PointCloudModel node) {
			currentNode = node;
			AppContext5 sourceGrid = currentNode.getFrame();
			if (sourceGrid == null) {
				PanelModel.complete(panelModel);
				return null;
			}

			Metadata boundary = sourceGrid.getBounds(true);
			if (!Metadata.isValid(boundary)) {
				PanelModel.complete(panelModel);
				return null;
			}

			// All right, we are good to start.
			double value = 90.0;
			List<Hit> hits = PathSearch.find(sourceGrid.getDocument(), currentNode
				, searchRadius, maxPathLength, minSpacing, minDepth, maxDepth, panelModel, value);
			if (CollectionUtil.isEmpty(hits)) {
				PanelModel.complete(panelModel);
				return null;
			}
			Log.logger.debug(textTable[0] + hits.size());
			Map<Header, List<Hit>> groups = PathSearch.group(hits, sampleStep, maxNeighbors, true);
			Log.logger.debug(textTable[2] + groups.size());
			int count = 0;
			for (Map.Entry<Header, List<Hit>> group: groups.entrySet()) {

				// Building a segment for each group of data points.
				++count;
				buildSegment(group.getKey(), group.getValue());
			} // Next group of data points.

			/* Reporting the ultimate results. */
			getProgressModel().setValue(Math.min(0, 100));
			PanelModel.complete(panelModel);
			return null;
		}
		PanelModel.complete(panelModel);
		return null;
	}

	private CuboidSolid buildSegment(@NonNull Header n, @NonNull List<Hit> hits) {

		// Extent of the slabs along the header's third axis.
		final double p = 0.05;
		final double a = -p, b = p;
		PixelCursor group = new PixelCursor();
		for (Hit hit: hits)
			group.add(n.toX(hit.point), n.toY(hit.point));
		AppContext5 boundary = currentNode.getFrame();
		{
			Metadata metrics = boundary.getRange(minDepth);
			group.push(metrics);
		}
		AppContext6 project = boundary.getDocument();
		Document3 d = project.getLibrary().load(true);
		Angles2 startSize = group.start();
		Angles2 endSize = group.end();
		CuboidSolid sample2D;
		{

			// The probe solid has no parent.
			sample2D = new CuboidSolid(null, project);
			sample2D.setBounds(n, startSize.x, startSize.y, a, endSize.x, endSize.y, b);
			sample2D.finish();
		}

		// The probe slab to evaluate the node against.
		List<Shell> src = new ArrayList<>();
		src.add(new Shell(sample2D));

		// Collecting the samples that fall into the probe slab.
		List<SamplePoint> startHits = new ArrayList<>();
		currentNode.evaluate(src, null, startHits, Integer.MAX_VALUE, false, 0, null, 0, Tracer::new, null, 0, 3);
		if (CollectionUtil.isEmpty(startHits)) {
			return null;
		}

		// Looking up the source named after the header's axis, creating it when missing.
		Vector3 axis = n.getAxis();
		String imageId = CollectionUtil.get(project.findNames(axis, true), 0);
		ModelSource textureSource = project.getSources().find(imageId, false);
		if (textureSource == null)
			textureSource = ModelSource.create(Document2.current(), imageId, d.getId()
				, true, true, new Date());

		// Label number derived from the header's origin and axis.
		int id = (int)(100. * Distance.between(Distance.between(new Point33(), n.getOrigin()), axis));
		PixelCursor target = new PixelCursor();
		for (SamplePoint sample: startHits)
			target.add(n.toX(sample.getPoint()), n.toY(sample.getPoint()));

		// No usable bounds, no segment.
		if (!PixelCursor.isValid(target))
			return null;

		CuboidSolid target2D = new CuboidSolid(null, project);
		target2D.setBounds(n, target.start().x, target.start().y, a, target.end().x, target.end().y, b);
		target2D.finish();
		target2D.setLabel(id + textTable[1], false);

		// Associating the slab with the source's view.
		target2D.setSource(textureSource.getDocument(), null, true, false, false, true);
		return target2D;
	}

	// The selected node being processed.
	private PointCloudModel currentNode;

	private double tolerance = 0.1;
	// Grouping parameters.
	private double sampleStep = 0.05;
	private int maxNeighbors = 8;
	// Search parameters.
	private double searchRadius = 0.2;
	private int maxPathLength = 300;
	private double minSpacing = 0.01;
	private int minDepth = 1, maxDepth = 1;
	private double angleRadians = Distance.toRadians(4.0F);
	private double cosAngle = Math.cos(angleRadians);

	private static final String[] textTable;

	static {
		// Decoding the text table: the packed data holds chunks, each one preceded by its length.
		String[] table = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 21;
		int position = -1;
		int key = 89;
		boolean lastPart = false;
		java.util.Arrays.fill(table, "");
		while (true) {
			if (packedLength == 0) {
				break;
			}
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 107;
						break;
					case 1:
						mask = 18;
						break;
					case 2:
						mask = 57;
						break;
					case 3:
						mask = 112;
						break;
					case 4:
						mask = 80;
						break;
					case 5:
						mask = 76;
						break;
					default:
						mask = 90;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
				break;

			// Switching to the second packed part.
			packed = "";
			packedLength = packed.length();
			chunkLength = 17;
			position = -1;
			key = 59;
			lastPart = true;
		}
		textTable = table;
	}
}

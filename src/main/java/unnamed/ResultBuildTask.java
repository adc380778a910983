package unnamed;

import geometry.Point32;
import geometry.Vector3;
import selection.ExcludeMode;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;

/**
 * The per-axis arrays (names, colors, origins, counts, points, startDirs, endDirs, sizes) are
 * indexed 0 to 2, so each needs at least three entries.
 */
class ResultBuildTask extends BackgroundTask {
  private final Material2 context;
  private final double width;
  private final double height;
  private final boolean adjustParams;
  private final Metadata mesh;
  private final int firstCount;
  private final int secondCount;
  private final int thirdCount;
  private final AppContext6 project;
  private final String[] names;
  private final Document3 model;
  private final Color[] colors;
  private final Vector3[] origins;
  private final int[] counts;
  private final Point32[] points;
  private final double step;
  private final Vector3[] startDirs;
  private final Vector3[] endDirs;
  private final Vector3[] sizes;
  private final Path outputPath;
  private final double offsetX;
  private final double offsetY;
  private final double minLength;
  private final boolean closedLoops;
  /**
   * Filled by the static block and read only by index as log text, layer names, a message key and
   * a stage name.
   */
  private static final String[] messages;
  // Decodes the string table
  static {
    String[] values = new String[14];
    int count = 0;
    String value = "";
    int length = value.length();
    int plen = 16;
    int start = -1;
    int key = 103;
    boolean lastPart = false;
    java.util.Arrays.fill(values, "");
    // The chunks are read as in the other string table: each chunk length is stored after the
    // previous chunk, and each character is XORed with key ^ a mask that cycles every seven
    // positions. A second source is read once the first runs out.
    while (true) {
      if (length == 0) {
        break;
      }
      start++;
      char[] temp = value.substring(start, start + plen).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
        case 0:
          mask = 49;
          break;
        case 1:
          mask = 107;
          break;
        case 2:
          mask = 83;
          break;
        case 3:
          mask = 20;
          break;
        case 4:
          mask = 106;
          break;
        case 5:
          mask = 31;
          break;
        default:
          mask = 82;
          break;
        }
        temp[pos] = (char) (temp[pos] ^ (key ^ mask));
        pos++;
      } while (pos < temp.length);
      values[count++] = new String(temp).intern();
      start += plen;
      if (start < length) {
        plen = value.charAt(start);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Second part of the encoded data
      value = "";
      length = value.length();
      plen = 24;
      start = -1;
      key = 126;
      lastPart = true;
    }
    messages = values;
  }

  ResultBuildTask(PanelModel panel, Material2 context,
      double width, double height, boolean adjustParams, Metadata mesh,
      int firstCount, int secondCount, int thirdCount,
      AppContext6 project, String[] names, Document3 model,
      Color[] colors, Vector3[] origins, int[] counts, Point32[] points,
      double step, Vector3[] startDirs, Vector3[] endDirs,
      Vector3[] sizes, Path outputPath, double offsetX, double offsetY, double minLength,
      boolean closedLoops) {
    super(panel);

    this.context = context;
    this.width = width;
    this.height = height;
    this.adjustParams = adjustParams;
    this.mesh = mesh;
    this.firstCount = firstCount;
    this.secondCount = secondCount;
    this.thirdCount = thirdCount;
    this.project = project;
    this.names = names;
    this.model = model;
    this.colors = colors;
    this.origins = origins;
    this.counts = counts;
    this.points = points;
    this.step = step;
    this.startDirs = startDirs;
    this.endDirs = endDirs;
    this.sizes = sizes;
    this.outputPath = outputPath;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.minLength = minLength;
    this.closedLoops = closedLoops;
  }

  @Override
  public Integer doInBackground() {
    int cur = Intersection.buildFlag();
    super.doInBackground();
    PanelModel pq = getPanel();
    PanelModel.setMessage(pq,
        Messages.get(messages[7], new Object[0]), 0.0);
    if (pq != null) {
      pq.setCancelable(false);
    }
    getProgressModel().setValue(0);
    Stage s = new Stage(this.context, null, true, messages[13]);
    // Its options are only used by the contour search below.
    RenderSettings taskSettings = new RenderSettings(null, true, this.width, this.height);

    // Temporarily override the global parameters
    double o = Constants.tolerance, g = Constants.scaleFactor;
    // The current values are saved so the same four fields can be restored after all axes are
    // done.
    int p = Constants.iterations;
    double q = Constants.threshold;
    if (this.adjustParams) {
      Constants.tolerance = 0.002;
      Constants.iterations = 5;
      Constants.threshold = 0.2;
      Constants.scaleFactor = 1.2;
      // apply runs after all four assignments so it sees the new values together.
      Constants.apply();
    }

    this.mesh.refresh();
    new Point32();
    Log.logger.debug(messages[5]);
    // Save analysis sets per axis
    Map<Integer, List<Analysis>> analysisMap = new HashMap<>();
    Map<Analysis, Analysis> reProjectionMap = new HashMap<>();
    int num = -1;
    // Progress counts slices over all axes. With counts 4, 4 and 2, the sum is 10 and the sixth
    // slice (num 5) reports 50.
    int sum = this.firstCount + this.secondCount + this.thirdCount;
    for (int axid = 0; axid < 3; axid++) {
      Log.logger.debug(messages[0] + (axid + 1));
      // Per axis: a named layer under the model root, a child layer, and so2 under it, which
      // receives the analyses. All three share the axis colour.
      ModelSource so = this.project.getLayers().addLayer(
          messages[4] + this.names[axid], this.model.getRootLayer());
      so.getLayer().setColor(this.colors[axid]);
      this.project.getLayers().addLayer(messages[8],
          so).getLayer().setColor(this.colors[axid]);
      ModelSource so2 = this.project.getLayers().addLayer(messages[11], so);
      so2.getLayer().setColor(this.colors[axid]);

      List<ArcShape> axisArcs = new ArrayList<>();
      List<Analysis> aList = new ArrayList<>();
      analysisMap.put(axid, aList);
      Vector3 dir = this.origins[axid];
      List axisMeshes = new ArrayList<>();
      Log.logger.debug(messages[12] + this.counts[axid]
          + messages[1]);
      for (int i = 0; i < this.counts[axid]; i++) {
        num++;
        getProgressModel().setValue((int) (100.0F * num / sum));
        Log.logger.debug(messages[10] + (i + 1));
        // The slice origin moves i * step along the axis direction. For example, with step 2.5 the
        // fourth slice (i = 3) lies 7.5 from the axis start point.
        Point32 location = Distance.translate(this.points[axid],
            dir, i * this.step);

        Header cs = new Header();
        cs.setOrigin((Tuple3d) location);
        cs.setAxes(this.startDirs[axid], this.endDirs[axid], false, false);

        // The cuboid uses 0.6, 0.6 and 0.5 of the axis sizes. The section extent 2 * x by 2 * y is
        // therefore 1.2 times the x and y sizes: a size of 10 gives x = 6 and an extent of 12.
        double x = 0.6 * this.sizes[axid].x;
        double y = 0.6 * this.sizes[axid].y;
        double z = 0.5 * this.sizes[axid].z;
        CuboidSolid cs2 = CuboidSolid.create(cs, this.project,
            x, y, z);
        // The cuboid is added isolated only for the OffsetBuilder call and removed right after, so
        // the next slice starts from a stage without it.
        s.add(cs2, this.project,
            ExcludeMode.ISOLATE);

        List input2 = OffsetBuilder.build(s,
            this.project, 2, null, 0, OffsetCurve::new,
            null);
        s.remove(cs2);
        if (!CollectionUtil.isEmpty(input2) || cur == 0) {
          String name = this.names[axid] + (i + 1);
          SectionResult result = SectionResult.compute(cs, 2.0 * x, 2.0 * y,
              this.project, input2, Constants.resolution, 0.0,
              this.outputPath, name, true, null, offsetX, offsetY, width, height,
              Constants.precision);
          if (result != null && !CollectionUtil.isEmpty(result.getGeometry())) {
            axisMeshes.add(result.getGeometry());
          }
        }
      }

      // All slice geometries of this axis are traced together, using the minimum length and the
      // closed-loop setting.
      List contours = ContourUtil.traceContours(axisMeshes,
          this.minLength, this.closedLoops, false, true);
      // An axis with no contours keeps its empty layers and adds nothing to aList or
      // reProjectionMap.
      if (CollectionUtil.isEmpty(contours)) {
        continue;
      }
      Log.logger.debug(messages[2] + this.names[axid]
          + messages[3] + contours.size() + messages[6]);
      int i = 0;
      for (Object contour : contours) {
        List vertices = (List) contour;
        i++;
        Pair pair = ContourUtil.findEndpoints(vertices);
        Point32[] endpoints = pair != null ? (Point32[]) pair.getKey() : null;
        // i was already incremented, so skipped contours leave gaps in the analysis names.
        if (endpoints == null) {
          continue;
        }
        // Calculate the average width
        double avgWidth = 0.0;
        for (Object v : vertices) {
          avgWidth += ((ContourPoint) v).width;
        }
        // Mean of the vertex widths: widths 2, 3 and 4 give 3.
        avgWidth = avgWidth / vertices.size();

        // Build the analysis between the contour endpoints
        Analysis a = new Analysis(null, this.project);
        a.setName(this.names[axid] + i, false);
        a.setEndpoints(endpoints[0], endpoints[1], avgWidth);
        a.update();
        // The contour search runs only while the overridden Constants are in effect.
        if (this.adjustParams) {
          boolean contourResult = PathRenderer.applyContourSearch(
              a, s, taskSettings.options, false, null, 2, null, "");
          if (contourResult) {
            List objects = new ArrayList<>();
            objects.add(s.getRoot().getShape());
            List input2 = s.getShapes();
            Intersection r = a == null ? null : a.intersect(objects, input2,
                false, 0);
          }
        }
        a.addToLayer(so2.getLayer(), "", true, true, false,
            true);
        aList.add(a);
        // Widened copy of the analysis
        Analysis a2 = new Analysis(null, this.project);
        a2.setEndpoints(endpoints[0], endpoints[1],
            1.2 * avgWidth);
        a2.update();
        reProjectionMap.put(a, a2);
      }
    }
    // Restore the saved parameters
    if (this.adjustParams) {
      // Restores the values saved before the axis loop and reapplies them.
      Constants.tolerance = o;
      Constants.scaleFactor = g;
      Constants.iterations = p;
      Constants.threshold = q;
      Constants.apply();
    }
    Log.logger.debug(messages[9]);
    getProgressModel().setValue(Math.min(100, 100));
    PanelModel.complete(pq);
    return null;
  }

}

/*
 * Turns each Analysis and ArcShape item of the document into widened solids and end arcs. Every
 * matching item first gets a widened or thickened copy added to one shared Stage. A second pass
 * works out each item's two end points, half-width and end directions. It then calls
 * ArcBuilder.build once per end with a gap map shared by both ends, and merges that map
 * afterwards. Progress runs from 0 toward 100 over the second pass, and the panel is completed on
 * both the empty and the normal path.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;
import selection.ExcludeMode;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExportTask extends BackgroundTask {
  private final Material2 context;
  private final AppContext6 project;
  private final Document3 model;
  /**
   * Filled once by the static block below and read only by index: a message key, a stage name, a
   * directory name, a layer name and a separator placed before the end number.
   */
  private static final String[] messages;
  // Decodes the string table
  static {
    String[] values = new String[5];
    int count = 0;
    String value = "";
    int length = value.length();
    int plen = 4;
    int start = -1;
    int key = 3;
    boolean lastPart = false;
    java.util.Arrays.fill(values, "");
    // Each pass takes the plen characters after start and XORs each with key ^ mask. The character
    // right after a chunk gives the next chunk's length. When the first source runs out, the
    // second source is loaded with its own length and key, and running out of that ends the loop.
    while (true) {
      if (length == 0) {
        break;
      }
      start++;
      char[] temp = value.substring(start, start + plen).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period seven over a character's position within its chunk, so chunk
        // positions 0 and 7 share the same mask.
        switch (pos % 7) {
        case 0:
          mask = 105;
          break;
        case 1:
          mask = 50;
          break;
        case 2:
          mask = 109;
          break;
        case 3:
          mask = 20;
          break;
        case 4:
          mask = 52;
          break;
        case 5:
          mask = 67;
          break;
        default:
          mask = 91;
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
      plen = 27;
      start = -1;
      key = 118;
      lastPart = true;
    }
    messages = values;
  }
  ExportTask(PanelModel panel, Material2 context, AppContext6 project,
      Document3 model) {
    super(panel);
    this.context = context;
    this.project = project;
    this.model = model;
  }

  @Override
  public Integer doInBackground() {

    int cur = Intersection.exportFlag();
    super.doInBackground();
    PanelModel pq = getPanel();
    PanelModel.setMessage(pq, Messages.get(messages[2], new Object[0]),
        0.0);
    if (pq != null) {
      // Cancelling is turned off for the whole run; the null check covers a task started without a
      // panel.
      pq.setCancelable(false);
    }
    getProgressModel().setValue(0);
    Material2 context = this.context;
    Stage stage = new Stage(context, null, true, messages[3]);
    Path file = Paths.get(this.project.getWorkDirectory(), messages[0]);
    // The output directory is made before the second pass hands its path to ArcBuilder.build.
    PathUtils.ensureDirectory(file);
    List nodes = new ArrayList<>();
    // Only Analysis and ArcShape items are kept, so both later loops can cast each entry to Item.
    this.model.forEachItem(o -> {
      if ((o instanceof Analysis) || (o instanceof ArcShape)) {
        nodes.add(o);
      }
    });
    // With nothing to process, the task completes the panel and returns before any layer is added.
    if (CollectionUtil.isEmpty(nodes)) {
      getProgressModel().setValue(Math.min(0, 100));
      PanelModel.complete(pq);
      return null;
    }
    // The growth below comes from v3 and n2 is the count given to ArcBuilder.build. For example,
    // an Analysis of width 10 grows by (1.2 - 1.0) * 0.5 * 10 = 1.0, and an ArcShape of half-width
    // 5 grows by 0.2 * 5 = 1.0.
    double v1 = 0.002, v2 = 0.02, v3 = 1.2;
    int n2 = 5;
    // Arcs built for every item go into this one layer's document, created under the model's own
    // source.
    ModelSource so = this.project.getLayers().addLayer(messages[4],
        this.model.getModelSource());
    for (Object node : nodes) {
      Item item = (Item) node;
      Item result = null;
      if (item instanceof Analysis) {
        double growth = (v3 - 1.0) * 0.5 * ((Analysis) item).getWidth(false);
        result = ((Analysis) item).widen(growth);
      } else if (item instanceof ArcShape) {
        double growth = (v3 - 1.0) * ((ArcShape) item).getHalfWidth(false);
        result = ((ArcShape) item).thicken(growth);
      }
      if (result != null) {
        // Items whose widen or thicken call returns null add nothing to the stage.
        stage.add(result, this.project,
            ExcludeMode.EXCLUDE);
      }
    }
    int index = -1;
    int size = nodes.size();
    for (Object node : nodes) {
      Item item = (Item) node;
      index++;
      // Progress is computed before the item is processed. With 4 items, the third one reports 100
      // * 2 / 4 = 50.
      getProgressModel().setValue((int) (100.0F * index / size));

      Point32 start = null;
      Point32 end = null;
      double width = 0.0;
      Vector3 startDir = null;
      Vector3 endDir = null;

      if (item instanceof Analysis) {
        Analysis a = (Analysis) item;
        start = a.getEndPoint(0, false);
        end = a.getEndPoint(1, false);
        width = 0.5 * a.getWidth(false);
        Vector3 dir = a.getDirection(false);
        // The start direction is the negated item direction, so the two ends use opposite
        // directions.
        startDir = new Vector3(-dir.x, -dir.y, -dir.z);
        endDir = dir;
      } else if (item instanceof ArcShape) {
        ArcShape a = (ArcShape) item;
        // End points come from the first and last points. Each direction is taken between the
        // neighbouring interior point and the end, so the shape needs at least two points.
        start = new Point32(a.getPoint(0, false));
        end = new Point32(a.getPoint(a.getPointCount() - 1, false));
        width = a.getHalfWidth(false);
        Point32 p1 = new Point32(a.getPoint(1, false));
        Point32 p2 = new Point32(a.getPoint(a.getPointCount() - 2, false));
        startDir = Distance.direction(p1, start);
        endDir = Distance.direction(p2, end);
      }
      // A fresh gap map per item collects results from both end builds and is merged once both
      // ends are done.
      Map gapMap = new HashMap<>();
      boolean exit = true;
      for (int point = 0; point < 2; point++) {
        ArcShape capArc = ArcBuilder.build(
            point == 0 ? start : end,
            point == 0 ? startDir : endDir, width, stage, n2,
            file, item.getName() + messages[1] + (point + 1), gapMap, exit,
            so.getDocument());
        if (capArc != null && !exit) {
          capArc.addToLayer(so.getDocument(), "", true, true, false,
              true);
        }
      }
      PointCloudOctreeNode.merge(gapMap);
    }
    getProgressModel().setValue(Math.min(0, 100));
    PanelModel.complete(pq);
    return null;
  }
}

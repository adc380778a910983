/*
 * Exports the points of the source's active point-cloud model into a file, filtered through one
 * Shell around the owner's clip shape. The exported point count and metadata handle are then
 * written back into the owner's numPoints and cloudHandle fields. A message naming the abbreviated
 * file is sent to the listener. Progress is raised to 100 on the tracker, publish and the listener
 * before the panel completes. When there is no active document, or its model is not a
 * PointCloudModel, only an error is logged and the owner is left untouched.
 */
package unnamed;

import selection.ExcludeMode;
import filter.Shell;

import quality.PointQuality;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

class FileExportTask extends BackgroundTask {
    /**
     * Its numPoints and cloudHandle fields are written by doInBackground.
     */
    final ImportedPointCloudShape owner;
    private final Account2 source;
    private final Path file;
    private final ExportOptions options;
    /**
     * Receives the outcome messages and the final progress value.
     */
    private final ProgressListener logger;
    private static final String[] strings;

    FileExportTask(ImportedPointCloudShape owner, PanelModel panelModel, Account2 source, Path file, ExportOptions options, ProgressListener listener) {
        super(panelModel);
        this.owner = owner;
        this.source = source;
        this.file = file;
        this.options = options;
        this.logger = listener;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();
        int initial = 0;
        // Fetched before the export; only whether it is null is used, to decide whether an empty
        // export also logs the second message.
        String[] entries = ConstraintSolver.getEntries();
        this.publish(new Integer[]{initial});
        if (this.progress != null) {
            this.progress.start(true, true, true, Messages.format(strings[1], new Object[0]), 0);
            TaskPanelAction action = new TaskPanelAction(this, "", this);
            this.progress.setListener(action);
        }
        ShapeSource shapeSource = null;
        LoadedModel document = this.source.getActiveDocument();
        if (document != null) {
            shapeSource = document.getModel();
        }
        if (shapeSource != null && shapeSource instanceof PointCloudModel) {
            List list = new ArrayList<>();
            list.add(new Shell(this.owner.clipShape, ExcludeMode.ISOLATE));
            Document2 ownerDocument = this.owner.getOwnerDocument();
            // An owner without a document falls back to the pickable-filter quality.
            PointQuality quality = ownerDocument != null ? ownerDocument.getPointQuality() : PointQuality.pickableFilterPointQuality;
            PropertyBag result = ((PointCloudModel) shapeSource).exportPoints(list, false, 0, this.file, this, this.source, quality, this.options);
            // Both fields are reset first, so a null result leaves the owner with zero points and
            // no handle.
            this.owner.cloudHandle = null;
            this.owner.numPoints = 0L;
            if (result != null) {
                // The count is stored as an Integer in the result and widened to long here.
                this.owner.numPoints = ((Integer) result.get(strings[3])).intValue();
                this.owner.cloudHandle = (Metadata) result.get(strings[5]);
            }
            // Zero points logs the first message, plus the second when entries is non-null; any
            // other count logs only the second.
            if (this.owner.numPoints == 0L) {
                this.logger.logMessage(Messages.format(strings[0], PathUtils.abbreviate(this.file, 40)));
                if (entries != null) {
                    this.logger.logMessage(Messages.format(strings[2], PathUtils.abbreviate(this.file, 40)));
                }
            } else {
                this.logger.logMessage(Messages.format(strings[2], PathUtils.abbreviate(this.file, 40)));
            }
            // The final 100 goes to the tracker, to publish and to the listener alike.
            int percent = 100;
            this.getProgressTracker().setPercent(Math.min(percent, 100));
            this.publish(new Integer[]{Math.min(percent, 100)});
            this.logger.setProgress(Float.valueOf(percent));
            if (this.progress != null) {
                PanelModel.complete(this.progress);
            }
            return null;
        }
        // Reached with no active document or a model that is not a point cloud; the panel is not
        // completed on this path.
        Log.logger.error(strings[4]);
        return null;
    }

    static {
        // Decodes the string table of this class; the data is stored in two parts.
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 28;
        int offset = -1;
        int mask = 116;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) {
                break;
            }
            offset++;
            // Same layout as the batch task's table: each chunk length is read from the preceding
            // char, each char is XORed with the mask and a position-based key, and a second part
            // follows with its own length and mask.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int keyPart;
                switch (index % 7) {
                    case 0: {
                        keyPart = 102;
                        break;
                    }
                    case 1: {
                        keyPart = 101;
                        break;
                    }
                    case 2: {
                        keyPart = 68;
                        break;
                    }
                    case 3: {
                        keyPart = 41;
                        break;
                    }
                    case 4: {
                        keyPart = 44;
                        break;
                    }
                    case 5: {
                        keyPart = 100;
                        break;
                    }
                    default: {
                        keyPart = 3;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (mask ^ keyPart));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                data = "";
                dataLength = "".length();
                chunkLength = '=';
                offset = -1;
                mask = 115;
                lastPart = true;
            }
        }
        strings = decoded;
    }
}

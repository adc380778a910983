package unnamed;

import selection.ExcludeMode;

import java.util.List;
import java.util.Set;

class ManualScenePanel extends PreferencesView {

    Stage isolatedOverlay;
    final MainWindow3 mainWindow;
    private static final String[] MESSAGES;

    ManualScenePanel(MainWindow3 p, Document2 doc, ScanMode mode, boolean captureProjectionImages, String imageId) {
        super(p, doc, mode, captureProjectionImages, imageId);
        this.mainWindow = p;
    }

    @Override
    public void onItemsSelected(Set<Item> items, AppContext6 cause, boolean add) {
        if (this.scanMode != ScanMode.MANUAL) {
            return;
        }
        canvas.getSceneManager().getLayer(cause).clear();
        canvas.select(items, cause, add);
        BaseSurface selected = this.mainWindow.findSelectedItem();
        if (selected != null) {
            CuboidSolid spl = selected.getSolid();
            if (spl != null && spl.isVisible()) {
                Material2 mat = cause.getMaterial();
                if (mat == null) {
                    AppLog.logger.error(MESSAGES[1]);
                    return;
                } else {
                    this.isolatedOverlay = new Stage(mat, null, true, MESSAGES[0]);
                    this.isolatedOverlay.add(spl, ExcludeMode.ISOLATE);
                    canvas.getSceneManager().getLayer(cause).add(this.isolatedOverlay, true);
                }
            }
        }
        canvas.refreshScene();
    }

    @Override
    protected List<ActionType2> getSupportedTypes() {
        return supportedTypes;
    }

    // Decodes the string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char pieceLength = '\u000f';
        int offset = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            offset++;
            char[] chars = data.substring(offset, offset + pieceLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (63 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += pieceLength) < dataLength) {
                pieceLength = data.charAt(offset);
                continue;
            }
            break;
        }
        MESSAGES = decoded;
    }
}

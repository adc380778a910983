package unnamed;

/** An image kept in the pack; loaded when its bytes are in memory. */
public class ImageData extends RawData {

    public ImageData() {
        super(NodeKind.RAW_IMAGE, null, 0L);
    }

    public boolean isLoaded() {
        // Loaded means at least one byte is held.
        return getBytes().length > 0;
    }

    private LayerType layer;

    /** The layer whose image this is; null when it is none. */
    public LayerType getLayer() {
        return layer;
    }
}

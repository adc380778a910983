package app.stitch;

/**
 * Layouts of the stitching tool's output.
 */
public enum OutputLayout {
    /** The images in a folder. */
    FOLDER,
    /** One stitched image. */
    SINGLE_IMAGE,
    /** A folder of stitched UHD images. */
    STITCHED_UHD_FOLDER
}

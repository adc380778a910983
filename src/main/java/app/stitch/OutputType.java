package app.stitch;

/**
 * Kinds of image features that the panorama alignment detects and matches.
 */
public enum OutputType {
    /** Scale-invariant features, matched by their L2 distance. */
    SIFT
}

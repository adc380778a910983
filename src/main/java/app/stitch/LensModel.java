package app.stitch;

/**
 * Projection models of a camera's lens.
 */
public enum LensModel {
    /** A wide-angle lens with the four coefficients of OpenCV's fisheye model. */
    FISHEYE
}

package app.stitch;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfPoint2f;

/**
 * A calibrated camera: its 3 by 3 intrinsic matrix, the distortion coefficients and the lens model.
 */
public class CameraModel {
    private final Mat matrix = new Mat();
    private final MatOfFloat distortion;
    private final LensModel lens;

    public CameraModel(final Mat matrix, final MatOfFloat distortion, final LensModel lens) {
        // The matrix is copied into the field's own Mat as doubles, the form the calib3d calls
        // below use. Later changes to the caller's Mat do not reach it.
        matrix.convertTo(this.matrix, CvType.CV_64F);
        this.distortion = distortion;
        this.lens = lens;
    }

    /**
     * @return The intrinsic matrix, in doubles.
     */
    public Mat matrix() {
        return matrix;
    }

    /**
     * @return The image points with the lens distortion taken out, still in pixels of this camera.
     */
    public MatOfPoint2f undistort(final MatOfPoint2f points) {
        final MatOfPoint2f result = new MatOfPoint2f();
        if(lens == LensModel.FISHEYE) {
            // Passing the camera matrix again as the new projection keeps the result in pixels;
            // with an empty one the points would come out in normalized coordinates.
            Calib3d.fisheye_undistortPoints(points, result, matrix, distortion, new Mat(), matrix);
        } else {
            Calib3d.undistortPoints(points, result, matrix, distortion, new Mat(), matrix);
        }
        return result;
    }
}

/*
 * Exercises the stitching helpers: a calibration run, fitting a consensus model over camera poses,
 * and aligning an image to numbered reference images, both when none exist on disk and when the
 * reference is a slightly turned and shifted copy of the image.
 */
package app.stitch;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;

import geometry.Matrix42;

class StitchRunnerTest {

    /**
     * Builds a pose turned the given degrees about the Z axis and moved x along X.
     */
    private static Matrix42 pose(double degrees, double x) {
        Matrix42 m = new Matrix42();
        m.set(new AxisAngle4d(0, 0, 1, Math.toRadians(degrees)));
        m.setTranslation(new Vector3d(x, 0, 0));
        return m;
    }

    @Test
    void calibrationRunStopsWhereItsCalibrationFileNameIsHidden() {
        // Only requires that the run returns without throwing.
        assertDoesNotThrow(StitchRunner::run);
    }

    @Test
    void modelFitKeepsThePosesThatAgree() {
        List<Alignment> poses = new ArrayList<>();
        // The angle at list position 2 (30 degrees) stands far from the rest, which lie within 0.3
        // degrees of each other; the expected inliers 10, 11, 13, 14 and 15 are every pose except
        // index 12, the 30-degree one.
        double[] angles = { 0, 0.1, 30, 0.2, 0.3, 0.1 };
        for (int i = 0; i < angles.length; i++) {
            Alignment a = new Alignment(pose(angles[i], i));
            // Indices start at 10, so the inlier set names poses by their index rather than by
            // their list position.
            a.setIndex(10 + i);
            poses.add(a);
        }
        ModelFit fit = ImageUtils.fitModel(poses, 5);
        assertEquals(Set.of(10, 11, 13, 14, 15), fit.inliers);
        assertTrue(fit.error < .6);
    }


    @Test
    void imageWithoutReferencesGivesAnUnreliablePose(@TempDir Path dir) {
        // none.jpg does not exist in the fresh temp folder; whatever this load gives is handed to
        // align as the image.
        Mat image = ImageUtils.loadImage(dir, "none.jpg", 0);
        Mat camera = new Mat(3, 3, CvType.CV_32F);
        // Camera matrix with focal length 847 and principal point (959.5, 719.5), the centre of a
        // 1920x1440 image.
        camera.put(0, 0, new float[] { 847, 0, 959.5f, 0, 847, 719.5f, 0, 0, 1 });
        CameraModel cam = new CameraModel(camera, new MatOfFloat(0, 0, 0, 0), LensModel.FISHEYE);
        // References 3.jpg and 4.jpg are looked for in the empty folder, so nothing can be
        // matched; the result still carries the first index, 3, but is not reliable.
        Alignment a = ImageUtils.align(dir, "%d.jpg", new int[] { 3, 4 }, ImageUtils.createFeature(OutputType.SIFT),
                ImageUtils.createMatcher(OutputType.SIFT), image, cam,
                new float[] { 1, 2 });
        assertEquals(3, a.index());
        assertFalse(a.isReliable(5, -1));
    }

    @Test
    void theFeaturesOfATurnedCopyOfTheReferenceGiveAPose(@TempDir Path dir) {
        java.util.Random random = new java.util.Random(3);
        // The random generator is seeded with 3, so the 300 grey rectangles, and with them the
        // features, are the same on every run.
        Mat reference = new Mat(480, 640, CvType.CV_8UC1, new org.opencv.core.Scalar(0));
        for (int i = 0; i < 300; i++) {
            int x = random.nextInt(600), y = random.nextInt(440);
            org.opencv.imgproc.Imgproc.rectangle(reference, new org.opencv.core.Point(x, y), new org.opencv.core.Point(x + 5 + random.nextInt(30), y + 5 + random.nextInt(30)),
                    new org.opencv.core.Scalar(random.nextInt(256)), -1);
        }
        org.opencv.imgcodecs.Imgcodecs.imwrite(dir.resolve("3.png").toString(), reference);
        Mat shift = new Mat(2, 3, CvType.CV_64F);
        // Row-major 2x3 affine matrix: near identity with a 0.02 cross term, plus a shift of 12
        // pixels in x and 5 in y; e.g. (100, 100) maps to (100 + 2 + 12, -2 + 100 + 5) = (114,
        // 103).
        shift.put(0, 0, 1, 0.02, 12, -0.02, 1, 5);
        Mat image = new Mat();
        org.opencv.imgproc.Imgproc.warpAffine(reference, image, shift, reference.size());
        Mat camera = new Mat(3, 3, CvType.CV_32F);
        // Focal length 500 with the principal point at the centre of the 640x480 reference.
        camera.put(0, 0, new float[] { 500, 0, 320, 0, 500, 240, 0, 0, 1 });
        CameraModel cam = new CameraModel(camera, new MatOfFloat(0, 0, 0, 0), LensModel.FISHEYE);
        // Only 3.png, written above, exists in the folder, so the image is aligned against that
        // one reference.
        Alignment a = ImageUtils.align(dir, "%d.png", new int[] { 3 }, ImageUtils.createFeature(OutputType.SIFT),
                ImageUtils.createMatcher(OutputType.SIFT), image, cam, new float[] { 1 });
        // a pose was recovered from the matched features of the two images
        assertTrue(a.count() > 0);
        assertTrue(a.error < 1);
    }
}

/*
 * Draws twelve filled rectangles on a black 800x400 colour image, computes features on it with an
 * ORB detector and a width of 400, and expects a one-channel image 400 columns wide, some
 * keypoints, and one descriptor row per keypoint.
 */
package app.stitch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.features2d.ORB;
import org.opencv.imgproc.Imgproc;

class ImageFeaturesTest {

    @Test
    void computesFeaturesOnTheScaledGreyImage() {
        ImageUtils.getCacheTag();
        Mat image = new Mat(400, 800, CvType.CV_8UC3, new Scalar(0, 0, 0));
        for(int i = 0; i < 12; i++) {
            // Rectangles step 60 pixels to the right and cycle through three rows 90 pixels apart
            // (i % 3), so their corners spread over the image; e.g. i = 4 gives (270, 130) to
            // (310, 200).
            Imgproc.rectangle(image, new Point(30 + i * 60, 40 + (i % 3) * 90), new Point(70 + i * 60, 110 + (i % 3) * 90),
                    new Scalar(255, 200 - i * 10, 40 + i * 15), -1);
        }
        ImageFeatures features = new ImageFeatures();
        // The expected 400 columns against the source's 800 mean the image is halved before the
        // features are found.
        features.compute(image, ORB.create(), 400);

        assertEquals(400, features.image.cols());
        assertEquals(1, features.image.channels());
        assertFalse(features.keypoints.empty());
        assertEquals(features.keypoints.rows(), features.descriptors.rows());
    }
}

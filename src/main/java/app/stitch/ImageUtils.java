package app.stitch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import unnamed.Log;

/**
 * OpenCV helpers of the panorama stitching.
 */
public final class ImageUtils {

    static {
        nu.pattern.OpenCV.loadLocally();
    }

    private ImageUtils() {
    }

    /**
     * @return The tag of cached features: the OpenCV version that computed them.
     */
    public static String getCacheTag() {
        return Core.VERSION;
    }

    /**
     * Converts the image to grey and scales it down to at most maxWidth pixels wide.
     */
    public static Mat preprocess(final Mat image, final int maxWidth) {
        Mat grey = new Mat();
        if(image.channels() == 3) {
            Imgproc.cvtColor(image, grey, Imgproc.COLOR_BGR2GRAY);
        } else if(image.channels() == 4) {
            Imgproc.cvtColor(image, grey, Imgproc.COLOR_BGRA2GRAY);
        } else {
            grey = image.clone();
        }
        if(maxWidth > 0 && grey.cols() > maxWidth) {
            final double f = (double) maxWidth / grey.cols();
            final Mat scaled = new Mat();
            Imgproc.resize(grey, scaled, new Size(maxWidth, Math.round(grey.rows() * f)), 0, 0, Imgproc.INTER_AREA);
            return scaled;
        }
        return grey;
    }

    /**
     * Reads keypoints saved by {@link #saveKeypoints}; none when the file can't be read.
     */
    public static MatOfKeyPoint loadKeypoints(final String path) {
        final List<KeyPoint> points = new ArrayList<>();
        try {
            for(final String line : Files.readAllLines(Paths.get(path))) {
                final String[] v = line.trim().split(" ");
                if(v.length == 7) {
                    points.add(new KeyPoint(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]),
                            Float.parseFloat(v[3]), Float.parseFloat(v[4]), Integer.parseInt(v[5]), Integer.parseInt(v[6])));
                }
            }
        } catch(IOException | RuntimeException e) {
            Log.logger.error(path + ": " + e);
        }
        final MatOfKeyPoint result = new MatOfKeyPoint();
        result.fromList(points);
        return result;
    }

    /**
     * Writes the keypoints, one a line: x, y, size, angle, response, octave, class id.
     */
    public static void saveKeypoints(final String path, final MatOfKeyPoint keypoints) {
        final List<String> lines = new ArrayList<>();
        for(final KeyPoint k : keypoints.toList()) {
            lines.add(k.pt.x + " " + k.pt.y + " " + k.size + " " + k.angle + " " + k.response + " " + k.octave + " " + k.class_id);
        }
        try {
            Files.write(Paths.get(path), lines);
        } catch(IOException e) {
            Log.logger.error(path + ": " + e);
        }
    }
}

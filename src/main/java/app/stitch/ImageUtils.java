package app.stitch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;
import org.opencv.calib3d.Calib3d;

import org.opencv.core.Core;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.SIFT;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import geometry.Matrix42;
import unnamed.Log;

/**
 * OpenCV helpers of the panorama stitching.
 */
public final class ImageUtils {

    static {
        // Loads the OpenCV native library once, when the class is first used, before any OpenCV
        // call here.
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
        // Three channels are taken as BGR and four as BGRA, the order imread gives. Any other
        // count is cloned, so the result never shares data with the input.
        if(image.channels() == 3) {
            Imgproc.cvtColor(image, grey, Imgproc.COLOR_BGR2GRAY);
        } else if(image.channels() == 4) {
            Imgproc.cvtColor(image, grey, Imgproc.COLOR_BGRA2GRAY);
        } else {
            grey = image.clone();
        }
        // A maxWidth of 0 or less means no scaling. For example, 4000 by 3000 with maxWidth 1000
        // gives f = 0.25, so 1000 by 750.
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
                // Lines without exactly seven fields are skipped. A value that fails to parse ends
                // the reading, but the points read before it are kept.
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
            // The field order must match the KeyPoint constructor call in loadKeypoints.
            lines.add(k.pt.x + " " + k.pt.y + " " + k.size + " " + k.angle + " " + k.response + " " + k.octave + " " + k.class_id);
        }
        try {
            // A failed write is only logged, and nothing is thrown to the caller.
            Files.write(Paths.get(path), lines);
        } catch(IOException e) {
            Log.logger.error(path + ": " + e);
        }
    }

    /**
     * @return The text that stands for no prefix: empty.
     */
    public static String noStr() {
        return "";
    }

    /**
     * @return The detector of the given kind of features.
     */
    public static Feature2D createFeature(final OutputType type) {
        return SIFT.create();
    }

    /**
     * @return The matcher of the descriptors of the given kind of features.
     */
    public static DescriptorMatcher createMatcher(final OutputType type) {
        // Brute force compares every descriptor pair with L2 distance, which suits SIFT's float
        // descriptors.
        return DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE);
    }

    /**
     * Reads the image in grey; it is empty, and an error is logged, when it can't be read.
     */
    public static Mat loadImage(final Path folder, final String name, final int index) {
        // An unreadable file gives an empty Mat, not an exception; relativePose returns null for
        // it.
        final Mat image = Imgcodecs.imread(folder.resolve(name).toString(), Imgcodecs.IMREAD_GRAYSCALE);
        if(image.empty()) {
            Log.logger.error(index + ": " + folder.resolve(name));
        }
        return image;
    }

    /**
     * Finds the pose of the image against each reference image of the folder (named by the template and
     * a number), at each of the scale factors, and gives the one with the most agreeing matches.
     */
    public static Alignment align(final Path folder, final String template, final int[] numbers, final Feature2D detector,
            final DescriptorMatcher matcher, final Mat image, final CameraModel camera, final float[] factors) {
        Alignment best = null;
        for(final int n : numbers) {
            // The template is a format string taking one integer: "img%03d.jpg" with 7 gives
            // "img007.jpg".
            final Mat reference = loadImage(folder, String.format(template, n), n);
            for(final float factor : factors) {
                final Alignment a = relativePose(reference, image, detector, matcher, camera, factor);
                // On equal counts the earlier pose is kept; only the winner gets its reference
                // index.
                if(a != null && (best == null || a.count() > best.count())) {
                    a.setIndex(n);
                    best = a;
                }
            }
        }
        // When nothing matched, the result is the identity with count 0 and error 1, so isReliable
        // rejects it for any positive minCount. The index is -1 when numbers is empty.
        if(best == null) {
            final Matrix42 identity = new Matrix42();
            identity.setIdentity();
            best = new Alignment(identity);
            best.setIndex(numbers.length > 0 ? numbers[0] : -1);
            best.error = 1;
        }
        return best;
    }

    /**
     * The pose that takes the reference camera to the image's camera, the translation of unit length;
     * null when too few features match.
     */
    private static Alignment relativePose(final Mat reference, final Mat image, final Feature2D detector,
            final DescriptorMatcher matcher, final CameraModel camera, final float factor) {
        if(reference.empty() || image.empty()) {
            return null;
        }
        // Features are found on the reduced images; the matched points are multiplied by factor
        // below, so they are back in full-size pixels and the camera matrix applies.
        final ImageFeatures fr = new ImageFeatures(scaled(reference, factor), detector, -1, factor, null);
        final ImageFeatures fi = new ImageFeatures(scaled(image, factor), detector, -1, factor, null);
        final MatOfKeyPoint kr = fr.keypoints, ki = fi.keypoints;
        final Mat dr = fr.descriptors, di = fi.descriptors;
        if(dr.empty() || di.empty()) {
            return null;
        }
        final List<MatOfDMatch> matches = new ArrayList<>();
        // Two neighbours per descriptor are needed for the ratio test below.
        matcher.knnMatch(dr, di, matches, 2);
        final KeyPoint[] pr = kr.toArray(), pi = ki.toArray();
        final List<Point> lr = new ArrayList<>(), li = new ArrayList<>();
        for(final MatOfDMatch m : matches) {
            final DMatch[] d = m.toArray();
            // A match is kept only when its best neighbour is clearly nearer than the second. For
            // example, distances 100 and 150 pass (100 < 112.5), but 100 and 120 do not. Matches
            // with fewer than two neighbours are dropped.
            if(d.length == 2 && d[0].distance < 0.75f * d[1].distance) {
                // The reference descriptors are the query side, so queryIdx indexes pr and
                // trainIdx indexes pi.
                lr.add(new Point(pr[d[0].queryIdx].pt.x * factor, pr[d[0].queryIdx].pt.y * factor));
                li.add(new Point(pi[d[0].trainIdx].pt.x * factor, pi[d[0].trainIdx].pt.y * factor));
            }
        }
        // The essential matrix needs at least five point pairs.
        if(lr.size() < 5) {
            return null;
        }
        final MatOfPoint2f ur = camera.undistort(new MatOfPoint2f(lr.toArray(new Point[0])));
        final MatOfPoint2f ui = camera.undistort(new MatOfPoint2f(li.toArray(new Point[0])));
        final Mat mask = new Mat();
        // RANSAC at 0.999 confidence with a 1-pixel threshold and up to 1000 iterations; mask
        // marks the inliers, and recoverPose narrows it further.
        final Mat e = Calib3d.findEssentialMat(ur, ui, camera.matrix(), Calib3d.RANSAC, 0.999, 1.0, 1000, mask);
        // The result can hold several 3 by 3 solutions stacked, or none; only the first is used.
        if(e.rows() < 3) {
            return null;
        }
        final Mat r = new Mat(), t = new Mat();
        // Gives the number of inliers with points in front of both cameras. Two views do not fix
        // the scale, so t has unit length.
        final int inliers = Calib3d.recoverPose(e.rowRange(0, 3), ur, ui, camera.matrix(), r, t, mask);
        final double[] v = new double[16];
        for(int i = 0; i < 3; i++) {
            for(int j = 0; j < 3; j++) {
                // R goes in row by row and t as the last column, the layout
                // CalibrationEntry.matrix uses.
                v[i * 4 + j] = r.get(i, j)[0];
            }
            v[i * 4 + 3] = t.get(i, 0)[0];
        }
        v[15] = 1;
        final Alignment result = new Alignment(new Matrix42(v));
        result.setCount(inliers);
        // The share of ratio-test matches that recoverPose rejected: 40 inliers of 50 give 0.2.
        result.error = 1 - (double) inliers / lr.size();
        return result;
    }

    private static Mat scaled(final Mat image, final float factor) {
        // Factors of 1 or less leave the image as it is, so images are never enlarged; a factor of
        // 2 halves each side.
        if(factor <= 1) {
            return image;
        }
        final Mat result = new Mat();
        Imgproc.resize(image, result, new Size(), 1 / factor, 1 / factor, Imgproc.INTER_AREA);
        return result;
    }

    /**
     * Finds the size alignments whose rotations agree best.
     *
     * @return Their indexes, and the mean rotation difference (degrees) of each to the one they gather around.
     */
    public static ModelFit fitModel(final List<Alignment> alignments, final int size) {
        double bestError = Double.MAX_VALUE;
        Set<Integer> best = new HashSet<>();
        for(final Alignment a : alignments) {
            // Each alignment is tried as the centre. It is always first after sorting, at 0
            // degrees from itself, so it is always in its own group.
            final List<Alignment> near = new ArrayList<>(alignments);
            near.sort(Comparator.comparingDouble(b -> rotationError(a.matrix(), b.matrix())));
            final Set<Integer> inliers = new HashSet<>();
            double sum = 0;
            for(final Alignment b : near.subList(0, Math.min(size, near.size()))) {
                sum += rotationError(a.matrix(), b.matrix());
                inliers.add(b.index());
            }
            // With size 0 this is 0 / 0 = NaN, which never compares smaller. An empty list or size
            // 0 therefore gives Double.MAX_VALUE and no indexes.
            final double error = sum / inliers.size();
            // Strictly smaller, so on equal errors the earlier centre wins.
            if(error < bestError) {
                bestError = error;
                best = inliers;
            }
        }
        return new ModelFit(bestError, best);
    }

    /**
     * @return The positions in the list of the two alignments with the most agreeing matches.
     */
    public static int[] pickPair(final List<Alignment> alignments) {
        int first = -1, second = -1;
        for(int i = 0; i < alignments.size(); i++) {
            final int count = alignments.get(i).count();
            // One pass keeps the top two. For example, counts 5, 9, 7 give {1, 2}. With fewer than
            // two alignments the missing positions stay -1.
            if(first < 0 || count > alignments.get(first).count()) {
                second = first;
                first = i;
            } else if(second < 0 || count > alignments.get(second).count()) {
                second = i;
            }
        }
        return new int[] { first, second };
    }

    /**
     * @return The distance between the positions of the two poses; along one axis when axis is 0, 1 or 2.
     */
    public static double scaleBetween(final Alignment a, final Alignment b, final int axis) {
        final Vector3d ta = new Vector3d(), tb = new Vector3d();
        a.matrix().get(ta);
        b.matrix().get(tb);
        ta.sub(tb);
        // A negative axis means the full distance; an axis above 2 throws.
        if(axis < 0) {
            return ta.length();
        }
        final double[] v = new double[3];
        ta.get(v);
        return Math.abs(v[axis]);
    }

    /**
     * @return The distance between the translations of the two poses.
     */
    public static double translationError(final Matrix42 a, final Matrix42 b) {
        final Vector3d ta = new Vector3d(), tb = new Vector3d();
        a.get(ta);
        b.get(tb);
        ta.sub(tb);
        return ta.length();
    }

    /**
     * @return The angle of the rotation between the two poses, in degrees.
     */
    public static double rotationError(final Matrix42 a, final Matrix42 b) {
        final Matrix3d ra = new Matrix3d(), rb = new Matrix3d();
        a.get(ra);
        b.get(rb);
        // The transpose of a rotation is its inverse, so ra times rb transposed is the rotation
        // from b to a. Its angle is 0 to 180 degrees.
        rb.transpose();
        ra.mul(rb);
        final AxisAngle4d angle = new AxisAngle4d();
        angle.set(ra);
        return Math.toDegrees(angle.angle);
    }
}

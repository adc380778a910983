package app.stitch;

import java.nio.file.Files;
import java.nio.file.Path;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.Feature2D;
import org.opencv.imgcodecs.Imgcodecs;

import unnamed.Log;

/**
 * Holds an image with its keypoints and descriptors for panorama stitching.
 */
public class ImageFeatures {
    Mat image = null;
    Mat descriptors = new Mat();
    MatOfKeyPoint keypoints = new MatOfKeyPoint();

    /**
     * Image weights.
     */
    double[] weights = null;

    /**
     * Image transform.
     */
    double[] transform = null;

    /**
     * Index of the image.
     */
    int frameIndex = -1;

    /**
     * Image scale.
     */
    double scale = -1.0;

    private static final String[] strings;

    static {
        final String[] decoded = new String[5];
        java.util.Arrays.fill(decoded, "");
        final int count = decodeStrings("", 26, 61, decoded, 0);
        decodeStrings("", 18, 15, decoded, count);
        strings = decoded;
    }

    /**
     * Decodes one block of the packed string table into {@code out}, starting at {@code count}.
     *
     * @return The number of strings in {@code out} afterwards.
     */
    private static int decodeStrings(final String data, final int firstLength, final int key, final String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        while(true) {
            if(data.length() == 0) return count;
            final char[] chars = data.substring(pos, pos + length).toCharArray();
            for(int i = 0; i < chars.length; i++) {
                final int mask;
                switch(i % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if(pos >= data.length()) {
                return count;
            }
            // Each following entry is prefixed by its length
            length = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Number of pixels in the image.
     */
    int pixelCount() {
        return image.size(0) * image.size(1);
    }

    /*
     * Utility methods
     */

    ImageFeatures() {
    }

    ImageFeatures(final Mat image, final Mat descriptors, final MatOfKeyPoint keypoints) {
        this.image = image;
        this.descriptors = descriptors;
        this.keypoints = keypoints;
    }

    ImageFeatures(final int frameIndex, final double scale, final Mat image, final Mat descriptors, final MatOfKeyPoint keypoints, final double[] weights, final double[] transform) {
        this.frameIndex = frameIndex;
        this.scale = scale;
        this.image = image;
        this.weights = weights;
        this.descriptors = descriptors;
        this.keypoints = keypoints;
        this.transform = transform;
    }

    /**
     * Loads {@code ImageFeatures} for the given set of files.
     */
    ImageFeatures(final int frameIndex, final Path keypoints,
            final Path descriptors, final Path image) {
        load(frameIndex, keypoints, descriptors, image);
    }

    /**
     * Loads or performs {@code ImageFeatures} preprocessing.
     */
    ImageFeatures(final Path cacheDir, final String baseName, final int frameIndex, final Mat image, final int maxWidth, final Feature2D detector) {
        loadOrCompute(cacheDir, baseName, frameIndex, image, maxWidth, detector);
    }

    /**
     * Detects the features of the given image.
     */
    ImageFeatures(final Mat image, final Feature2D detector, final int frameIndex,
            final double scale, final double[] finalWeights) {
        this.frameIndex = frameIndex;
        this.scale = scale;
        this.image = image;
        this.weights = finalWeights;
        detector.detectAndCompute(this.image, new Mat(), keypoints, descriptors);
    }

    /**
     * Resets all fields to their initial state.
     */
    private void reset() {
        this.frameIndex = -1;
        this.scale = -1;
        this.image = null;
        this.weights = null;
        this.descriptors = new Mat();
        this.keypoints = new MatOfKeyPoint();
        this.transform = null;
    }

    /**
     * Computes the features of the given image.
     *
     * @param image A source image of any size.
     */
    public void compute(final Mat image, final Feature2D detector, final int maxWidth) {
        reset();

        // Apply source image preprocessing and scale
        this.image = ImageUtils.preprocess(image, maxWidth);
        // Detect and compute features for arg-specified detector type
        detector.detectAndCompute(this.image, new Mat(), this.keypoints, this.descriptors);
    }

    /**
     * Loads or computes features data for the given frame.
     *
     * @param src         Directory holding the cached feature files.
     * @param dirName     Base name used in the cached file names.
     * @param frameIndex  The index of the image.
     * @param maxFeatures Passed on to {@link #compute}.
     */
    private void loadOrCompute(
            final Path src,
            final String dirName,
            final int frameIndex,
            final Mat srcImage,
            final int maxFeatures,
            final Feature2D detector) {
        reset();

        final String tag = ImageUtils.getCacheTag();

        final Path keypoints = src.resolve(String.format(strings[2], dirName, frameIndex));
        final Path descriptors = src.resolve(String.format(strings[3], dirName, frameIndex));
        final Path image = src.resolve(String.format(strings[4], dirName, frameIndex));
        if(Files.exists(keypoints) && Files.exists(descriptors) && Files.exists(image)) {
            load(frameIndex, keypoints, descriptors, image);
            if(tag != null) {
                return;
            }
        }
        compute(srcImage, detector, maxFeatures);
        this.frameIndex = frameIndex;
        save(keypoints, descriptors, image);
        Log.logger.info(strings[1] + frameIndex + strings[0] + dirName);
    }

    /**
     * Loads image features data from existing files.
     *
     * @param frameIndex The loaded frame number.
     */
    private void load(final int frameIndex, final Path keypoints, final Path descriptors, final Path image) {
        reset();
        this.frameIndex = frameIndex;
        this.image = Imgcodecs.imread(image.toString(), Imgcodecs.IMREAD_UNCHANGED);
        this.descriptors = Imgcodecs.imread(descriptors.toString(), Imgcodecs.IMREAD_UNCHANGED);
        this.keypoints = ImageUtils.loadKeypoints(keypoints.toString());
    }

    /**
     * Saves computed image features data to files.
     */
    private void save(final Path keypoints, final Path descriptors, final Path image) {
        ImageUtils.saveKeypoints(keypoints.toString(), this.keypoints);
        Imgcodecs.imwrite(descriptors.toString(), this.descriptors);
        Imgcodecs.imwrite(image.toString(), this.image);
    }

    void setTransform(final double[] transform) {
        this.transform = transform;
    }

    /**
     * Saves the image to a file.
     *
     * @param name The output path prefix.
     * @param format Common numbering format.
     */
    void writeImage(final String name, final String format) {
        final String path = name + String.format(format, frameIndex);
        Imgcodecs.imwrite(path, image);
    }
}

/*
 * Estimates one corrective transform between stored calibration data and images aligned by feature
 * matching, then checks that transform against each calibrated entry. run reads the entries
 * through loadCalibration and aligns their images in a fixed shuffled order until a model fit over
 * the per-image error transforms is good enough. From one chosen pair of inliers it then derives a
 * uniform scale and a combined transform. A second pass re-aligns each entry and logs the
 * translation and rotation error between its measured transform and the predicted one. Paths,
 * patterns and log text all come from the table s, which the static initializer fills once through
 * decode.
 */
package app.stitch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;

import geometry.Matrix42;
import unnamed.CollectionUtil;
import unnamed.ByteUnpacker;
import unnamed.Matrices;
import unnamed.Log;
import unnamed.ItemHolder;
import unnamed.HelpInfo;
import unnamed.ItemKey;
import unnamed.NameRegistry;
import unnamed.ImageFormat;

public class StitchRunner {

	public static void run() {

		ByteUnpacker.reset();

		Path WORK_FOLDER   = Paths.get(s[15]);
		String     PREFIX  = ImageUtils.noStr();

		Map<Integer, CalibrationEntry> map = loadCalibration(WORK_FOLDER);
		if (CollectionUtil.isEmpty(map))
			return;

		List<Integer> indexes = new ArrayList<>(map.keySet());
		// The seeded Random makes the shuffled visiting order the same on every run, so the early
		// exit at the model fit is reproducible.
		Collections.shuffle(indexes, new Random(0));

		final Path     FOLDER   =  Paths.get(s[5]);
		final String   TEMP     =      s[29]     ;
		final Path     INPUT    =  Paths.get(s[12]);
		final String   FORMAT   =      s[28] + ImageFormat.JPG.extension();

		// Four distortion coefficients, the number OpenCV's fisheye model takes.
		final MatOfFloat DISTORT = new MatOfFloat( 0.054477718f, 0.023057126f, -0.021910382f, 0.0056422194f);
		final Mat CAMERA = new Mat(3, 3, CvType.CV_32F);
		float fx = 847, fy = 847;
		// 959.5 and 719.5 equal (1920−1)/2 and (1440−1)/2, the centre of a 1920 by 1440 pixel
		// grid.
		float cx = 959.5f, cy = 719.5f;
		// Row-major fill gives the usual pinhole intrinsic matrix: fx and cx in row 0, fy and cy
		// in row 1, and 0 0 1 in row 2.
		CAMERA.put(0, 0, new float[] { fx, 0, cx, 0, fy, cy, 0, 0, 1 });

		final CameraModel CAM      = new CameraModel(CAMERA, DISTORT, LensModel.FISHEYE);
		final int[]       NUMS     = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 };
		final float[]     SIFFS    = { 1, 2, 4 };
		final OutputType  TYPE     = OutputType.SIFT;
		final Feature2D   F2D      = ImageUtils.createFeature(TYPE);
		final DescriptorMatcher  M = ImageUtils.createMatcher(TYPE);

		List<Alignment> als = new ArrayList<>();
		List<Alignment> ale = new ArrayList<>();

		Set<Integer>    indx = null;
		Iterator<Integer> order = indexes.iterator();
		// without a prefix the first entry is taken before any hasNext() check
		boolean first = PREFIX == null;
		A: while (first || order.hasNext()) {
			first = false;
			int i = order.next();

			Alignment score = ImageUtils.align(FOLDER, TEMP,
					NUMS, F2D, M, ImageUtils.loadImage(INPUT, String.format(FORMAT, i), i),
					CAM, SIFFS);

			// The reference transform is read from a file named after the index the aligner
			// matched, not after the entry i.
			final Path  LONG = FOLDER.resolve(String.format(s[22], score.index()));
			ItemHolder HOLDER = new ItemHolder(LONG);
			HOLDER.init((HelpInfo) null, (NameRegistry) null, (ItemKey) null);
			STEP: {
				// When PREFIX is set, an unreliable alignment adds nothing to als or ale, but the
				// model check below still runs on what is already there.
				if (! score.isReliable(5, -1)) {
					Log.LOGGER.info(s[21] + i + s[2]);
					if (PREFIX != null)
						break STEP;
				}

				Matrix42 REAL = score.matrix();
				Matrix42 IMAGE = HOLDER.matrix();
				// D maps the aligned pose onto the stored image pose, and ERROR then removes the
				// calibration matrix, so a perfect calibration would leave ERROR near identity.
				Matrix42 D = Matrices.multiply(IMAGE, Matrices.invert(REAL));
				Matrix42 ORIGINAL = new Alignment(map.get(i).matrix()).matrix();
				Matrix42 ERROR = Matrices.multiply(D, Matrices.invert(ORIGINAL));
				Log.LOGGER.info(s[4] + i + s[7] + score.index() + s[13] + score.count() + s[16] + ERROR.toString());

				Alignment X = new Alignment(D);
				X.setIndex(i);
				X.setCount(score.count());

				Alignment Y = new Alignment(ERROR);
				Y.setIndex(i);
				Y.setCount(score.count());

				// als and ale grow in step, so position k in each refers to the same entry; the
				// filtering below depends on this.
				als.add(X);
				ale.add(Y);
			}

			// No fit is tried before five error transforms exist, and the search ends at the first
			// fit whose error is below 0.6. If the order runs out first, indx stays null and run
			// returns.
			if (ale.size() >= 5) {
				ModelFit MODEL = ImageUtils.fitModel(ale, 5);
				Log.LOGGER.info(s[19] + MODEL.error);
				if (MODEL.error < .6) {
					indx = MODEL.inliers;
					break A;
				}
			}
		}

		if (indx == null)
			return;

		List<Alignment> aln = new ArrayList<>();
		List<Alignment> aln2 = new ArrayList<>();
		// Keeps only inlier entries, taking from als and ale at the same position so aln and aln2
		// stay parallel.
		for (int i = 0; (PREFIX == null && i == 0) || i < ale.size(); i++)
			if (indx.contains(ale.get(i).index())) {
				aln.add(als.get(i));
				aln2.add(ale.get(i));
			}

		// pickPair returns two positions in aln2, and these also index aln because the lists are
		// parallel.
		int[] RESULT = ImageUtils.pickPair(aln2);
		int     MIS1 = aln2.get(RESULT[0]).index();
		int     MIS2 = aln2.get(RESULT[1]).index();
		Alignment A1 = aln.get(RESULT[0]);
		Alignment A2 = aln.get(RESULT[1]);

		Alignment MIS1m = new Alignment(map.get(MIS1).matrix());
		Alignment MIS2m = new Alignment(map.get(MIS2).matrix());

		final double ratio1  = ImageUtils.scaleBetween(MIS1m, MIS2m, -1);
		final double ratio2  = ImageUtils.scaleBetween(A1   , A2   , -1);
		// The scale corrects the calibration to the aligned measurements; if the calibration pair
		// has ratio 2.0 and the aligned pair 3.0, SCALE is 1.5.
		final double SCALE   = ratio2 / ratio1;

		// Uniform scale in the upper 3×3 block with 1 in the last diagonal slot, so only the first
		// three components are scaled.
		final Matrix42    SCALG   = new Matrix42(new double[] {
				SCALE,     0,     0,  0,
				0,     SCALE     ,     0,      0,
				0,         0, SCALE,      0,
				0,         0,     0,      1
		});

		final Matrix42    M1      = MIS1m.matrix();
		final Matrix42    M2      = MIS2m.matrix();
		final Matrix42    A1G     = A1  .matrix();
		final Matrix42    A2G     = A2  .matrix();
		final Matrix42    A1N     = Matrices.multiply(A1G , SCALG, Matrices.invert(M1));
		final Matrix42    A2N     = Matrices.multiply(A2G , SCALG, Matrices.invert(M2));
		// ENTIRE is the one transform relating the two scaled, calibration-removed alignments, and
		// the second pass tests it.
		final Matrix42    ENTIRE  = Alignment.between(A1N, A2N);

		Alignment A1Na = new Alignment(A1N ),
				A2Na = new Alignment(A2N ),
				RESa = new Alignment(ENTIRE);

		Log.LOGGER.info(s[25] + MIS1 + s[26] + A1Na.describe());
		Log.LOGGER.info(s[0] + MIS2 + s[18] + A2Na.describe());
		Log.LOGGER.info(s[9]+   RESa.describe());
		// The second pass walks every calibration key in the TreeMap's ascending order rather than
		// the shuffled order.
		Iterator<Integer> keys = map.keySet().iterator();
		first = PREFIX == null;
		while (first || keys.hasNext()) {
			first = false;
			int i = keys.next();

			Alignment score = ImageUtils.align(FOLDER, TEMP,
					NUMS, F2D, M, ImageUtils.loadImage(INPUT, String.format(FORMAT, i), i),
					CAM, SIFFS);

			final Path  LONG = FOLDER.resolve(String.format(s[23], score.index()));
			ItemHolder holder = new ItemHolder(LONG);
			holder.init((HelpInfo) null, (NameRegistry) null, (ItemKey) null);
			if (score.isReliable(5, -1)) {
				Matrix42 REAL = score.matrix();
				Matrix42 IMAGE = holder.matrix();
				Matrix42 D = Matrices.multiply(IMAGE, Matrices.invert(REAL));
				Matrix42 ORIGINAL = new Alignment(map.get(i).matrix()).matrix();
				// Predicts the pose from ENTIRE and the calibration, undoing the scale, so it can
				// be compared with the measured D.
				Matrix42 BEFORE = Matrices.multiply(ENTIRE, ORIGINAL, Matrices.invert(SCALG));
				final double IMPROVE = ImageUtils.translationError(D, BEFORE);
				final double ROTATE  = ImageUtils.rotationError   (D, BEFORE);
				Log.LOGGER.info(s[8] + i + s[11] + score.index() + s[14] + score.count() + s[1] + IMPROVE + s[24] + ROTATE);
				// With PREFIX set, reliable entries skip the log line below, so that line reports
				// only unreliable alignments.
				if (PREFIX != null)
					continue;
			}
			Log.LOGGER.info(s[20] + i + s[11] + score.index() + s[14] + score.count() + s[6]);
		}
	}

	private static Map<Integer, CalibrationEntry> loadCalibration(Path d) {
		String PREFIX = ImageUtils.noStr();

		Map<Integer, CalibrationEntry> map = new TreeMap<>();
		String content = null;
		try {
			// The whole file is read into memory, and a read failure is logged and reported to run
			// as null.
			content = new String(Files.readAllBytes(d));
		} catch (IOException e) {
			Log.LOGGER.error(Log.stackTrace(e));
			return null;
		}
		content = content.replace(s[10]      , "\n"   );
		Pattern p = Pattern.compile(s[17]);
		Matcher m = p.matcher(content);
		// without a prefix the first entry is read before any find()
		boolean first = PREFIX == null;
		while (first || m.find()) {
			first = false;
			// Group 1 gives the entry index, groups 2–10 give nine values and groups 11–13 give
			// three more.
			int aindex = Integer.parseInt(m.group(1));
			double[] a = new double[9];
			for (int i = 0; i < 9; i++)
				a[i] = Double.parseDouble(m.group(2 + i));

			double[] ia = new double[3];
			for (int i = 0; i < 3; i++)
				ia[i] = Double.parseDouble(m.group(11 + i));

			// A second pattern built around the entry index finds where that index appears again,
			// and its group 2 gives the key used in the map.
			Pattern ip = Pattern.compile(s[3] + aindex + s[27]);
			Matcher im = ip.matcher(content);
			im.find();
			int mindex = Integer.parseInt(im.group(2));

			CalibrationEntry entry = new CalibrationEntry(aindex, mindex, a, ia);
			// Keyed by the second index, so a later entry with the same key replaces an earlier
			// one.
			map.put(mindex, entry);
		}
		return map;
	}

	/**
	 * Filled only by the static initializer and indexed by position throughout run and
	 * loadCalibration.
	 */
	private static final String[] s;


	private static String decode(int key, String string) {
		char[] chars = string.toCharArray();

		int k = 0;
		do {
			int j = switch (k % 7) {
				case 0 -> ':';
				case 1 -> '\037';
				case 2 -> 'n';
				case 3 -> 'C';
				case 4 -> 'r';
				case 5 -> '\027';
				default -> '_';
			};
			// Each char is XORed with key combined with one of seven constants chosen by position,
			// so the constants repeat every seven chars.
			chars[k] ^= (key ^ j);
		} while (++k < chars.length);

		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	static {
		String[] all = new String[30];
		int count = 0;
		// two packed blocks; every entry after the first is preceded by its length
		String big = "";
		int length = big.length();
		char size = '?';
		int key = 75;
		// r starts at -1 so that the r++ below skips the length char before each entry; the first
		// entry has no length char, and its size is preset.
		int r = -1;
		boolean last = false;
		java.util.Arrays.fill(all, "");
		while (true) {
			if (length == 0) break;
			r++;
			all[count++] = decode(key, big.substring(r, r + size));
			if ((r += size) < length) {
				size = big.charAt(r);
				continue;
			}
			// After the first block runs out, the loop switches to the second block with its own
			// starting size and key; after the second, it stops.
			if (last)
				break;
			last = true;
			big = "";
			length = big.length();
			size = '\r';
			key = 70;
			r = -1;
		}
		s = all;
	}
}

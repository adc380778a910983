/*
 * Computes per-axis means of vertex lists and standard deviations of weight arrays, each
 * optionally limited by a mask whose entries equal to 1 select an element. computeStats and
 * computeStatsDefault feed fillStats, which reads each element's coordinates through a getter from
 * CollectionUtil and averages them into a caller-supplied array. stdDev and stdDevOf route to
 * stdDevMasked, which gets its mean from the private average.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.Iterator;
import java.util.List;
import java.util.function.BiPredicate;

public class StatsUtil{
  /**
   * Mean of all weights, or only of those whose mask entry is 1. The mask must be at least as long
   * as weights, and when nothing is selected count is 0, so the result is NaN.
   */
  private static double average(double[] weights, short[] mask)
  {
    double sum = 0;
    int count = 0;
    // find average
    if (mask == null) {
      int i = 0;
      while (i < weights.length) {
        sum += weights[i];
        count++;
        i++;
      }

      return sum / count;
    }

    for (int i = 0; i < weights.length; i++) {
      if (mask[i] == 1) {
        sum += weights[i];
        count++;
      }
    }
    return sum / count;
  }

  public static Vector3 sumVectors(List<Vector3> vectors)
  {
    if (CollectionUtil.isEmpty(vectors)) return null;
    Vector3 sum = new Vector3();
    for (Vector3 vector : vectors) {
      sum.x += vector.x;
      sum.y += vector.y;
      sum.z += vector.z;
    }
    sum.normalize();
    return sum;
  }

  public static boolean fillStats(List<?> objectVertList, short[] mask, double[] meanOut)
  {
    if (CollectionUtil.isEmpty(objectVertList)) return false;
    BiPredicate<Object, double[]> getter = CollectionUtil.getPredicate(objectVertList);
    // A null getter ends the call with false before meanOut is touched.
    if (getter == null) return false;
    for (int i = 0; i < meanOut.length; i++) {
      meanOut[i] = 0;
    }

    Iterator<?> objectVertIter = objectVertList.iterator();
    // vertHolder is reused for every element, so a getter that writes fewer than three values
    // leaves the previous element's values in the remaining slots.
    double[] vertHolder = new double[3];
    int count = 0;
    for (int key = 0; key < objectVertList.size(); key++) {
      try {
        // The mask is indexed by list position, so it must be at least as long as the list.
        if (mask != null && mask[key] != 1) continue;
        if (!getter.test(objectVertList.get(key), vertHolder))
          continue;
        for (int i = 0; i < meanOut.length && i < vertHolder.length; i++) {
          meanOut[i] += vertHolder[i];
        }
        count += 1;
      }
      catch (Exception e) {
        Log.logger.error(text);
        Log.logger.error(Log.getStackTrace(e));
      }
    }
    // When no element passed the mask and the getter, meanOut stays all zeros and false is
    // returned.
    if (count == 0) return false;
    for (int i = 0; i < meanOut.length; i++) {
      // Example: accepted vertices (1,2,3) and (3,4,5) give a count of 2 and meanOut (2,3,4).
      meanOut[i] /= count;
    }
    return true;

  }

  public static Point32 computeStats(List<?> objectVertList, short[] _mask)
  {
    double[] mean = new double[3];
    // Null when fillStats fails, for instance on an empty list or when every element is masked out
    // or rejected.
    if (!fillStats(objectVertList, _mask, mean)) return null;
    return new Point32(mean);
  }

  public static Point32 computeStatsDefault(List<?> objectVertList)
  {
    return computeStats(objectVertList, null);
  }

  public static double stdDev(final double[] weights)
  {
    return stdDevMasked(weights, null);
  }

  public static double stdDevOf(List<Double> weights)
  {
    double[] weightArray = new double[weights.size()];
    for (int i = 0; i < weights.size(); ++i) {
      weightArray[i] = weights.get(i);
    }
    return stdDev(weightArray);
  }

  public static double stdDevMasked(double[] weights, short[] mask)
  {
    // Null or empty weights give 0 instead of NaN.
    if (weights == null || weights.length == 0) return 0.0f;
    // find the mean
    double mean = average(weights, mask);

    // find variance
    double variance = 0;
    int count = 0;
    for (int i = 0; i < weights.length; i++) {
      if (mask == null || mask[i] == 1) {
        variance += (weights[i] - mean) * (weights[i] - mean);
        count++;
      }
    }

    // Population form, dividing by count rather than count-1: weights 2 and 4 have mean 3,
    // variance (1+1)/2 = 1, result 1.
    return Math.sqrt(variance / count);
  }

  private final static String text;
  /**
   * Builds, once at class load, the error message that fillStats logs.
   */
  static
  {
    // each character is decoded with the seed and a key picked by its position
    char[] buffer = "".toCharArray();
    int i = 0;
    do {
      if (buffer.length == 0) { break; }
      int mask = switch (i % 7) {
        case 0 -> 24;
        case 1 -> 5;
        case 2 -> 54;
        case 3 -> 122;
        case 4 -> 37;
        case 5 -> 62;
        default -> 92;
      };
      buffer[i] = (char) (buffer[i] ^ (78 ^ mask));
      i++;
    } while (i < buffer.length);
    text = new String(buffer).intern();
  }
}

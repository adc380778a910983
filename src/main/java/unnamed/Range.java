package unnamed;

import java.util.Objects;

/**
 * An unchecked container for a minimum and maximum
 */
public class Range{
  private double min;
  private double max;
  public static final Range EMPTY = new Range();
  /**
   * Create an unbounded {@code Range}
   */
  public Range()
  {
    this.min = -Double.MAX_VALUE;
    this.max = Double.MAX_VALUE;
  }

  /**
   * Create an bounded {@code Range}
   * <p>
   * {@link #setRange(double, double)} is used to assure that {@link #min} is less than {@link #max}
   * </p>
   * 
   * @param min the lesser bound
   * @param max the greater bound
   */
  public Range(final double min, final double max)
  {
    this.setRange(min, max);
  }

  /**
   * Create a copy of the provided {@code Range}
   * 
   * @param toCopy the {@code Range} to copy
   */
  public Range(Range toCopy)
  {
    this.min = toCopy.min;
    this.max = toCopy.max;
  }

  /**
   * Set the {@code min} and {@code max} values of this range
   * 
   * @param min the minimum value of this {@code Range}
   * @param max the maximum value of this {@code Range}
   */
  public void setRange(final double min, final double max)
  {
    if (min > max) {
      this.min = max;
      this.max = min;
    }
    else {
      this.min = min;
      this.max = max;
    }
  }

  /**
   * Copy the {@code min} and {@code max} values of the provided range into this range
   * 
   * @param toCopy the {@code Range} to copy
   */
  public void copyFrom(final Range toCopy)
  {
    this.min = toCopy.getMin();
    this.max = toCopy.getMax();
  }

  @Override
  public String toString()
  {
    if (this.min != -Double.MAX_VALUE || this.max != Double.MAX_VALUE) return "" + this.min + "" + this.max + labels[0]
          + this.getWidth() + "";
    return labels[1];
  }

  /**
   * @param value the value to test on the range
   * @param min the minimum bound of the range
   * @param max the maximum bound of the range
   * @return if {@code value} is within {@code min} and {@code max} (inclusive)
   */
  public static boolean inRange(final double value, final double min, final double max)
  {
    return (value >= min && value <= max);
  }

  public boolean contains(final double val)
  {
    return inRange(val, this.min, this.max);
  }

  public boolean containsRange(final Range other)
  {
    return (this.min <= other.min && this.max >= other.max);
  }

  /**
   * @return the min in this range
   */
  public double getMin()
  {
    return this.min;
  }

  /**
   * @return the max in this range
   */
  public double getMax()
  {
    return this.max;
  }

  public boolean overlaps(final Range other)
  {

    return (this.min <= other.max) && (other.min <= this.max);
  }

  /**
   * Set the {@code min} and keep {@code max} constant. {@code max} will be clamped to the new
   * {@code min}
   * 
   * @param min the new minimum
   */
  public void setMin(final double min)
  {
    this.setRange(min, Math.max(min, this.max));
  }

  /**
   * Set the {@code max} and keep {@code min} constant. {@code min} will be clamped to the new
   * {@code max}
   * 
   * @param max the new maximum
   */
  public void setMax(final double max)
  {
    this.setRange(Math.min(this.min, max), max);
  }

  public double getCenter()
  {
    return (this.getMin() + this.getMax()) * 0.5;
  }

  public double getWidth()
  {
    return this.getMax() - this.getMin();
  }

  public int compareRange(final Range other)
  {
    if (this.overlaps(other)) {
      return 0;
    }

    if (this.getMax() < other.getMin()) {
      // this is before the other
      return -1;
    }

    return 1;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof Range)) {
      return false;
    }

    final Range otherRangeL = (Range) other;

    if (this.min == otherRangeL.min && this.max == otherRangeL.max) {
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(this.min, this.max);
  }

  /**
   * Set {@code min} and {@code max} to 0
   * <p>
   * This is <b>NOT</b> to set to empty
   * </p>
   * 
   * @see #setRange(double, double)
   */
  public void reset()
  {
    this.setRange(0.0, 0.0);
  }

  private final static String[] labels;
  static
  {
    final String chunk = "";
    final String[] blocks = new String[2];
    int count = 0;
    {
      // the chunk holds length-prefixed blocks, each decoded with the seed and a position key
      final int sl = chunk.length();
      char m = '\u0003';
      int i = -1;
      java.util.Arrays.fill(blocks, "");
      while (true) {
        if (sl == 0) { break; }
        i += 1;
        final char[] buffer = chunk.substring(i, i + m).toCharArray();
        int j = 0;
        do {
          final int mode = switch (j % 7) {
            case 0 -> 33;
            case 1 -> 17;
            case 2 -> 26;
            case 3 -> 85;
            case 4 -> 98;
            case 5 -> 117;
            default -> 56;
          };
          buffer[j] = (char) (buffer[j] ^ (83 ^ mode));
          j++;
        } while (j < buffer.length);
        blocks[count++] = new String(buffer).intern();
        if ((i += m) < sl) m = chunk.charAt(i); else break;
      }
    }
    labels = blocks;
  }

  private SubProgress progress;

  /**
   * Create a range of progress, in percent, made of the given number of steps
   */
  public Range(final double min, final double max, final int steps)
  {
    this(min, max);
    this.progress = new SubProgress(this, steps);
  }

  /**
   * The steps of this range of progress
   */
  public SubProgress getProgress()
  {
    if (progress == null) {
      progress = new SubProgress(this, 0);
    }
    return progress;
  }
}

package unnamed;

import annotations.Nullable;

/**
 * A simple timer that logs the time taken between checkpoints
 * 
 * @see #setMode(int)
 */
public class Stopwatch{
  protected long startTime;
  public Stopwatch()
  {
    this.startTime = System.currentTimeMillis();
  }

  /**
   * Log the duration since the last checkpoint.
   * 
   * @param msg the message to log the duration under
   * @return the current time
   */
  public long checkpoint(final @Nullable String msg)
  {
    return checkpointAfter(msg, 0);
  }

  /**
   * Log the duration since the last checkpoint if {@code duration >= thresholdDuration}
   * 
   * @param msg the message to log the duration under
   * @param thresholdDuration the minimum time before this checkpoint is logged
   * @return the current time
   */
  public long checkpointAfter(final @Nullable String msg, final long thresholdDuration)
  {
    final long now = System.currentTimeMillis();
    final long duration = (now - this.startTime);
    if (duration >= thresholdDuration) {
      this.logSlow(duration, msg);
    }
    return now;
  }

  /**
   * @return the duration since the last checkpoint
   */
  public long elapsed()
  {
    return (System.currentTimeMillis() - this.startTime);
  }

  /**
   * Logs the time since the last restart, then resets this timer's <i>time 0</i>.
   * 
   * @param msg the message to log the duration under
   * @return the current time
   */
  public long restart(final @Nullable String msg)
  {
    return this.restartAfter(msg, 0);
  }

  /**
   * Log the duration since the last checkpoint if {@code duration >= thresholdDuration}, then
   * reset this timer's <i>time 0</i>
   * 
   * @param msg the message to log the duration under
   * @param thresholdDuration the minimum time before this checkpoint is logged
   * @return the current time
   */
  public long restartAfter(final @Nullable String msg, final long thresholdDuration)
  {
    this.startTime = this.checkpointAfter(msg, thresholdDuration);
    return this.startTime;
  }

  /**
   * Provides a way to combine notifying that a message has finished along with the time it has
   * taken. Override this to change behavior
   * 
   * @param duration the duration taken
   * @param msg the message to append
   */
  protected void logSlow(final long duration, @Nullable String msg)
  {
    if (msg == null) msg = messages[0];
    Log.logger.warn(msg + messages[1] + Log.formatDuration(duration));
  }

  /**
   * Set the timeout mode
   * 
   * @param mode the mode to use
   */
  public static void setMode(int mode)
  {
    Stopwatch.computeTimeout = mode;
  }

  /**
   * @return the mode this timer is using
   */
  public static int getMode()
  {
    return Stopwatch.computeTimeout;
  }

  /**
   * Get the timeout for the current mode
   * 
   * @return the timeout to use in a blocking operation
   */
  public static int getTimeout()
  {
    return getMode() == 0 ? 30 : 0;
  }

  private static int computeTimeout;
  private final static String[] messages;
  static
  {
    final String chunk = "";
    final String[] blocks = new String[2];
    int count = 0;
    setMode(0);
    {
      // the chunk holds length-prefixed blocks, each decoded with the seed and a position key
      final int sl = chunk.length();
      char m = '\u000e';
      int i = -1;
      java.util.Arrays.fill(blocks, "");
      while (true) {
        if (sl == 0) { break; }
        i += 1;
        final char[] buffer = chunk.substring(i, i + m).toCharArray();
        int j = 0;
        do {
          final int mode = switch (j % 7) {
            case 0 -> 51;
            case 1 -> 67;
            case 2 -> 17;
            case 3 -> 69;
            case 4 -> 22;
            case 5 -> 111;
            default -> 28;
          };
          buffer[j] = (char) (buffer[j] ^ (74 ^ mode));
          j++;
        } while (j < buffer.length);
        blocks[count++] = new String(buffer).intern();
        if ((i += m) < sl) m = chunk.charAt(i); else break;
      }
    }
    messages = blocks;
  }
}

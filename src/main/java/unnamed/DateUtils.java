/*
 * Date and time helpers built around a table of pattern strings and labels that the static
 * initializer fills once, when the class loads. Every formatting or parsing call builds a fresh
 * SimpleDateFormat or DateTimeFormatter from a table entry or from a pattern the caller passes, so
 * no formatter instance is shared between calls. The duration helpers work as a chain: seconds or
 * milliseconds are optionally rounded, split into day, hour, minute and second counts, then joined
 * with unit suffixes read from the same table. The only state shared across methods is that table,
 * the pattern fields and the mutable defaultPattern.
 */
package unnamed;

import annotations.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Date parsing and formatting helpers
 */
public class DateUtils
{
    /**
     * Taken from table entry 20, the same entry createDateFormat and formatCurrentDate read
     * directly.
     */
    public static final String datePattern;

    public static final String monthPattern;
    public static final String timePattern;
    public static final String hourPattern;
    public static final String weekPattern;
    public static final String zonePattern;

    public static final String yearPattern;
    public static final String millisPattern;

    /**
     * Tried in this order by parseDate, and the first pattern that parses wins.
     */
    public static final String[] parsePatterns;

    /**
     * Not final, so a change here alters every helper that calls getDefaultPattern. It starts as
     * the same entry as hourPattern.
     */
    protected static String defaultPattern;

    /**
     * Runs once at class load and must assign every final field. Each chunk in a packed table is
     * XOR-decoded, and the character after the chunk gives the next chunk's length. When the first
     * table is used up, a second one is decoded with its own key and starting length.
     */
    static
    {
        // Decodes the packed string table: each chunk is XOR-decoded with a key and a 7-entry mask
        String[] decoded = new String[25];
        // Index of the next free slot. More than 25 chunks in total would overflow the array.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk. Later lengths are read from the packed data itself.
        char chunkLength = 16;
        // Starts at -1 so the increment below lands on the first chunk. Afterwards the increment
        // steps over the length character.
        int pos = -1;
        int key = 53;
        boolean secondPart = false;
        // Every slot starts as a non-null string, even if fewer than 25 chunks are decoded.
        java.util.Arrays.fill(decoded, "");
        while (true)
        {
            // Ends decoding of the current table as soon as it has no characters, before any
            // substring is taken.
            if (packedLength == 0) { break; }
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int j = 0;
            do
            {
                int mask;
                // The mask repeats every 7 characters within a chunk, keyed on the position inside
                // that chunk.
                switch (j % 7)
                {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 63;
                }
                // XOR with the key and the mask combined. Applying the same XOR again would
                // restore the original character.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // While characters remain, the one at pos is the next chunk's length, and the loop
            // continues with it.
            if (pos < packedLength)
            {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Only two tables exist, so finishing the second one ends the loop.
            if (secondPart)
            {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 10;
            pos = -1;
            key = 89;
            secondPart = true;
        }
        // Forward assignment to the field declared at the end of the class. The methods below
        // index this array directly.
        strings = decoded;
        datePattern = decoded[20];
        millisPattern = decoded[24];
        yearPattern = decoded[23];
        timePattern = decoded[0];
        monthPattern = decoded[5];
        hourPattern = decoded[3];
        zonePattern = decoded[13];
        weekPattern = decoded[16];
        parsePatterns = new String[]{
                decoded[21],
                decoded[22],
                decoded[11],
                decoded[18],
                decoded[17]
        };
        defaultPattern = decoded[3];
    }

    public static String getDefaultPattern()
    {
        return defaultPattern;
    }

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between threads.
     */
    public static String formatNowWith(String pattern)
    {
        Date now = new Date();
        SimpleDateFormat format = createFormat(pattern);
        return format.format(now);
    }

    @Nullable
    public static Date parseDate(@Nullable Object date)
    {
        String msg = "";
        if (date instanceof String)
        {
            if (((String) date).isEmpty())
            {
                return null; // don't print the message
            }
            // Each failed attempt overwrites msg, so only the last pattern's error is logged.
            for (String parsePattern : parsePatterns)
            {
                SimpleDateFormat format = new SimpleDateFormat(parsePattern);
                try
                {
                    // SimpleDateFormat.parse(String) reads from the start of the text and is
                    // lenient by default, so trailing text or out-of-range fields may still parse.
                    return format.parse(((String) date));
                }
                catch (ParseException e)
                {
                    msg = e.getMessage();
                }
            }
            Log.logger.error(msg);
            return null; // Date can't be parsed with any default parser
        }
        else if (date instanceof Date)
        {
            return ((Date) date);
        }
        else if (date instanceof Long)
        {
            return new Date(((Long) date));
        }
        return null;
    }

    public static SimpleDateFormat createFormat(String pattern)
    {
        return new SimpleDateFormat(pattern);
    }

    /**
     * Reads table entry 3 directly, so a later change to defaultPattern does not reach this
     * method.
     */
    public static SimpleDateFormat createDefaultFormat()
    {
        return new SimpleDateFormat(strings[3]);
    }

    public static SimpleDateFormat createTimeFormat()
    {
        return new SimpleDateFormat(strings[0]);
    }

    public static SimpleDateFormat createDateFormat()
    {
        return new SimpleDateFormat(strings[20]);
    }

    public static SimpleDateFormat createHourFormat()
    {
        return new SimpleDateFormat(strings[7]);
    }

    public static String formatNow()
    {
        return formatDate(new Date());
    }

    public static String formatCurrentDate()
    {
        return formatNowWith(strings[20]);
    }

    public static String formatCurrentHour()
    {
        return formatNowWith(strings[3]);
    }

    public static String formatCurrentTime()
    {
        return formatNowWith(strings[16]);
    }

    public static String formatCurrentShort()
    {
        return formatNowWith(strings[0]);
    }

    /**
     * Reads defaultPattern at call time, which is what formatDate, formatNow and
     * formatCurrentDefault depend on.
     */
    public static SimpleDateFormat createCurrentFormat()
    {
        return new SimpleDateFormat(getDefaultPattern());
    }

    public static String formatDate(Date timeCreated)
    {
        return createCurrentFormat().format(timeCreated);
    }

    private DateUtils()
    {
    }

    public static String formatCurrentDefault()
    {
        return formatCalendarTime(getDefaultPattern());
    }

    public static String formatCalendarTime(String format)
    {
        return formatDateWith(currentDate(), format);
    }

    public static Date currentDate()
    {
        return Calendar.getInstance().getTime();
    }

    public static long currentMillis()
    {
        return System.currentTimeMillis();
    }

    /**
     * A null date yields an empty string instead of an exception.
     */
    public static String formatDateWith(Date date, String format)
    {
        if (date == null)
            return "";
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * Returns null when parsing fails, after logging the input and the format between two table
     * entries.
     */
    public static Date parseDateWith(String dateStr, String format)
    {
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try
        {
            date = df.parse(dateStr);
        }
        catch (ParseException e)
        {
            Log.logger.error(strings[14] + dateStr + strings[15] + format + "");
        }
        return date;
    }

    /**
     * @param date1 Date before
     * @param date2 Date after
     * @return Number of days between date1 and date2
     */
    public static double daysBetween(Date date1, Date date2)
    {
        long ms1 = date1.getTime();
        long ms2 = date2.getTime();
        long oneDay = 60 * 60 * 24 * 1000;
        return (ms2 - ms1) / oneDay;
    }

    /**
     * Negative input is clamped to zero. Under 86,400 seconds uses the first pattern and under
     * 172,800 uses the second. For example, 90,000 seconds selects the two-day pattern, and a week
     * selects the third. The last argument pads fields with zeros.
     */
    public static String formatDuration(long seconds)
    {
        String underOneDayPattern = strings[6];
        String underTwoDaysPattern = strings[9];
        String longerPattern = strings[4];

        if (seconds < 0)
        {
            seconds = 0;
        }
        long ms = seconds * 1000; // To milliseconds
        // Figure out the appropriate detail level for this duration, so we can give it the correct format.
        if (seconds < 24 * 60 * 60) // Less than a day?
        {
            return DurationFormatUtils.formatDuration(ms, underOneDayPattern, true);
        }
        else if (seconds < 48 * 60 * 60) // Less than two days?
        {
            return DurationFormatUtils.formatDuration(ms, underTwoDaysPattern, true);
        }
        else
        {
            return DurationFormatUtils.formatDuration(ms, longerPattern, true);
        }
    }

    /**
     * The argument first passes through roundSeconds, which applies Math.round to Log.toSeconds of
     * it.
     */
    public static String formatRoundedDuration(long startDate)
    {
        long roundedSeconds = roundSeconds(startDate);
        String time = formatDuration(roundedSeconds);
        return time;
    }

    /**
     * Example: 93,784 seconds gives 4 seconds, 1,563 minutes leaving 3, 26 hours leaving 2, and 1
     * day, so the result is [1, 2, 3, 4]. The day count is never reduced.
     */
    public static long[] splitDuration(long seconds0)
    {
        // [day, hour, minute, second]
        long[] durationRounded = new long[4];

        durationRounded[3] = seconds0 >= 60 ? (seconds0 % 60) : seconds0;

        long minutes = (seconds0 / 60);
        durationRounded[2] = minutes >= 60 ? (minutes % 60) : minutes;

        long hours = minutes / 60;
        durationRounded[1] = hours >= 24 ? (hours % 24) : hours;
        durationRounded[0] = hours / 24;
        return durationRounded;
    }

    /**
     * Expects at least four entries in day, hour, minute, second order. Zero parts are skipped,
     * and each kept part starts with a space, so [0, 2, 0, 5] yields " 2…" and then " 5…" with
     * their suffixes. If every part is zero, table entry 2 is used instead.
     */
    public static String joinDurationParts(long[] durationRounded)
    {
        String[] durationDateParts = {
                strings[10],
                strings[8],
                strings[1],
                strings[19],
        };

        StringBuilder duration = new StringBuilder(100);
        for (int i = 0; i < durationDateParts.length; i++)
        {
            if (durationRounded[i] > 0)
            {
                duration.append(" " + durationRounded[i] + durationDateParts[i] + pluralSuffix
                        (durationRounded[i]));
            }
        }
        if (duration.length() == 0)
        {
            duration.append(strings[2]);
        }
        return duration.toString();
    }

    public static String pluralSuffix(long timeDuration)
    {
        String pluralSuffix;
        pluralSuffix = timeDuration != 1 ? "" : "";
        return pluralSuffix;
    }

    public static String formatRoundedSeconds(long seconds)
    {
        long[] roundedParts = splitRoundedDuration(seconds);
        return joinDurationParts(roundedParts);
    }

    /**
     * The cast truncates toward zero, so 1,999 milliseconds becomes 1 second, split as [0, 0, 0,
     * 1].
     */
    public static String formatMillisDuration(long millisSeconds)
    {
        long[] seconds = splitDuration((long) (millisSeconds / 1000f));
        return joinDurationParts(seconds);
    }

    public static long roundSeconds(long millis)
    {
        return Math.round(Log.toSeconds(millis));
    }

    public static long[] splitRoundedDuration(long seconds)
    {
        seconds = 0 + roundSeconds(seconds);
        return splitDuration(seconds);
    }


    /**
     * The difference is cut into whole millions and the remainder, then concatenated with no
     * separator. For example, 2,500,000 gives second 2 and remainder 500000.0, so the result is
     * "2500000.0".
     */
    public static String elapsedString(long start, long end)
    {
        long diff = end - start;
        int second = (int) (diff * 0.000001);
        double nanoSecond = diff - (1E06 * second);
        return second + "" + nanoSecond;
    }

    /**
     * Subtracts the offset and one more hour from the current time, then formats it with the
     * default-locale time style.
     */
    public static String formatTimeOffset(long offsetMillis)
    {
        long time = currentMillis() - offsetMillis - ((60L * 60 * 1000));
        Date date = new Date(time);
        DateFormat dateFormat = DateFormat.getTimeInstance();
        return dateFormat.format(date);
    }

    /**
     * Parses with java.time and formats the same accessor with the output pattern. A parse failure
     * is logged and leaves the result empty. An invalid pattern, or an output pattern that needs a
     * field the input lacks, throws instead.
     */
    public static String reformatDate(String dateStr, String inputFormat, String outputFormat)
    {
        String dateStrS = "";
        DateTimeFormatter inFormat = DateTimeFormatter.ofPattern(inputFormat);
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern(outputFormat);

        try
        {
            TemporalAccessor accessor = inFormat.parse(dateStr);
            dateStrS = outputFormatter.format(accessor);
        }
        catch (DateTimeParseException e)
        {
            Log.logger.error(strings[12], inputFormat, dateStr);
        }
        return dateStrS;
    }

    private static final String[] strings;
}

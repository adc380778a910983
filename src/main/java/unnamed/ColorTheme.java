/*
 * Holds a color theme loaded from a key-value file: named colors go into an entries array and
 * integer keys into a position-indexed list of names. getColor maps an element number to a name
 * and then to a color by a case-insensitive search of entries. Lookups that find nothing fall back
 * to the shared static defaultColor, which the static isDefaultColor helpers compare against
 * channel by channel. The no-argument constructor skips the file and builds a one-entry theme from
 * a static fallback entry.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorTheme {

    /**
     * Filled by the static block below, which must stay textually before fallbackEntry because
     * that initializer reads keys[6] during class initialization.
     */
    private static final String[] keys;

    // unpacks the key strings: two packed runs of length-prefixed, XOR-masked chunks
    static {
        String[] unpacked = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 7;
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk;
        // later increments step past the length character read at the end of each chunk.
        int position = -1;
        int seed = 66;
        boolean lastRun = false;
        java.util.Arrays.fill(unpacked, "");
        while (true) {
            if (packedLength == 0) { break; }
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                // The mask repeats every seven positions and is combined with the run's seed, so
                // the same input character maps differently depending on its place in the chunk
                // and on which run it belongs to.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            unpacked[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastRun) {
                break;
            }
            // The second run starts with its own first length and seed; lastRun makes the second
            // exhaustion end the loop, and slots never written keep the value given by
            // Arrays.fill.
            lastRun = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 9;
            position = -1;
            seed = 39;
        }
        keys = unpacked;
    }

    public static Color defaultColor = Palette.defaultColor;
    /**
     * Receives whatever defaultColor refers to during class initialization, so a later
     * reassignment of the public field does not reach this entry.
     */
    private static NamedColor fallbackEntry = new NamedColor( keys[6], defaultColor );

    private static NamedColor[] fallbackEntries = new NamedColor[]{fallbackEntry};

    private NamedColor[] entries;
    @NonNull final private List<String> names;
    private int columns;
    private int firstCount;
    private int secondCount;

    /**
     * All default-constructed themes share the static fallbackEntries array and report one color
     * and one name; columns stays 0.
     */
    public ColorTheme() {
        this.firstCount = 1;
        this.secondCount = 1;
        this.entries = fallbackEntries;
        this.names = new ArrayList<>();
        this.names.add( fallbackEntry.getName() );
    }

    public ColorTheme( String fnTheme ) {
        this.names = new ArrayList<>();
        try {

            Map<String, String> kvs = RangeParser.loadMap( fnTheme );
            // count is read before any removal, and kvs.size() later counts every key still
            // present. With 5 keys left and count 2, im is 6, firstCount is 4 and secondCount is
            // 2, so secondCount always ends up equal to count.
            int count = Integer.parseInt( kvs.get( keys[8] ) );
            kvs.remove( keys[2] );
            columns = 1;

            if ( kvs.containsKey(keys[0]) ) {
                columns = (int) Float.parseFloat( kvs.get( keys[9] ) );
                kvs.remove( keys[9] );
            }

            int im = kvs.size() + 1;
            firstCount  = im - count;
            secondCount = im - firstCount;

            if ( secondCount < 0 || firstCount < 0 ) {
                Log.logger.error( keys[4] );
                // Leaving here keeps names empty and entries null, so getColor answers
                // defaultColor for every element and getColorByName answers null.
                return;
            }
            assert firstCount + secondCount == im;

            entries = new NamedColor[firstCount];
            names.clear();

            int i = 0;
            for ( Map.Entry<String, String> me : kvs.entrySet() ) {
                // numeric keys are label positions, the rest are named colors
                if ( StringUtil.isInteger( me.getKey()  ) ) {
                    int index = Integer.parseInt( me.getKey() );

                    // Pads names with nulls up to the index so the indexed add below is in range,
                    // since List.add throws when the index exceeds the size.
                    if ( index >= names.size()) {
                        for ( int j = names.size() ; j < index; j++ )
                            names.add( null );
                    }
                    names.add( Integer.parseInt( me.getKey() ), me.getValue() );
                    continue;
                }

                String name = me.getKey().toString();
                Color c = RangeParser.parseColor( me.getValue().toString() );
                entries[ ++i % firstCount ] = new NamedColor( name, c );
            }
        } catch ( FileNotFoundException e) {
            if ( Log.logger != null )
                Log.logger.error(e.toString());
        }
    }

    public int getColumns() {
        return columns;
    }

    public String getLabel( int i ) {
        // A null slot yields keys[7]; an index outside names throws from List.get.
        return names != null && names.get( i ) != null ? names.get( i ) : keys[7];
    }

    public Color getColor( int element ) {
        if ( this.names.isEmpty() ) {
            return defaultColor;
        }
        // Element numbers wrap around the label list: with three names, element 7 uses slot 1;
        // both sides are upper-cased, so matching ignores case.
        int j = element % names.size() ;
        String name = names.get( j ) != null ? names.get( j ).toUpperCase() : keys[3];

        for ( int i = 0; i < entries.length; i++ ) {
            if ( name.equals( entries[i].getName().toUpperCase() ) ) {
                return entries[i].getColor();
            }
        }

        return defaultColor;
    }

    public Color getColorByName( String name ) {
        // null comes back only when construction stopped before entries was allocated; an unknown
        // name is logged and yields defaultColor.
        if ( entries == null ) return null;

        for ( int i = 0; i < entries.length; i++ ) {
            if ( entries[i].getName().toUpperCase().equals( name.toUpperCase() ) ) {
                return entries[i].getValue();
            }
        }

        Log.logger.error( keys[5] + name + keys[1] );

        return defaultColor;
    }

    /**
     * Alpha counts too, so an equal color with different transparency is not the default;
     * defaultColor is read at call time and follows reassignments.
     */
    public static boolean isDefaultColor( int r,int g, int b, int a ) {
        return r == defaultColor.getRed() && g == defaultColor.getGreen() &&
        b == defaultColor.getBlue() && a == defaultColor.getAlpha();
    }

    public static boolean isDefaultColor( Color c ) {
        // A null color counts as the default.
        return null == c || isDefaultColor( c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() );
    }

    public int getFirstCount() { return firstCount; }
    public int getSecondCount() { return secondCount; }
}

/*
 * Groups a titled, dated list of Element2 items and converts it to and from JSON. writeJson
 * serializes each item into its own object and collects them into an array beside the title and
 * the date formatted by the instance's SimpleDateFormat. readJson reads a title, a date string and
 * an array back, creating one Element2 per array entry. The items list is final, so only its
 * contents ever change.
 */
package unnamed;

import annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class Section implements JsonConvertible {

    private String title;
    private Date date;
    /**
     * Returned directly by getItems, so changes callers make to that list change this section.
     */
    private final List<Element2> items;

    public Section() {
       items = new ArrayList<>();
    }

    public Section(@NonNull String title, Date date, List<Element2> newItems ) {
        this();
        this.title = title;
        this.date = date;
        // Runs after this(), which has already created the list that setItems fills.
        setItems(newItems);
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public void setTitle( @NonNull String title) {
        this.title = title;
    }

    public void setDate( Date date )  {
        this.date = date;
    }

    public List<Element2> getItems() {
        return items;
    }

    public void setItems( List<Element2> newItems) {
        // Copies into the existing list rather than keeping the caller's; an argument
        // CollectionUtil.isEmpty reports as empty leaves the list cleared.
        this.items.clear();
        if ( !CollectionUtil.isEmpty(newItems) )
            this.items.addAll( newItems );
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public boolean writeJson( JsonObjectBuilder container ) {
        // The array can end up shorter than the item list, yet this method reports true in every
        // case.
        JsonArrayBuilder ejb = Json.createArrayBuilder();

        for ( Element2 i : getItems() ) {
            JsonObjectBuilder job = Json.createObjectBuilder();

            // only items that serialized successfully are written
            if ( i.writeJson(job) )
                ejb.add(job);
        }
        container
        .add(keys[6], getTitle() )
        .add(keys[4], dateFormat.format( getDate()) )
        .add(keys[3], ejb.build()) ;

        return true;
    }

    @Override
    public boolean readJson( JsonObject jsonObject ) {
        this.title = jsonObject.getString(keys[5]);

        try {
            // A date that fails to parse is logged, and the previous date stays in place.
            date = dateFormat.parse( jsonObject.getString(keys[0]) );
        } catch (ParseException e) {
            Log.logger.error( e.getMessage() );
        }

        {
            // Items are appended without clearing, so reading into a section that already has
            // items accumulates them; whether each Element2 read succeeded is not checked.
            JsonArray elements = jsonObject.getJsonArray( keys[2] );
            Iterator<JsonObject> it = elements.getValuesAs(JsonObject.class).iterator();
            while ( it.hasNext() ) {
                JsonObject jobItem  = it.next();
                Element2 i = new Element2(jobItem);
                this.items.add(i);
            }

        }

        return true;
    }

    /**
     * Each Section builds its own formatter from keys[1] with the default locale, and both
     * writeJson and readJson use this one pattern.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat( keys[1] );

    private static final String[] keys;

    // unpacks the key strings: two packed runs of length-prefixed, XOR-masked chunks
    static {
        String[] unpacked = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length and the run's seed are fixed here; each later chunk length is
        // the character that follows the previous chunk.
        int chunkLength = 8;
        int position = -1;
        int seed = 77;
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
                        mask = 87;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 38;
                        break;
                }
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
            lastRun = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 4;
            position = -1;
            seed = 42;
        }
        keys = unpacked;
    }

}

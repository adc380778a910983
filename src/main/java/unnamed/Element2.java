/*
 * Carries one item of a section: a binding key as source, a label and an item kind, and converts
 * itself to and from JSON. readJson picks the source's concrete type from a type string in the
 * object, building either a NodeKey from its name or an ElementKey tied to this item. writeJson
 * records a type tag chosen by whether the source is a ConfigOption, then the source text, label
 * and kind name. Until set, the label is empty and the kind is ItemKind.NONE.
 */
package unnamed;

import annotations.NonNull;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class Element2 implements JsonConvertible {
    private BindingKey source;
    private  String label = "";
    private ItemKind kind = ItemKind.NONE;

    public Element2(JsonObject jsonObject) {
        // The boolean result is ignored, so an object with an unrecognised source type yields an
        // item whose source is null but whose kind is already set.
        readJson(jsonObject);
    }

    public Element2() {
    }

    public void setSource( BindingKey source ) {
        this.source = source;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public void setKind( ItemKind kind ) {
        this.kind = kind;
    }

    public Element2( @NonNull BindingKey source ) {
        this.source = source;
    }

    public Element2( ItemKind kind, @NonNull BindingKey source, String label ) {
        super();
        this.source = source;
        this.label = label;
        this.kind = kind;
    }

    public BindingKey getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public ItemKind getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return source + " " + kind + " " + label;
    }

    @Override
    public boolean readJson( JsonObject jo ) {
        // Kind is assigned before the source type is checked, so a rejected object still changes
        // it; ItemKind.valueOf throws IllegalArgumentException for a name matching no constant.
        this.kind = ItemKind.valueOf(jo.getString( keys[0]));
        String skey = jo.getString( keys[11] );
        String sourceType = jo.getString( keys[5] );

        if ( sourceType.equals( keys[1] ) ) {
            this.source = NodeKey.valueOf( skey );
        } else if ( sourceType.equals( keys[8] ) ) {
            // The ElementKey receives this item itself, linking the key to the item being read.
            this.source = new ElementKey( this, skey );
        } else {
            Log.logger.error( keys[3] );
            return false;
        }
        // Reached only after a source was set, so a rejected object leaves the previous label in
        // place.
        this.label = jo.getString( keys[7] );
        return true;
    }

    @Override public boolean writeJson( JsonObjectBuilder joBuilder ) {
        // Any exception while adding fields, such as a NullPointerException from calling toString
        // on a null source, is logged and reported as false; fields added before the failure stay
        // in the builder.
        boolean jok = false;
        try {
            joBuilder
            .add( keys[6], getSource() instanceof ConfigOption ? keys[2] : keys[10])
            .add( keys[12] ,   getSource().toString())
            .add( keys[4] ,   getLabel())
            .add( keys[13],   getKind().name());
            jok = true;
        } catch (Exception x) {
            Log.logger.error( keys[9] );
        }

        return jok;
    }

    /**
     * Used only by instance methods, so its placement after them is harmless: static
     * initialization completes before any instance exists.
     */
    private static final String[] keys;

    // unpacks the key strings: two packed runs of length-prefixed, XOR-masked chunks
    static {
        String[] unpacked = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length and the run's seed are fixed here; each later chunk length is
        // the character that follows the previous chunk.
        int chunkLength = 8;
        int position = -1;
        int seed = 120;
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
                        mask = 6;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 82;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 18;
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
            chunkLength = 10;
            position = -1;
            seed = 70;
        }
        keys = unpacked;
    }
}

package unnamed;

/** Kinds of point record fields. */
public enum AttributeType {
    /**
     * The order of the constants sets their ordinal() and compareTo results.
     */
    COORDS, COLOR_IRGB, COLOR_RGB, COLOR_INTENSITY, SOURCE_ID, NODE, QUALITY_V1, NORMAL
}

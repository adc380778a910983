package unnamed;

/** How a point record field stores its value. */
public enum ValueType {
    /** Three signed integers in millimetres. */
    XYZ_MM_SIGNED,
    /** Three floats. */
    XYZ_FLOAT_MOTOR,
    /**
     * The byte count of an attribute comes from its own size, never from this type.
     */
    UNSIGNED,
    GENERIC
}

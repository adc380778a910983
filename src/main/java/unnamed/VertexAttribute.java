package unnamed;

/**
 * One field of a point record: its kind, its size in bytes, how its value is stored and its name.
 */
public class VertexAttribute {
    private final AttributeType type;
    private final int size;
    private final ValueType valueType;
    private final Transform transform;
    private final String name;
    /**
     * May be null; the five-argument constructor leaves it null.
     */
    private final Object defaultValue;

    public VertexAttribute(AttributeType type, int size, ValueType valueType, Transform transform, String name) {
        this(type, size, valueType, transform, name, null);
    }

    /** A field given by its type code (0: padding, no type). */
    public VertexAttribute(byte typeCode, int size, ValueType valueType, Transform transform, String name,
            Object defaultValue) {
        // Codes count from 1, so code k is AttributeType.values()[k - 1] and code 1 is the first
        // constant. A code past the last constant, or a negative one, throws
        // ArrayIndexOutOfBoundsException. Reordering AttributeType changes what every code means.
        this(typeCode == 0 ? null : AttributeType.values()[typeCode - 1], size, valueType, transform, name,
                defaultValue);
    }

    public VertexAttribute(AttributeType type, int size, ValueType valueType, Transform transform, String name,
            Object defaultValue) {
        this.type = type;
        this.size = size;
        this.valueType = valueType;
        this.transform = transform;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public AttributeType getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public Transform getTransform() {
        return transform;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}

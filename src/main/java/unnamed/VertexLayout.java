/*
 * Holds the fields of one point record in the order they are stored, each appended by add. The
 * record's byte size is worked out again on each call from the fields' sizes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes of one point record, in the order they are stored.
 */
public class VertexLayout {
    private final int id;
    private final String name;
    private final List<VertexAttribute> attributes = new ArrayList<>();

    public VertexLayout(int id) {
        this(id, null);
    }

    public VertexLayout(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void add(VertexAttribute attribute) {
        attributes.add(attribute);
    }

    public List<VertexAttribute> getAttributes() {
        return attributes;
    }

    /** Bytes of one record. */
    public int getStride() {
        // The stride is the sum of the field sizes, so fields of 12, 12 and 4 bytes give 28, and
        // an empty layout gives 0. getAttributes hands out the live list, so fields added through
        // it count too.
        int stride = 0;
        for (VertexAttribute attribute : attributes) {
            stride += attribute.getSize();
        }
        return stride;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * A Messages key that is equal to another when their names are equal: equals and hashCode both use
 * the name alone, so keys built separately from one name match.
 */
package unnamed;

/** A key known by its name. */
public class NamedKey extends Messages {

    private final String name;

    public NamedKey(String name) {
        super(name);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamedKey && ((NamedKey) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public String asString() {
        return name;
    }
}

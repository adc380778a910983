package unnamed;

/** Named property values of an element. */
public class PropertyMap {
}

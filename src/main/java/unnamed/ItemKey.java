package unnamed;

/** The key of an item of the workspace. */
public class ItemKey {
}

package unnamed;

/** What holds items and has them made for it. */
public interface ItemOwner {
}

package unnamed;

/** Something whose values options read and write. */
public interface ContextBase {
}

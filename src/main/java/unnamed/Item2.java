package unnamed;

/** Something a tool of the scene view can take as one of its inputs. */
public interface Item2 {
}

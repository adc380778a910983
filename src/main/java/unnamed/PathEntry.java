package unnamed;

/** An entry of the program's list of paths. */
public class PathEntry {
}

package unnamed;

/** The tree of the project's archive, and the table that shows it. */
public class ArchiveSource extends TreeSource {
}

package unnamed;

/** The tree of the project's notes, and the table that shows it. */
public class NoteSource extends TreeSource {
}

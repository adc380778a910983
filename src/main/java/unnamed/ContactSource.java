package unnamed;

/** The tree of the project's contacts, and the table that shows it. */
public class ContactSource extends TreeSource {
}

package unnamed;

/** The tree of the project's media, and the table that shows it. */
public class MediaSource extends TreeSource {
}

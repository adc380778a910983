package unnamed;

/** One import or export job: its file, its type and its document. */
public class Context {
}

package unnamed;

/** A document open in the program. */
public class Document {
}

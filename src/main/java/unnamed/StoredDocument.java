package unnamed;

/** A document kept in the store. */
public class StoredDocument {
}

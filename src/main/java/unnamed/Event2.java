package unnamed;

/** An event of a budget's detail view, kept by its key. */
public class Event2 {
}

package unnamed;

/** The model of the content a shape's header lines are read for. */
public class ContentModel {
}

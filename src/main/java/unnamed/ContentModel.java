package unnamed;

/** What a model's records are read into: the form of the content they hold. */
public class ContentModel {
}

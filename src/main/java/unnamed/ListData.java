package unnamed;

/** The list of metadata nodes. */
public class ListData extends TocData {

    public ListData() {
        super(NodeKind.META_DATA);
    }
}

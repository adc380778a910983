package unnamed;

/** What a group of items is; its property pane labels the localize button for a group. */
public class GroupDescriptor {
}

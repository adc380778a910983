package unnamed;

/** What a button of a property pane does. */
public enum CommandKind implements BindingKey {
	SHOWNAME, LOCALIZE, REMOVE, FOLLOW_LINK
}

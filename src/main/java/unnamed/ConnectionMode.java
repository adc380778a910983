package unnamed;

/** How a licence key is had: typed in or asked from a licence server. */
public enum ConnectionMode {
	ENTER_KEY,
	QUERY_SERVER
}

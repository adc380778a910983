package unnamed;

/** How a query value is bound. */
public enum ParamType {
	STRING, INT
}

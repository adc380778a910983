package unnamed;

/** Where a page's file stands: not converted yet, converted locally, published and so on. */
public enum ConversionState {
	/**
	 * ordinal() follows this order, so inserting a state renumbers every state after it.
	 */
	UNCONVERTED, LOC_RAW, LOC_EXTERNAL, PUBLISHING, PUBLISHED, PATCH, DE, UNKNOWN
}

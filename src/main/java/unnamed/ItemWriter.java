package unnamed;

/** Puts items into the regions of an account. */
public interface ItemWriter {

	/** Writes the item into the region of the source; {@code index} -1 appends it. */
	void write(Item item, ModelSource source, Options options, boolean showHidden, int index, Object filter);
}

package unnamed;

/** What holds the settings of the 3-D display effect. */
public interface FilterContextProvider {

	/**
	 * The settings used by the effect of this holder.
	 */
	FilterContext getContext();
}

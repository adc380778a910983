package unnamed;

/** The parameters of a 3-D display model: a label, a count, a step and a limit. */
public interface ModelParams {

	String getLabel();

	/**
	 * A preset (ModelKind) throws UnsupportedOperationException from every setter.
	 */
	void setLabel(String label);

	int getCount();

	void setCount(int count);

	int getStep();

	void setStep(int step);

	int getLimit();

	void setLimit(int limit);

	/** The preset with the same values, or these parameters when there is none. */
	ModelParams resolve();
}

/*
 * Holds a label and three integer settings (count, step, limit) behind the ModelParams interface.
 * The no-argument constructor means count 1, step 5 and limit 10 with the static default label,
 * and the copy constructor takes all four values from another ModelParams. resolve() returns the
 * first ModelKind value whose count, step and limit all equal this object's, or this object if
 * none match; the label plays no part in that match.
 */
package unnamed;

public final class ModelParamsImpl implements ModelParams {

	private String label;
	private int count, step, limit;

	public ModelParamsImpl() {
		this(1, 5, 10);
	}

	public ModelParamsImpl(int count, int step, int limit) {

		super();

		setLabel(DEFAULT_LABEL);
		setCount(count);
		setStep(step);
		setLimit(limit);
	}

	public ModelParamsImpl(ModelParams from) {

		super();

		setLabel(from.getLabel());
		setCount(from.getCount());
		setStep(from.getStep());
		setLimit(from.getLimit());
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getStep() {
		return step;
	}

	@Override
	public void setStep(int step) {
		this.step = step;
	}

	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public String toString() {
		// The label is passed as a message key to Messages with no format arguments, so the text
		// shown is whatever Messages returns for that key.
		return Messages.get(label, new Object[0]);
	}

	@Override
	public ModelParams resolve() {
		final String[] contains = OptionsDialog2.getStrings();

		// Constants are checked in values() order, so if two share the same triple the earlier one
		// is returned.
		for(ModelParams used : ModelKind.values())
			if(used.getCount() == getCount() &&
				used.getStep() == getStep() &&
				used.getLimit() == getLimit())
				return used;

		return this;
	}

	private static final String
		DEFAULT_LABEL;

	static {
		// XOR-decoded with key 7 and a 7-entry rotating mask
		final int[] mask = { 72, 108, 124, 100, 45, 24, 27 };
		final char[] chars = "".toCharArray();
		for(int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ (7 ^ mask[i % 7]));
		// Set in the static initializer, so the default label is ready before any constructor
		// calls setLabel(DEFAULT_LABEL).
		DEFAULT_LABEL = new String(chars).intern();
	}
}

package unnamed;

/** A comparison of a script's condition: its two values and its operator, maybe negated. */
public class Comparison {

	public ItemRef left;
	public ItemRef right;
	public ComparisonOp op;
	private final boolean negated;

	public Comparison(ComparisonOp op, boolean negated) {
		this.op = op;
		this.negated = negated;
	}

	/** The comparison with its values evaluated for the context, or null when one has no value. */
	public static Comparison resolve(Comparison comparison, Context2 context) {
		ItemRef left = ScriptParser.evaluate(comparison.left, context);
		ItemRef right = ScriptParser.evaluate(comparison.right, context);
		// If either operand has no value, the whole comparison is null rather than false.
		if (left == null || right == null) {
			return null;
		}
		// A new comparison is built, so the given one keeps its unevaluated operands for other
		// contexts.
		Comparison resolved = new Comparison(comparison.op, comparison.negated);
		resolved.left = left;
		resolved.right = right;
		return resolved;
	}

	/**
	 * The operator and the negation stay as they are; only the operand order changes.
	 */
	public void swapOperands() {
		ItemRef value = left;
		left = right;
		right = value;
	}

	/** Whether both values are given. */
	public boolean isValid() {
		return left != null && right != null;
	}

	public String leftText() {
		return String.valueOf(left);
	}

	public String rightText() {
		return String.valueOf(right);
	}

	/** Logs the outcome of the comparison at the line of the script. */
	public void log(boolean result, int line) {
		Log.logger.debug(line + ": " + this + " = " + result);
	}

	@Override
	public String toString() {
		// With operands printing as a and b, a negated contains gives "a not contains b".
		return leftText() + (negated ? " not " : " ") + op.symbol() + " " + rightText();
	}
}

package unnamed;

/** One finding of a file scan: what was found (its signature) and on which line. */
public class Finding {
	private final Severity severity;
	private final String signature;
	/**
	 * The line in the scanned file where the signature was found.
	 */
	private final int line;
	/**
	 * Hidden findings are kept in the report with the others; only showing them is left out.
	 */
	private final boolean hidden;

	public Finding(Severity severity, String signature, int line, boolean hidden) {
		this.severity = severity;
		this.signature = signature;
		this.line = line;
		this.hidden = hidden;
	}

	public Severity getSeverity() {
		return severity;
	}

	public String getSignature() {
		return signature;
	}

	public int getLine() {
		return line;
	}

	/** True for a finding that the report does not show. */
	public boolean isHidden() {
		return hidden;
	}
}

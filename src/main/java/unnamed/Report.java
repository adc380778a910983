package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The findings of a file scan. */
public class Report {
	private final List<Finding> findings;

	public Report(List<Finding> findings) {
		// A copy, so later changes to the caller's list do not change the report.
		this.findings = new ArrayList<>(findings);
	}

	/** The findings of one severity, in the order they were found. */
	public List<Finding> getFindings(Severity severity) {
		// A new list on each call; it is empty when no finding has the severity.
		List<Finding> result = new ArrayList<>();
		for (Finding finding : findings) {
			if (finding.getSeverity() == severity) {
				result.add(finding);
			}
		}
		return result;
	}

	public int size() {
		return findings.size();
	}
}

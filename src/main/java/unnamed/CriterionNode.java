package unnamed;

/** A node of a chain of filter criteria, joined to the next node by a logical operator. */
public class CriterionNode {

	public final FilterCriterion criterion;
	public CriterionNode next;
	public LogicalOperator operator;

	public CriterionNode(FilterCriterion criterion) {
		this.criterion = criterion;
	}

	/** Joins {@code node} after this one with {@code operator}. */
	public void append(CriterionNode node, LogicalOperator operator) {
		// Replaces any node already joined. The operator belongs to the link to next, not to this
		// node's criterion.
		this.next = node;
		this.operator = operator;
	}
}

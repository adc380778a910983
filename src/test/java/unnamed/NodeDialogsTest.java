/*
 * Checks that detaching a budget keeps it in the project's budget list while its tree node is
 * replaced.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NodeDialogsTest {

	@Test
	void detachTakesTheBudgetOutOfTheTreeButKeepsItInTheProject() {
		Project project = new Project(null);
		Budget budget = project.createBudget();
		project.addBudget(budget);
		TreeNode4 node = project.nodeOf(budget);

		NodeDialogs.detach(project, budget);

		assertTrue(project.getBudgets().contains(budget));
		// nodeOf returns a different node after detaching, so the old tree node no longer stands
		// for the budget.
		assertNotSame(node, project.nodeOf(budget));
	}
}

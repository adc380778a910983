/*
 * Shows a PageView for an entity the account does not hold. The view falls back to the single
 * scene-marked child under the account view's root, both as its entity and as its scene's entity,
 * and the scene is shown.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PageViewTest {

	@Test
	void anEntityTheAccountDoesNotOwnShowsTheOnlyChildOfItsRootInTheScene() {
		PageView view = new PageView(null, new Document2());
		Account2 account = new Account2();
		EntityContext child = new EntityContext(java.nio.file.Paths.get("."));
		child.setScene(true);
		account.getView().getRoot().getChildren().add(child);
		view.show(account, new EntityContext(java.nio.file.Paths.get(".")), null);
		assertSame(child, view.getEntity());
		assertSame(child, view.getScene().getEntity());
		assertTrue(view.isSceneShown());
	}
}

/*
 * Builds a scene node tree by adding content under the node found for earlier content, then checks
 * lookup, parent links, evaluation, element export and removal.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class SceneNodeTest {

    /**
     * Evaluator that ignores its key and returns the parameters joined and upper-cased; the node's
     * evaluate with "ab" gives "AB".
     */
    static class Formula extends NodeContent implements Evaluator {
        @Override
        public Object evaluate(String key, String... params) {
            return String.join("", params).toUpperCase();
        }
    }

    @Test
    void findsEvaluatesAndRemovesContent() {
        SceneNode root = new SceneNode(null);
        NodeContent plain = new NodeContent();
        Formula formula = new Formula();
        root.addContent(plain);
        root.findNode(plain).addContent(formula);

        SceneNode deep = root.findNode(formula);
        assertSame(root.findNode(plain), deep.getParent());
        assertEquals("AB", deep.evaluate("ab"));
        // A node whose content is no evaluator answers "items" with that content's own list, the
        // same instance.
        assertSame(plain.getItems(), root.findNode(plain).evaluate("items"));
        // The root's element has one child: the nested node sits under its parent's element, not
        // beside it.
        assertEquals(1, root.toElement(true).getChildCount());

        root.removeNode(formula);
        assertNull(root.findNode(formula));
    }
}

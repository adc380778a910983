/*
 * Checks that a copied layout spec with new row constraints installs a MigLayout carrying the
 * layout, column and row strings, and that null constraints make a spec invalid.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import net.miginfocom.swing.MigLayout;

class MigLayoutSpecTest {

    @Test
    void appliesItsConstraintsToAPanel() {
        MigLayoutSpec spec = new MigLayoutSpec("insets 0", "[grow]", "[]");
        assertTrue(spec.isValid());
        JPanel panel = new JPanel();
        // setRowConstraints returns the spec, so the copy is changed and applied to the panel in
        // one expression.
        new MigLayoutSpec(spec).setRowConstraints("[][]").applyLayout(panel);
        MigLayout layout = (MigLayout) panel.getLayout();
        assertEquals("insets 0", layout.getLayoutConstraints());
        assertEquals("[grow]", layout.getColumnConstraints());
        assertEquals("[][]", layout.getRowConstraints());
        assertFalse(new MigLayoutSpec().setConstraints(null).isValid());
    }
}

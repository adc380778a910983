/*
 * Builds two key combos over equal modifier sets and checks that they conflict until one of the
 * sets gains Shift.
 */
package app.shortcut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;

import org.junit.jupiter.api.Test;

import unnamed.ControlKey;
import unnamed.Messages;

class KeyComboTest {

    @Test
    void sameButtonAndKeysConflictUntilOneChanges() {
        Modifiers rotate = new Modifiers();
        rotate.setButton(1, true, true);
        rotate.setCtrl(true);
        // pan starts as a copy of rotate, so the two combos begin with the same button and the
        // same keys.
        Modifiers pan = new Modifiers(rotate);
        KeyCombo a = new KeyCombo(ControlKey.MOUSE_ROTATE, new Messages("rotate"), rotate);
        KeyCombo b = new KeyCombo(ControlKey.MOUSE_PAN, new Messages("pan"), pan);

        assertTrue(rotate.hasBit(1) && rotate.isCtrl() && !rotate.isShift());
        // The config string is the control key's name followed directly by the AWT text of the
        // extended modifier bits, with no separator between them.
        assertEquals("MOUSE_ROTATE" + InputEvent.getModifiersExText(rotate.bits), a.toConfigString());
        assertTrue(KeyCombo.hasConflict(a, b));

        pan.setShift(true);
        // Only pan now holds Shift, so the two combos no longer share the same keys.
        assertFalse(KeyCombo.hasConflict(a, b));
        assertTrue(a.isValid());
    }
}

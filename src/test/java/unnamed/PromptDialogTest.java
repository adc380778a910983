/*
 * Checks that a prompt dialog pointed at a bean property starts out showing that property's
 * current value and keeps a reference to the object it edits.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PromptDialogTest {

    public static class Target {
        private String label = "first";

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    @Test
    void showsTheCurrentValueOfTheProperty() {
        Target target = new Target();
        PromptDialog dialog = new PromptDialog(target, "label", "label", 0, 0, "t", 10, 200, 100, true);
        try {
            assertEquals("first", dialog.getInputText());
            assertEquals(target, dialog.getTarget());
        } finally {
            // Disposing in finally releases the dialog's window even when an assertion above
            // fails.
            dialog.dispose();
        }
    }
}

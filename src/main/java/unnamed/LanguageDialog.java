/*
 * A modal dialog with a language combo and an OK button. The caller shows it, and once the call
 * returns reads the public fields; closing the dialog without OK leaves accepted false and
 * language null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** Asks the user for the program's language. */
public class LanguageDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Whether the user confirmed a language. */
    public boolean accepted;
    /** The chosen language code. */
    public String language;

    public LanguageDialog(Window owner, String title, String defaultLanguage) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        LanguageCombo combo = new LanguageCombo();
        combo.select(defaultLanguage);
        JButton ok = new JButton(I18n.translate("OK"));
        ok.addActionListener(e -> {
            accepted = true;
            language = combo.getSelection();
            // Hiding the dialog ends the modal wait, and the fields can still be read afterwards.
            setVisible(false);
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        getContentPane().add(combo, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }
}

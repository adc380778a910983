package unnamed;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComboBox;

/** A choice of the languages the program can be shown in. */
public class LanguageCombo extends JComboBox<String> {

    private static final long serialVersionUID = 1L;

    public LanguageCombo() {
        // Lists each language code once, sorted. The root locale's empty language is left out.
        super(Arrays.stream(Locale.getAvailableLocales()).map(Locale::getLanguage).filter(l -> !l.isEmpty())
                .distinct().sorted().toArray(String[]::new));
    }

    /** Selects the language of the given code. */
    public void select(String language) {
        // A code not in the list leaves the selection unchanged, since the combo is not editable.
        setSelectedItem(language);
    }

    /** The code of the selected language. */
    public String getSelection() {
        return (String) getSelectedItem();
    }

    public String getSelectedLanguage() {
        return getSelection();
    }

    public void setSelectedLanguage(String language) {
        select(language);
    }
}

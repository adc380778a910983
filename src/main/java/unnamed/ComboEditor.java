package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits a project combo box as the folder of the chosen project. */
public class ComboEditor extends BasicComboBoxEditor {

    @Override
    public void setItem(Object item) {
        // An entry shows as its root path; any other item passes through unchanged.
        super.setItem(item instanceof InstanceEntry ? String.valueOf(((InstanceEntry) item).getRootPath()) : item);
    }
}

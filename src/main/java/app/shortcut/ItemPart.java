package app.shortcut;

import java.util.List;

/** One part of a binding: a key or mouse-button combination with its modifier keys. */
public interface ItemPart {

    /** Whether two parts of the list give the same combination. */
    static boolean hasConflict(final List<ItemPart> parts) {
        // Each pair is compared once by config text. An empty list or a single part never
        // conflicts.
        for (int i = 0; i < parts.size(); i++) {
            for (int j = i + 1; j < parts.size(); j++) {
                // getText must not return null here, or the comparison throws.
                if (parts.get(i).getText().equals(parts.get(j).getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Reads the part from its config text; false when nothing was set. */
    boolean read(String s);

    /** The config text of the part. */
    String getText();

    void reset();

    boolean hasModifiers();

    void setShift(boolean b);

    void setCtrl(boolean b);

    void setMeta(boolean b);

    void setAlt(boolean b);

    void setAltGraph(boolean b);

    boolean isShift();

    boolean isCtrl();

    boolean isMeta();

    boolean isAlt();

    boolean isAltGraph();
}

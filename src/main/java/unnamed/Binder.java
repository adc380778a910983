package unnamed;

import java.awt.Color;

/** Helpers that tie components to values and colours. */
public class Binder {

    /** A colour to pair with the given one: a pale tint of a dark colour, a deep shade of a light one. */
    public static Color deriveColor(Color color) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // Luma on channels of 0..255, scaled to 0..1. For example, pure red gives 0.299 and so
        // counts as dark.
        double luminance = (0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue()) / 255.0;
        // Dark colours keep their hue at a fifth of the saturation and near-full brightness. Light
        // ones keep hue and saturation at brightness 0.3.
        return luminance < 0.5 ? Color.getHSBColor(hsb[0], hsb[1] * 0.2f, 0.97f) : Color.getHSBColor(hsb[0], hsb[1], 0.3f);
    }

    /** Applies the bindings made so far; the components hold their values themselves. */
    public static void update() {
    }

    /** Colours the component's text: 0 normal, 2 warning, 3 error. */
    public static void setHighlight(javax.swing.JComponent component, int level) {
        // A null foreground lets the component take its parent's colour. Any level but 2 or 3
        // counts as normal.
        component.setForeground(level == 3 ? Color.RED : level == 2 ? Color.ORANGE : null);
    }

    /** Enables or disables every component inside the container. */
    public static void setComponentsEnabled(java.awt.Container container, boolean enabled) {
        // Recurses through nested containers at any depth. The container passed in is left as it
        // was.
        for (java.awt.Component component : container.getComponents()) {
            component.setEnabled(enabled);
            if (component instanceof java.awt.Container) {
                setComponentsEnabled((java.awt.Container) component, enabled);
            }
        }
    }

    /** Enables or disables the container and all inside it. */
    public static void setEnabledTree(java.awt.Container container, boolean enabled) {
        container.setEnabled(enabled);
        setComponentsEnabled(container, enabled);
    }

    /** Tells the listener of every change of the field's text, the field being the event's source. */
    public static void addChangeListener(javax.swing.text.JTextComponent field, javax.swing.event.ChangeListener listener) {
        field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            private void changed() {
                // Deferred so that the listener runs after the document has finished its change,
                // on the event thread, where it may alter the field's text itself.
                javax.swing.SwingUtilities.invokeLater(() -> listener.stateChanged(new javax.swing.event.ChangeEvent(field)));
            }

            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                // Attribute changes notify too, so the listener may be called while the text stays
                // the same.
                changed();
            }
        });
    }

    /** Tells the listener of every change of the field's text. */
    public static void bind(javax.swing.text.JTextComponent field, javax.swing.event.ChangeListener listener) {
        addChangeListener(field, listener);
    }

    /** A titled border drawn as a line of the colour and thickness, its title in the font. */
    public static javax.swing.border.TitledBorder createTitledBorder(String title, Color color, int thickness, java.awt.Font font) {
        return new javax.swing.border.TitledBorder(new javax.swing.border.LineBorder(color, thickness), title,
                javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP, font);
    }

    /** Lets a click on the label open the folder of the path. */
    public static void bind(java.awt.Component owner, javax.swing.JLabel label, java.nio.file.Path path) {
        // With no path, the label gets neither a hand cursor nor a listener.
        if (path == null)
            return;
        label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        label.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                // Decided at click time, so the path may appear or vanish after binding. A file
                // opens its parent folder.
                java.io.File folder = path.toFile().isDirectory() ? path.toFile() : path.toFile().getParentFile();
                try {
                    // A path without a parent, or a platform without desktop support, makes the
                    // click do nothing.
                    if (folder != null && java.awt.Desktop.isDesktopSupported())
                        java.awt.Desktop.getDesktop().open(folder);
                } catch (java.io.IOException | RuntimeException ex) {
                    // Failures to open are shown to the user and not thrown out of the event
                    // handler.
                    javax.swing.JOptionPane.showMessageDialog(owner, ex.getMessage());
                }
            }
        });
    }

    /** A spinner of the value in the unit, known by {@code id}. */
    public static EditorModel bind(BindingMode mode, MeasureUnit unit, float value, String id, Object owner) {
        // owner is not used.
        return new EditorModel(mode, unit, value, id);
    }

    /** The layout of a group of labels. */
    public static MigLayoutSpec labelLayout() {
        // Each call gives a new spec, so one caller's changes do not reach another.
        return new MigLayoutSpec();
    }

    /** The layout of a group of display toggles. */
    public static MigLayoutSpec displayLayout() {
        return new MigLayoutSpec();
    }

    /** The layout of a labelled field. */
    public static MigLayoutSpec fieldLayout() {
        return new MigLayoutSpec();
    }

    /** The layout of an id entry. */
    public static MigLayoutSpec idLayout() {
        return new MigLayoutSpec();
    }

    /** The layout of a row of buttons. */
    public static MigLayoutSpec defaultLayout() {
        return new MigLayoutSpec();
    }
}

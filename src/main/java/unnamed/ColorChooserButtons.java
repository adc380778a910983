/*
 * Builds buttons that open a Swing color chooser and show the model's selected color as their
 * background. createColorButton wraps a given or new button and adds a click handler that opens
 * the chooser through showColorDialog, which writes the picked color into the model. It also
 * registers an ancestor listener that is given a change listener calling updateButtonColors. The
 * button's colors are set once right away, so it shows the model's color before any change event
 * arrives.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JRootPane;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeListener;

public class ColorChooserButtons {

    /**
     * Brightness on the HSB 0..1 scale above which a selected color counts as light and gets black
     * text.
     */
    private final static float brightnessThreshold = 0.5f;
    private ColorChooserButtons() {
    }

    /**
     * Takes brightness from the HSB conversion. For example, yellow (255,255,0) has brightness
     * 1.0, which is above 0.5, so its text is black. Dark blue (0,0,100) has about 0.39, so its
     * text is white.
     */
    public static void updateButtonColors(JButton button, ColorSelectionModel selectedModel) {
        Color color = selectedModel.getSelectedColor();
        ArrayUtils[] eb = ColorPicker.getArrays();
        
        button.setBackground(color);
        // Pick a dark or light text color based on the brightness of the selected color.
        if (Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null)[2] > brightnessThreshold) {
            button.setForeground(Color.black);
            // When ColorPicker.getArrays() returned null, the black choice is replaced, so bright
            // colors also get white text.
            if (eb == null) {
            	button.setForeground(Color.white);
            }
        } 
        else {
        	button.setForeground(Color.white);
        }     
    }

    /**
     * Opens a modal chooser seeded with mainInitialColor; a null model is only logged.
     * JColorChooser.showDialog returns null on cancel, so cancelling leaves the model's color
     * unchanged.
     */
    public static void showColorDialog(JRootPane parent, ColorSelectionModel model, Color mainInitialColor) {
    	if (model == null) {
            Log.print(strings[0]);
            return;
        }
    	
    	CollectionUtil.check();
    	// The dialog title is looked up through Messages from the second entry of the strings
    	// table.
    	Color color = JColorChooser.showDialog(parent, Messages.get(strings[1]), mainInitialColor);
        if (color != null) {
            model.setSelectedColor(color);
        }
    }

    public static JButton createColorButton(@Nullable JButton button, @NonNull ColorSelectionModel model, @Nullable JRootPane parent, @Nullable Color defaultColor) {

        // A caller-supplied button is reused, so these listeners are added next to any it already
        // has.
        final JButton tButton = button == null ? new JButton() : button;
        // The chooser's starting color is fixed at creation; later model changes do not alter it.
        final Color mainInitialColor = defaultColor == null ? model.getSelectedColor() : defaultColor;
        // Re-entry guard. compareAndExchange returns the old value, so a click arriving while a
        // dialog is open sees true and returns at once.
        final AtomicBoolean startChooserEv = new AtomicBoolean(false);

        tButton.addActionListener(e -> {
            if (startChooserEv.compareAndExchange(false, true)) {
                return;
            }

            // The button stays disabled while the modal dialog runs. It is re-enabled and the
            // guard cleared only after showColorDialog returns.
            tButton.setEnabled(false);
            JRootPane usedParent = parent;
            if (usedParent == null) {
                // Fall back to the root pane of the application's main frame.
                if (AppContext.getInstance() != null && AppContext.getInstance().getFrame() != null) {
                    usedParent = AppContext.getInstance().getFrame().getRootPane();
                }
            }

            showColorDialog(usedParent, model, mainInitialColor);
            tButton.setEnabled(true);
            startChooserEv.set(false);
        });

        // The model is passed to ColorButtonAncestorListener together with this listener instead
        // of the listener being attached here.
        ChangeListener colorListener = e -> updateButtonColors(tButton, model);
        
        tButton.addAncestorListener(new ColorButtonAncestorListener(model, colorListener));
        // Initial paint, so the button matches the model before any event.
        updateButtonColors(tButton, model);
        return tButton;
    }
    /**
     * Texts used for the log message and the dialog title, filled once by the static block below.
     */
    private static final String[] strings;
    static {
    	String[] decoded = new String[2];
        String encoded = "";
        int k = 0;
        int len = encoded.length();
        char c = ';';
        int key = 78;
        int i = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (len == 0) { break; }
            i++;
            // Each segment is XOR-ed char by char with key combined with a constant picked by
            // index mod 7. The char after a segment gives the next segment's length, and c holds
            // the first length.
            char[] chars = encoded.substring(i, i + c).toCharArray();
            int idx = 0;
            do {
                chars[idx] = (char) (chars[idx] ^ (key ^ switch (idx % 7) {
                    case 0 -> 71;
                    case 1 -> 118;
                    case 2 -> 32;
                    case 3 -> 47;
                    case 4 -> 47;
                    case 5 -> 112;
                    default -> 119;
                }));
                idx++;
            } while (idx < chars.length);
            // Decoded segments fill the table in order, and interned copies are stored.
            decoded[k++] = new String(chars).intern();
            if ((i += c) < len) {
                c = encoded.charAt(i);
            } else {
                break;
            }
        }
        strings = decoded;
    }
}

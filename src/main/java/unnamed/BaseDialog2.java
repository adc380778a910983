package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class BaseDialog2 implements Context2 {
    private JDialog dialog;
    private JComponent content;
    private Box buttonBox;
    ActionListener escapeListener = event -> onCancel();
    private final ObserverList observers = new ObserverList();

    private static final String[] texts;

    // Decodes the text table when the class is loaded.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        outer: while (true) {
            if (encodedLength == 0) { texts = decoded; break; }
            int seed = 42;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int currentSeed = seed;
                int checking;
                if (charCount <= 1) {
                    checking = 0;
                } else {
                    checking = 1;
                }
                while (true) {
                    if (checking != 0) {
                        if (limit <= index) {
                            String value = new String(target).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    texts = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0005';
                                    position = -1;
                                    break;
                            }
                            seed = 32;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checking = 0;
                        continue;
                    }
                    int xorSeed = currentSeed;
                    char[] buffer = target;
                    int offset = index;
                    while (true) {
                        char original = buffer[offset];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 97;
                                break;
                            case 1:
                                mask = 14;
                                break;
                            case 2:
                                mask = 85;
                                break;
                            case 3:
                                mask = 84;
                                break;
                            case 4:
                                mask = 62;
                                break;
                            case 5:
                                mask = 64;
                                break;
                            default:
                                mask = 82;
                                break;
                        }
                        buffer[offset] = (char) (original ^ (xorSeed ^ mask));
                        index++;
                        if (currentSeed != 0) {
                            checking = 1;
                            break;
                        }
                        xorSeed = currentSeed;
                        buffer = target;
                        offset = currentSeed;
                    }
                }
            }
        }
    }

    public boolean isModal() {
        return true;
    }

    public BaseDialog2() {

    }

    public void show(Window owner) {
        content = ComponentBuilder.build(getComponents());
        buttonBox = Box.createHorizontalBox();
        dialog = new JDialog(owner, getTitle(), getModalityType());
        dialog.setLayout(new BorderLayout());
        dialog.setLocationRelativeTo(owner);
        dialog.setDefaultCloseOperation(getButtonType().closeOperation());
        dialog.add(content, texts[4]);
        dialog.add(buttonBox, texts[8]);
        dialog.setMinimumSize(getMinimumSize());
        registerEscape();
        refresh();
        dialog.pack();
        dialog.setVisible(true);
    }

    public void registerEscape() {
        dialog.getRootPane().registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }


    protected Dimension getMinimumSize() {
        return new Dimension(500, 1);
    }

    /**
     * Creates the buttons at the bottom of the dialog.
     */
    protected void rebuildButtons() {
        buttonBox.removeAll();
        switch (getButtonType()) {
            case NONE:
            case NONE_CLOSE:
                break;
            case OK:
            case OK_CLOSE:
                buttonBox.add(createConfirmButton());
                break;
            case YES_NO:
            case YES_NO_CANCEL:
                buttonBox.add(createDeclineButton());
                buttonBox.add(createAcceptButton());
                break;
            case VALIDATE_CANCEL:
                buttonBox.add(createCancelButton());
                buttonBox.add(createValidateButton());
                break;
            default:
                break;
        }
    }

    /**
     * Creates the validating button of the validate/cancel combination.
     *
     * @return a button that validates the dialog.
     */
    protected JButton createValidateButton() {
        return createButtonEnabled(texts[1], createValidateAction(), null, isCloseEnabled());
    }

    /**
     * Creates the validating button of the ok combination.
     *
     * @return a button that validates the dialog.
     */
    protected JButton createConfirmButton() {
        return createButtonEnabled(texts[2], createValidateAction(), null, isCloseEnabled());
    }

    /**
     * Creates the validating button of the yes/no combination.
     *
     * @return a button that validates the dialog.
     */
    protected JButton createAcceptButton() {
        return createButtonEnabled(texts[0], createValidateAction(), null, isCloseEnabled());
    }

    protected abstract boolean isCloseEnabled();

    protected JButton createCancelButton() {
        return createButton(texts[9], createCloseAction(), null);
    }

    protected JButton createDeclineButton() {
        return createButton(texts[7], createCloseAction(), null);
    }

    /**
     * Creates an enabled button.
     *
     * @param textKey    the key of the text to put in the button.
     * @param action     the button action
     * @param tooltipKey the key to the tooltip,
     * @return a button.
     */
    protected JButton createButton(String textKey, Action action, String tooltipKey) {
        return createButtonEnabled(textKey, action, tooltipKey, true);
    }

    /**
     * Creates a button.
     *
     * @param textKey    the key of the text to put in the button.
     * @param action     the button action
     * @param tooltipKey the key to the tooltip,
     * @param enable     if the button should be enabled
     * @return a button.
     */
    protected JButton createButtonEnabled(String textKey, Action action, String tooltipKey, boolean enable) {
        JButton result = ButtonFactory.create(createLabel(textKey), createTooltip(tooltipKey), action);
        result.setEnabled(enable);
        return result;
    }

    /**
     * Creates a label from the specified text
     *
     * @param textKey the key of the label's text
     * @return a label
     */
    protected Messages createLabel(String textKey) {
        return new Messages(texts[3] + textKey);
    }

    /**
     * Creates a tooltip.
     *
     * @param toolTipKey the key of the text
     * @return a tooltip, or {@code null} if the key is missing or unknown
     */
    protected Messages createTooltip(String toolTipKey) {
        Messages message;
        if (toolTipKey != null && Messages.hasKey(toolTipKey)) {
            message = new Messages(toolTipKey);
        } else {
            message = null;
        }
        return message;
    }

    @Override
    public boolean onUpdate(BindingKey key, Object value, boolean isAdjusting) {
        boolean result = Context2.super.onUpdate(key, value, isAdjusting);
        notifyChanged(key, value);
        SwingUtilities.invokeLater(this::refresh);
        return result;
    }

    protected void refresh() {
        if (dialog != null) {
            dialog.remove(content);
            dialog.remove(buttonBox);
            rebuildButtons();
            dialog.add(content, texts[5]);
            dialog.add(buttonBox, texts[6]);
            dialog.revalidate();
            dialog.repaint(10);
        }
    }

    /**
     * Returns the buttons combination this dialog will have
     *
     * @return the buttons combination this dialog will have
     */
    protected abstract ButtonType getButtonType();

    /**
     * Returns the dialog modality type
     *
     * @return the dialog modality type
     */
    protected Dialog.ModalityType getModalityType() {
        return isModal() ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS;
    }

    /**
     * Gets the dialog title.
     *
     * @return the dialog title.
     */
    protected String getTitle() {
        return new Messages(getTitleKey(), getTitleArgs()).toString();
    }

    protected Object[] getTitleArgs() {
        return new Object[0];
    }

    /**
     * Returns the key to the dialog title.
     *
     * @return the key to the dialog title.
     */
    protected abstract String getTitleKey();

    /**
     * Creates the components to put in the interface.
     *
     * @return the components to add to the interface.
     */
    protected PanelElement[] getComponents() {
        List<BindingKey> bindings = getPanelBindings();
        return BindingMode.createElements(bindings.toArray(new BindingKey[bindings.size()]), this);
    }

    /**
     * Does nothing by default.
     */
    public void onShow() {

    }

    /**
     * Runs the close hook, then hides the dialog.
     */
    private void onCancel() {
        onClose();
        hideDialog();
    }

    /**
     * Action to trigger on close button click
     */
    protected void onClose() {

    }

    private void validateAndClose() {
        if (isValidated()) {
            hideDialog();
        } else {
            shakeDialog();
        }
    }

    private void shakeDialog() {
        Point location = dialog.getLocationOnScreen();
        Point londofLocation = new Point(location.x + 10, location.y + 10);
        Point nodoLocation = new Point(location.x - 10, location.y - 10);
        for (int i = 0; i < 5; ++i) {
            dialog.setLocation(londofLocation);
            dialog.setLocation(nodoLocation);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        dialog.setLocation(location);
    }

    /**
     * Checks that the user input is validated.
     *
     * @return {@code true} if the user input is validated, {@code false} otherwise.
     */
    protected abstract boolean isValidated();

    /**
     * Hides the dialog.
     */
    protected void hideDialog() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
        dialog = null;
    }

    /**
     * Creates the action to close the dialog.
     *
     * @return the action to close the dialog.
     */
    private Action createCloseAction() {
        return ButtonFactory.createAction(this::onCancel);
    }

    /**
     * Creates the action to validate the dialog.
     *
     * @return the action to validate the dialog.
     */
    private Action createValidateAction() {
        return ButtonFactory.createAction(this::validateAndClose);
    }

    @Override
    public void addObserver(BindingKey key, Observer observer) {
        observers.add(key, observer);
    }

    @Override
    public void removeObserver(BindingKey key, Observer observer) {
        observers.remove(key, observer);
    }

    @Override
    public void notifyChanged(BindingKey key, Object value) {
        observers.notify(key, value);
    }
}

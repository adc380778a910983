/*
 * Provides a row of up to four buttons that change the position inherited from PositionInput, two
 * of which start interactive tools through the shared AppContext1. startTool installs a DragTool
 * and startSelectTool a SelectTool, each with a callback that turns the tool's result into a move
 * through moveBy and then calls finish. While a tool is held in activeTool, clicks and drags
 * arrive through handleClick and handleDrag, which feed points to the tool and report them to the
 * Listener. Starting either tool first calls cancelTool, and deactivate clears the tool state and
 * tells the listener it has finished.
 */
package unnamed;

import geometry.ExternalVector;
import geometry.Point2;

import annotations.NonNull;
import annotations.Nullable;

import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ActionToolPanel extends PositionInput {
    /**
     * Each button stays null when its state is HIDDEN, because createButtons then skips building
     * it.
     */
    private AbstractButton firstButton, secondButton, thirdButton, fourthButton;
    /**
     * Set by startTool or startSelectTool and reset to null by deactivate; handleClick and
     * handleDrag refuse input while it is null.
     */
    protected @Nullable BaseTool activeTool;
    /**
     * Handed to AppContext1 as the drag tool's start point and cleared in deactivate, so each drag
     * begins without a stale point.
     */
    protected geometry.Point32 startPoint;
    protected Target target;
    protected Listener listener;

    public void setListener(Listener listener){
        this.listener = listener;
    }

    @Override
    public boolean hasActiveTool() {
        if (activeTool != null){
            return true;
        }else {
            return false;
        }
    }

    public ActionToolPanel(@NonNull Messages messages,boolean showLabels,
            boolean showIcons, BindingMode bindingMode, EditState state,
            JPanel panel){
        super(messages,state==EditState.ENABLED, bindingMode,state, panel);
    }

    @Override
    protected void buildLayout() {
        // The width share uses integer division, so a count of 3 gives 33 in every column, and a
        // count of 0 throws ArithmeticException.
        String valuesColTemplate = String.format(strings[10], 100 / count);
        StringBuilder valuesColsHelper = new StringBuilder();
        for (int i = 0; i < count; i++) {
            valuesColsHelper.append(valuesColTemplate);
        }
        String valuesCols = valuesColsHelper.toString();
        // The template is repeated once per value, so there are as many value columns as count.
        layoutSpec = new MigLayoutSpec(strings[9],valuesCols,strings[2]);
        setLayout(layoutSpec.createLayout());
    }

    @Override
    protected void refreshButtons(){
        super.refreshButtons();
        // The buttons are rebuilt only after the parent refresh has run, and this call passes
        // ENABLED for all four states, so all four buttons are created.
        createButtons(panel,EditState.ENABLED,EditState.ENABLED,EditState.ENABLED,
                EditState.ENABLED);
    }

    @Override
    public void updateEnabledState(){
        super.updateEnabledState();
        // Only ENABLED turns the buttons on; every other state disables them.
        boolean enabled = state==EditState.ENABLED;
        // The null checks cover buttons that createButtons skipped because their state was HIDDEN.
        if (firstButton != null) {
            firstButton.setEnabled(enabled);
        }
        if (secondButton != null){
            secondButton.setEnabled(enabled);
        }
        if (thirdButton != null){
            thirdButton.setEnabled(enabled);
        }
        if (fourthButton != null) {
            fourthButton.setEnabled(enabled);
        }

    }

    private void  createButtons(JPanel panel,EditState firstState,
            EditState secondState, EditState thirdState,
            EditState fourthState){
        // With no target panel, the buttons are added to this component.
        if (panel == null){
            panel = this;
        }
        String tooltip = strings[8];
        int iconSize = 16;
        boolean showText = true;
        // Each of the four blocks follows the same pattern: build the icon list, wrap the command,
        // build a JButton with the shared tooltip and 16-pixel icons, and add it to the panel.
        if (firstState != EditState.HIDDEN) {
            List<String> firstIconNames = ButtonFactory.toList(strings[5],
                    strings[7], strings[0]);
            ActionHandler firstCommand = new ActionHandler(this, "");
            firstButton = new ButtonFactory<>(Messages.DEFAULT,
                    new Messages(strings[18]), firstIconNames,
                    iconSize, firstState, showText, JButton.class)
                    .setTooltip(tooltip).setHandler(firstCommand)
                    .build();
            panel.add(firstButton);
        }
        if (secondState != EditState.HIDDEN){
            List<String> secondIconNames = ButtonFactory.toList(strings[13]);
            // The second button starts the drag tool, the third the select tool, and the fourth
            // reverses the position.
            Action secondCommand = ButtonFactory.toAction(this::startTool);
            secondButton = new ButtonFactory<>(Messages.DEFAULT,
                    new Messages(strings[6]),secondIconNames,iconSize,
                    secondState,showText, JButton.class)
                    .setTooltip(tooltip).setAction(secondCommand).build();
            panel.add(secondButton);
        }
        if (thirdState != EditState.HIDDEN){
            List<String> thirdIconNames = ButtonFactory.toList(strings[3]);
            Action thirdCommand = ButtonFactory.toAction(this::startSelectTool);
            thirdButton = new ButtonFactory<>(Messages.DEFAULT,
                    new Messages(strings[16]),thirdIconNames,
                    iconSize,thirdState,showText, JButton.class)
                    .setTooltip(tooltip).setAction(thirdCommand).build();
            panel.add(thirdButton);
        }
        if (fourthState != EditState.HIDDEN) {
            List<String> fourthIconNames = ButtonFactory.toList(strings[4]);
            Action fourthCommand = ButtonFactory.toAction(this::moveOpposite);
            fourthButton = new ButtonFactory<>(Messages.DEFAULT,
                    new Messages(strings[11]),
                    fourthIconNames, iconSize, fourthState, showText, JButton.class)
                    .setTooltip(tooltip).setAction(fourthCommand).build();
            panel.add(fourthButton);
        }
    }

    protected void cancelTool(boolean active) {
        AppContext1 appContext = AppContext1.getInstance();
        // A running tool is stopped first. When this panel holds no tool but AppContext1 still
        // reports one, the context is reset as well.
        if (activeTool != null) {
            stopTool(active);
            appContext.setActive(true);
        } else if (appContext.getActiveTool() != null) {
            appContext.setActive(true);
        }
    }

    @Override
    public void startTool(){
        // Any earlier tool is cancelled before the parent start and before the new DragTool
        // replaces activeTool.
        cancelTool(false);
        super.startTool();
        activeTool = new DragTool();
        // The callback accepts only a Vector3. Any other result, including null, is logged by
        // class name and reported as FAILED, and finish runs in both cases.
        Function<Object, ToolResult> callbackFactory = item -> {
            ToolResult result;
            if (item instanceof geometry.Vector3) {
                moveBy((geometry.Vector3) item);
                result = ToolResult.SUCCESS;
            } else {
                Log.logger.error(strings[1] +
                        (item == null ? strings[12] : item.getClass().getSimpleName()));
                result = ToolResult.FAILED;
            }
            finish();
            return result;
        };
        AppContext1 appContext = AppContext1.getInstance();
        // The tool begins at startPoint, which is null unless it has been set before this call.
        appContext.startTool(activeTool, startPoint, callbackFactory);
    }

    @Override
    protected synchronized void deactivate(boolean active) {
        super.deactivate(active);
        startPoint = null;
        AppContext1 appContext = AppContext1.getInstance();
        appContext.setActive(active);
        // activeTool is cleared before the listener is told, so the listener sees this panel with
        // no active tool.
        activeTool = null;
        if (listener != null) {
            listener.finished();
        }
    }

    protected void moveOpposite() {
        // The position is copied before it is negated, so the stored position itself is not
        // changed; for example (1, -2, 3) becomes a move of (-1, 2, -3).
        geometry.Point32 delta = new geometry.Point32(position);
        delta.negate();
        applyMove(Direction.DIR3, delta, true);
    }

    protected void moveBy(geometry.Vector3 delta) {
        double lengthSquared = delta.lengthSquared();
        // A zero vector is ignored, because normalizing it would divide by zero.
        if (lengthSquared == 0.0) {
            return;
        }
        geometry.Vector3 delta1 = new geometry.Vector3(delta);
        // The copy is filtered and then normalized to unit length, so only the direction of the
        // input is kept. If the filter left (3, 4, 0) unchanged, the move would be (0.6, 0.8, 0).
        DefaultFilter.filter(delta1);
        delta1.normalize();
        applyMove(Direction.DIR3, delta1, true);
    }

    @Override
    protected synchronized boolean handleClick(@Nullable Element4 element) {
        if (activeTool == null) {
            Log.logger.error(strings[14]);
            return false;
        }
        // A click counts only when it hits an element that has a projection. Otherwise it returns
        // false and the tool is not touched.
        if (element != null && element.getProjection() != null) {
            geometry.Point32 point = element.getProjection().getPoint();
            CurveItem event = new CurveItem(point, InputType.MOUSE_CLICK);
            activeTool.handleEvent(event);
            // A click that completes the tool ends it at once, so the step 1 notifications are
            // skipped.
            if (activeTool.isComplete()) {
                finish();
                return true;
            }
            int step1 = activeTool.getStep();
            // At step 1 the listener learns the current target and the clicked point.
            if (step1 == 1) {
                if (listener != null) {
                    listener.targetChosen(target);
                    listener.pointChosen(point);
                }
            }
            return true;
        }
        return false;
    }


    @Override
    protected boolean handleDrag(@Nullable Element4 element) {
        if (activeTool == null) {
            Log.logger.error(strings[17]);
            return false;
        }
        // Drags are handled only at step 1. Any other step returns false without moving.
        int step = activeTool.getStep();
        if (step == 1) {
            if (element != null && element.getProjection() != null) {
                // The drag direction runs from the tool's first recorded point to the current
                // projected point.
                geometry.Point32 startPoint2 = ((DragTool) activeTool).getPoint(0);
                geometry.Point32 point = element.getProjection().getPoint();
                if (listener != null) {
                    listener.pointMoved(point);
                }
                moveBy(Distance.between(startPoint2, point));
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    protected void startSelectTool() {
        cancelTool(false);
        activeTool = new SelectTool();
        // The select tool's callback accepts an ExternalVector, converts it to a Vector3 and moves
        // along it. Other results are logged and reported as FAILED, and finish always runs.
        Function<Object, ToolResult> callbackFactory = (Object item) -> {
            ToolResult result;
            if (item instanceof ExternalVector) {
                geometry.Vector3 delta = new geometry.Vector3((ExternalVector) item);
                moveBy(delta);
                result = ToolResult.SUCCESS;
            } else {
                Log.logger.error(strings[15]
                        + (item == null ? strings[12] : item.getClass().getSimpleName()));
                result = ToolResult.FAILED;
            }
            finish();
            return result;
        };

        AppContext1 appContext = AppContext1.getInstance();
        // Unlike startTool, this path skips the parent startTool and passes no start point.
        appContext.startTool(activeTool, null, callbackFactory);
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[19];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\n';
        int pos = -1;
        int key = 87;
        boolean lastPart = false;
        // Every entry starts as an empty string, so indexes that are never decoded still hold a
        // non-null value.
        java.util.Arrays.fill(decoded, "");
        while (true) {
            // An empty encoded part ends decoding at once.
            if (length == 0) { break; }
            pos++;
            // Each chunk is decoded into the next table entry. Its length is stored in the
            // character that follows the previous chunk, and the first length is preset.
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                // Each character is XORed with the key combined with a mask that repeats every 7
                // characters.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[index++] = new String(chars).intern();
            // Decoding continues while characters remain. Once the first part is used up, the loop
            // switches to the second part, and it stops after that part.
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second encoded part is decoded with its own key
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0019';
            pos = -1;
            key = 19;
            lastPart = true;
        }
        strings = decoded;
    }
}

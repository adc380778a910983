package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

import geometry.Vector3;

public class MeasurePanel extends JPanel {

  private static final long serialVersionUID = 1L;
  private JPanel controlPanel;
  private boolean updating = false;

  public static final String KEY_FIRST;
  public static final String KEY_SECOND;
  public static final String KEY_THIRD;

  public static final int STEP_INCREASE = 1;
  public static final int STEP_DECREASE = 2;

  private String mode = MeasurePanel.KEY_FIRST;
  private int step = 1;

  private Document2 document = null;

  private final EventListenerList listenerList = new EventListenerList();

  public EditorModel editorModel;

  private JButton increaseButton;

  private JButton decreaseButton;

  private int insetSize = 1;

  private double scaleFactor = 1d;

  public void addSpinnerListener(SpinnerListener listener) {
    listenerList.add(SpinnerListener.class, listener);
  }

  public void removeSpinnerListener(SpinnerListener listener) {
    listenerList.remove(SpinnerListener.class, listener);
  }

  public SpinnerListener[] getSpinnerListeners() {
    return listenerList.getListeners(SpinnerListener.class);
  }

  private JPanel modePanel;

  private JToggleButton firstModeButton;
  private JToggleButton secondModeButton;
  private JToggleButton thirdModeButton;

  private final ButtonGroup modeGroup = new ButtonGroup();

  private JPanel unitPanel;

  private JLabel infoLabel;

  private final TransformType transformType;

  private EventHandler settings = AppContext2.getEventHandler();

  public EventHandler getSettings() {
    return settings;
  }

  public void setSettings(EventHandler settings) {
    this.settings = settings;
  }

  private JToggleButton flagButton;

  public static boolean linkedFlag = false;

  private static Action flagAction;

  // Flag array consulted by the control flow checks below
  private static Context[] context;

  public Double getValue() {
    Context[] flags = MeasurePanel.getContext();
    Quantity quantity = editorModel.getQuantity();

    switch (transformType) {
      case TRANSLATE:
        quantity = quantity.convertTo(LengthUnit.METRE);
        break;
      case ROTATE:
        quantity = quantity.convertTo(RadianUnit.RADIAN);

        if (flags == null) {
          quantity = quantity.convertTo(LengthUnit.METRE);
        }
        break;
    }

    if (quantity == null) {
      return null;
    }

    return quantity.doubleValue();
  }

  public double getScaleFactor() {
    return scaleFactor;
  }

  public MeasurePanel(Document2 document, String title, int step, int size, TransformType transformType) {
    setBorder(null);
    this.transformType = transformType;
    this.document = document;

    try {
      controlPanel = new JPanel();
      setLayout(new MigLayout(stringTable[4], stringTable[1], stringTable[16]));
      setPreferredSize(new Dimension(159, 86));
      controlPanel.setLayout(new MigLayout(stringTable[52], stringTable[42], stringTable[21]));
      add(controlPanel, stringTable[35]);

      decreaseButton = new JButton("");
      decreaseButton
              .setIcon(IconLoader.load(stringTable[33], stringTable[13], 16));
      decreaseButton.setMargin(new Insets(0, insetSize, 0, insetSize));
      decreaseButton.addActionListener((e -> adjustValue(-1)));

      modePanel = new JPanel();
      controlPanel.add(modePanel, stringTable[12]);
      modePanel.setLayout(
              new MigLayout(stringTable[52], stringTable[49],
                      stringTable[54]));

      String iconPath = stringTable[34];

      flagButton = new JToggleButton("");
      flagButton
              .setToolTipText(new Messages(stringTable[27]).toString());

      flagButton.setSelected(false);
      flagButton.setOpaque(true);
      flagButton.setMargin(new Insets(0, 0, 0, 0));
      flagButton.setContentAreaFilled(true);
      flagButton.setBorderPainted(true);
      flagButton.setIcon(IconLoader.load(iconPath,
              stringTable[56], 24));
      flagButton.setSelectedIcon(IconLoader.load(iconPath,
              stringTable[20], 24));
      modePanel.add(flagButton, stringTable[40]);

      flagButton.addActionListener(MeasurePanel.flagAction);
      flagButton.setSelected(MeasurePanel.linkedFlag);

      firstModeButton = new JToggleButton("");
      firstModeButton.setSelected(true);
      mode = MeasurePanel.KEY_FIRST;
      modeGroup.add(firstModeButton);
      firstModeButton.setIcon(IconLoader.load(iconPath,
              stringTable[15], 24));
      firstModeButton
              .setSelectedIcon(IconLoader.load(iconPath,
                      stringTable[46], 24));
      firstModeButton.setToolTipText(stringTable[10]);
      firstModeButton.setMargin(new Insets(0, 0, 0, 0));
      firstModeButton.setBorderPainted(false);
      firstModeButton.setOpaque(true);
      firstModeButton.setContentAreaFilled(false);
      firstModeButton.addActionListener((e -> {
        mode = MeasurePanel.KEY_FIRST;
        updateLabel();
      }));
      modePanel.add(firstModeButton, stringTable[28]);

      secondModeButton = new JToggleButton("");
      modeGroup.add(secondModeButton);
      secondModeButton.setIcon(IconLoader.load(iconPath,
              stringTable[23], 24));
      secondModeButton
              .setSelectedIcon(IconLoader.load(iconPath,
                      stringTable[32], 24));
      secondModeButton.setToolTipText(stringTable[24]);
      secondModeButton.setMargin(new Insets(0, 0, 0, 0));
      secondModeButton.setBorderPainted(false);
      secondModeButton.setFocusPainted(true);
      secondModeButton.setOpaque(true);
      secondModeButton.setContentAreaFilled(false);
      secondModeButton.addActionListener((e -> {
        mode = MeasurePanel.KEY_SECOND;
        updateLabel();
      }));
      modePanel.add(secondModeButton, stringTable[19]);

      thirdModeButton = new JToggleButton("");
      modeGroup.add(thirdModeButton);
      thirdModeButton.setIcon(IconLoader.load(iconPath,
              stringTable[48], 24));
      thirdModeButton
              .setSelectedIcon(IconLoader.load(iconPath,
                      stringTable[26], 24));
      thirdModeButton.setToolTipText(stringTable[0]);
      thirdModeButton.setMargin(new Insets(0, 0, 0, 0));
      thirdModeButton.setBorderPainted(false);
      thirdModeButton.setFocusPainted(true);
      thirdModeButton.setOpaque(true);
      thirdModeButton.setContentAreaFilled(false);
      thirdModeButton.addActionListener((e -> {
        mode = MeasurePanel.KEY_THIRD;
        updateLabel();
      }));
      modePanel.add(thirdModeButton, stringTable[6]);
      controlPanel.add(decreaseButton, stringTable[47]);

      AppContext4.getActiveDocument();
      createSpinner(1.00f);

      increaseButton = new JButton("");
      increaseButton.addActionListener((e -> adjustValue(1)));
      increaseButton.setMargin(new Insets(0, insetSize, 0, insetSize));
      increaseButton.setIcon(IconLoader.load(stringTable[18],
              stringTable[39], 16));
      controlPanel.add(increaseButton, stringTable[30]);

      unitPanel = new JPanel();
      controlPanel.add(unitPanel, stringTable[11]);
      unitPanel.setLayout(new MigLayout(stringTable[52],
              stringTable[5], stringTable[17]));

      infoLabel = new JLabel("");
      unitPanel.add(infoLabel, stringTable[43]);

      EventBus.subscribe((Observer) this::onModelChanged, ChangeKind.LENGTH.key());
      EventBus.subscribe((Observer) this::onModelChanged, ChangeKind.ANGLE.key());

      updateLabel();

      addHierarchyListener((e) -> {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
          flagButton.setSelected(MeasurePanel.linkedFlag);
        }
      });
    } catch (Exception e) {
      Log.logger.debug(Log.describe(e));
    }
  }

  public void refreshFields(Observable observable, Object data) {
    for (Component component : editorModel.getControl().getComponents()) {
      if (component instanceof JTextField) {
        ((JTextField) component).setText(editorModel.getQuantity().getNumeric().format());
      }
    }
  }

  public void onModelChanged(Observable observable, Object data) {
    controlPanel.remove(editorModel.getView());
    createSpinner(editorModel.getQuantity().getNumeric().floatValue());
    updateLabel();
  }

  private void createSpinner(float value) {
    if (transformType == TransformType.TRANSLATE) {
      editorModel = Binder.bind(BindingMode.LENGTH, LengthUnit.current(), value,
              stringTable[51], null);

      EventBus.subscribe((Observer) this::refreshFields, ChangeKind.LENGTH.key());
    }

    if (transformType == TransformType.ROTATE) {
      editorModel = Binder.bind(BindingMode.ANGLE, RadianUnit.defaultUnit(), value,
              stringTable[22], null);

      EventBus.subscribe((Observer) this::refreshFields, ChangeKind.ANGLE.key());
    }

    ((ChangeSpinner) editorModel.getControl()).addChangeListener(new ModelChangeListener(this));

    controlPanel.add(editorModel.getControl(), stringTable[31]);
  }

  public void updateLabel() {
    Context[] flags = MeasurePanel.getContext();
    String unitString = "";

    TransformHandle handle = TransformHandle.getInstance();

    switch (handle.transformMode) {
      case ROTATE:
        unitString = stringTable[44];
        break;
      case TRANSLATE:
        unitString = stringTable[37];
        break;
      default:
        break;
    }

    Quantity quantity = editorModel.getQuantity();
    String format = stringTable[8] + Messages.get(stringTable[7]) + stringTable[36];

    String modeName = mode.replace(stringTable[29], "");

    String infoCaption = String.format(format, quantity.getNumeric().format(), modeName);

    infoLabel.setText(infoCaption);
    setToolTipText(new Messages(unitString, quantity.getUnit().name()).toString());

    if (flags == null) {
      setContext(new Context[4]);
    }
  }

  public JFormattedTextField findTextField(JSpinner spinner) {
    JComponent editor = spinner.getEditor();
    if (editor instanceof JSpinner.DefaultEditor) {
      return ((JSpinner.DefaultEditor) editor).getTextField();
    } else {
      System.err.println(stringTable[9] +
              spinner.getEditor().getClass() +
              stringTable[3]);
      return null;
    }
  }

  public void adjustValue(int sign) {
    Transformer2 transformer = document.getTransformer();

    if (transformer == null) {
      return;
    }

    Selection selection = Selection.getInstance();

    if (selection == null) {
      return;
    }

    TransformHandle handler = TransformHandle.getInstance();

    Container2 container = AppContext4.getCurrentContainer();

    if (container == null) {
      return;
    }

    Log.logger.debug(stringTable[2] + container.getName());
    Log.logger.debug(stringTable[38] + (AppContext4.getActiveDocument() != null
            ? AppContext4.getActiveDocument().getPath()
            : ""));

    TransformType mode = handler.transformMode;

    if (mode == TransformType.DEFAULT) {
      return;
    }

    Header header = transformer.getHeader();
    Vector3 axis = null;

    String currentMode = this.mode;
    if (currentMode.equals(stringTable[14])) {
      axis = new Vector3(header.getAxisX());
      axis.negate();
    } else if (currentMode.equals(stringTable[55])) {
      axis = new Vector3(header.getAxisY());
    } else if (currentMode.equals(stringTable[45])) {
      axis = new Vector3(header.getAxisZ());
    }

    if (axis == null) {
      return;
    }

    if (!container.supports(mode, null)) {
      return;
    }

    Double value = getValue();

    if (value == null) {
      return;
    }

    transformer.begin(container, mode, handler.getTarget());

    transformer.apply(container, axis, value * sign, selection);

    Transformer2.commit(container, selection.selectedItems, true);
  }

  private void fireListeners() {
    try {
      if (!updating) {
        updating = true;

        ThreeSlotBox threeSlotBox = null;
        for (SpinnerListener listener : getSpinnerListeners()) {
          if (threeSlotBox == null) {
            threeSlotBox = new ThreeSlotBox(this);
          }

          listener.accept(threeSlotBox);
        }

        updating = false;
      }
    } catch (Exception e) {
      Log.logger.error(stringTable[25] + e.getMessage());
    }
    updating = false;
  }

  public static void setContext(Context[] flags) {
    context = flags;
  }

  public static Context[] getContext() {
    return context;
  }

  private static final String[] stringTable;

  // Builds the string table from its encoded chunks
  static {
    String[] strings = new String[57];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    Context[] flags = new Context[1];
    char chunkLength = '\u0005';
    setContext(flags);
    int position = -1;
    int key = 28;
    boolean secondBlock = false;
    java.util.Arrays.fill(strings, "");
    position++;
    String chunk = dataLength == 0 ? "" : data.substring(position, position + chunkLength);
    while (true) {
      if (dataLength == 0) { break; }
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 12;
            break;
          case 2:
            mask = 61;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 51;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 42;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
      } else if (!secondBlock) {
        data = "";
        dataLength = "".length();
        chunkLength = '\u0006';
        position = -1;
        secondBlock = true;
      } else {
        break;
      }
      key = secondBlock ? 59 : 28;
      position++;
      chunk = data.substring(position, position + chunkLength);
    }
    stringTable = strings;
    KEY_FIRST = stringTable[41];
    KEY_THIRD = stringTable[50];
    KEY_SECOND = stringTable[53];
    MeasurePanel.linkedFlag = false;
    flagAction = new FlagAction(null);
  }
}

package unnamed;

import annotations.MaterialTag;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class PlacementPanel extends javax.swing.JPanel implements ClockListener, PositionListener, ContextAware {
   protected BaseDialog dialog = null;
   protected MainFrame4 controller;
   protected Project project = null;
   protected Document2 settings = null;
   protected Booking booking;
   protected Category category;
   private ItemPickerFrame picker = null;
   
   private HashMap<String, Item3> itemsByName = new HashMap<>();
   
   private JTextField xInput;
   private JTextField yInput;
   private JTextField zInput;
   private Budget selectedGroup = null;
   private JComboBox itemCombo;
   private JComboBox groupCombo;
   JComboBox elementCombo = null;
   private JComboBox unitCombo;
   private JTextField nameInput;
   private JTextField valueInput;
   private JLabel zLabel;
   private JLabel yLabel;
   private JLabel xLabel;
   private geometry.Vector3 position = new geometry.Vector3(), offset = new geometry.Vector3();
   private JCheckBox groupCheck;
   private JPanel topPanel;
   JPanel bottomPanel;
   private JCheckBox autoCheck;
   private static final String[] strings;
   static {
      String[] decoded = new String[84];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u001c';
      int offset = -1;
      java.util.Arrays.fill(decoded, "");
      decoding:
      while (true) {
         if (dataLength == 0) { strings = decoded; break; }
         int key = 122;
         String chunk = data.substring(++offset, offset + chunkLength);
         int mode = -1;
         while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
               int mask;
               switch (index % 7) {
               case 0:
                  mask = 10;
                  break;
               case 1:
                  mask = 119;
                  break;
               case 2:
                  mask = 58;
                  break;
               case 3:
                  mask = 107;
                  break;
               case 4:
                  mask = 78;
                  break;
               case 5:
                  mask = 112;
                  break;
               default:
                  mask = 19;
                  break;
               }
               chars[index] = (char)(chars[index] ^ (key ^ mask));
               index++;
            } while (index < chars.length);

            String value = new String(chars).intern();
            decoded[count++] = value;
            if (mode == 0) {
               if ((offset += chunkLength) < dataLength) {
                  chunkLength = data.charAt(offset);
               } else {
                  strings = decoded;
                  break decoding;
               }
            } else {
               if ((offset += chunkLength) < dataLength) {
                  chunkLength = data.charAt(offset);
                  continue decoding;
               }

               // second block of encoded data
               data = "";
               dataLength = "".length();
               chunkLength = '\u000e';
               offset = -1;
            }

            key = 127;
            chunk = data.substring(++offset, offset + chunkLength);
            mode = 0;
         }
      }
   }

   public static void main(String[] args) {
      EventQueue.invokeLater(new AppLauncher2());
   }

   public Category getTarget() {
      return this.category;
   }

   private Action2 currentItem() {
      if (this.category == null) {
         return null;
      } else {
         return this.category.getAction() != null ? this.category.getAction() : this.selectedItem();
      }
   }

   private Action2 selectedItem() {
      String name = (String)this.itemCombo.getSelectedItem();
      return this.project.findAction(name);
   }

   public PlacementPanel(BaseDialog dialog, @MaterialTag Category category) {
      this.dialog = dialog;
      if (this.dialog == null) {
         return;
      }
      
      this.controller = dialog.getContext();
      this.project = dialog.getManager();
      this.settings = dialog.getSettings();
      this.category = category;
      this.booking = category != null ? category.getBooking() : null;
      if (this.category != null) {
         if (this.controller != null && this.project != null) {
            this.setBounds(100, 100, 450, 300);
            this.setLayout(new MigLayout("", strings[72], strings[33]));
            this.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), strings[48], 2, 2, null, null));
            if (!this.category.getPickedItems().isEmpty()) {
               this.picker = new ItemPickerFrame(strings[80], this.project, this.category);
            }
            
            e.Transform bookingMatrix = this.booking.getMatrix();
            Account2 account = AppContext4.getInstance().getAccount();
            if (bookingMatrix != null) {
               this.origin = account.convert(bookingMatrix.m03, bookingMatrix.m13, bookingMatrix.m23, true);
            }
            
            this.buildPanels();
            this.refresh();
         }
      }
   }

   private void refresh() {
      if (this.category != null) {
         if (this.category.getAction() != null) {
            this.itemCombo.setSelectedItem(this.category.getAction().getName());
         }

         if (this.category.getBudget() != null) {
            this.groupCombo.setSelectedItem(this.category.getBudget().getName());
         }
         
         Budget budget = this.category.getBudget();
         if (budget != null) {
            this.selectedGroup = budget;
         }

         long duration = this.category.getDuration();
         TimeUnit2 unit = DurationFormatter.largestUnit(duration);
         double value = duration / TimeUnit2.convert(1, unit);
         this.valueInput.setText("" + value);
         this.unitCombo.setSelectedItem(unit);
         e.Transform positionMatrix = this.category.getPosition();
         e.Transform offsetMatrix = this.category.getOffset();
         Account2 account = AppContext4.getInstance().getAccount();
         if (positionMatrix != null) {
            this.position = account.convert(positionMatrix.getM03(), positionMatrix.getM13(), positionMatrix.getM23(), true);
         }

         geometry.Vector3 newOffset = new geometry.Vector3();
         if (offsetMatrix != null) {
            newOffset = account.convert(offsetMatrix.getM03(), offsetMatrix.getM13(), offsetMatrix.getM23(), true);
         }

         this.offset = newOffset;
         this.xInput.setText(positionMatrix != null ? "" + DurationFormatter.round3(this.position.x) : "");
         this.yInput.setText(positionMatrix != null ? "" + DurationFormatter.round3(this.position.y) : "");
         this.zInput.setText(positionMatrix != null ? "" + DurationFormatter.round3(this.position.z) : "");
         this.xLabel.setText(strings[66] + (this.offset.x >= 0.0F ? strings[75] : "") + DurationFormatter.round3(this.offset.x) + "");
         this.yLabel.setText(strings[16] + (this.offset.y >= 0.0F ? strings[70] : "") + DurationFormatter.round3(this.offset.y) + "");
         this.zLabel.setText(strings[52] + (this.offset.z >= 0.0F ? strings[70] : "") + DurationFormatter.round3(this.offset.z) + "");
         if (this.category.hasElement()) {
            this.elementCombo.setSelectedItem(this.category.getElement());
         }
      }

   }

   protected void buildPanels() {
      this.topPanel = new JPanel();
      this.topPanel.setLayout(new MigLayout("", strings[3], strings[15]));
      this.add(this.topPanel, strings[83]);
      this.autoCheck = new JCheckBox(strings[79]);
      this.add(this.autoCheck, strings[22]);
      this.autoCheck.addActionListener(new CheckBoxVisibilityListener(this));
      this.bottomPanel = new JPanel();
      this.bottomPanel.setLayout(new MigLayout("", strings[3], strings[81]));
      this.buildFields();
      this.buildControls(true);
      this.validate();
      this.repaint(50L);
   }

   private void buildNameRow() {
      this.topPanel.add(new JLabel(strings[78]), strings[34]);
      this.nameInput = new JTextField();
      this.nameInput.setText(this.category != null ? this.category.getName() : "");
      this.nameInput.setColumns(10);
      this.topPanel.add(this.nameInput, strings[24]);
   }

   private void buildFields() {
      this.buildNameRow();
      this.buildItemRow();
      this.buildGroupRow();
   }

   private void buildControls(boolean enabled) {
      this.buildUnitRow(enabled);
      this.buildGroupSection(enabled);
      this.buildPositionSection(enabled);
      this.buildButtonRow(enabled);
   }

   private void buildButtonRow(boolean enabled) {
      Consumer<Container2> opener = container -> {
         String currentName = ObjectEditorDialog.getCurrentName();
         if (container instanceof Item item) {
            this.project.getOpener().openItem(item, this.dialog);
            if (currentName == null) {
               return;
            }
         }

         if (container instanceof Document3 document) {
            this.project.getOpener().openDocument(document, this.dialog);
         }

      };
      JLabel label = new JLabel(strings[55]);
      label.setEnabled(enabled);
      this.bottomPanel.add(label, strings[67]);
      this.buildItemCombo(enabled);
      JButton button = new JButton(strings[71]);
      button.setEnabled(true);
      button.addActionListener(event -> {
         if (this.selectedItem() instanceof Container2 container) {
            opener.accept(container);
         }

      });
      button.setEnabled(enabled);
      this.bottomPanel.add(button, strings[5]);
   }

   private void buildUnitRow(boolean enabled) {
      JLabel label = new JLabel(strings[7]);
      label.setEnabled(enabled);
      this.bottomPanel.add(label, strings[74]);
      this.valueInput = new JTextField();
      this.valueInput.setEnabled(enabled);
      this.bottomPanel.add(this.valueInput, strings[26]);
      this.valueInput.setColumns(10);
      this.valueInput.setText("");
      this.unitCombo = new JComboBox(TimeUnit2.values());
      this.unitCombo.setEnabled(enabled);
      this.bottomPanel.add(this.unitCombo, strings[29]);
   }

   private void buildGroupRow() {
      this.topPanel.add(new JLabel(strings[58]), strings[37]);
      this.buildGroupCombo();
      JButton button = new JButton(strings[21]);
      button.addActionListener(event -> (new DetailDialog(this.project, this.selectedGroup)).setVisible(true));
      this.topPanel.add(button, strings[68]);
   }

   private void buildGroupSection(boolean enabled) {
      if (this.category.getPickedItems().size() == 0) {
         return;
      }

      this.groupCheck = new JCheckBox(strings[46]);
      JButton button = new JButton(strings[38]);
      button.setEnabled(false);
      if (!this.category.getPickedItems().isEmpty()) {
         button.setEnabled(true);
         this.groupCheck.setSelected(true);
      }

      this.groupCheck.addActionListener(event -> {
         button.setEnabled(((JCheckBox)event.getSource()).isSelected());
      });
      this.groupCheck.setEnabled(enabled);
      this.bottomPanel.add(this.groupCheck, strings[18]);
      button.addActionListener(event -> {
         this.picker.setVisible(true);
         this.picker.pack();
      });
      this.bottomPanel.add(button, strings[47]);
   }

   @Deprecated
   private void buildPositionSection(boolean enabled) {
      JLabel label = new JLabel(strings[14]);
      label.setEnabled(enabled);
      this.bottomPanel.add(label, strings[53]);
      this.buildCoordinateFields(enabled);
      JButton button = new JButton(strings[30]);
      button.addActionListener(event -> {
         AppContext4.getInstance().getAccount();
         e.Transform placement = AngleMath.newMatrix();
         placement.setTranslation(new geometry.Vector3(this.position));
         Action2 action = this.currentItem();
         if (action != null) {
            PropertyBag bag = action.getProperties();
            geometry.Matrix42 reference = Category.computeTransform(bag, action);
            e.Rotation rotation = new e.Rotation();
            reference.getRotationScale(rotation);
            placement.setRotation(rotation);
            AppLog.logger.error(strings[54]);
            action.setChildTransform(new geometry.Matrix42(placement), bag, true, true);
            MainFrame4.applyChange(action);
         }

      });
      button.setEnabled(enabled);
      this.bottomPanel.add(button, strings[56]);
   }

   private void buildItemRow() {
      this.topPanel.add(new JLabel(strings[10]), strings[1]);
      this.buildSelectionCombo();
      JButton button = new JButton(strings[0]);
      button.addActionListener(event -> {
         Action2 action = this.currentItem();
         if (action != null) {
            PropertyBag bag = action.getProperties();
            geometry.Matrix42 frame = new geometry.Matrix42();
            frame.setIdentity();
            action.setTransform(frame, bag, true, true, true);
            MainFrame4.applyChange(action);
         }

      });
      this.topPanel.add(button, strings[4]);
   }

   public void applyTarget() {
      this.apply(this.category);
   }

   public void apply(Category target) {
      double value = Double.parseDouble(this.valueInput.getText());
      TimeUnit2 unit = (TimeUnit2)this.unitCombo.getSelectedItem();
      long duration = (long)TimeUnit2.convert(value, unit);
      AppContext4.getInstance().getAccount();
      String elementName = (String)this.elementCombo.getSelectedItem();
      Item3 element = this.itemsByName.get(elementName);
      if (target != null) {
         Action2 action = this.currentItem();
         ArrayList picked = this.groupCheck != null && this.groupCheck.isSelected() ? this.picker.getItems() : null;
         PropertyBag bag = action != null ? action.getProperties() : null;
         geometry.Matrix42 frame = AngleMath.newFrame();
         target.update(duration, this.nameInput.getText(), this.selectedGroup, action, bag, frame, picked);
      }

      if (target != null) {
         this.project.refreshBooking(target.getBooking());
      }

   }

   private void buildItemCombo(boolean enabled) {
      String currentName = ObjectEditorDialog.getCurrentName();
      List items = this.currentItem() != null ? this.currentItem().getItems() : null;
      String[] names = null;
      if (items != null) {
         names = new String[items.size()];
         int index = 0;
         // with a current name set, the first entry is read before the bounds check
         boolean skipCheck = currentName != null;
         while (skipCheck || index < items.size()) {
            skipCheck = false;
            Item3 item = (Item3)items.get(index);
            names[index] = item.getName();
            this.itemsByName.put(item.getName(), item);
            index++;
         }
      }

      if (names != null && names.length > 0) {
         this.elementCombo = new JComboBox(names);
         if (currentName == null) {
            this.elementCombo.setEnabled(enabled);
            this.bottomPanel.add(this.elementCombo, strings[50]);
            return;
         }
      }

      this.elementCombo = new JComboBox();
      this.elementCombo.setEnabled(enabled);
      this.bottomPanel.add(this.elementCombo, strings[50]);
   }

   private void buildCoordinateFields(boolean enabled) {
      this.xInput = new JTextField();
      this.xInput.setEnabled(enabled);
      this.bottomPanel.add(this.xInput, strings[40]);
      this.xInput.setColumns(10);
      this.xInput.setText(this.currentItem() != null ? "" + DurationFormatter.round3(this.position.x) : "");
      ChangeListener xListener = event -> {
         this.position.x = Float.parseFloat(this.xInput.getText());
         this.offset.x = this.position.x - this.origin.x;
         this.xLabel.setText(strings[31] + (this.offset.x >= 0.0F ? strings[70] : "") + DurationFormatter.round3(this.offset.x) + "");
      };
      Binder.bind(this.xInput, xListener);
      this.xLabel = new JLabel(strings[6] + (this.offset.x >= 0.0F ? strings[70] : "") + DurationFormatter.round3(this.offset.x) + "");
      this.xLabel.setEnabled(enabled);
      this.bottomPanel.add(this.xLabel, strings[59]);
      this.yInput = new JTextField();
      this.yInput.setEnabled(enabled);
      this.bottomPanel.add(this.yInput, strings[17]);
      this.yInput.setColumns(10);
      this.yInput.setText(this.currentItem() != null ? "" + DurationFormatter.round3(this.position.y) : "");
      ChangeListener yListener = event -> {
         this.position.y = Float.parseFloat(this.yInput.getText());
         this.offset.y = this.position.y - this.origin.y;
         this.yLabel.setText(strings[60] + (this.offset.y >= 0.0F ? strings[70] : "") + DurationFormatter.round3(this.offset.y) + "");
      };
      Binder.bind(this.yInput, yListener);
      this.yLabel = new JLabel(strings[44] + (this.offset.y >= 0.0F ? strings[70] : "") + DurationFormatter.round3(this.offset.y) + "");
      this.yLabel.setEnabled(enabled);
      this.bottomPanel.add(this.yLabel, strings[12]);
      this.zInput = new JTextField();
      this.zInput.setEnabled(enabled);
      this.bottomPanel.add(this.zInput, strings[82]);
      this.zInput.setColumns(10);
      this.zInput.setText(this.currentItem() != null ? "" + DurationFormatter.round3(this.position.z) : "");
      ChangeListener zListener = event -> {
         this.position.z = Float.parseFloat(this.zInput.getText());
         this.offset.z = this.position.z - this.origin.z;
         this.zLabel.setText(strings[77] + (this.offset.z >= 0.0F ? strings[70] : "") + DurationFormatter.round3(this.offset.z) + "");
      };
      Binder.bind(this.zInput, zListener);
      this.zLabel = new JLabel(strings[13] + (this.offset.z >= 0.0F ? strings[70] : "") + DurationFormatter.round3(this.offset.z) + "");
      this.zLabel.setEnabled(enabled);
      this.bottomPanel.add(this.zLabel, strings[41]);
   }

   private void buildGroupCombo() {
      String currentName = ObjectEditorDialog.getCurrentName();
      List budgets = this.project.getBudgets();
      String[] names = null;
      if (budgets != null) {
         names = new String[budgets.size()];
         int index = 0;
         // with a current name set, the first entry is read before the bounds check
         boolean skipCheck = currentName != null;
         while (skipCheck || index < budgets.size()) {
            skipCheck = false;
            names[index] = ((Budget)budgets.get(index)).getName();
            index++;
         }
      }

      fill: {
         if (names != null && names.length > 0) {
            this.groupCombo = new JComboBox(names);
            if (currentName == null) {
               break fill;
            }
         }

         this.groupCombo = new JComboBox();
      }

      String groupName = (String)this.groupCombo.getSelectedItem();
      this.selectedGroup = this.project.findBudget(groupName);
      this.groupCombo.addActionListener(event -> {
         String selectedName = (String)this.groupCombo.getSelectedItem();
         this.selectedGroup = this.project.findBudget(selectedName);
      });
      this.topPanel.add(this.groupCombo, strings[76]);
   }

   private void buildSelectionCombo() {
      String currentName = ObjectEditorDialog.getCurrentName();
      List actions = this.project.getEntities();
      String[] names = null;
      if (actions != null) {
         names = new String[actions.size()];
         int index = 0;
         // with a current name set, the first entry is read before the bounds check
         boolean skipCheck = currentName != null;
         while (skipCheck || index < actions.size()) {
            skipCheck = false;
            names[index] = ((Action2)actions.get(index)).getName();
            index++;
         }
      }

      fill: {
         if (names != null && names.length > 0) {
            this.itemCombo = new JComboBox(names);
            if (currentName == null) {
               break fill;
            }
         }

         this.itemCombo = new JComboBox();
      }

      this.topPanel.add(this.itemCombo, strings[32]);
      this.itemCombo.addActionListener(event -> {
         String name = ObjectEditorDialog.getCurrentName();
         Action2 action = this.selectedItem();
         this.nameInput.setText(action != null ? action.getName() : "");
         e.Transform matrix = action != null ? action.getLocalAccount() : null;
         Account2 account = AppContext4.getInstance().getAccount();
         if (matrix != null) {
            this.position = account.convert(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);
         }

         this.xInput.setText(action != null ? "" + DurationFormatter.round3(this.position.x) : "");
         this.yInput.setText(action != null ? "" + DurationFormatter.round3(this.position.y) : "");
         this.zInput.setText(action != null ? "" + DurationFormatter.round3(this.position.z) : "");
         List items = action != null ? action.getItems() : null;
         String[] itemNames = new String[0];
         this.itemsByName.clear();
         if (items != null) {
            itemNames = new String[items.size()];
            int index = 0;
            boolean skipCheck = name != null;
            while (skipCheck || index < items.size()) {
               skipCheck = false;
               Item3 item = (Item3)items.get(index);
               itemNames[index] = item.getName();
               this.itemsByName.put(item.getName(), item);
               index++;
            }
         }

         this.elementCombo.setModel(new DefaultComboBoxModel(itemNames));
      });
   }

   public String describe() {
      String header = strings[11];
      String text = strings[73] + strings[57];
      if (header != null) {
         text = text + strings[51] + header + strings[64];
      }

      text = text + strings[69];
      text = text + strings[36] + strings[43];
      text = text + strings[28] + strings[2] + strings[62] + strings[25] + strings[23] + strings[65] + strings[35] + strings[39] + strings[23] + strings[49] + strings[42];
      text = text + strings[9] + strings[23] + strings[19] + strings[8] + strings[23] + strings[63] + strings[20];
      if (SessionState.current() == null) {
         ObjectEditorDialog.setCurrentName("");
      }

      return text;
   }

   public void syncItemPlacements() {
      List actions = this.project.getEntities();
      String currentName = ObjectEditorDialog.getCurrentName();
      int index = 0;
      // with a current name set, the first entry is read before the bounds check
      boolean skipCheck = currentName != null;
      while (skipCheck || index < actions.size()) {
         skipCheck = false;
         Action2 action = (Action2)actions.get(index);
         PropertyBag bag = action.getProperties();
         geometry.Matrix42 frame = new geometry.Matrix42();
         frame.setIdentity();
         action.setTransform(frame, bag, true, true, true);
         index++;
      }

   }

   private void refreshItemCombo() {
      String currentName = ObjectEditorDialog.getCurrentName();
      List actions = this.project.getEntities();
      String[] names = null;
      if (actions != null) {
         names = new String[actions.size()];
         int index = 0;
         boolean skipCheck = currentName != null;
         while (skipCheck || index < actions.size()) {
            skipCheck = false;
            names[index] = ((Action2)actions.get(index)).getName();
            index++;
         }
      }

      String selected = (String)this.itemCombo.getSelectedItem();
      this.itemCombo.setModel(new DefaultComboBoxModel(names));
      this.itemCombo.setSelectedItem(selected);
   }

   private void refreshGroupCombo() {
      String currentName = ObjectEditorDialog.getCurrentName();
      List budgets = this.project.getBudgets();
      String[] names = null;
      if (budgets != null) {
         names = new String[budgets.size()];
         int index = 0;
         boolean skipCheck = currentName != null;
         while (skipCheck || index < budgets.size()) {
            skipCheck = false;
            names[index] = ((Budget)budgets.get(index)).getName();
            index++;
         }
      }

      String selected = (String)this.groupCombo.getSelectedItem();
      this.groupCombo.setModel(new DefaultComboBoxModel(names));
      this.groupCombo.setSelectedItem(selected);
   }

   @Override
   public void onFocus(ChangeEvent2 event) {
      Project eventProject = (Project)event.getProperty(strings[45]);
      Item item = (Item)event.getProperty(strings[27]);
      if (this.currentItem() == item) {
         e.Transform matrix = this.currentItem().getWorldAccount();
         this.position = AppContext4.getInstance().getAccount().convert(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);
         this.xInput.setText("" + DurationFormatter.round3(this.position.x));
         this.yInput.setText("" + DurationFormatter.round3(this.position.y));
         this.zInput.setText("" + DurationFormatter.round3(this.position.z));
      }
   }

   @Override
   public void onOpen(ChangeEvent2 event) {
   }

   @Override
   public void onClose(ChangeEvent2 event) {
   }

   @Override
   public void onShow(ChangeEvent2 event) {
   }

   @Override
   public void onHide(ChangeEvent2 event) {
   }

   @Override
   public void onBlur(ChangeEvent2 event) {
   }

   @Override
   public void onResize(ChangeEvent2 event) {
   }

   @Override
   public void onMove(ChangeEvent2 event) {
   }

   @Override
   public void onSelect(ChangeEvent2 event) {
   }

   @Override
   public void onChange(ChangeEvent2 event) {
   }

   @Override
   public void onCommit(ChangeEvent2 event) {
   }

   @Override
   public void onRevert(ChangeEvent2 event) {
   }

   @Override
   public void dispatchSave(ChangeEvent2 event) {
      this.refreshGroupCombo();
   }

   @Override
   public void onLoad(ChangeEvent2 event) {
   }

   @Override
   public void dispatchUnload(ChangeEvent2 event) {
      this.refreshGroupCombo();
   }

   @Override
   public void dispatchRefresh(ChangeEvent2 event) {
      this.refreshItemCombo();
   }

   @Override
   public void onReset(ChangeEvent2 event) {
   }

   @Override
   public void dispatchStart(ChangeEvent2 event) {
      this.refreshItemCombo();
   }

   @Override
   public void onStop(ChangeEvent2 event) {
   }

   @Override
   public void onPause(ChangeEvent2 event) {
   }

   @Override
   public void onResume(ChangeEvent2 event) {
   }

   @Override
   public void onError(ChangeEvent2 event) {
   }

   @Override
   public void onWarn(ChangeEvent2 event) {
   }

   @Override
   public void payloadAdded(EventPayload payload) {
   }

   @Override
   public void payloadRemoved(EventPayload payload) {
   }

   @Override
   public void payloadSelected(EventPayload payload) {
   }

   @Override
   public void payloadCleared(EventPayload payload) {
   }

   @Override
   public void payloadUpdated(EventPayload payload) {
   }

   private geometry.Vector3 origin = new geometry.Vector3();

   @Override
   public void originChanged(EventPayload payload) {
      this.origin = (geometry.Vector3)payload.getProperty(strings[61]);
      this.xInput.setText("" + DurationFormatter.round3(this.origin.x + this.offset.x));
      this.yInput.setText("" + DurationFormatter.round3(this.origin.y + this.offset.y));
      this.zInput.setText("" + DurationFormatter.round3(this.origin.z + this.offset.z));
   }

   @Override
   public void onModification(ModificationEvent event) {
      String currentName = ObjectEditorDialog.getCurrentName();
      switch(event.getType()) {
      case SPECIFIC_DATA_MODIFIED:
         Item item = event.getItem();
         List items = item != null && this.currentItem() == item ? item.getItems() : null;
         String[] names = new String[0];
         this.itemsByName.clear();
         if (items != null) {
            names = new String[items.size()];
            int index = 0;
            boolean skipCheck = currentName != null;
            while (skipCheck || index < items.size()) {
               skipCheck = false;
               Item3 element = (Item3)items.get(index);
               names[index] = element.getName();
               this.itemsByName.put(element.getName(), element);
               index++;
            }
         }

         this.elementCombo.setModel(new DefaultComboBoxModel(names));
         break;
      default:
         break;
      }
   }
}

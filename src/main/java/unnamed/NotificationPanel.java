package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class NotificationPanel extends JPanel implements ActionPanel {
   private static final long serialVersionUID = 7318150672720215839L;
   private static final String defaultTitle;
   private static final String defaultSubtitle;
   private List<String> items;
   @NonNull
   private PanelListener listener;
   private int index;
   private static final NotificationType notificationType;
   private JLabel titleLabel;
   private JLabel subtitleLabel;
   private JButton firstButton;
   private JButton secondButton;
   private JButton mainButton;
   private JTextArea descriptionArea;
   private JLabel statusLabel;
   private JButton thirdButton;
   private ViewMode viewMode;
   private static final String[] strings;
   static {
      // Decodes the obfuscated string table from two encoded parts.
      String[] decoded = new String[44];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char segmentLength = '\u0016';
      int key = 100;
      boolean lastPart = false;
      int[] mask = {127, 101, 75, 102, 43, 125, 66};
      int pos = -1;
      java.util.Arrays.fill(decoded, "");
      while (true) {
         if (length == 0) { break; }
         pos++;
         char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
         int j = 0;
         do {
            chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += segmentLength;
         if (pos < length) {
            segmentLength = encoded.charAt(pos);
            continue;
         }
         if (lastPart) {
            break;
         }
         lastPart = true;
         encoded = "";
         length = "".length();
         segmentLength = '\u0002';
         key = 96;
         pos = -1;
      }
      strings = decoded;
      defaultTitle = strings[33];
      defaultSubtitle = strings[25];
      notificationType = NotificationType.SUBSCRIPTIONNOTIFICATION;
   }
   
   public NotificationPanel(@NonNull PanelListener listener) {
      this.items = new ArrayList();
      this.index = -1;
      this.viewMode = ViewMode.HOVER;
      this.setBorder(new BevelBorder(0, (Color)null, (Color)null, (Color)null, (Color)null));
      this.listener = listener;
      this.items.add(strings[32]);
      this.items.add(strings[37]);
      Color black = new Color(0, 0, 0);
      LineBorder lineBorder = new LineBorder(black, 2, true);
      int[] state = FilterPanel.getCachedState();
      EtchedBorder etchedBorder = new EtchedBorder(1, (Color)null, (Color)null);
      this.setBorder(etchedBorder);
      this.setLayout(new MigLayout(strings[5], strings[29], strings[1]));
      JPanel headerPanel = new JPanel();
      headerPanel.setBorder(new BevelBorder(0, (Color)null, (Color)null, (Color)null, (Color)null));
      this.add(headerPanel, strings[7]);
      headerPanel.setLayout(new MigLayout(strings[25], strings[6], strings[31]));
      JLabel iconLabel = new JLabel();
      iconLabel.setIcon(IconLoader.loadIcon(strings[35], strings[22], 14));
      headerPanel.add(iconLabel, strings[40]);
      this.titleLabel = new JLabel(strings[20]);
      this.titleLabel.setFont(new Font(strings[38], 1, 11));
      headerPanel.add(this.titleLabel, strings[16]);
      this.mainButton = new JButton();
      this.mainButton.addActionListener((event) -> {
         listener.createActionListener(this);
      });
      this.mainButton.setIcon(IconLoader.loadIcon(strings[33], strings[14], 16));
      this.mainButton.setMaximumSize(new Dimension(40, 40));
      if (this.listener != null) {
         this.mainButton.addActionListener(this.listener.createActionListener(this));
      }

      headerPanel.add(this.mainButton, strings[23]);
      JLabel timeLabel = new JLabel();
      String time = DateUtils.formatCurrentHour();
      this.thirdButton = new JButton("");
      this.thirdButton.addActionListener((event) -> {
      });
      this.thirdButton.setIcon(IconLoader.loadIcon(strings[11], strings[24], 16));
      this.thirdButton.setMaximumSize(new Dimension(40, 40));
      this.thirdButton.setMargin(new Insets(0, 0, 0, 0));
      headerPanel.add(this.thirdButton, strings[0]);
      timeLabel.setText(time);
      headerPanel.setBackground((Color)null);
      headerPanel.add(timeLabel, strings[18]);
      this.statusLabel = new JLabel(strings[19]);
      headerPanel.add(this.statusLabel, strings[2]);
      JPanel detailsPanel = new JPanel();
      JToggleButton toggleButton = new JToggleButton();
      toggleButton.setIcon(IconLoader.loadIcon(strings[33], strings[17], 16));
      toggleButton.setMaximumSize(new Dimension(40, 30));
      toggleButton.setToolTipText(Messages.format(strings[36], new Object[0]));
      toggleButton.addActionListener((event) -> {
         int[] currentState = FilterPanel.getCachedState();
         detailsPanel.setVisible(toggleButton.isSelected());
         if (toggleButton.isSelected()) {
            this.setBorder(lineBorder);
            if (currentState != null) {
               this.setBorder(etchedBorder);
            }
         } else {
            this.setBorder(etchedBorder);
         }

         if (this.viewMode == ViewMode.HOVER) {
            AppContext2.getInstance().getPanelHost().update(this);
         }

      });
      headerPanel.add(toggleButton, strings[3]);
      this.add(detailsPanel, strings[8]);
      detailsPanel.setLayout(new MigLayout(strings[25], strings[12], strings[4]));
      JPanel subtitlePanel = new JPanel();
      detailsPanel.add(subtitlePanel, strings[30]);
      subtitlePanel.setLayout(new MigLayout(strings[25], strings[10], strings[42]));
      this.subtitleLabel = new JLabel(strings[43]);
      subtitlePanel.add(this.subtitleLabel, strings[28]);
      this.secondButton = new JButton();
      this.secondButton.setIcon(IconLoader.loadIcon(strings[33], strings[39], 16));
      this.firstButton = new JButton();
      this.firstButton.setIcon(IconLoader.loadIcon(strings[33], strings[13], 16));
      subtitlePanel.add(this.firstButton, strings[34]);
      subtitlePanel.add(this.secondButton, strings[15]);
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setHorizontalScrollBarPolicy(31);
      detailsPanel.add(scrollPane, strings[27]);
      this.descriptionArea = new JTextArea();
      this.descriptionArea.setWrapStyleWord(true);
      this.descriptionArea.setLineWrap(true);
      this.descriptionArea.setText(strings[21]);
      this.descriptionArea.setEditable(false);
      this.descriptionArea.setToolTipText(strings[41]);
      scrollPane.setViewportView(this.descriptionArea);
      detailsPanel.setVisible(this.mainButton.isSelected());
      if (state != null) {
         Config2.setCache(new Config2[4]);
      }

   }

   @Override
   public void setTitle(String title) {
      title = TextShortener.shorten(title, 24);
      this.titleLabel.setText(title);
      this.onAction();
   }
   
   @Override
   public String getTitle() {
      return this.titleLabel.getText();
   }

   public void setSubtitle(String subtitle) {
      this.subtitleLabel.setText(strings[9] + subtitle);
   }


   public void setStatus(String status) {
      this.statusLabel.setText(status);
   }


   public void setDescription(String description) {
      this.descriptionArea.setText(description);
   }

   public void addFirstActionListener(ActionListener actionListener) {
      this.firstButton.addActionListener(actionListener);
   }
 

   public void setFirstToolTip(String toolTip) {
      this.firstButton.setToolTipText(toolTip);
   }
   public Component getFirstButton() {
      return this.firstButton;
   }


   public void addSecondActionListener(ActionListener actionListener) {
      this.secondButton.addActionListener(actionListener);
   }


   public void setSecondToolTip(String toolTip) {
      this.secondButton.setToolTipText(toolTip);
   }

   public Component getSecondButton() {
      return this.secondButton;
   }
 

   public void addThirdActionListener(ActionListener actionListener) {
      this.thirdButton.addActionListener(actionListener);
   }

   public void setThirdToolTip(String toolTip) {
      this.thirdButton.setToolTipText(toolTip);
   }


   public Component getThirdButton() {
      return this.thirdButton;
   }

   @Override
   public void setIndex(int index) {
      this.index = index;
   }
  
   @Override
   public int getIndex() {
      return this.index;
   }

   @Override
   public Notification getNotificationType() {
      return notificationType;
   }


   @Override
   public Component setViewMode(ViewMode mode) {
      int[] state = FilterPanel.getCachedState();
      this.viewMode = mode;
      switch(this.viewMode) {
      case HOVER:
         this.getMainButton().setText("");
         this.getMainButton().setIcon(null);
         if (state == null) {
            break;
         }
         // falls through
      case LIST:
         this.getMainButton().setText("");
         this.getMainButton().setIcon(IconLoader.loadIcon(strings[33], strings[26], 16));
      }

      this.setAlignmentX(0.0F);
      this.getPreferredSize();
      this.setOpaque(false);
      return this;
   }

   @Override
   public void onAction() {
      this.listener.refresh();
   }

   @Override
   public AbstractButton getMainButton() {
      return this.mainButton;
   }


   @Override
   public List<String> getItems() {
      return this.items;
   }

   @Override
   public void addItem(String item) {
      this.items.add(item);
   }

   @Override
   public void addItems(String[] values) {
      int count = values.length;
      int position = 0;

      while(position < count) {
         String value = values[position];
         this.items.add(value);
         ++position;
      }

   }

   @Override
   public void removeItems(String[] values) {
      int count = values.length;
      int position = 0;

      while(position < count) {
         String value = values[position];
         this.items.remove(value);
         ++position;
      }
   }

   @Override
   public void removeItem(String item) {
      this.items.remove(item);
   }

   @Override
   public void onEvent(String first, String second) {
   }

   @Override
   public void updateTitle(String title) {
      this.handleUpdate(title);
   }

   @Override
   public void dismiss() {
      this.listener.remove(this);
   }
   @Override
   @Nullable
   public HelpInfo getExtra() {
      return null;
   }
}

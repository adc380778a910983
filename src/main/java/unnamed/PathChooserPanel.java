package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PathChooserPanel extends JPanel {
   private static final String placeholderText;
   private static final String tooltipText;
   private static final long serialVersionUID = 1L;
   public static final int MAX_LENGTH = 2000;
   
   private boolean detailsVisible = false;
   private Component parentComponent = null;
   private JPanel titlePanel;
   private boolean initialized = false;
   private boolean updating = false;
   private JPanel middlePanel;
   private JPanel radioPanel;
   private File appRoot = null;
   private File projectRoot = null;
   private JRadioButton appRadio;
   private JRadioButton projectRadio;
   JRadioButton customRadio;
   private JTextField pathField;
   private JButton browseButton;
   private final ButtonGroup radioGroup = new ButtonGroup();
   private String resolvedBase;
   private JPanel pathRow;
   private JLabel statusIcon;
   private boolean requiresExisting;
   private boolean allowCreate;
   private static String okIconPath;
   private static String warnIconPath;
   private static String errorIconPath;
   private boolean relative;
   private Path path = PathUtils.EMPTY;
   private String subdirectory = "";
   private String title = "";
   private String tooltip = "";
   private JLabel hintLabel;
   private String customText = "";
   private String appPath;
   private String projectPath = "";
   private boolean appendName = false;
   private JLabel label;
   public TitledBorder titleBorder;
   private static String[] strings;
   private static final String[] stringTable;

   public boolean pathExists() {
      return CollectionUtil.isPresent(this.getPath()) ? false : Files.exists(this.getPath());
   }

   public boolean isEmptyDirectory() {
      Path nioPath = this.getPath();
      if (CollectionUtil.isPresent(nioPath)) {
         File file = nioPath.toFile();
         return file.isDirectory() && file.list().length == 0;
      } else {
         return false;
      }
   }

   public boolean isRelativePath() {
      return this.relative;
   }

   public void setAppendName(boolean append) {
      this.appendName = append;
   }

   public void setRoots(String appRoot, String projectRoot) {
      if (appRoot != null) {
         this.appRoot = new File(appRoot);
      }

      if (projectRoot != null) {
         this.projectRoot = new File(projectRoot);
      }

   }

   public Path getPath() {
      return this.path;
   }

   @Deprecated
   public void setPathText(String pathString) {
      String[] table = getStrings();
      this.path = Paths.get(pathString);
      this.pathField.setText(pathString);
      this.refresh();
      if (ArrayUtils.current() == null) {
         setStrings(new String[5]);
      }

   }

   public void setPath(@NonNull Path path) {
      this.path = path;
      this.pathField.setText(this.path.toString());
      this.refresh();
   }

   public PathKind getKind() {
      if (this.pathField.getText().equals(this.appPath)) {
         return PathKind.APPLICATION;
      } else {
         return this.pathField.getText().equals(this.projectPath) ? PathKind.PROJECT : PathKind.CUSTOM;
      }
   }

   private Path readPath() {
      return Paths.get(this.pathField.getText());
   }

   public void setKind(PathKind kind) {
      String[] table = getStrings();
      if (kind.equals(PathKind.APPLICATION)) {
         this.appRadio.setSelected(true);
         if (table == null) {
            return;
         }
      }

      if (kind.equals(PathKind.PROJECT)) {
         this.projectRadio.setSelected(true);
         if (table == null) {
            return;
         }
      }

      if (kind.equals(PathKind.CUSTOM)) {
         this.customRadio.setSelected(true);
      }

   }

   public void addPathChangeListener(ActionTarget listener) {
      this.listenerList.add(ActionTarget.class, listener);
   }

   public void removePathChangeListener(ActionTarget listener) {
      this.listenerList.remove(ActionTarget.class, listener);
   }

   public void addPathFilter(PathFilter pathFilter) {
      this.listenerList.add(PathFilter.class, pathFilter);
   }

   public void removePathFilter(PathFilter pathFilter) {
      this.listenerList.remove(PathFilter.class, pathFilter);
   }

   public ActionTarget[] getPathChangeListeners() {
      return this.listenerList.getListeners(ActionTarget.class);
   }

   public void updateStatus(final boolean success, final String borderTitle, final String tooltip) {
      Runnable runnable = new Runnable() {
         public void run() {
            try {
               String iconName = success ? PathChooserPanel.okIconPath : PathChooserPanel.errorIconPath;
               PathChooserPanel.this.statusIcon.setIcon(new ImageIcon(ResourceUrls.toUrl(iconName)));
               PathChooserPanel.this.statusIcon.setToolTipText(tooltip);
               TitledBorder iconTitleBorder = (TitledBorder)PathChooserPanel.this.titlePanel.getBorder();
               if (iconTitleBorder != null) {
                  Color titleColor = success ? Color.GREEN.darker() : Color.RED;
                  iconTitleBorder.setTitle(borderTitle);
                  iconTitleBorder.setTitleColor(titleColor);
               }

               PathChooserPanel.this.titlePanel.validate();
               PathChooserPanel.this.titlePanel.updateUI();
            } catch (Exception e) {
               Log.logger.error(e);
            }

         }

        
      };
      EventQueue.invokeLater(runnable);
   }

   private void onTextChanged(final ChangeEvent event) {
      Path path = this.relative ? this.path : this.readPath();
      Path filtered = this.applyFilters(path);
      if (!filtered.equals(path)) {
         this.setPath(filtered);
      }

   }

   public PathChooserPanel(Component parent, String appRoot, String projectRoot, String projectFolderName, String rootPathFolderName, String currentPathLabel, boolean useAppRadio, boolean mustExist, boolean allowCreate) {
      try {
         this.titlePanel = new JPanel();
         if (appRoot != null) {
            this.appRoot = new File(appRoot);
         }

         if (projectRoot != null) {
            this.projectRoot = new File(projectRoot);
         }

         this.parentComponent = parent;
         this.subdirectory = rootPathFolderName;
         this.title = projectFolderName;
         this.tooltip = currentPathLabel;
         this.requiresExisting = mustExist;
         this.allowCreate = allowCreate;
         this.setLayout(new MigLayout(stringTable[40], stringTable[35], stringTable[4]));
         this.setPreferredSize(new Dimension(425, 58));
         if (!this.title.equals("")) {
            this.titleBorder = new TitledBorder(null, this.title, 4, 2, null, null);
            this.titlePanel.setBorder(this.titleBorder);
         }

         this.titlePanel.setLayout(new MigLayout(stringTable[31], stringTable[0], stringTable[12]));
         this.add(this.titlePanel, stringTable[3]);
         this.middlePanel = new JPanel();
         this.titlePanel.add(this.middlePanel, stringTable[6]);
         this.middlePanel.setLayout(new MigLayout(stringTable[31], stringTable[0], stringTable[23]));
         this.radioPanel = new JPanel();
         this.radioPanel.setBorder(null);
         this.middlePanel.add(this.radioPanel, stringTable[24]);
         this.radioPanel.setLayout(new MigLayout(stringTable[31], stringTable[16], stringTable[12]));
         this.hintLabel = new JLabel("");
         this.radioPanel.add(this.hintLabel, stringTable[11]);
         this.customRadio = new JRadioButton(I18n.get(stringTable[39]));
         this.customRadio.setSelected(true);
         this.radioGroup.add(this.customRadio);
         this.customRadio.addActionListener((e) -> {
            if (!PathChooserPanel.this.customText.equals("")) {
               PathChooserPanel.this.pathField.setText(PathChooserPanel.this.customText);
            }

            PathChooserPanel.this.refresh();
         });
         this.customRadio.setEnabled(false);
         this.appRadio = new JRadioButton(I18n.get(stringTable[21]));
         this.radioGroup.add(this.appRadio);
         this.appRadio.addActionListener((e) -> {
            this.refresh();
         });
         this.appRadio.setVisible(useAppRadio);
         this.projectRadio = new JRadioButton(I18n.get(stringTable[34]));
         this.projectRadio.setSelected(true);
         this.radioGroup.add(this.projectRadio);
         this.projectRadio.addActionListener((e) -> {
            this.refresh();
         });
         this.radioPanel.add(this.projectRadio, stringTable[19]);
         this.radioPanel.add(this.appRadio, stringTable[1]);
         this.customRadio.setAlignmentX(0.5F);
         this.radioPanel.add(this.customRadio, stringTable[18]);
         this.label = new JLabel(I18n.get(stringTable[32]));
         this.radioPanel.add(this.label, stringTable[26]);
         this.radioPanel.setVisible(this.detailsVisible);
         this.pathRow = new JPanel();
         this.middlePanel.add(this.pathRow, stringTable[15]);
         this.pathRow.setLayout(new MigLayout(stringTable[31], stringTable[7], stringTable[12]));
         this.statusIcon = new JLabel(stringTable[8]);
         this.pathRow.add(this.statusIcon, stringTable[28]);
         this.pathField = new JTextField();
         this.pathRow.add(this.pathField, stringTable[29]);
         this.pathField.setColumns(10);
         Binder.bind(this.pathField, this::onTextChanged);
         this.pathField.addKeyListener(new FieldKeyHandler(this));
         this.pathField.setToolTipText(currentPathLabel);
         this.pathField.setFont(new Font(stringTable[37], 0, 11));
         this.pathField.setColumns(10);
         this.browseButton = new JButton();
         this.browseButton.setIcon(IconLoader.load(stringTable[38], stringTable[9], 24));
         this.browseButton.setMaximumSize(new Dimension(30, 30));
         this.browseButton.setFocusPainted(false);
         this.pathRow.add(this.browseButton, stringTable[2]);
         this.browseButton.addActionListener((e) -> {
            File path = new File(this.pathField.getText());
            FileChooserDialog fc = new FileChooserDialog();
            fc.setFileSelectionMode(2);
            fc.setCurrentDirectory(path.getAbsoluteFile());
            fc.setSelectedFile(path.getAbsoluteFile());
            fc.setDialogTitle(I18n.get(stringTable[22]));
            fc.setApproveButtonText(I18n.get(stringTable[13]));
            File selectedFile = null;
            int selectedOption = fc.showOpenDialog(parent);
            if (parent != null) {
               parent.requestFocus();
            }

            switch (selectedOption) {
               case 0:
                  if (fc.getSelectedFile() != null) {
                     File file;
                     if (fc.getSelectedFile().exists()) {
                        file = fc.getSelectedFile();
                     } else {
                        file = new File(fc.getSelectedFile().getParent());
                     }

                     this.pathField.setText(file.getAbsolutePath());
                     this.customText = this.pathField.getText();
                  }
               default:
                  fc.removeAll();
                  selectedFile = null;
                  if (!this.customRadio.isSelected()) {
                     this.customRadio.setSelected(true);
                  }

                  this.refresh();
            }
         });
         this.initialized = true;
         this.refresh();
      } catch (Exception e) {
         Log.logger.error(e);
      }

   }

   public static Boolean validateField(JTextField pathField, JLabel statusIcon, String resolvedBase, String relativePath, boolean requiresExistingPath, boolean allowCreate) {
      String[] table = getStrings();
      Boolean valid = null;

      try {
         String fullPath = resolvedBase;
         resolve: {
            if (fullPath.equals("")) {
               fullPath = pathField.getText();
               if (!fullPath.endsWith(File.separator)) {
                  break resolve;
               }

               fullPath = fullPath.substring(0, fullPath.lastIndexOf(File.separator));
               if (table == null) {
                  break resolve;
               }
            }

            File fullPathFile = new File(fullPath);
            if (!fullPathFile.exists() && relativePath != null && !relativePath.equals("")) {
               fullPath = fullPath.substring(0, fullPath.lastIndexOf(File.separator));
            }
         }

         File fullFile = new File(fullPath);
         String tooltipText = "";
         statusIcon.setText("");
         String message;
         if (requiresExistingPath) {
            message = errorIconPath;
            if (new File(pathField.getText()).exists()) {
               message = okIconPath;
               tooltipText = I18n.get(stringTable[10]);
               pathField.setForeground(statusIcon.getForeground());
               valid = true;
            } else {
               tooltipText = I18n.get(stringTable[33]);
               pathField.setForeground(Color.RED);
               valid = false;
            }
         } else if (!fullFile.toString().equals("") && fullFile.getParent() != null && (new File(fullFile.getParent())).canWrite()) {
            message = warnIconPath;
            if (new File(pathField.getText()).exists()) {
               message = okIconPath;
               tooltipText = I18n.get(stringTable[27]);
               pathField.setForeground(Color.BLACK);
               valid = true;
            } else {
               tooltipText = I18n.get(stringTable[20]);
               pathField.setForeground(Palette.WARNING);
               valid = false;
            }
         } else {
            message = errorIconPath;
            tooltipText = I18n.get(stringTable[17]);
            pathField.setForeground(Color.RED);
         }

         statusIcon.setIcon(IconLoader.load(stringTable[36], message, 14));
         statusIcon.setToolTipText(tooltipText);
      } catch (Exception e) {
         Log.logger.error(Log.describe(e));
      }

      return valid;
   }

   final void refresh() {
      String[] table = getStrings();

      try {
         if (this.initialized && !this.updating) {
            this.updating = true;
            this.relative = false;
            Boolean valid = false;
            this.appRadio.setEnabled(true);
            this.projectRadio.setEnabled(true);
            this.customRadio.setEnabled(true);
            String relativePath = "";
            String appRelativePath;
            if (this.appendName) {
               appRelativePath = this.subdirectory + File.separator + this.projectRoot.getName();
               if (table != null) {
                  appRelativePath = this.subdirectory;
               }
            } else {
               appRelativePath = this.subdirectory;
            }

            if (this.appRadio.isSelected()) {
               this.resolvedBase = this.appRoot.getAbsolutePath();
               relativePath = appRelativePath;
               this.appPath = this.resolvedBase + relativePath;
               this.pathField.setText(this.appPath);
            }

            if (this.projectRadio.isSelected()) {
               this.resolvedBase = this.projectRoot.getAbsolutePath();
               relativePath = this.subdirectory;
               this.projectPath = this.resolvedBase + relativePath;
               this.pathField.setText(this.projectPath);
            }

            if (this.customRadio.isSelected()) {
               this.customText = this.pathField.getText();
               relativePath = "";
               this.resolvedBase = this.pathField.getText();
               if (this.appRoot != null && this.resolvedBase.toLowerCase().startsWith(this.appRoot.getAbsolutePath().toLowerCase())) {
                  relativePath = this.resolvedBase.substring(this.appRoot.getAbsolutePath().length());
                  this.resolvedBase = this.appRoot.getAbsolutePath();
                  if (table != null) {
                     relativePath = "";
                  }
               }
            }

            valid = validateField(this.pathField, this.statusIcon, this.resolvedBase, relativePath, this.requiresExisting, this.allowCreate);
            update: {
               if (this.requiresExisting) {
                  if (!valid) {
                     this.path = PathUtils.EMPTY;
                     this.relative = false;
                     if (table == null) {
                        break update;
                     }
                  }

                  this.path = Paths.get(this.resolvedBase, relativePath);
                  this.relative = true;
                  if (table == null) {
                     break update;
                  }
               }

               if (valid == null) {
                  this.path = PathUtils.EMPTY;
                  this.relative = false;
                  if (table == null) {
                     break update;
                  }
               }

               this.path = Paths.get(this.resolvedBase, relativePath);
               this.relative = true;
            }

            this.pathField.setToolTipText(this.pathField.getText());
            PathEvent event = null;
            ActionTarget[] listeners = this.getPathChangeListeners();
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
               ActionTarget listener = listeners[i];
               if (event == null) {
                  event = new PathEvent(this);
               }

               listener.onPathChanged(event);
            }

            this.updating = false;
         }
      } catch (Exception e) {
         Log.logger.error(stringTable[14] + e.getMessage());
      }

      this.updating = false;
   }

   private Path applyFilters(Path path) {
      String[] table = getStrings();
      PathFilter[] filters = this.listenerList.getListeners(PathFilter.class);
      int count = filters.length;
      int index = 0;
      // with a string table set, the first filter is applied before the bounds check
      boolean checkBounds = table == null;

      while(true) {
         if (checkBounds && index >= count) {
            return path;
         }

         path = filters[index].apply(path);
         ++index;
         checkBounds = true;
      }
   }

   public String getTitle() {
      return this.title;
   }

   public void setTitle(String title) {
      this.title = title;
      this.titleBorder.setTitle(title);
   }

   public String getSubdirectory() {
      return this.subdirectory;
   }

   public void setSubdirectory(String subdirectory) {
      this.subdirectory = subdirectory;
   }

   public static void setStrings(String[] strings) {
      PathChooserPanel.strings = strings;
   }

   public static String[] getStrings() {
      return strings;
   }

   // Decodes the string table from two length-prefixed encoded blocks
   static {
      String[] decoded = new String[41];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      setStrings(null);
      char chunkLength = '\u0006';
      int offset = -1;
      int key = 75;
      boolean secondBlock = false;
      java.util.Arrays.fill(decoded, "");

      while(true) {
         if (dataLength == 0) { break; }
         ++offset;
         char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
               case 0:
                  mask = 103;
                  break;
               case 1:
                  mask = 94;
                  break;
               case 2:
                  mask = 6;
                  break;
               case 3:
                  mask = 44;
                  break;
               case 4:
                  mask = 109;
                  break;
               case 5:
                  mask = 43;
                  break;
               default:
                  mask = 37;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if ((offset += chunkLength) < dataLength) {
            chunkLength = data.charAt(offset);
            continue;
         }

         if (secondBlock) {
            break;
         }

         data = "";
         dataLength = "".length();
         chunkLength = '\u0017';
         offset = -1;
         key = 54;
         secondBlock = true;
      }

      stringTable = decoded;
      placeholderText = stringTable[0];
      tooltipText = stringTable[31];
      okIconPath = stringTable[5];
      warnIconPath = stringTable[30];
      errorIconPath = stringTable[25];
   }

   private static Exception unwrap(Exception e) {
      return e;
   }
}

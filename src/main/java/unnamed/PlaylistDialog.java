package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Bounds;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * Playlist dialog
 */
public class PlaylistDialog extends JDialog implements ListSelectionListener, ContextAware, KeyHandler, KeyHandler2 {

    private static final boolean debugEnabled = false;
    private JList<PlaylistItem> itemList;
    private JSplitPane splitPane;
    private JScrollPane listScrollPane;
    private boolean dropEnabled;
    private Playlist playlist;
    private String title;
    private JPanel contentPanel;
    private JToolBar toolBar;
    private JButton addButton;
    private JButton removeButton;
    private JButton locateButton;
    private DefaultListModel<PlaylistItem> listModel;
    private JLabel titleLabel;
    BorderPane videoPane;
    private final BaseCanvas imagePanel;
    final JFXPanel fxPanel;
    private MediaPlayer mediaPlayer;
    private final CardLayout cardLayout;
    private final JPanel cardPanel;
    private final MediaView mediaView;

    private static final String imageCardName;
    private static final String videoCardName;
    private static final String emptyCardName;
    static final FileNameExtensionFilter mediaFileFilter;

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[83];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0014';
        int offset = -1;
        int groupKey = 105;
        boolean lastGroup = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (groupKey ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastGroup) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0004';
            offset = -1;
            groupKey = 31;
            lastGroup = true;
        }
        strings = decoded;
    }

    static {
        imageCardName = strings[75 - 4];
    }

    static {
        videoCardName = strings[103 - 66];
    }

    static {
        emptyCardName = strings[110 - 55];
    }

    static {
        mediaFileFilter = new FileNameExtensionFilter(strings[123 - 122], strings[81 - 15], strings[60], strings[16], strings[26], strings[52], strings[9]);
    }

    private final DropTarget dropTarget;

    /**
     * Construct a playlist dialog.
     * @param owner parent window.
     */
    public PlaylistDialog(Window owner) {
        super(owner, ModalityType.MODELESS);

        dropEnabled = false;

        title = "";

        contentPanel = new JPanel();

        dropTarget = new MediaDropListener(this);

        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceUrls.toUrl(strings[104 - 65])));

        toolBar = new JToolBar(SwingConstants.HORIZONTAL);

        toolBar.setFloatable(false);

        addButton = createAddButton();

        removeButton = createRemoveButton();

        locateButton = createLocateButton();

        if (addButton != null) {
            toolBar.add(addButton);
        }
        if (removeButton != null) {
            toolBar.add(removeButton);
        }
        if (locateButton != null) {
            toolBar.add(locateButton);
        }

        listModel = new DefaultListModel<>();
        itemList = new JList<>(listModel);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemList.setSelectedIndex(0);
        itemList.addListSelectionListener(this);
        itemList.setCellRenderer(new ItemCellRenderer());

        listScrollPane = new JScrollPane(itemList);

        imagePanel = new BaseCanvas(null, "", "");

        contentPanel.setLayout(new MigLayout(strings[77], strings[36], strings[48]));
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.listScrollPane, this.contentPanel);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(150);
        listScrollPane.setMinimumSize(new Dimension(100, 50));
        imagePanel.setMinimumSize(new Dimension(100, 200));


        titleLabel = new JLabel(strings[102 - 48]);

        splitPane.setPreferredSize(new Dimension(700, 500));

        updateTitle("");

        getContentPane().add(strings[107 - 48], toolBar);
        getContentPane().add(splitPane);
        getContentPane().setDropTarget(dropTarget);

        pack();

        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        addWindowListener(new WindowEventHandler(this));

        fxPanel = new JFXPanel();

        mediaView = new MediaView(mediaPlayer);
        videoPane = new BorderPane(mediaView);

        Platform.runLater(() -> {
            Scene scene = new Scene(videoPane);
            mediaView.fitWidthProperty().bind(videoPane.widthProperty());
            mediaView.fitHeightProperty().bind(videoPane.heightProperty());
            mediaView.setPreserveRatio(true);
            fxPanel.setScene(scene);
            fxPanel.addComponentListener(new ResizeListener4(this));
        });

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add(imagePanel, imageCardName);
        cardPanel.add(fxPanel, videoCardName);

        JPanel emptyPanel = new JPanel(new BorderLayout());
        emptyPanel.add(new JLabel(strings[106 - 62], JLabel.CENTER), strings[106 - 92]);
        cardPanel.add(emptyPanel, emptyCardName);

        contentPanel.add(titleLabel, strings[97 - 55]);
        contentPanel.add(cardPanel, strings[109 - 82]);
        cardLayout.show(cardPanel, emptyCardName);
    }

    /**
     * Adds the given file to the playlist and selects it.
     * @param file file to add
     */
    void addAndSelectFile(File file) {
        int index = playlist.addFile(file.toPath(), false, true);

        refreshList();
        itemList.setSelectedIndex(index);
    }

    /**
     * Returns the add button, which is an icon button.
     * @return add button
     */
    private JButton createAddButton() {
        return createButton(new Messages(strings[70 - 42]), event -> chooseFiles(Messages.getString(strings[93 - 58], new Object[0]), strings[79 - 38], strings[64]));
    }

    /**
     * Constructs a new button and adds the given listener to it.
     * @param key   message key of the button
     * @param listener  listener to add to button
     * @return new button
     */
    private JButton createButton(Messages key, ActionListener listener) {
        String relativePath = strings[58 - 50];
        String name = strings[25];
        String description = "";
        List imageUrls = ButtonFactory.createIconList(new String[] {relativePath});
        JButton button = ButtonFactory.createButton(Messages.BUNDLE, imageUrls, name, description, null, key, 32);

        button.addActionListener(listener);

        return button;
    }

    /**
     * Returns the remove button, which is an icon button.
     * @return remove button
     */
    private JButton createRemoveButton() {
        String relativePath = strings[75 - 46];
        String name = strings[49];
        String description = "";
        List imageUrls = ButtonFactory.createIconList(new String[] {relativePath});
        JButton button = ButtonFactory.createButton(Messages.BUNDLE, imageUrls, name, description, null, new Messages(strings[40]), 32);

        button.addActionListener(event -> removeSelected());

        return button;
    }


    /**
     * Returns the locate button, which is an icon button.
     * @return locate button
     */
    private JButton createLocateButton() {
        String relativePath = strings[68];
        String name = strings[46];
        String description = "";
        List imageUrls = ButtonFactory.createIconList(new String[] {relativePath});
        JButton button = ButtonFactory.createButton(Messages.BUNDLE, imageUrls, name, description, null, new Messages(strings[7]), 32);

        button.addActionListener(event -> {
            if (getSelectedItem() instanceof ImageItem image) {
                imagePanel.setImage(image.getImage());
            }
        });

        return button;
    }

    /**
     * Lets the user choose files and, for the matching action, adds them to
     * the playlist.
     * @param title dialog title
     * @param path starting directory
     * @param approveButtonTitle action to perform with the chosen files
     */
    private void chooseFiles(String title, String path, String approveButtonTitle) {
        FileChooserDialog addChooser = new FileChooserDialog();

        addChooser.setCurrentDirectory(new File(path));
        addChooser.setDialogTitle(title);
        addChooser.setMultiSelectionEnabled(true);
        addChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        addChooser.setAcceptAllFileFilterUsed(false);
        addChooser.addChoosableFileFilter(mediaFileFilter);

        if (addChooser.showDialog(this, Messages.getString(strings[99 - 52], new Object[0]))
                == JFileChooser.APPROVE_OPTION) {
            List<File> selectedFiles = Arrays.asList(addChooser.getSelectedFiles());

            if (approveButtonTitle.equals(strings[18])) {
                for (int i = 0, n = selectedFiles.size(); i < n; i++) {
                    File file = selectedFiles.get(i);

                    playlist.addFile(file.toPath(), false, true);
                }
                refreshList();
            }
        }
    }

    /**
     * Show the given item and set the media player for it.
     * @param t     given item
     */
    private void showItem(PlaylistItem t) {
        Media media = null;

        if (t instanceof VideoItem) {
            VideoItem item = (VideoItem)t;

            media = item.getMedia();

            titleLabel.setText(strings[57 - 45] + item.getName());
            titleLabel.setToolTipText(item.getLocation().toString());
            imagePanel.setImage((BufferedImage) null);
            cardLayout.show(cardPanel, strings[6]);
        } else if (t instanceof ImageItem) {
            ImageItem item = (ImageItem)t;

            titleLabel.setText(strings[30] + item.getName());
            titleLabel.setToolTipText(item.getLocation().toString());
            imagePanel.setImage(item.getImage());
            cardLayout.show(cardPanel, strings[75]);
        } else {
            imagePanel.setImage((BufferedImage) null);
            titleLabel.setText(Messages.getString(strings[59 - 42], new Object[0]));
            cardLayout.show(cardPanel, strings[45]);
        }

        int retries = 5;

        playMedia(media, retries);
    }


    /**
     * Start playing media file.
     * @param media media to be played.
     * @param retries number of retries left.
     */
    private void playMedia(Media media, int retries) {
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> playMedia(media, retries));

            return;
        }

        final String threadName = Thread.currentThread().getName();
        String url = media != null ? media.getSource() : strings[80];

        log(threadName + strings[106 - 104] + url);

        if (mediaPlayer != null) {
            log(threadName + strings[89 - 78] + mediaPlayer.hashCode());

            mediaPlayer.stop();
            mediaPlayer.dispose();
            mediaPlayer = null;
        }

        if (media != null) {
            url = media.getSource();

            log(threadName + strings[118 - 96] + url);

            var player = mediaPlayer = new MediaPlayer(media);

            mediaPlayer.setOnError(() -> {
                if (player == mediaPlayer) {
                    System.err.println(strings[51] + mediaPlayer.getError());

                    if (retries > 0) {
                        playMedia(media, retries - 1);
                    }
                    else {
                        System.err.println(strings[69]);
                    }
                }
            });

            mediaView.setMediaPlayer(mediaPlayer);
            mediaPlayer.play();

            log(threadName + strings[56] + mediaPlayer.hashCode());
        } else {
            log(threadName + strings[70]);

            mediaView.setMediaPlayer(null);
        }
    }

    private void log(String string) {
        if (debugEnabled) {
            System.out.println(string);
        }
    }

    /**
     * Prints the state of the video panel and the visible card to the console.
     */
    private void printDebugInfo() {
        System.out.println(strings[72]);
        System.out.println(strings[78]);
        System.out.println(strings[67] + isVisible());
        System.out.println(strings[3] + fxPanel.isShowing());
        System.out.println(strings[43] + fxPanel.getParent().getClass().getSimpleName());
        System.out.println(strings[65] + fxPanel.getWidth() + "" + fxPanel.getHeight());
        System.out.println(strings[31] + fxPanel.getLocationOnScreen());

        for (Component component : cardPanel.getComponents()) {
            if (component.isVisible()) {
                if (component == fxPanel) {
                    System.out.println(strings[63]);
                } else if (component == imagePanel) {
                    System.out.println(strings[74]);
                } else {
                    System.out.println(strings[4]);
                }
                break;
            }
        }

        Platform.runLater(this::printMediaDebugInfo);
    }

    /**
     * Prints the state of the media player and media view to the console.
     */
    private void printMediaDebugInfo() {
        System.out.println(strings[10]);

        if (mediaPlayer == null) {
            System.out.println(strings[61]);
            System.out.println(strings[33] + (mediaView.getMediaPlayer() == null ? strings[81] : strings[32]));
        } else {
            System.out.println(strings[50] + mediaPlayer.hashCode() + "");
            System.out.println(strings[79] + mediaPlayer.getStatus());

            if (mediaPlayer.getError() != null) {
                System.out.println(strings[58] + mediaPlayer.getError());
            }

            System.out.println(strings[38] + (mediaView.getMediaPlayer() == null
                    ? strings[0] : strings[82] + mediaView.getMediaPlayer().hashCode()));
        }

        System.out.println(strings[13] + mediaView.isVisible());
        System.out.println(strings[53] + (mediaView.getParent() != null
                ? mediaView.getParent().getClass().getSimpleName() : strings[5]));
        System.out.println(strings[19] + mediaView.getScene());

        Bounds layoutBounds = mediaView.getLayoutBounds();

        System.out.println(strings[57] + layoutBounds.getWidth() + "" + layoutBounds.getHeight());

        try {
            Bounds bounds = mediaView.localToScreen(layoutBounds);

            if (bounds != null) {
                System.out.println(strings[76] + bounds.getMinX() + strings[62] + bounds.getMinY());
                System.out.println(strings[23] + bounds.getWidth() + "" + bounds.getHeight());
            } else {
                System.out.println(strings[20]);
            }
        } catch (Exception e) {
            System.out.println(strings[73] + e.getMessage());
        }

        System.out.println(strings[34] + videoPane.getWidth() + "" + videoPane.getHeight());
        System.out.println(strings[15]);
    }

    /**
     * Tell fxPlayer to stop playing current video.
     */
    final void stopPlayer() {
        if (mediaPlayer != null) {
            final MediaPlayer temp = mediaPlayer;

            Platform.runLater(() -> {
                temp.stop();
                temp.dispose();
            });

            mediaPlayer = null;
        }
    }

    /**
     * Handle the event that the selected list value changed.  If the value is
     * not adjusting, the method updates the item selection.
     * @param event list selection event.
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            showItem(getSelectedItem());
        }
    }

    /**
     * Return the selected item or null if no selection exists.
     * @return selected item or null.
     */
    private PlaylistItem getSelectedItem() {
        return itemList.getSelectedValue();
    }

    /**
     * Set whether or not drop action is enabled.  If drop not enabled, drag
     * n' drop not allowed.
     * @param enable if true, drop is enabled; false otherwise.
     */
    private void setDropEnabled(boolean enable) {
        if (enable != dropEnabled) {
            dropEnabled = enable;

            if (enable) {
                getContentPane().setDropTarget(dropTarget);
            } else {
                getContentPane().setDropTarget(null);
            }
        }
    }

    /**
     * Refresh the list to show the current file  list.
     */
    private void refreshList() {
        PlaylistItem item = getSelectedItem();

        listModel.removeAllElements();

        if (playlist == null) {
            showItem((PlaylistItem) null);

            return;
        }

        listModel.addAll(playlist.getItems());

        if (listModel.contains(item)) {
            itemList.setSelectedValue(item, true);
            showItem(getSelectedItem());
        } else {
            if (!listModel.isEmpty()) {
                itemList.setSelectedIndex(0);
            }
            showItem(getSelectedItem());
        }
    }

    /**
     * Remove the current playlist and reset the title.
     */
    private void clearPlaylist() {
        playlist = null;

        refreshList();

        updateTitle("");
    }

    /**
     * Remove the selected item from the playlist.
     */
    private void removeSelected() {
        if (itemList != null && itemList.getSelectedIndex() != -1 && playlist != null) {
            int index = itemList.getSelectedIndex();

            playlist.removeItem(index, true);
            refreshList();
        }
    }

    public void onSourceRemoved(Item source) {
        if (playlist == source) {
            clearPlaylist();
        }
    }

    @Override
    public boolean handleKeyPressed(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.VK_DELETE:
                if (event.getID() == KeyEvent.KEY_PRESSED) {
                    removeSelected();
                }

                return true;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_LEFT:
                return true;
        }

        return false;
    }

    /**
     * Display the specified playlist.
     * @param playlist specified playlist.
     */
    public void showPlaylist(Playlist playlist) {
        if (!isVisible()) {
            setVisible(true);
        }

        clearPlaylist();

        this.playlist = playlist;

        refreshList();
        showItem(this.playlist.getCurrentItem());
        toFront();
    }

    /**
     * Makes the PlaylistDialog visible or invisible.
     * @param enable true for visible; false for invisible.
     */
    @Override
    public void setVisible(boolean enable) {
        if (enable) {
            Document2.getInstance().addKeyHandler((KeyHandler) this);
        }
        else {
            Document2.getInstance().removeKeyHandler((KeyHandler) this);
        }
        super.setVisible(enable);
    }

    /**
     * Sets the display title to the given text, or if no text, the default
     * title.
     * @param text specified text; or empty string if none.
     */
    public void updateTitle(String text) {
        if (text.equals("")) {
            this.title = Messages.getString(strings[71 - 47], "");

            setTitle(title);
        } else {
            this.title = Messages.getString(strings[29 - 8], "") + text;

            setTitle(title);
        }
    }

    /**
     * Clears the playlist when an item is deleted.
     * @param event modification event
     */
    @Override
    public void onModificationEvent(ModificationEvent event) {
        switch (event.getType()) {
            case ITEM_DELETED:
                clearPlaylist();
                break;
        }
    }

    /**
     * Shows the playlist when it is the only selected item; otherwise
     * disables the buttons and closes the dialog.
     * @param event selection event
     */
    @Override
    public void onSelectionEvent(SelectionEvent2 event) {
        switch (event.getType()) {
            case SELECTION_CHANGED:

                Set<Item> selectionSet = event.getSelection();
                Playlist selectionPlaylist = null;

                if (!CollectionUtil.isEmpty(selectionSet) && selectionSet.size() == 1) {
                    Item firstItem = CollectionUtil.getFirst(selectionSet);

                    if (firstItem instanceof Playlist) {
                        selectionPlaylist = (Playlist) firstItem;
                    }
                }

                if (selectionPlaylist != null) {
                    addButton.setEnabled(true);
                    removeButton.setEnabled(true);

                    if (isShowing() && playlist != selectionPlaylist) {
                        showPlaylist(selectionPlaylist);
                    }
                } else if (isVisible()) {
                    addButton.setEnabled(false);
                    removeButton.setEnabled(false);
                    updateTitle("");

                    if (isVisible()) {
                        clearPlaylist();
                        dispose();
                    }
                }
                break;
        }
    }
}

/*
 * Builds a settings page that imports a folder of files as pages into an optional project, then
 * loads a matching image for each page, and can save a copy of the source file and open it. The
 * constructor wires six bindings to getters and setters here and in BasePage: four editable
 * values, a read-only message log and a button. Each setter stores its value and calls
 * updateStatus, which rebuilds the status text and passes it through setMessage, which notifies
 * listeners via rootSetting. Labels, messages and the default start folder come from the static
 * strings table filled at class load.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JButton;

import lombok.SneakyThrows;

public class ProjectExportPage extends BasePage {
    /**
     * Default start folder for the save dialog when no project is given; it is built once in the
     * static block from four table entries.
     */
    private final static Path baseFolder;

    /**
     * Null when built through the no-argument constructor; runTransfer then returns false at once,
     * and saveAndOpen starts in the default folder.
     */
    @Nullable
    private final AppContext6 project;
    /**
     * Optional base folder for collecting files; when null, runTransfer uses the parent of the
     * page path instead.
     */
    private Path folder;
    /**
     * Where per-page images are looked up; if empty, runTransfer falls back to the collection base
     * folder.
     */
    private Path exportFolder;
    private boolean subfolders;

    /**
     * Order matters: index 4 is the message log, kept as rootSetting for change notifications.
     */
    private BindingKey[] settings;
    @NonNull
    private BindingKey rootSetting;

    ProjectExportPage(@Nullable AppContext6 project) {
        subfolders = true;
        settings = new BindingKey[]
                {
                        Context2.create(SettingType.PATH, strings[24], BasePage::getPath, BasePage::setPath, $ -> EditState.ENABLED),
                        Context2.create(SettingType.FOLDER_PATH, strings[20], ProjectExportPage::getFolder, ProjectExportPage::setFolder, $ -> EditState.ENABLED),
                        Context2.create(SettingType.FOLDER_PATH, strings[7], ProjectExportPage::getExportFolder, ProjectExportPage::setExportFolder, $ -> EditState.ENABLED),
                        Context2.create(SettingType.BOOLEAN, strings[13], ProjectExportPage::isSubfolders, ProjectExportPage::setSubfolders, $ -> EditState.ENABLED),
                        Context2.create(SettingType.STRING_LOG, strings[18], BasePage::getMessage, ProjectExportPage::setMessage, $ -> EditState.READ_ONLY),
                        Context2.create(SettingType.BUTTON, strings[21], c -> new ButtonFactory(new Messages(strings[10]), new Messages(strings[17]), null, 32, EditState.ENABLED, true, JButton.class), (c, b) -> saveAndOpen(), i -> EditState.ENABLED)
                };

        this.project = project;
        updateStatus();
        // Index 4 is the STRING_LOG binding; setMessage hands it to notifyChanged so views showing
        // the message refresh.
        rootSetting = settings[4];
        // initialDirectory is inherited; here only saveAndOpen reads it, and only when there is no
        // project.
        initialDirectory = baseFolder.toFile();
    }

    public ProjectExportPage() {
        this(null);
    }

    public Path getFolder() {
        return folder;
    }

    /**
     * Every setter returns true to accept the value and refreshes the status text, so the message
     * follows the current folder and mode.
     */
    public boolean setFolder(Path folder) {
        this.folder = folder;
        updateStatus();
        return true;
    }

    public Path getExportFolder() {
        return exportFolder;
    }

    public boolean setExportFolder(Path exportFolder) {
        this.exportFolder = exportFolder;
        updateStatus();
        return true;
    }

    public boolean isSubfolders() {
        return subfolders;
    }

    public boolean setSubfolders(boolean subfolders) {
        this.subfolders = subfolders;
        updateStatus();
        return true;
    }

    @Override
    public boolean setMessage(String message) {
        // The old value is captured before super stores the new one, so listeners receive both.
        String oldMessage = this.message;
        super.setMessage(message);
        notifyChanged(rootSetting, oldMessage);
        return true;
    }

    @SneakyThrows
    public boolean saveAndOpen() {
        File source = getSourceFile();
        File destination;

        // With a project, the dialog opens in the folder of the project file; otherwise in the
        // default folder.
        File startFolder = project != null ? project.getFilePath().getParent().toFile() : initialDirectory;

        List<ExtensionFilter> filters = new ArrayList<>();
        filters.add(new ExtensionFilter(strings[2], strings[14]));

        // The current time, formatted with a pattern from the table, is appended to the suggested
        // file name.
        String ts = DateUtils.formatDateWith(new Date(), strings[25]);

        destination = DialogHost.choose(FileChooserMode.SAVE_ONE, startFolder, strings[8] + ts, filters, null, Messages.DEFAULT).getFile();

        // A cancelled dialog yields no file, so nothing is copied and false is returned.
        if (CollectionUtil.isNull(destination)) {
            return false;
        }

        PathUtils.copy(destination, source);
        setPath(destination.toPath());
        // If the desktop handler cannot open the file, the error is logged and shown in the
        // message log, but the save still returns true.
        try {
            Desktop.getDesktop().open(destination);
        } catch (Exception e) {
            Log.info(strings[0], destination.toPath());
            setMessage(e.getMessage());
        }
        return true;
    }

    @Override
    protected boolean runTransfer() {
        if (project == null) {
            return false;
        }
        try {
            Path root = getPath();
            // This local shadows the static baseFolder; it is the chosen folder or, if none is
            // set, the parent of the page path.
            Path baseFolder = CollectionUtil.defaultIfNull(getFolder(), root.getParent());
            List<PageEntry> files = FileCollector.collect(root, isSubfolders(), baseFolder);
            AccountUtils manager = project.getManager();
            // Runs before any import, so a single duplicate key aborts the whole transfer with an
            // IOException that lists every duplicate.
            validateFiles(files, manager);

            // The choice persists across the loop: after REPLACEALL or SKIPALL no more dialogs
            // appear, and an existing file with CANCEL or NOTHING stops the loop. Example: the
            // first conflict answered SKIPALL means later existing files are neither asked about
            // nor imported, while new files still are.
            ConflictChoice choice = ConflictChoice.NOTHING;
            for (PageEntry pageEntry : files) {
                EntityContext page = manager.createPage(pageEntry.name);

                // A conflict means the page directory already holds a file with the same name as
                // the source file.
                boolean exists = page.getDirectory().resolve(pageEntry.source.getFile().getFileName()).toFile().exists();
                if (exists && choice != ConflictChoice.SKIPALL && choice != ConflictChoice.REPLACEALL) {
                    ConflictDialog dialog = new ConflictDialog(null, pageEntry.source.getTitle(), page.getName());
                    dialog.setVisible(true);
                    choice = dialog.getResult();
                }
                if (exists && (choice == ConflictChoice.CANCEL || choice == ConflictChoice.NOTHING))
                    break;
                if (!exists || choice == ConflictChoice.REPLACE || choice == ConflictChoice.REPLACEALL)
                    manager.importFile(pageEntry.source, page, exists, LoggingProgress.INSTANCE);
            }

            // The manager is marked changed even when the loop broke early.
            manager.setChanged(true);
            manager.getPages().forEachPage((page) -> {
                // Resolved for each page. Example: base folder /in, no export folder and a page
                // named A give /in/A.
                Path exportFolderThis = CollectionUtil.isEmpty(this.exportFolder) ? baseFolder : this.exportFolder;
                Path targetFolder = exportFolderThis.resolve(page.getName());
                // If no PNG or JPG file is found there, the page's images are left untouched.
                File targetImage = PathUtils.findFile(targetFolder.toFile(), false, ImageFormat.PNG, ImageFormat.JPG);

                if (targetImage != null) {
                    page.getImages().load(targetImage.toPath(), page);
                }
                // Returning true moves on to the next page.
                return true;
            });
        } catch (IOException e) {
            // This also catches the duplicate report from validateFiles, which then becomes the
            // visible message.
            Log.logger.error(e.getMessage());
            setMessage(e.getMessage());
            return false;
        }
        return true;
    }

    @SneakyThrows
    private void validateFiles(List<PageEntry> files, AccountUtils manager) throws IOException {
        List<String> nonUnique = files.stream()
                .filter(u -> manager.exists(u.source.getKey()))
                .map(p -> {
                    String title = p.source.getTitle();
                    return strings[5] + title + strings[19];
                })
                .collect(Collectors.toList());

        if (!CollectionUtil.isEmpty(nonUnique)) {
            // One line per duplicate title.
            throw new IOException(String.join("\n", nonUnique));
        }
    }

    @Override
    protected void updateStatus() {
        Path root = getPath();
        List<Messages> messages = new ArrayList<>();

        // Folder mode notes whether subfolders are scanned, then reports a problem with the folder
        // setting.
        if (isFolderMode()) {
            if (isSubfolders()) {
                messages.add(new Messages(strings[16]));
            } else {
                messages.add(new Messages(strings[15]));
            }

            // Each folder problem adds a note plus the folder shown next to it: the page path's
            // parent when the folder is unset or missing, and the folder's own parent when it is
            // not a directory.
            if (folder == null) {
                messages.add(new Messages(strings[12], folder));
                messages.add(new Messages(strings[9], root.getParent()));
            } else if (!folder.toFile().exists()) {
                messages.add(new Messages(strings[22], folder));
                messages.add(new Messages(strings[31], root.getParent()));
            } else if (!folder.toFile().isDirectory()) {
                messages.add(new Messages(strings[6], folder));
                messages.add(new Messages(strings[31], folder.getParent()));
            }

            messages.add(new Messages(strings[23]));
        } else {
            // File mode reports an invalid path first; only a valid path is checked against
            // FileChecker.
            if (!isPathValid()) {
                messages.add(new Messages(strings[32], root));
            } else if (!FileChecker.instance.accepts(root)) {
                messages.add(new Messages(strings[4], root));
            }

            messages.add(new Messages(strings[3]));
        }

        // The lines are joined with newlines and go through setMessage, so each setter ends in a
        // change notification.
        setMessage(messages.stream().map(Messages::toString).collect(Collectors.joining("\n")));
    }

    @Override
    public Stream<BindingKey> getSettings() {
        // A fresh stream over the array built in the constructor, in the same order.
        return Stream.of(settings);
    }

    @Override
    public String getTitle() {
        return strings[30];
    }

    @Override
    protected String getSubtitle() {
        return strings[11];
    }

    @Override
    protected String getHint() {
        return strings[26];
    }

    /**
     * Filled once by the static initializer below; the rest of the class reads it by fixed
     * positions from 0 to 32.
     */
    private static final String[] strings;

    // decodes the string table; the second block uses another key
    static {
        // Thirty-three slots, all preset to empty so entries not filled are never null.
        String[] s = new String[33];
        int index = 0;
        String t = "";
        int length = t.length();
        int offset = 27;
        int key = 66;
        boolean last = false;
        int i = -1;
        java.util.Arrays.fill(s, "");
        while (true) {
            if (length == 0) { break; }
            i++;
            // Each chunk is a run of offset characters; the character after it gives the length of
            // the next chunk.
            char[] data = t.substring(i, i + offset).toCharArray();
            for (int i1 = 0, len1 = data.length; i1 < len1; i1++) {
                // Each character is XORed with the key and one of seven mask values chosen by its
                // position modulo 7.
                data[i1] ^= key ^ switch (i1 % 7) {
                    case 0 -> 'a';
                    case 1 -> 't';
                    case 2 -> '&';
                    case 3 -> '$';
                    case 4 -> 26;
                    case 5 -> 'D';
                    default -> 'Q';
                };
            }
            s[index++] = new String(data).intern();
            i += offset;
            if (i < length) {
                offset = t.charAt(i);
                continue;
            }
            // When the first source runs out, the loop switches once to a second source with its
            // own key and first length; the flag ends the loop after that.
            if (last) {
                break;
            }
            t = "";
            length = t.length();
            offset = '"';
            key = 103;
            last = true;
            i = -1;
        }
        strings = s;
        // Built after the table is filled, because it reads four of its entries.
        baseFolder = Paths.get(strings[28], strings[29], strings[1], strings[27]);
    }
}

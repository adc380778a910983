package unnamed;

import annotations.NonNull;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.Action;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class ValidationHandler implements ValidationPolicy {
    private final Document2 app;
    private final AppContext settings;
    private final List<Path> paths;
    private File folder;
    private String userId;
    private ValidationMode mode = ValidationMode.USER;
    private ValidationSettings window;
    private static final String[] STRINGS;

    // Decodes the class's string table from its encoded chunks.
    static {
        String[] table = new String[24];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int chunkLength = '+';
        int offset = -1;
        int key = 112;
        boolean secondBlob = false;
        java.util.Arrays.fill(table, "");
        while (true) {
            if (blobLength == 0) { break; }
            offset++;
            table[count++] = decode(blob.substring(offset, offset + chunkLength), key);
            offset += chunkLength;
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = '%';
            offset = -1;
            key = 55;
        }
        STRINGS = table;
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 20;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public ValidationHandler(ValidationSettings window, @NonNull AppContext settings, ModeProvider provider, @NonNull Document2 app) {
        this.app = Objects.requireNonNull(app);
        this.settings = Objects.requireNonNull(settings);
        this.window = window;
        List<Path> localDirs = new ArrayList<>();
        List<String> paths = this.settings.getStringList(STRINGS[4]);
        for (int i = 0; i < paths.size(); i++) {
            localDirs.add(Paths.get(paths.get(i)));
        }
        this.paths = Collections.unmodifiableList(localDirs);
        if (this.paths.isEmpty()) {
            if (Log.logger != null) {
                Log.logger.error(STRINGS[19]);
            }
            return;
        }
        folder = getPath().toFile();
        userId = AppContext.getInstance().getUserId();
        mode = ValidationMode.valueOf(provider.getModeName(userId).toUpperCase());
        switch (mode) {
            case USER:
                break;
            case VALIDATION:
                break;
        }
    }

    public void askForValidation(StoredDocument storedItem) {
        ActionKind kind = ActionKind.ASK_FOR_VALIDATION;
        WidgetFactory siteFactory = app.getWidgetFactory();
        ErrorReporter control = siteFactory.createFromModel(kind, storedItem);
        siteFactory.wrap(control);
        app.getDocumentStore().bind(storedItem, control);
        siteFactory.hide(control);
    }

    public void exportFile(StoredDocument storedItem) {
        try {
            String dirname = AppContext.getInstance().resolveDirectory(getPath().toString(), false);
            FileUtils.copyFileToDirectory(new File(storedItem.getFileName()), new File(dirname), true);
        } catch (IOException e) {
            Log.logger.debug(Log.formatException(e));
        }
        app.getDocumentStore().bind(storedItem, storedItem.getItemState());
    }

    public void checkFile(StoredDocument storedItem) {
        String refused = String.valueOf(ValidationState.Refused);
        long size = storedItem.getSize();
        String header = STRINGS[10] + refused + STRINGS[5] + size;
        try {
            Files.createTempDirectory(FilenameUtils.getBaseName(storedItem.getPath().toString()));
            ModelSource model = storedItem.getModel(true);
            Document3 document = model != null ? model.getDocument() : null;
            if (document == null) {
                Log.logger.error(STRINGS[15]);
                return;
            }
            String fileName = storedItem.getDocumentName();
            Path path = AppContext.getInstance().getTempPath();
            String ownerId = storedItem.getOwnerId();
            StoredDocument source = storedItem;
            DialogResult dialogResult = DocumentFactory.openDialog(null, document, AppContext.getInstance(), fileName, path, ownerId, "", storedItem.getFlags(), source, true, header);
            if (dialogResult.getStatus() != SaveStatus.FILEOK) {
                Object primaryWindow = null;
                String string = I18n.translate(STRINGS[20]);
                JOptionPane.showMessageDialog((Component) primaryWindow, string, I18n.translate(STRINGS[7]), 0);
            } else {
                document.notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false, ChangeScope.globally);
            }
        } catch (IOException e1) {
            String cause = e1.toString();
            String msg = STRINGS[9] + cause;
            Log.logger.error(msg);
        }
        app.getDocumentStore().bind(storedItem, storedItem.getItemState());
    }

    public void validate(StoredDocument storedItem) {
        if (app == null) {
            return;
        }
        ActionKind kind = ActionKind.VALIDATION;
        WidgetFactory siteFactory = app.getWidgetFactory();
        ErrorReporter control = siteFactory.createFromModel(kind, storedItem);
        siteFactory.wrap(control);
        app.getDocumentStore().bind(storedItem, control);
        siteFactory.hide(control);
    }

    public void refuse(StoredDocument storedItem) {
        if (app == null) {
            return;
        }
        ActionKind kind = ActionKind.REFUSAL;
        WidgetFactory siteFactory = app.getWidgetFactory();
        ErrorReporter control = siteFactory.createFromModel(kind, storedItem);
        siteFactory.wrap(control);
        app.getDocumentStore().bind(storedItem, control);
        siteFactory.hide(control);
    }

    public Path getPath() {
        return paths.get(0);
    }

    public List<Path> getPaths() {
        return paths;
    }

    public boolean isResolved(StoredDocument storedItem) {
        if (storedItem == null) {
            Log.logger.error(STRINGS[16] + storedItem + STRINGS[14]);
            return false;
        }
        switch (storedItem.getDocumentState()) {
            case UDEFINED:
                break;
            case ERROR:
                break;
            case PENDING:
                return true;
            case REFUSED:
                return true;
            case VALIDATED:
                return true;
        }
        return false;
    }

    public boolean isAllowed(StoredDocument storedItem) {
        if (!(mode.equals(ValidationMode.VALIDATION) || isOwnedBy(storedItem))) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isOwnedBy(StoredDocument storedItem) {
        String ownerId = storedItem.getOwnerId();
        return userId.equals(ownerId);
    }

    public boolean isValidationMode() {
        if (!mode.equals(ValidationMode.VALIDATION)) {
            return false;
        }
        return true;
    }

    public ValidationMode getMode() {
        return mode;
    }

    public boolean updateActions(Document3 doc) {
        ButtonFactory buttons = (ButtonFactory) doc.getProperty(PropagationProperty.SHARE);
        String pathName = ShareHandler.lookup(doc.getShareId());
        if (pathName == null) {
            return false;
        }
        if (pathName.equals("")) {
            return false;
        }
        String actionText = null;
        String actionHint = null;
        StoredDocument defaultReference = app.getDocumentStore().find(Paths.get(pathName));
        doc.setBusy(true);
        Messages dialogTitle;
        ActionListener actionListener = null;
        if (defaultReference != null && defaultReference.getItemState() != ItemState.DELETED) {
            if (defaultReference.getDocumentState() == null) {
                buttons.setTooltip(null);
                return false;
            }
            dialogTitle = Messages.DEFAULT;
            switch (defaultReference.getDocumentState()) {
                case UDEFINED:
                    break;
                case ERROR:
                    break;
                case PENDING:
                    if (isOwnedBy(defaultReference)) {
                        buttons.state = EditState.DISABLED;
                        actionText = STRINGS[6];
                        actionHint = STRINGS[11];
                        doc.setStatus(SaveStatus.OUTPENDING, true);
                    } else if (isValidationMode() && !isOwnedBy(defaultReference)) {
                        buttons.state = EditState.ENABLED;
                        actionText = STRINGS[0];
                        actionHint = STRINGS[22];
                        doc.setStatus(SaveStatus.INPENDING, true);
                        dialogTitle = new Messages(STRINGS[3]);
                        actionListener = event -> {
                            app.open(defaultReference);
                        };
                        break;
                    }
                    break;
                case REFUSED:
                    buttons.state = EditState.DISABLED;
                    if (isOwnedBy(defaultReference)) {
                        actionText = STRINGS[1];
                        actionHint = STRINGS[17];
                        doc.setStatus(SaveStatus.INREFUSED, true);
                    } else if (isValidationMode() && !isOwnedBy(defaultReference)) {
                        actionText = STRINGS[8];
                        actionHint = STRINGS[21];
                        doc.setStatus(SaveStatus.OUTREFUSED, true);
                        actionListener = ShareHandler.createListener(defaultReference, app);
                    }
                    break;
                case VALIDATED:
                    buttons.state = EditState.DISABLED;
                    if (isOwnedBy(defaultReference)) {
                        actionText = STRINGS[18];
                        actionHint = STRINGS[13];
                        doc.setStatus(SaveStatus.INVALIDATED, true);
                    } else if (isValidationMode() && !isOwnedBy(defaultReference)) {
                        actionText = STRINGS[2];
                        actionHint = STRINGS[12];
                        doc.setStatus(SaveStatus.OUTVALIDATED, true);
                        actionListener = event -> {
                            try {
                                Files.delete(defaultReference.getPath());
                            } catch (IOException e) {
                                if (Log.logger != null)
                                    Log.logger.error(STRINGS[23] + defaultReference.getFileName() + "\n" + e.toString());
                            }
                            app.getDocumentStore().refresh();
                        };
                    }
                    break;
            }
        } else if (defaultReference != null && defaultReference.getItemState() == ItemState.DELETED) {
            return true;
        } else {
            buttons.setTooltip(null);
            return false;
        }
        if (actionText == null || actionHint == null) {
            return false;
        }
        buttons.setId(Integer.valueOf(16)).setTooltip("").setLabel(new Messages(actionText)).setTitle(dialogTitle);
        if (actionListener != null) {
            buttons.setHandler(actionListener);
        }
        return true;
    }

    @Override
    @NonNull
    public SaveStatus getState(StoredDocument storedItem) {
        DocumentState state = storedItem.getDocumentState();
        if (state == null) {
            return null;
        }
        SaveStatus res;
        switch (state) {
            case PENDING:
                res = isOwnedBy(storedItem) ? SaveStatus.OUTPENDING : SaveStatus.INPENDING;
                break;
            case REFUSED:
                res = isOwnedBy(storedItem) ? SaveStatus.INREFUSED : SaveStatus.OUTREFUSED;
                break;
            case VALIDATED:
                res = isOwnedBy(storedItem) ? SaveStatus.INVALIDATED : SaveStatus.OUTVALIDATED;
                break;
            default:
                res = SaveStatus.NONE;
                break;
        }
        return res;
    }

    /** Refuses the document with the notes written on it, and tells its owner. */
    public void update(StoredDocument storedItem) {
        storedItem.setState(DocumentState.REFUSED, true);
        refuse(storedItem);
    }
}

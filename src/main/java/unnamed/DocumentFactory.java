package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/** Writes the documents submitted for review into their folder, and reads them again. */
public class DocumentFactory {

	/**
	 * Writes the document into the folder under the name, for the stored document, with its notes. When a
	 * validation is asked the document waits for it; a waiting document of another user is validated by it.
	 * The document remembers where it was written, the file's hash and the status note.
	 *
	 * @return FILEOK, or NONE when the file could not be written
	 */
	public static DialogResult create(Component parent, Document3 document, AppContext workspace, String name, Path folder,
			String hash, String property, String notes, StoredDocument stored, boolean pendingValidation, String message) {
		ProgressListener progress = ProgressMonitors.create(name);
		// The file name is built from the name with the default report extension.
		Path file = folder.resolve(ReportExporter.defaultExtension.toFileName(name, false));
		String fileHash;
		try {
			write(document, file);
			// The hash is taken after writing, so it matches the bytes on disk.
			fileHash = hash(file);
		} catch (IOException e) {
			progress.error(e.getMessage());
			// On a write failure neither the stored document nor the document is changed.
			return new DialogResult(SaveStatus.NONE, progress);
		}
		stored.setPath(file);
		stored.setHash(fileHash);
		stored.setNotes(notes);
		stored.setModifiedBy(workspace.getUserName());
		if (pendingValidation) {
			// Validated only when the stored document already waits and its owner is another user;
			// otherwise it is set to pending.
			boolean confirmed = stored.getState() == DocumentState.PENDING && !workspace.getId().equals(stored.getOwnerId());
			stored.setState(confirmed ? DocumentState.VALIDATED : DocumentState.PENDING, true);
			// The share id is set only when a validation is asked.
			document.setShareId(file.toString());
		}
		document.setUnvalidatedPath(file.toString());
		document.setFileHash(fileHash);
		document.setStatusNote(message);
		progress.info(file.toString());
		return new DialogResult(SaveStatus.FILEOK, progress);
	}

	/**
	 * Writes the document of the stored one as a working copy into the folder under the file name, with the
	 * header as its status note; with {@code editable} the copy can be changed.
	 *
	 * @return FILEOK, or NONE when the copy could not be written
	 */
	public static DialogResult openDialog(Component parent, Document3 document, AppContext context, String fileName, Path folder,
			String ownerId, String property, int flags, StoredDocument source, boolean editable, String header) {
		ProgressListener progress = ProgressMonitors.create(fileName);
		try {
			write(document, folder.resolve(ReportExporter.defaultExtension.toFileName(fileName, false)));
		} catch (IOException e) {
			progress.error(e.getMessage());
			return new DialogResult(SaveStatus.NONE, progress);
		}
		// The unvalidated path is taken from the stored document, not from the file just written.
		document.setUnvalidatedPath(source.getPathName());
		document.setStatusNote(header);
		document.setReadOnly(!editable);
		return new DialogResult(SaveStatus.FILEOK, progress);
	}

	/** The document written in the file, or null when it can't be read. */
	public static Document3 read(Path file) {
		try (InputStream in = Files.newInputStream(file); ObjectInputStream objects = new ObjectInputStream(in)) {
			// Only classes of this package and the listed java packages may be read; "!*" rejects
			// all others, which fails the read and gives null.
			objects.setObjectInputFilter(ObjectInputFilter.Config.createFilter(DocumentFactory.class.getPackageName()
					+ ".**;java.lang.*;java.util.*;java.time.*;java.math.*;!*"));
			return Document3.fromPropertyBag((PropertyBag) objects.readObject());
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			return null;
		}
	}

	private static void write(Document3 document, Path file) throws IOException {
		// Missing folders are made, and an existing file is overwritten.
		Files.createDirectories(file.getParent());
		try (OutputStream out = Files.newOutputStream(file); ObjectOutputStream objects = new ObjectOutputStream(out)) {
			objects.writeObject(document.toPropertyBag());
		}
	}

	static String hash(Path file) throws IOException {
		try (DigestInputStream in = new DigestInputStream(Files.newInputStream(file), MessageDigest.getInstance("SHA-256"))) {
			// Reading through the digest stream feeds it every byte; the result is a 64-character
			// lowercase SHA-256 hex string.
			in.transferTo(OutputStream.nullOutputStream());
			return HexFormat.of().formatHex(in.getMessageDigest().digest());
		} catch (NoSuchAlgorithmException e) {
			// Wrapped so that callers handle a single exception type.
			throw new IOException(e);
		}
	}

	/**
	 * Takes the document read from its file into the application's documents as an imported file, or brings the
	 * one known for the file up to date with it.
	 *
	 * @return the stored document, or null when the file could not be read
	 */
	public static StoredDocument importDocument(Component parent, Document3 document, AppContext2 settings, AppContext3 app) {
		// The document's location must be set.
		Path file = document.getLocation().toPath();
		StoredDocument stored = app.getDocumentStore().find(file);
		if (stored == null)
			stored = StoredDocument.create(file, DocumentType.ImportedFiles, document.getContext());
		try {
			stored.setHash(hash(file));
		} catch (IOException e) {
			Log.logger.warn(file + ": " + e.getMessage());
			// A new entry is not kept when its file can't be hashed.
			return null;
		}
		stored.setName(document.getName());
		stored.setModifiedBy(settings.getOwnerName());
		stored.setItemState(ItemState.UP_TO_DATE);
		stored.reset();
		// update stamps the time and keeps the entry.
		app.getDocumentStore().update(stored);
		return stored;
	}
}

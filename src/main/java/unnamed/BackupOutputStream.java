package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Writes a file anew, first keeping a copy of the old one (its name plus a suffix) when asked to. */
public class BackupOutputStream extends FilterOutputStream {

	public BackupOutputStream(File file, boolean keepBackup, String backupSuffix) throws IOException {
		super(open(file, keepBackup, backupSuffix));
	}

	private static FileOutputStream open(File file, boolean keepBackup, String backupSuffix) throws IOException {
		if (keepBackup && file.exists()) {
			// The copy must come before FileOutputStream cuts the file to zero length, or the old
			// contents are lost. An older backup is replaced.
			Files.copy(file.toPath(), file.toPath().resolveSibling(file.getName() + backupSuffix), StandardCopyOption.REPLACE_EXISTING);
		}
		return new FileOutputStream(file);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Passes the whole array on; FilterOutputStream would write it one byte at a time.
		out.write(b, off, len);
	}
}

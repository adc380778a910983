package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes archives: a folder packed into one file, and the records of a data set stream. */
public class ArchiveWriter {

	/** The name of the manifest entry of a packed folder. */
	public static final String MANIFEST = "manifest.txt";

	private DataOutputStream output;
	private String header;
	private int version;

	public void setOutput(DataOutputStream output) {
		this.output = output;
	}

	public DataOutputStream getOutput() {
		return output;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeader() {
		return header;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	/** Writes the header and the version that open a record. */
	public void writeHeader() throws IOException {
		// A null header is written as an empty string, so a header always comes before the version
		// int.
		output.writeUTF(header == null ? "" : header);
		output.writeInt(version);
	}

	/**
	 * Packs the files of the folder, with the manifest text as its first entry, into a zip file named as the folder
	 * with the ending added; gives whether it was written.
	 */
	public static Boolean write(Path folder, String manifest, FileExtension ending, boolean report) {
		// The ending's text is appended to the folder path, so the archive lies beside the folder
		// and is not part of the walk below.
		Path archive = Paths.get(folder.toString() + ending);
		try (OutputStream out = Files.newOutputStream(archive); ZipOutputStream zip = new ZipOutputStream(out)) {
			// The manifest is always the first entry. A file named manifest.txt at the folder top
			// repeats this name, and ZipOutputStream then throws, giving false.
			zip.putNextEntry(new ZipEntry(MANIFEST));
			zip.write((manifest == null ? "" : manifest).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			List<Path> files;
			// The walk is collected and closed before any writing.
			try (Stream<Path> walk = Files.walk(folder)) {
				files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
			}
			for (Path file : files) {
				// Entry names use '/' whatever the platform separator.
				zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace('\\', '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
			return true;
		} catch (IOException e) {
			// Failures are logged only when asked; the caller sees just false.
			if (report) {
				Log.logger.error(Log.stackTrace(e));
			}
			return false;
		}
	}
}

/*
 * Reads XML files and keeps a properties record beside each one, holding a backup flag, a backup
 * suffix and two sizes. readState starts from defaults taken from the file and overrides each one
 * the record holds, while writeState stores all four back. readContent returns the file's bytes,
 * and parseDocument turns them into a DOM document with external entity and DTD loading turned
 * off.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Reads XML files and the state record kept beside each of them ({@code name.state}). */
public final class XmlFileIO {

	private XmlFileIO() {
	}

	private static Path stateFile(File file) {
		// For data.xml the record is data.xml.state in the same folder.
		return file.toPath().resolveSibling(file.getName() + ".state");
	}

	/** The file's state record; a file without one is kept with a backup copy named {@code name.bak}. */
	public static XmlFileState readState(File file) throws IOException {
		XmlFileState state = new XmlFileState();
		state.streamMode = true;
		state.streamOption = ".bak";
		// Both sizes start as the file's length on disk, which is 0 for a missing file, and a
		// record without either key keeps this value.
		state.fileSize = file.length();
		state.contentSize = file.length();
		Path record = stateFile(file);
		if (Files.exists(record)) {
			Properties p = new Properties();
			try (Reader reader = Files.newBufferedReader(record, StandardCharsets.UTF_8)) {
				p.load(reader);
			}
			// A record without the backup key reads as true, and any value other than true (in any
			// case) reads as false.
			state.streamMode = Boolean.parseBoolean(p.getProperty("backup", "true"));
			state.streamOption = p.getProperty("backupSuffix", state.streamOption);
			// A size that is not a whole number throws NumberFormatException out of this method.
			state.contentSize = Long.parseLong(p.getProperty("contentSize", String.valueOf(state.contentSize)));
			state.fileSize = Long.parseLong(p.getProperty("fileSize", String.valueOf(state.fileSize)));
		}
		return state;
	}

	public static void writeState(File file, XmlFileState state) throws IOException {
		Properties p = new Properties();
		p.setProperty("backup", String.valueOf(state.streamMode));
		// A null backup suffix makes setProperty throw NullPointerException; otherwise any earlier
		// record is overwritten.
		p.setProperty("backupSuffix", state.streamOption);
		p.setProperty("contentSize", String.valueOf(state.contentSize));
		p.setProperty("fileSize", String.valueOf(state.fileSize));
		try (Writer writer = Files.newBufferedWriter(stateFile(file), StandardCharsets.UTF_8)) {
			p.store(writer, null);
		}
	}

	public static byte[] readContent(File file, XmlFileState state) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/** A parser factory that loads no external entities and no external DTD. */
	static DocumentBuilderFactory newFactory() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}

	/** The parsed document, or null when the content is not well-formed XML. */
	public static Document parseDocument(byte[] content) throws IOException {
		try {
			return newFactory().newDocumentBuilder().parse(new ByteArrayInputStream(content));
		} catch (SAXException | ParserConfigurationException e) {
			// Parse and setup failures are logged and become null, but read failures still reach
			// the caller as IOException.
			Log.logger.error(Log.describe(e));
			return null;
		}
	}
}

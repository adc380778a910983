package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Writes the objects of a model into a text file, one line each. */
public class ObjectFileWriter implements AutoCloseable {

	private final BufferedWriter writer;

	public ObjectFileWriter(File file) throws IOException {
		// An existing file is emptied first. Text is written in the platform's default charset.
		this.writer = new BufferedWriter(new FileWriter(file));
	}

	/** Writes one line. */
	public void writeLine(String line) throws IOException {
		writer.write(line);
		// Lines end with the platform's line separator.
		writer.newLine();
	}

	@Override
	public void close() throws IOException {
		// Lines stay in the buffer until close, so the writer has to be closed for the file to be
		// complete.
		writer.close();
	}
}

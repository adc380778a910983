package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.json.JsonWriter;

/** Writes objects as JSON files. */
public class DoubleUtils {

	/** Writes the document as JSON to the file, making its folder when missing; true when it is written. */
	public static boolean write(Path file, EntryDocument document) throws IOException {
		JsonObjectBuilder builder = Json.createObjectBuilder();
		document.writeJson(builder);
		// A bare file name has no parent, so no folder is made.
		if (file.getParent() != null)
			Files.createDirectories(file.getParent());
		try (Writer out = Files.newBufferedWriter(file); JsonWriter json = Json.createWriter(out)) {
			json.writeObject(builder.build());
		}
		// Failures throw instead, so the result is always true.
		return true;
	}
}

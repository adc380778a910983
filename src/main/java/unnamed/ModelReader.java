package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reads model files through the reader registered for their extension. */
public class ModelReader {

	private static final Map<String, Class<?>> READERS = new ConcurrentHashMap<>();

	/** Registers the reader class for files with the given extension. */
	public static void register(String extension, Class<?> reader) {
		READERS.put(extension.toLowerCase(), reader);
	}
}

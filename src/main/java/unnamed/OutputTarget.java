package unnamed;

import java.io.OutputStream;

/** Where a node writes its binary data. */
public class OutputTarget {

	private final OutputStream stream;

	public OutputTarget(OutputStream stream) {
		// The stream is kept as given, not wrapped.
		this.stream = stream;
	}

	public OutputStream getStream() {
		return stream;
	}
}

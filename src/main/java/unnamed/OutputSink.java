package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where the elements of a scene are written to. */
public class OutputSink {

	private final DataOutputStream stream;

	public OutputSink(OutputStream out) {
		// Wraps the stream; closing the sink's stream also closes the stream given here.
		stream = new DataOutputStream(out);
	}

	public DataOutputStream getStream() {
		return stream;
	}
}

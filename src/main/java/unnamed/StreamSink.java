package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where an object is written to: a data stream over an output. */
public class StreamSink {

	private final DataOutputStream stream;

	public StreamSink(OutputStream out) {
		// The data stream wraps the output and is not closed here.
		this.stream = new DataOutputStream(out);
	}

	public DataOutputStream getStream() {
		return stream;
	}
}

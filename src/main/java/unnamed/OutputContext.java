package unnamed;

import java.io.DataOutputStream;

/** Where the binary records of a project's shapes are written: the stream, the format version and its options. */
public class OutputContext {

	private final DataOutputStream stream;
	private final int version;
	private final int options;

	/**
	 * The options are read along with the version when records are written.
	 */
	public OutputContext(DataOutputStream stream, int version, int options) {
		this.stream = stream;
		this.version = version;
		this.options = options;
	}

	public DataOutputStream getStream() {
		return stream;
	}

	public int getVersion() {
		return version;
	}

	public int getOptions() {
		return options;
	}
}

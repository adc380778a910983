package unnamed;

import java.nio.file.Path;

/** What a record is parsed from: its reader, and the header and newest version it must have. */
public class ParseRequest {

	private final NodeReader reader;
	private final String header;
	private final int version;

	public ParseRequest(NodeReader reader, AppContext6 context, boolean strict, String header, int version, Path source) {
		this.reader = reader;
		this.header = header;
		this.version = version;
	}

	public NodeReader getReader() {
		return reader;
	}

	/**
	 * The header that the parsed record must carry.
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * The newest version that the record may have, as passed to the constructor.
	 */
	public int getVersion() {
		return version;
	}
}

package pipeline;

import unnamed.ErrorReporter;
import unnamed.PackFile;

/** Builds a pack from an opened pack: its tree and its data source. */
public class PackBuilder {

	private final PackFile pack;
	private final ErrorReporter reporter;

	private PackBuilder(PackFile pack, ErrorReporter reporter) {
		this.pack = pack;
		this.reporter = reporter;
	}

	/** A builder of the pack; the reporter (may be null) is told when there is none. */
	public static PackBuilder of(PackFile pack, ErrorReporter reporter) {
		return new PackBuilder(pack, reporter);
	}

	/** The pack built; not valid when there was no pack to build from. */
	public PackFile build() {
		if (pack == null || !pack.isValid()) {
			if (reporter != null) {
				reporter.logError(String.valueOf(pack));
			}
			return new PackFile(null, null, null, false, null);
		}
		return PackFile.of(pack, pack.getFile());
	}
}

package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Takes the items read from an archive instead of the documents. */
public interface ItemHandler {

	/**
	 * Called for each item read from the archive.
	 */
	void handle(Item item, ModelSource source, Options options, boolean gpuPreload, int index, File archive,
			Map<String, List<ArchiveEntry>> archiveIndex);
}

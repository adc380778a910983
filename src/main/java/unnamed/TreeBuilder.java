package unnamed;

import java.io.IOException;

/** Builds the structure of the job's file: the tree of its nodes. */
public class TreeBuilder {

	private final Context context;

	public TreeBuilder(Context context) {
		this.context = context;
	}

	/** Reads the job's file; the result has no root when the file can't be read. */
	public LoadResult build() {
		Environment environment = new Environment(context.getDocument(), null, false, context.isStrict(), true, context.getProgressListener());
		try {
			environment.loadFile(context.getFile());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return new LoadResult(null);
		}
		return new LoadResult(environment.getRoot());
	}
}

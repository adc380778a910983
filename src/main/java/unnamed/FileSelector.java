/*
 * One test: whether a given file matches.
 */
package unnamed;

import java.io.File;

/** Picks files. */
public interface FileSelector {

	boolean matches(File file);
}

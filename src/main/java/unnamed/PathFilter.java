package unnamed;

import java.nio.file.Path;
import java.util.EventListener;

/** Turns a path typed into a path chooser into the one it should hold. */
public interface PathFilter extends EventListener {
	/**
	 * Returns the path the chooser should hold in place of the typed one.
	 */
	Path apply(Path path);
}

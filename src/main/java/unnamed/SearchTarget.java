package unnamed;

import java.util.List;

/** Where a search looks: the model whose points it takes, and the tools whose items cut points away. */
public interface SearchTarget {

	Material2 model();

	/**
	 * An empty list cuts nothing, so every point of the model is kept.
	 */
	List<AbstractTool> tools();
}

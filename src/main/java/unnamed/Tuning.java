package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A shape whose parameters the user can tune. */
public interface Tuning {

	/** The lines that describe the tuned parameters; none unless the shape names them. */
	default List<String> getInfoLines() {
		// A new list on each call, so callers may change it.
		return new ArrayList<>();
	}
}

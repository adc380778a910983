package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of the faces of a mesh; each face lists its vertex indices. */
public class FaceGroup {
	public final String name;
	/**
	 * Public and changeable; add keeps order and allows the same face twice.
	 */
	public final List<IndexLists> faces = new ArrayList<>();

	public FaceGroup(String name) {
		this.name = name;
	}

	public void add(IndexLists face) {
		faces.add(face);
	}
}

package unnamed;

/** The layers of a project's models: each layer is a document below the document of its parent layer. */
public class LayerList {

	/** The layer of the name below the parent layer, made when missing. */
	public ModelSource addLayer(String name, ModelSource parent) {
		return parent.resolve(new String[] {name}, true, false, false, true);
	}
}

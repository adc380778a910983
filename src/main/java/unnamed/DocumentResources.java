package unnamed;

/** Names the resources of a document: a resource's name is its folder and file name. */
public class DocumentResources {

	/** The name of the resource {@code name} in {@code folder}. */
	public String get(String folder, String name) {
		// ("", "x") gives "x", and ("a", "x") gives "a/x".
		return folder.isEmpty() ? name : folder + "/" + name;
	}
}

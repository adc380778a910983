package unnamed;

import java.nio.file.Path;

/** A named attribute: a file type, a property or a group of elements. */
public class Attribute extends Filter {

	private final String name;

	/** The extensions of the program's own files. */
	public static final String[] DEFAULT_EXTENSIONS = {};

	public Attribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The file with this file type: a file to save gets the extension when it lacks it. */
	public java.io.File resolve(java.io.File file, boolean load) {
		// A file to load keeps its name. The case-insensitive test stops a second ending, e.g.
		// "a.TXT" with ".txt" stays as it is.
		if (file == null || load || file.getName().toLowerCase().endsWith(name.toLowerCase()))
			return file;
		// The name is appended as it is, so it has to carry its own dot.
		return new java.io.File(file.getPath() + name);
	}

	/** The file type of a file: its extension with the dot. */
	public static Attribute fromFile(java.io.File file) {
		String fileName = file.getName();
		// The last dot counts: "a.tar.gz" gives ".gz". A name without a dot gives a type with an
		// empty name.
		int dot = fileName.lastIndexOf('.');
		return new Attribute(dot < 0 ? "" : fileName.substring(dot).toLowerCase());
	}

	/** The extensions of the file types, without their dots. */
	public static String[] extensionsOf(java.util.List<Attribute> types) {
		// Only one leading dot is dropped: ".csv" gives "csv".
		return types.stream().map(type -> type.name.startsWith(".") ? type.name.substring(1) : type.name).toArray(String[]::new);
	}

	@Override
	public boolean equals(Object other) {
		// Equality and hash use the name alone and keep its case, so ".TXT" and ".txt" differ.
		return other instanceof Attribute && java.util.Objects.equals(((Attribute) other).name, name);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(name);
	}

	/** The path under the folder this attribute names, made absolute if asked. */
	public String resolvePath(String path, boolean absolute) {
		// The name is taken as a folder, relative to the working directory unless absolute is
		// asked for.
		java.nio.file.Path p = java.nio.file.Paths.get(name).resolve(path);
		return (absolute ? p.toAbsolutePath() : p).toString();
	}

	/** The attribute taken as a file extension. */
	@Override
	public String getExtension() {
		return name;
	}

	/** The file name {@code base}, with the name of this type as its ending when {@code withEnding}. */
	public String fileName(String base, boolean withEnding) {
		return withEnding ? base + name : base;
	}

	/** The path, given the ending of this type when it has none and {@code addEnding} is set. */
	public Path resolvePath(Path path, boolean addEnding) {
		String file = path.getFileName().toString();
		// Unlike resolve(File, boolean), this test keeps case. The path must have a file name; a
		// root path has none.
		return addEnding && !file.endsWith(name) ? path.resolveSibling(file + name) : path;
	}

	/** The ending of the files of this type. */
	public String getSuffix() {
		return name;
	}

	/** Whether the file is an existing file of this type. */
	public boolean isValid(java.io.File file) {
		// Only existing regular files pass; the ending test ignores case.
		return file.isFile() && file.getName().toLowerCase().endsWith(name.toLowerCase());
	}

	/** The file type of the file: its extension with the dot. */
	public Attribute(java.io.File file) {
		// Same as fromFile(file); file must not be null.
		this(fromFile(file).getName());
	}
}

package resources;

import java.nio.file.Path;

/** A resource: where it is read from and its path there. */
public final class ResourceLocator {
    private final InputKind kind;
    private final Path path;

    private ResourceLocator(InputKind kind, Path path) {
        this.kind = kind;
        this.path = path;
    }

    public static ResourceLocator of(InputKind kind, Path path) {
        return new ResourceLocator(kind, path);
    }

    public InputKind getKind() {
        return kind;
    }

    public Path getPath() {
        return path;
    }

    @Override
    public String toString() {
        return kind + ":" + path;
    }
}

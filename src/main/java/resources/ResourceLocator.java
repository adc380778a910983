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

    /** Reads the resource as an image; null when it is none or can't be read. */
    public java.awt.image.BufferedImage readImage() {
        String name = path.toString().replace('\\', '/');
        try (java.io.InputStream in = kind == InputKind.APP_PACKAGE
                ? ResourceLocator.class.getClassLoader().getResourceAsStream(name)
                : java.nio.file.Files.newInputStream(path)) {
            return in == null ? null : javax.imageio.ImageIO.read(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}

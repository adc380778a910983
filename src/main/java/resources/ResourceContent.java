package resources;

/** The text of a loaded resource; not readable when it could not be loaded. */
public final class ResourceContent {
    private final ResourceLocator locator;
    private final String text;

    public ResourceContent(ResourceLocator locator, String text) {
        this.locator = locator;
        this.text = text;
    }

    public boolean isReadable() {
        return text != null;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return text;
    }

    @Override
    public String toString() {
        return String.valueOf(locator);
    }
}

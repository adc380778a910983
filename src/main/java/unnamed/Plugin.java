package unnamed;

import java.io.File;
import java.util.List;

/** A plug-in that the {@link PluginLoader} loads from a jar file or a folder. */
public interface Plugin {

	/** The name the plug-in is registered under: its class name. */
	default String getName() {
		// Every instance of one class has the same name.
		return getClass().getName();
	}

	/** Whether the plug-in may be registered. */
	default boolean isValid() {
		// By default every plug-in may be registered.
		return true;
	}

	void setClassLoader(ClassLoader classLoader);

	/** Sets the plug-in up in the host; false when it can't be used. */
	boolean initialize(Document2 host, PluginLoader loader);

	boolean isAvailable();

	boolean accepts(File file);

	Capabilities requiredCapabilities();

	Capabilities capabilities();

	/** Adds the plug-in's menu entries for the given context. */
	void addMenuEntries(Object context, List<MenuEntry> entries);
}

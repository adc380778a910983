/*
 * Packs the MenuPlugin test class into a jar whose manifest names it as main class. It then loads
 * plug-ins through PluginLoader in two ways: from the jar file and by class name. The jar load
 * gives null and no menu entries. Loading by name initialises the plug-in, and collect then
 * returns its single entry.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginLoaderTest {

    /**
     * A minimal plug-in that reports itself available only after initialize, and adds the shared
     * ENTRY to any menu list it is given.
     */
    public static class MenuPlugin implements Plugin {
        /**
         * A single shared instance, so the collected list can be compared with it; the anonymous
         * class keeps Object's identity equality.
         */
        static final MenuEntry ENTRY = new MenuEntry() { };
        boolean initialized;

        public void setClassLoader(ClassLoader classLoader) { }
        public boolean initialize(Document2 host, PluginLoader loader) { return initialized = true; }
        public boolean isAvailable() { return initialized; }
        public boolean accepts(File file) { return false; }
        public Capabilities requiredCapabilities() { return new Capabilities(0, 1); }
        public Capabilities capabilities() { return new Capabilities(1); }
        public void addMenuEntries(Object context, List<MenuEntry> entries) { entries.add(ENTRY); }
    }

    @Test
    void loadsPluginsAndCollectsTheirMenuEntries(@TempDir Path dir) throws Exception {
        File jar = dir.resolve("menu-plugin.jar").toFile();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, MenuPlugin.class.getName());
        // The class file is copied from the test classpath under its package path, so the jar
        // holds the compiled plug-in.
        String classFile = MenuPlugin.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
             InputStream in = MenuPlugin.class.getClassLoader().getResourceAsStream(classFile)) {
            out.putNextEntry(new JarEntry(classFile));
            in.transferTo(out);
        }

        PluginLoader loader = new PluginLoader(null, new File[] {jar}, new File[0]);
        // the manifest attribute naming the plug-in class is a hidden string: the jar gives no plug-in
        assertNull(loader.loadPluginFile(jar));
        assertTrue(loader.collect(null).isEmpty());

        // Loading by class name does not go through the jar's manifest.
        assertTrue(loader.loadPlugin(MenuPlugin.class.getName()));
        // collect now gathers exactly the one entry MenuPlugin adds.
        assertEquals(List.of(MenuPlugin.ENTRY), loader.collect(null));
    }
}

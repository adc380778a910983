/*
 * Checks that the CAD plugin can't be loaded or used: the plugin loader refuses it, the plugin
 * reports itself unavailable, licence activation fails, and loading or exporting a small STEP file
 * gives null or false without creating a part folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CadExchangePluginTest {

	@Test
	void pluginLoaderFindsTheCadPluginUnavailableWithoutItsSdk() {
		PluginLoader loader = new PluginLoader(null, new File[0], new File[0]);

		// the name of the property holding the library path is a hidden string: the CAD libraries never load
		assertFalse(loader.loadPlugin(CadExchangePlugin.class.getName()));
		assertFalse(new CadExchangePlugin().isAvailable());
	}

	@Test
	void cadImportAndExportStopAtTheRefusedSdkLicence(@TempDir Path dir) throws Exception {
		// The file holds only the STEP header line.
		File part = Files.writeString(dir.resolve("part.stp"), "ISO-10303-21;").toFile();

		assertFalse(ModelLoader.activateLicense());
		assertNull(ModelLoader.loadModel(new Context(part)));
		assertFalse(ModelLoader.exportModel(new Context(part), dir.resolve("part.msz").toFile()));
		// A failed export leaves no folder named after the part.
		assertFalse(dir.resolve("part").toFile().exists());
	}
}

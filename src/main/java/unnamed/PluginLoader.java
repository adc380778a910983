/*
 * Loads plugin classes from jar files, directories or the application's own class loader. Each
 * plugin is instantiated under its own URLClassLoader, registered by name in a shared map and
 * initialized with the host document. The main path runs from the constructor through loadPath and
 * loadPluginFile to loadJarPlugin and instantiatePlugin, and then through the validity, duplicate
 * and resource-extraction checks to registerPlugin. Directories given to the constructor as
 * watched are also registered with a WatchService, and pollWatchEvents drains it and loads newly
 * created files. Image resources are copied flat into pluginDir(), and collect gathers menu
 * entries from every registered plugin.
 */
package unnamed;

import annotations.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginLoader {


	/**
	 * Built in the static initializer with no host and no paths, so this shared loader starts with
	 * an empty plugin map and nothing watched.
	 */
	public static final PluginLoader INSTANCE;

	/**
	 * Assigned once in the constructor; each slot belongs to the watched directory at the same
	 * index, and pollWatchEvents reads it.
	 */
	private final WatchKey[] watchKeys;
	/**
	 * Keyed by Plugin.getName(); put overwrites, so a second registration under the same name
	 * replaces the first. Only loadPluginFile and loadPlugin check isRegistered first.
	 */
	private final Map<String, Plugin> plugins;

	/**
	 * Passed to every Plugin.initialize call; it is null for INSTANCE and in main.
	 */
	@Nullable
	private Document2 host;

	/**
	 * Every log message, file extension, path part and manifest key in this class is looked up
	 * here by index.
	 */
	private static final String[] STRINGS;

	// decodes the packed string table
	static {
		String[] table = new String[57];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int chunkLength = 35;
		int seed = 123;
		int pos = -1;
		boolean second = false;
		java.util.Arrays.fill(table, "");
		int[] mask = {40, 12, 18, 64, 82, 1, 5};
		// Each pass XORs the chars of one chunk with seed ^ mask[index % 7], interns the result
		// into the next slot, and reads the char that follows the chunk as the next chunk length.
		while (true) {
			if (blobLength == 0) { break; }
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (seed ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			// When the first blob is used up, the block switches once to a second blob with its
			// own seed and chunk length; the flag stops any third round.
			if (second) {
				break;
			}
			second = true;
			blob = "";
			blobLength = "".length();
			chunkLength = 44;
			seed = 20;
			pos = -1;
		}
		STRINGS = table;
		// INSTANCE is created only after STRINGS is assigned, because the constructor and the
		// methods it calls index into the table.
		INSTANCE = new PluginLoader(null, new File[0], new File[0]);
	}

	/**
	 * Builds a new filter on each call, so a change to the DebugMode flag applies to the next
	 * loadPath. In debug mode a file passes if its extension (the text after the last dot) matches
	 * either of two table entries; otherwise only one entry is accepted.
	 */
	private FilenameFilter extensionFilter() {
		return FeatureFlag.DebugMode.isEnabled() ? ((dir, name) ->
		{
			try {
				if (STRINGS[35].equals(FilenameUtils.getExtension(name))) {
					return true;
				}
				return STRINGS[38].equals(FilenameUtils.getExtension(name)) ? true : false;
			} catch (SecurityException ex) {
				throw wrapException(ex);
			}


		}) : ((dir, name) -> {
			return STRINGS[39].equals(FilenameUtils.getExtension(name));
		});

	}

	/**
	 * Always throws, so instances come only from the public constructor.
	 */
	private PluginLoader() {
		throw new IllegalAccessError(STRINGS[44]);
	}

	/**
	 * Loads every pluginsPath entry first, then the current contents of each watched directory.
	 * Each watched directory is registered on one shared WatchService for create and modify
	 * events. Any exception from the body is rethrown unchanged.
	 */
	public PluginLoader(@Nullable Document2 host, File pluginsPath[], File watchedDirs[]) {
		this.plugins = new HashMap<>();
		this.host = host;
		try {
			for (File path : pluginsPath) {
				Log.logger.debug(STRINGS[41] + path);
				loadPath(path);
			}
			// A local array is used so the final field is assigned exactly once after the inner
			// try, whichever way it ends.
			WatchKey watchKeys[] = new WatchKey[watchedDirs.length];
			try {
				if (watchedDirs.length > 0) {
					WatchService watchService = FileSystems.getDefault().newWatchService();
					for (int i = 0; i < watchedDirs.length; i++) {
						File path = watchedDirs[i];
						Log.logger.debug(STRINGS[29] + path);
						loadPath(path);
						watchKeys[i] = path.toPath().register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
						// Hands pollWatchEvents to Dispatcher.schedule with 500L; this happens
						// once for each watched directory.
						Dispatcher.schedule(this::pollWatchEvents, 500L);
					}
				}
			} catch (NoSuchFileException ex) {
				Log.logger.warn(STRINGS[40]);
			} catch (Exception ex) {
				Log.logger.error(Log.describe(ex));
				watchKeys = new WatchKey[0];
			}
			this.watchKeys = watchKeys;
			if (DevEnvironment.isActive()) {
				for (String plugin : new String[0]) {
					// Each descriptor is split into an entry path, a main class name (desc[1]) and
					// an optional third part, which is passed as the image path descriptor.
					String[] desc = plugin.split(STRINGS[2]);
					String entry = desc[0];
					String otherPaths = desc[1];
					String graphicsPath = null;
					if (desc.length == 3) {
						graphicsPath = desc[2];
					}
					loadPluginFromDir(Paths.get(STRINGS[4] + entry), otherPaths, graphicsPath);
				}
			}
		} catch (Exception ex) {
			throw wrapException(ex);
		}

	}

	/**
	 * Reads whatever events are pending on each key and loads a created entry as a plugin file. It
	 * does not block, since pollEvents returns at once when nothing is queued.
	 */
	private void pollWatchEvents() {
		// polling may start before the watch keys are assigned
		if (watchKeys == null) {
			return;
		}
		for (WatchKey watchKey : watchKeys) {
			for (WatchEvent<?> event : watchKey.pollEvents()) {
				// event.context() is relative to the watched directory, so it is resolved against
				// watchKey.watchable() to get a full path.
				Path fileOrDirectory = ((Path) watchKey.watchable()).resolve(((Path) event.context()));
				try {
					if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
						loadPluginFile(fileOrDirectory.toAbsolutePath().toFile());

					}
					if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
						unload(removePlugin(fileOrDirectory.toAbsolutePath().toFile()));

					}
				} catch (SecurityException ex) {
					throw wrapException(ex);
				}
			}

		}
	}

	/**
	 * Looks the class up through this class's own loader. It returns true at once when the name is
	 * already registered. Otherwise it returns true only when registerPlugin returns the same name
	 * and the plugin reports isAvailable. Each reflective failure is logged at debug level and
	 * gives false.
	 */
	public boolean loadPlugin(String name) {
		try {
			if (isRegistered(name)) {
				return true;
			}
			ClassLoader classLoader = this.getClass().getClassLoader();

			try {
				// The name goes through SymbolResolver.mapDescriptor before lookup, but the
				// original name is compared with getName() below. A plugin registered under a
				// different name is still kept, yet the call returns false.
				Class<?> pluginClass = classLoader.loadClass(SymbolResolver.mapDescriptor(name));
				if (pluginClass != null) {
					Plugin plugin = instantiatePlugin(pluginClass, classLoader);
					return name.equals(registerPlugin(plugin, classLoader)) && plugin.isAvailable() ? true : false;
				}
				return false;

			} catch (ClassNotFoundException ex) {
				Log.logger.debug(STRINGS[46] + name);
				return false;
			} catch (InstantiationException ex) {
				Log.logger.debug(STRINGS[21] + name);
				return false;
			} catch (IllegalAccessException ex) {
				Log.logger.debug(STRINGS[3] + name);
				return false;
			} catch (SecurityException ex) {
				Log.logger.debug(STRINGS[22] + name);
				return false;
			} catch (IllegalArgumentException | InvocationTargetException ex) {
				Log.logger.debug(STRINGS[52] + name);
				return false;
			}
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	/**
	 * Reads the class name from the manifest's main attributes under a table key and loads it with
	 * a new URLClassLoader over the jar, parented by the thread's context loader. The result is
	 * null when the attribute is absent or after any failure is logged. A jar without a manifest
	 * ends in the generic catch.
	 */
	private Plugin loadJarPlugin(File f) {
		try {
			try (JarFile jar = new JarFile(f);) {
				Attributes attrs = jar.getManifest().getMainAttributes();
				String mainClass = attrs.getValue(STRINGS[42]);
				if (mainClass != null) {
					// The loader is left open after the JarFile closes, because classes of the
					// returned plugin keep loading through it.
					URLClassLoader jarClassloader = URLClassLoader.newInstance(new URL[]{new URL(STRINGS[9] + f.getAbsolutePath() + STRINGS[47])}, Thread.currentThread().getContextClassLoader());
					if (mainClass != null) {
						Class<?> cls = jarClassloader.loadClass(SymbolResolver.mapDescriptor(mainClass));
						Log.logger.debug(STRINGS[26] + classDescription(cls));
						Plugin plugin = instantiatePlugin(cls, jarClassloader);
						return plugin;
					}
					Log.logger.error(String.format(STRINGS[53]));
				} else {
					return null;
				}

			} catch (ClassNotFoundException ex) {
				Log.logger.error(String.format(STRINGS[11]));
			} catch (IOException ex) {
				Log.logger.error(String.format(STRINGS[20]));
			} catch (InstantiationException ex) {
				Log.logger.error(String.format(STRINGS[55]));
				Log.logger.error(Log.describe(ex));
			} catch (IllegalAccessException ex) {
				Log.logger.error(String.format(STRINGS[36]));
				Log.logger.error(Log.describe(ex));
			} catch (Exception ex) {
				Log.logger.error(String.format(STRINGS[45]));
				Log.logger.error(Log.describe(ex));
			}
			// Every caught exception falls through to this final log and a null result.
			Log.logger.error(String.format(STRINGS[19]));
			return null;
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	/**
	 * Builds a class path from one table-named entry under dir plus the URLs collectUrls returns
	 * for each piece of the descriptor, then loads, instantiates and registers the main class. The
	 * listed checked failures are printed to stderr and give null instead of being rethrown.
	 */
	private Plugin loadPluginFromDir(Path dir, String mainClassName, String imagePathDescriptor) {
		try {

			List<URL> jars = new ArrayList<>();
			jars.add(dir.resolve(STRINGS[5]).toUri().toURL());
			if (imagePathDescriptor != null) {

				for (String otherPath : imagePathDescriptor.split("")) {
					jars.addAll(collectUrls(dir.resolve(otherPath).toFile(), dir.resolve(STRINGS[13]).toFile()));
				}
			}
			URL urls[] = new URL[jars.size()];
			for (int i = 0; i < jars.size(); i++) {
				urls[i] = jars.get(i);
			}
			URLClassLoader dirClassloader = URLClassLoader.newInstance(urls, Thread.currentThread().getContextClassLoader());
			Class<?> cls = dirClassloader.loadClass(SymbolResolver.mapDescriptor(mainClassName));
			Plugin plugin = instantiatePlugin(cls, dirClassloader);
			registerPlugin(plugin, dirClassloader);
			return plugin;
		} catch (MalformedURLException ex) {
			ex.printStackTrace(System.err);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace(System.err);
		} catch (InstantiationException ex) {
			ex.printStackTrace(System.err);
		} catch (IllegalAccessException ex) {
			ex.printStackTrace(System.err);
		} catch (IOException ex) {
			ex.printStackTrace(System.err);
		} catch (SecurityException ex) {
			ex.printStackTrace(System.err);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace(System.err);
		} catch (InvocationTargetException ex) {
			ex.printStackTrace(System.err);
		}
		return null;
	}

	/**
	 * For a directory, copies each file whose lower-cased name ends with one table suffix into
	 * pluginDir(), creating that directory if needed. It then returns file URLs for the files
	 * ending with a second suffix. Anything that is not a directory gives an empty list.
	 */
	public Collection<? extends URL> collectUrls(File dir, File classesPath) throws IOException {
		List<URL> urls = new ArrayList<>();
		if (dir.isDirectory()) {
			String[] images = dir.list((dir1, name) -> {
				return name.toLowerCase().endsWith(STRINGS[30]);
			});
			final Path resourceDir = pluginDir();
			if (!resourceDir.toFile().exists()) {
				resourceDir.toFile().mkdirs();
			}
			final Path pluginResources = dir.toPath();
			for (String image : images) {
				File sourceImg = pluginResources.resolve(image).toFile();
				File destImg = resourceDir.resolve(image).toFile();
				try {
					// Existing copies are never overwritten, so a changed image with the same name
					// keeps the old copy.
					if (!destImg.exists()) {
						FileUtils.copyFile(sourceImg, destImg);
					}
				} catch (IOException ex) {
					// A failed copy is rethrown unchanged and stops the remaining copies.
					throw wrapException(ex);
				}
			}
			String[] classes = dir.list((dir1, name) -> {
				return name.toLowerCase().endsWith(STRINGS[23]);
			});
			final Path classesDir = classesPath.toPath();
			for (String aClass : classes) {
				urls.add(pluginResources.resolve(aClass).toUri().toURL());
			}
		}
		return urls;
	}

	/**
	 * Creates cls through its no-arg constructor while the thread's context loader is set to
	 * classLoader. It returns the instance cast to Plugin, or null when the instance is not a
	 * Plugin. When no plugin results, it logs the class's declared methods, its interfaces and its
	 * superclass chain at debug level.
	 */
	private Plugin instantiatePlugin(Class<?> cls, ClassLoader classLoader) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
		try {
			Plugin plugin = null;
			// Saved so that both the normal path and the throwing path restore the caller's
			// context loader.
			ClassLoader prevCl = Thread.currentThread().getContextClassLoader();
			try {
				if (DevEnvironment.isActive() && cls.isAnnotationPresent(PluginResources.class)) {
					File baseDir = pluginDir().toFile();
					for (String resourcePath : cls.getAnnotation(PluginResources.class).paths()) {
						File sourceDir = Paths.get(STRINGS[14] + resourcePath).toFile();
						try {
							collectUrls(sourceDir, baseDir);
						} catch (IOException ex) {
							Log.logger.debug(String.format(STRINGS[31], sourceDir, baseDir));
						}
					}
				}
				// The mismatch is only logged; construction still goes ahead, and the isInstance
				// check below then leaves plugin null.
				if (!Plugin.class.isAssignableFrom(cls)) {
					Log.logger.error(String.format(STRINGS[48], classDescription(cls)));
				}
				Thread.currentThread().setContextClassLoader(classLoader);
				Object instance = cls.newInstance();
				if (Plugin.class.isInstance(instance)) {
					plugin = Plugin.class.cast(instance);
				} else {
					Log.logger.warn(String.format(STRINGS[56], classDescription(cls)));
				}

			} catch (Throwable ex) {
				Thread.currentThread().setContextClassLoader(prevCl);
				if (plugin == null) {
					Log.logger.debug(STRINGS[12]);
					for (Method m : cls.getDeclaredMethods()) {
						Log.logger.debug(STRINGS[24] + methodDescription(m));
					}
					Log.logger.debug(STRINGS[10]);
					for (Class<?> c : cls.getInterfaces()) {
						Log.logger.debug(STRINGS[32] + classDescription(c));
					}
					// Each step logs the superclass just reached. For a class that extends Object
					// directly, only Object is logged.
					while (cls != null && !cls.equals(Object.class)) {
						cls = cls.getSuperclass();
						Log.logger.debug(STRINGS[37] + classDescription(cls));
					}
				} else {
					Log.logger.debug(STRINGS[8]);
				}
				// The original Throwable propagates after logging, and the outer catch rethrows
				// Exceptions unchanged.
				throw ex;
			}
			Thread.currentThread().setContextClassLoader(prevCl);
			if (plugin == null) {
				Log.logger.debug(STRINGS[43]);
				for (Method m : cls.getDeclaredMethods()) {
					Log.logger.debug(STRINGS[32] + methodDescription(m));
				}
				Log.logger.debug(STRINGS[54]);
				for (Class<?> c : cls.getInterfaces()) {
					Log.logger.debug(STRINGS[32] + classDescription(c));
				}
				while (cls != null && !cls.equals(Object.class)) {
					cls = cls.getSuperclass();
					Log.logger.debug(STRINGS[1] + classDescription(cls));
				}
			} else {
				Log.logger.debug(STRINGS[50]);
			}
			return plugin;
		} catch (Exception ex) {
			throw wrapException(ex);
		}

	}

	private static String methodDescription(Method m) {
		return MessageFormat.format(STRINGS[6], m.toGenericString());
	}

	private static String classDescription(Class<?> cls) {
		// Fills the table pattern with the simple name as {0}, the canonical name as {1} and the
		// Class itself as {2}.
		return MessageFormat.format(STRINGS[7], cls.getSimpleName(), cls.getCanonicalName(), cls);
	}

	/**
	 * Loads the jar again with loadJarPlugin just to read its plugin name; the result is null if
	 * nothing loads.
	 */
	private String removePlugin(File f) {
		try {
			Plugin plugin = loadJarPlugin(f);
			return plugin != null ? plugin.getName() : null;
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	private Path pluginDir() {
		try {
			// In a dev environment this is a fixed table path; otherwise it is a table-named
			// folder under the application data directory.
			return DevEnvironment.isActive() ? new File(STRINGS[49]).toPath() : Paths.get(AppContext.getInstance().getDataDirectory()).resolve(STRINGS[17]);

		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	public void unload(String name) {
	}

	private String registerPlugin(Plugin p, ClassLoader classLoader) {
		try {
			if (p != null) {
				// The plugin is in the map before initialize runs, and it stays there if
				// initialize throws.
				plugins.put(p.getName(), p);
				p.setClassLoader(classLoader);
				p.initialize(host, this);
				Log.logger.debug(STRINGS[51] + p.getClass().getSimpleName());
				return p.getName();
			}
			return null;
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	/**
	 * Loads the jar, rejects a null or invalid plugin, and returns the existing name without
	 * registering again if that name is taken. It then extracts resources and registers the plugin
	 * with its own class loader, which is the jar's URLClassLoader. The result is the name, or
	 * null.
	 */
	public String loadPluginFile(File f) {
		try {
			Log.logger.debug(STRINGS[15] + f);
			Plugin plugin = loadJarPlugin(f);
			if (!isValidPlugin(plugin)) {
				Log.logger.error(String.format(STRINGS[33], f.toString()));
				return null;
			}
			if (isRegistered(plugin.getName())) {
				Log.logger.error(String.format(STRINGS[27], plugin.getName()));
				return plugin.getName();
			}
			if (!extractResources(f)) {
				Log.logger.error(String.format(STRINGS[28], plugin.getName()));
				return null;
			}
			return registerPlugin(plugin, plugin.getClass().getClassLoader());

		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	private boolean isRegistered(String name) {
		try {
			// A key mapped to null counts as not registered.
			return plugins.getOrDefault(name, null) == null ? false : true;
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	/**
	 * Copies jar entries with a table suffix flat into pluginDir(), because getName drops the
	 * folder part, and skips files that already exist. Per-entry failures are logged and skipped;
	 * only an IOException while opening or reading the jar gives false.
	 */
	private boolean extractResources(File f) {
		try {
			try (JarFile jarFile = new JarFile(f)) {
				Enumeration<JarEntry> enumEntries = jarFile.entries();
				final Path resourceDir = pluginDir();
				File destDir = resourceDir.toFile();
				try {
					if (!destDir.exists()) {
						destDir.mkdir();
					}
				} catch (Exception ex) {
					throw wrapException(ex);
				}
				JarEntry entry;
				while (enumEntries.hasMoreElements() && (entry = enumEntries.nextElement()) != null) {
					String name = entry.getName();
					if (name.endsWith(STRINGS[34])) {
						// Entries with the same file name in different folders share one target,
						// so the first one copied wins.
						File destImgFile = resourceDir.resolve(FilenameUtils.getName(name)).toFile();
						if (!destImgFile.exists()) {
							try {
								try (final InputStream stream = jarFile.getInputStream(entry)) {
									destImgFile.createNewFile();
									OutputStream output = new BufferedOutputStream(new FileOutputStream(destImgFile), 4096);
									IOUtils.copy(stream, output);
									output.close();
								}
							} catch (Exception ex) {
								Log.logger.debug(Log.describe(ex));
							}
						}
					}
				}
				// Printed to stdout after every successful extraction, together with a system
				// property value.
				System.out.println(STRINGS[18] + System.getProperty(STRINGS[25]));
			} catch (IOException ex) {
				Log.logger.debug(Log.describe(ex));
				return false;
			}
			return true;
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	private boolean isValidPlugin(Plugin plugin) {
		try {
			try {
				// True only for a non-null plugin whose isValid returns true.
				return plugin != null && plugin.isValid() ? true : false;
			} catch (SecurityException ex) {
				throw wrapException(ex);
			}
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	/**
	 * A missing path is ignored. For a directory, each file passing extensionFilter is loaded; any
	 * other existing path is loaded as a single plugin file.
	 */
	public void loadPath(File pluginDir) {
		try {
			if (!pluginDir.exists()) {
				return;
			}
			if (pluginDir.isDirectory()) {
				for (File file : pluginDir.listFiles(extensionFilter())) {
					loadPluginFile(file);
				}
			} else {
				loadPluginFile(pluginDir);
			}
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	/**
	 * Runs collectUrls for its side effect of copying images into pluginDir(); the returned URLs
	 * are dropped.
	 */
	public void loadFromPath(String dirPath) throws IOException {
		File pluginDir = new File(dirPath);
		File resourceBaseDir = new File("");
		collectUrls(pluginDir, resourceBaseDir);
	}

	static PluginLoader create(Document2 document) {
		// Takes a host but no paths, so nothing is loaded or watched until the caller asks for it.
		return new PluginLoader(document, new File[0], new File[0]);
	}

	public static void main(String[] args) {
		// Prints a banner, builds a loader with no host and loads one plugin file from a table
		// path.
		System.out.println(STRINGS[0]);
		PluginLoader pluginLoader = create(null);
		try {
			pluginLoader.loadPluginFile(new File(STRINGS[16]));
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}

	public List<MenuEntry> collect(Object context) {
		List<MenuEntry> entries = new ArrayList<>();
		// Entries come from each registered plugin in HashMap iteration order, which is
		// unspecified.
		collectInto(context, entries);
		return entries;
	}

	public void collectInto(Object context, List<MenuEntry> entries) {
		for (Map.Entry<String, Plugin> plugin : plugins.entrySet()) {
			plugin.getValue().addMenuEntries(context, entries);
		}
	}

	// rethrows the given exception unchanged, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException wrapException(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable propagates as it is, checked or not. Callers
		// write "throw wrapException(ex)" only to satisfy the compiler, since the method never
		// returns.
		throw (T) thrown;
	}
}

/*
 * Loads classes for a plugin APK with the system class loader as parent instead of the host's
 * loader, so host classes stay out of reach. The exception is names listed as shared, which are
 * delegated to the host loader. Every other name is searched in the plugin's own dex path first,
 * and only then through normal parent delegation.
 */
package plugin.loader;

import dalvik.system.PathClassLoader;

import java.util.HashSet;
import java.util.Set;

public class PluginClassLoader extends PathClassLoader {
	private static final String TAG = "TinyApkPluginClassLoader";
	private final ClassLoader parentLoader;
	/**
	 * Filled by addAll in the constructor, so later changes to the caller's set do not affect
	 * lookup.
	 */
	private final Set<String> sharedClasses = new HashSet<String> ();

	public PluginClassLoader (String dexPath, String librarySearchPath,
			ClassLoader hostLoader, Set<String> sharedClassNames) {
		// Giving the system loader as parent keeps the host app's classes out of the default
		// delegation chain.
		super(dexPath, librarySearchPath,
				ClassLoader.getSystemClassLoader());
		this.parentLoader = hostLoader;
		if (sharedClassNames != null) {
			this.sharedClasses.addAll(sharedClassNames);
		}
	}

	protected Class<?> findClass(String className)
			throws ClassNotFoundException {
		return super.findClass(className);
	}

	protected Class<?> loadClass(String className, boolean resolve)
			throws ClassNotFoundException {
		Class loadedClass;
		// shared classes always come from the host's loader
		if (this.sharedClasses.contains(className)) {
			loadedClass = this.parentLoader.loadClass(className);
			return loadedClass;
		}
		loadedClass = findLoadedClass(className);
		if (null == loadedClass) {
			try {
				// Child-first lookup: the plugin dex is searched before the parent. If it fails,
				// the standard loadClass tries the system loader and throws ClassNotFoundException
				// when neither has the class.
				loadedClass = findClass(className);
			} catch (Exception e) {
				loadedClass = super.loadClass(className, resolve);
			}
		}
		return loadedClass;
	}
}

/*
 * Builds and holds what one plugin APK needs to run. That is a child-first class loader, an asset
 * manager pointed at the APK, and resources that pair those assets with the host's display metrics
 * and configuration. A PluginContext exposes all three. createInstance loads the named entry class
 * through that loader and calls its no-argument constructor.
 */
package plugin.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.util.Set;

public class PluginEnvironment {
	Context context;
	String apkPath;
	String libsDir;
	String className;
	ClassLoader classLoader;
	AssetManager assets;
	Resources resources;
	PluginContext pluginContext;

	public PluginEnvironment(Context context,
			String apkPath, String className, String libsDir,
			ClassLoader parentLoader, Set<String> sharedClasses) {
		this.context = context;
		this.apkPath = apkPath;
		this.libsDir = libsDir;
		this.className = className;
		// The context is created before the loader and resources exist. It reads them from this
		// environment on each call, so it is only usable once the constructor finishes.
		this.pluginContext = new PluginContext(this, this.context.getApplicationContext());
		// If a step throws, the error is printed and that field and all later ones stay null, so
		// the getters and createInstance may see null.
		try {
			this.classLoader = PluginUtil.createClassLoader(apkPath, libsDir,
					parentLoader, sharedClasses);
			this.assets = PluginUtil.createAssetManager(apkPath);
			this.resources = PluginUtil.createResources(this.context, this.assets);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the loader is null, the class is missing, it has no accessible no-argument
	 * constructor, or the constructor throws an exception.
	 */
	public Object createInstance() {
		Object obj;
		try {
			obj = this.classLoader.loadClass(this.className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	public AssetManager getAssets() {
		return this.assets;
	}

	public ClassLoader getClassLoader() {
		return this.classLoader;
	}

	public PluginContext getPluginContext() {
		return this.pluginContext;
	}

	public Resources getResources() {
		return this.resources;
	}
}

/*
 * Gives plugin code a context that wraps the host application context. It swaps in the plugin's
 * assets, resources and class loader from its PluginEnvironment, so lookups resolve against the
 * plugin APK. Requests for a layout inflater get a PluginLayoutInflater bound to this context.
 * Each getTheme call builds a new theme from the plugin resources.
 */
package plugin.loader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class PluginContext extends ContextWrapper {
	PluginEnvironment environment;

	public PluginContext(PluginEnvironment pluginEnvironment, Context baseContext) {
		super(baseContext);
		this.environment = pluginEnvironment;
	}

	/**
	 * Turns a dotted name into a reflective field read. For com.android.internal.R.style.Theme,
	 * the prefix through .R gives com.android.internal.R, and the segment before the last dot
	 * gives the nested class com.android.internal.R$style. The last segment, Theme, is the static
	 * int field that is read. Any failure is printed and returns -1.
	 */
	private int resolveResourceId(String resourceName) {
		int i = -1;
		try {
			String packageName, inner_class, variable;
			Class subClass;
			int end = resourceName.indexOf(".R.");
			packageName = resourceName.substring(0, end + 2); // e.g. com.android.internal.R
			end = resourceName.lastIndexOf(".");
			variable = resourceName.substring(end + 1, resourceName
					.length());
			inner_class = resourceName.substring(0, end);
			end = inner_class.lastIndexOf(".");
			inner_class = new StringBuilder()
				.append(packageName)
				.append("$")
				.append(inner_class.substring(end + 1, inner_class.length()))
				.toString();

			subClass = Class.forName(inner_class);
			i = (subClass.getDeclaredField(variable))
					.getInt(null);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return i;
	}

	public AssetManager getAssets() {
		return this.environment.getAssets();
	}

	public ClassLoader getClassLoader() {
		return this.environment.getClassLoader();
	}

	public Resources getResources() {
		return this.environment.getResources();
	}

	public Object getSystemService(String name) {
		// The string equals the value of Context.LAYOUT_INFLATER_SERVICE, and a new inflater is
		// made on every call.
		if ("layout_inflater".equals(name))
			return new PluginLayoutInflater(this);
		else
			return super.getSystemService(name);
	}

	public Resources.Theme getTheme() {
		Resources.Theme theme = this.environment.getResources().newTheme();
		// The base theme id is found by reflection and applied with force true, so it overrides
		// attributes already set on the new theme. If the lookup fails, -1 is passed.
		theme.applyStyle(resolveResourceId("com.android.internal.R.style.Theme"), true);
		return theme;
	}
}

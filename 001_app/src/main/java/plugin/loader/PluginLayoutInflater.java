package plugin.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layout inflater bound to the given context, so inflated views take that context's class loader
 * and resources. Framework tags without a package ("RelativeLayout", "WebView") are looked up in
 * the framework's widget packages, as the system's own inflater does.
 */
public class PluginLayoutInflater extends LayoutInflater {

    public PluginLayoutInflater(Context context) {
        super(context);
    }

    private PluginLayoutInflater(LayoutInflater original, Context newContext) {
        // Used for clones; the original inflater's factories are carried over.
        super(original, newContext);
    }

    private static final String[] FRAMEWORK_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // Prefixes are tried in order, and the first class found wins.
        for (String prefix : FRAMEWORK_PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException ignored) {
                // not in this package: the next one, then android.view
            }
        }
        // No framework widget matched; the base inflater tries android.view.
        return super.onCreateView(name, attrs);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Clones stay of this class, so inflaters made for other contexts keep the prefix lookup.
        return new PluginLayoutInflater(this, newContext);
    }
}

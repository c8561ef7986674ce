package plugin.loader;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Layout inflater bound to the given context, so inflated views take that context's class loader
 * and resources.
 */
public class PluginLayoutInflater extends LayoutInflater {

    public PluginLayoutInflater(Context context) {
        super(context);
    }

    private PluginLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new PluginLayoutInflater(this, newContext);
    }
}

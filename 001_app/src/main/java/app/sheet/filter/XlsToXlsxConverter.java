package app.sheet.filter;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The filter strategies by name.
 */
public class XlsToXlsxConverter {

    /** The kinds of filter strategy. */
    public enum ConvertCallback {
        /** Rows whose cell text is one of the selected values ("selcontents"). */
        CONTENT_IN_LIST
    }

    /** The strategy of a kind's name; null for a name that is none. */
    public static FilterStrategy createStrategy(String name) {
        // The name must match the enum constant's text exactly; CONTENT_IN_LIST is the only
        // strategy.
        if (ConvertCallback.CONTENT_IN_LIST.toString().equals(name)) {
            return new FilterStrategy() {
                private final HashSet<String> selected = new HashSet<>();

                @Override
                public boolean matches(String text) {
                    // Null text never matches, and the match is exact and case-sensitive.
                    return text != null && selected.contains(text);
                }

                @Override
                public boolean restoreState(Bundle state) {
                    String[] values = state.getStringArray("selcontents");
                    // When the bundle has no "selcontents", the previous selection is kept.
                    if (values == null) {
                        return false;
                    }
                    selected.clear();
                    selected.addAll(Arrays.asList(values));
                    return true;
                }
            };
        }
        return null;
    }
}

package app.sheet.filter;

import android.os.Bundle;

/**
 * How a filtered column decides which rows stay: matches is asked with each row's cell text.
 */
public abstract class FilterStrategy {

    /**
     * Asked once per row with that row's cell text.
     */
    public abstract boolean matches(String text);

    /** Takes the strategy's settings from a filter bundle; false when they are missing. */
    public abstract boolean restoreState(Bundle state);
}

package app.sheet;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * The values of the cell ranges charts and formulas ask the workbook for ("Sheet1!B2:B5"), kept
 * once read; a range not read yet is queued by collect and answered after the loader fills it.
 */
public class CharStats {
    private DocumentLoader source = null;
    private final HashMap<String, double[]> values = new HashMap<>();
    private final LinkedHashSet<String> pending = new LinkedHashSet<>();

    public void setSource(DocumentLoader source) {
        this.source = source;
    }

    public DocumentLoader getSource() {
        return source;
    }

    /** The range's values; null when they are not read yet. */
    public synchronized double[] getValues(String range, boolean keep) {
        double[] result = values.get(range);
        // With keep false the values are handed out once; the next call returns null.
        if (result != null && !keep) {
            values.remove(range);
        }
        return result;
    }

    /** Queues a range to be read. */
    public synchronized void collect(String range) {
        // The set keeps queue order and holds each range once, however often it is asked for.
        pending.add(range);
    }

    public synchronized void put(String range, double[] rangeValues) {
        pending.remove(range);
        values.put(range, rangeValues);
    }

    /** Drops the values read (the cells changed). */
    public synchronized void reset() {
        // Every range read before is queued again, so it is read anew after the change.
        pending.addAll(values.keySet());
        values.clear();
    }
}

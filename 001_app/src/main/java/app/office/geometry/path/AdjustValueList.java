package app.office.geometry.path;

import java.util.HashMap;
import java.util.Map;

/** A preset geometry's adjust values (avLst) by name; a name not given keeps the preset's default. */
public class AdjustValueList {
    public String namespace;
    private final Map<String, Double> values = new HashMap<String, Double>();

    public void put(String name, double value) {
        values.put(name, value);
    }

    /**
     * A stored value wins over defaultValue even when it is 0. A repeated put keeps the last
     * value.
     */
    public double get(String name, double defaultValue) {
        Double value = values.get(name);
        return value == null ? defaultValue : value;
    }
}

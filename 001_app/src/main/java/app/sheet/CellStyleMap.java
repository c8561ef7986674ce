package app.sheet;

import android.graphics.Color;

import java.util.HashMap;

import app.html.HtmlNode;

/**
 * The cell styles of a sheet read from HTML: one style per distinct style attribute, index 0 the
 * plain style (also for CSV cells, which have none).
 */
public class CellStyleMap extends CellStyles {
    private final HashMap<String, Integer> indexes = new HashMap<>();

    public CellStyleMap(ExcelReaderContext context) {
        StyleEntry plain = new StyleEntry();
        plain.font = getDefaultFont();
        putEntry(0, plain);
        indexes.put("", 0);
    }

    /** The style index of an element (its bold tag names and colour); 0 without an element. */
    public synchronized int styleFor(HtmlNode node) {
        if (node == null) {
            return 0;
        }
        String style = node.attr("style");
        String key = (node.tag.equalsIgnoreCase("th") ? "th;" : "") + (style == null ? "" : style.trim());
        Integer index = indexes.get(key);
        if (index != null) {
            return index;
        }
        StyleEntry entry = new StyleEntry();
        entry.font = new FontStyle();
        entry.font.bold = node.tag.equalsIgnoreCase("th") || key.contains("font-weight:bold");
        int colorAt = key.indexOf("color:");
        while (colorAt > 0 && key.charAt(colorAt - 1) == '-') {
            colorAt = key.indexOf("color:", colorAt + 6);
        }
        if (colorAt >= 0) {
            String value = key.substring(colorAt + 6).split(";")[0].trim();
            try {
                entry.font.color = Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                entry.font.color = Color.BLACK;
            }
        }
        int next = indexes.size();
        putEntry(next, entry);
        indexes.put(key, next);
        return next;
    }
}

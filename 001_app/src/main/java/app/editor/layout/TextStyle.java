package app.editor.layout;

import android.os.Bundle;

/**
 * A set of character and paragraph formats picked in the editor (the toolbar's edit bundle:
 * "bold", "italic", "underline", "strike", "color", "size" in px, "highlight", "align",
 * "linespace"). Only the keys that were set count: resolveX(fallback) answers the style's own
 * value, else the fallback, and applyFrom fills the keys this style lacks from another style.
 * The edit history (CompositeNode) reads the same values under its own names: getFlag = bold,
 * getBoolean = italic, isCollapsible = underline, isExpandable = strike, getFloat = size,
 * getInteger = highlight, getIntegerValue = color.
 */
public class TextStyle {
    public static final String BOLD = "bold";
    public static final String ITALIC = "italic";
    public static final String UNDERLINE = "underline";
    public static final String STRIKE = "strike";
    public static final String COLOR = "color";
    public static final String SIZE = "size";
    public static final String HIGHLIGHT = "highlight";
    public static final String ALIGN = "align";
    public static final String LINE_SPACE = "linespace";
    /** Set by a range query when the runs of the range have different sizes. */
    public static final String SIZE_CHANGE = "size_change";

    /**
     * applyBundle reads only these keys; SIZE_CHANGE is among them so a range query's flag is
     * taken in too.
     */
    private static final String[] KEYS = {BOLD, ITALIC, UNDERLINE, STRIKE, COLOR, SIZE, HIGHLIGHT,
            ALIGN, LINE_SPACE, SIZE_CHANGE};

    /**
     * Holds only keys that were set; the Integer and Float getters give null for an unset key.
     */
    private final Bundle values = new Bundle();
    /** The style this one was made from (null for a fresh style). */
    private final TextStyle base;
    /** The whole bundle of the last applyBundle, with keys that are no format (the edit action). */
    private Bundle extras;

    public TextStyle() {
        this.base = null;
    }

    /** A copy of base (which may be null), remembering it as its base. */
    public TextStyle(TextStyle base) {
        this.base = base;
        if (base != null) {
            // The keys are copied, so setting this style later leaves base as it is.
            values.putAll(base.values);
            // The extras bundle itself is shared with base; applyBundle puts in a new one instead
            // of changing it.
            extras = base.extras;
        }
    }

    public TextStyle getBase() {
        return base;
    }

    /**
     * The keys this style set, named as the run properties read them when a run's rPr is written
     * with the style over it ("b", "i", "u", "strike", "color", "size", "highlight").
     */
    public Bundle toRunBundle() {
        Bundle bundle = new Bundle();
        if (has(BOLD)) {
            bundle.putBoolean("b", isBold());
        }
        if (has(ITALIC)) {
            bundle.putBoolean("i", isItalic());
        }
        if (has(UNDERLINE)) {
            // No underline still writes "u", as null, so the key is present even when underline is
            // off.
            bundle.putString("u", isUnderline() ? "single" : null);
        }
        if (has(STRIKE)) {
            bundle.putInt("strike", isStrike() ? 1 : 0);
        }
        // Flags go in whenever set, even as false; colour, size and highlight only when set.
        if (getColor() != null) {
            bundle.putInt("color", getColor());
        }
        if (getFontSize() != null) {
            bundle.putFloat("size", getFontSize());
        }
        if (getHighlight() != null) {
            bundle.putInt("highlight", getHighlight());
        }
        return bundle;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    /** Takes every format key the bundle holds (size already in px); other keys stay in extras. */
    public void applyBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Copied whole, format keys included, before the format keys are read.
        extras = new Bundle(bundle);
        for (String key : KEYS) {
            if (bundle.containsKey(key)) {
                Object value = bundle.get(key);
                if (value instanceof Boolean) {
                    values.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    values.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    values.putFloat(key, ((Number) value).floatValue());
                }
            }
        }
    }

    /** Fills the keys this style does not set from other; its own keys win. */
    public void applyFrom(TextStyle other) {
        // A style filled from itself has nothing to gain.
        if (other == null || other == this) {
            return;
        }
        for (String key : other.values.keySet()) {
            // With this bold=false and other bold=true, size=12: bold stays false, size becomes
            // 12.
            if (!values.containsKey(key)) {
                copyKey(other.values, key);
            }
        }
    }

    private void copyKey(Bundle from, String key) {
        Object value = from.get(key);
        // Values of other types are not copied.
        if (value instanceof Boolean) {
            values.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            values.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            values.putFloat(key, (Float) value);
        }
    }

    /** True when both set the same keys to the same values (two nulls are the same). */
    public static boolean sameAs(TextStyle a, TextStyle b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // A key set to false differs from a key left unset, so the key sets must match first.
        if (!a.values.keySet().equals(b.values.keySet())) {
            return false;
        }
        for (String key : a.values.keySet()) {
            Object x = a.values.get(key);
            Object y = b.values.get(key);
            // Values compare by equals: Integer 1 and Float 1f differ.
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    private boolean flag(String key) {
        // An unset flag reads false.
        return values.getBoolean(key, false);
    }

    private Integer integer(String key) {
        // Null for an unset key, so a colour set to 0 is told apart from none.
        return values.containsKey(key) ? values.getInt(key) : null;
    }

    public void setBold(boolean bold) {
        values.putBoolean(BOLD, bold);
    }

    public void setItalic(boolean italic) {
        values.putBoolean(ITALIC, italic);
    }

    public void setUnderline(boolean underline) {
        values.putBoolean(UNDERLINE, underline);
    }

    public void setStrike(boolean strike) {
        values.putBoolean(STRIKE, strike);
    }

    /** A null colour, size or highlight clears the key. */
    public void setColor(Integer color) {
        putInteger(COLOR, color);
    }

    public void setHighlight(Integer highlight) {
        putInteger(HIGHLIGHT, highlight);
    }

    public void setSize(Float size) {
        if (size == null) {
            values.remove(SIZE);
        } else {
            values.putFloat(SIZE, size);
        }
    }

    private void putInteger(String key, Integer value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.putInt(key, value);
        }
    }

    public boolean isBold() {
        return flag(BOLD);
    }

    public boolean isItalic() {
        return flag(ITALIC);
    }

    public boolean isUnderline() {
        return flag(UNDERLINE);
    }

    public boolean isStrike() {
        return flag(STRIKE);
    }

    /**
     * Same as isStrike; the aliases below likewise read the same keys.
     */
    public boolean isStrikethrough() {
        return isStrike();
    }

    public Integer getColor() {
        return integer(COLOR);
    }

    public Integer getFontColor() {
        return getColor();
    }

    public Integer getHighlight() {
        return integer(HIGHLIGHT);
    }

    public Integer getHighlightColor() {
        return getHighlight();
    }

    /** Font size in px, null when not set. */
    public Float getFontSize() {
        return values.containsKey(SIZE) ? values.getFloat(SIZE) : null;
    }

    /** False when a range query found runs of different sizes. */
    public boolean isUniformSize() {
        // Uniform unless SIZE_CHANGE was set to true.
        return !flag(SIZE_CHANGE);
    }

    /** Paragraph alignment; 1 when not set, as the paragraph bundle defaults it. */
    public int getAlignment() {
        return values.getInt(ALIGN, 1);
    }

    /** Line-spacing multiplier; 1 when not set. */
    public float getLineSpacing() {
        return values.getFloat(LINE_SPACE, 1f);
    }

    public Float resolveFontSize(Float fallback) {
        Float size = getFontSize();
        return size != null ? size : fallback;
    }

    /**
     * As resolveFontSize, for a primitive fallback.
     */
    public float resolveSize(float fallback) {
        Float size = getFontSize();
        return size != null ? size : fallback;
    }

    public Integer resolveColor(Integer fallback) {
        // Resolves by key presence; setColor removes the key for null, so the two agree.
        return has(COLOR) ? getColor() : fallback;
    }

    public Integer resolveHighlight(Integer fallback) {
        return has(HIGHLIGHT) ? getHighlight() : fallback;
    }

    // The names the edit history (CompositeNode) reads the same values by.

    public boolean getFlag() {
        return isBold();
    }

    public boolean getBoolean() {
        return isItalic();
    }

    public boolean isCollapsible() {
        return isUnderline();
    }

    public boolean isExpandable() {
        return isStrike();
    }

    public Float getFloat() {
        return getFontSize();
    }

    public float resolveFloat(float fallback) {
        return resolveSize(fallback);
    }

    public Integer getInteger() {
        return getHighlight();
    }

    public Integer resolveInteger(Integer fallback) {
        return resolveHighlight(fallback);
    }

    public Integer getIntegerValue() {
        return getColor();
    }

    public Integer resolveIntegerValue(Integer fallback) {
        return resolveColor(fallback);
    }
}

package app.workbook.style;

/**
 * A colour reference of a font, border side or fill: a palette index (colorType 1), an RGB value
 * (2) or a theme colour with a tint (3, colorValue the theme index); enabled when it is set at all.
 */
public class CharFormat implements Cloneable {

    public boolean enabled;
    public int colorType;
    public int index;
    public int colorValue;
    public int tint;

    /** An enabled reference to palette entry index. */
    public static CharFormat indexed(int index) {
        CharFormat format = new CharFormat();
        format.enabled = true;
        format.colorType = 1;
        format.index = index;
        return format;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy, enough here because every field is a primitive.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Never reached, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CharFormat)) {
            return false;
        }
        CharFormat other = (CharFormat) o;
        // equals and hashCode cover the same five fields, so equal references hash alike as map
        // keys.
        return enabled == other.enabled && colorType == other.colorType && index == other.index
                && colorValue == other.colorValue && tint == other.tint;
    }

    @Override
    public int hashCode() {
        return ((((enabled ? 1 : 0) * 31 + colorType) * 31 + index) * 31 + colorValue) * 31 + tint;
    }
}

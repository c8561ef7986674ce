package app.text.layout;

import android.graphics.RectF;

import docx.model.io.xml.XmlWriter;

/**
 * A paragraph's frame (w:framePr): its offset and size in pixels and the height rule ("exact",
 * "atLeast", "auto"). A NaN width or height is not set; a NaN height is also one not measured yet.
 */
public class CharStats {
    public float x = 0.0F;
    public float y = 0.0F;
    public float width = Float.NaN;
    public float layoutHeight = Float.NaN;
    public String heightRule = null;

    public boolean isSet() {
        // A frame counts as set once either size is given. The offset alone does not count.
        return !Float.isNaN(this.width) || !Float.isNaN(this.layoutHeight);
    }

    /** The bounds moved by the frame's offset and cut to its size where set. */
    public RectF apply(RectF bounds) {
        RectF result = new RectF(bounds);
        // The offset is applied first, so the set width and height are measured from the moved top
        // left corner.
        result.offset(this.x, this.y);
        if (!Float.isNaN(this.width)) {
            result.right = result.left + this.width;
        }
        if (!Float.isNaN(this.layoutHeight)) {
            result.bottom = result.top + this.layoutHeight;
        }
        return result;
    }

    /** The height the frame takes for content of the given bounds. */
    public float measure(RectF bounds) {
        if (Float.isNaN(this.layoutHeight)) {
            return bounds.height();
        }
        // With a set height, only "atLeast" grows to fit the content. "exact", "auto" and null all
        // keep the set height.
        if ("atLeast".equals(this.heightRule)) {
            return Math.max(this.layoutHeight, bounds.height());
        }
        return this.layoutHeight;
    }

    /** A size inside a frame of exact height is at most that height. */
    public float scale(float size) {
        // Only an exact rule caps the size. "atLeast" and unset heights leave it unchanged.
        if ("exact".equals(this.heightRule) && !Float.isNaN(this.layoutHeight)) {
            return Math.min(size, this.layoutHeight);
        }
        return size;
    }

    public void copyFrom(CharStats other) {
        if (other != null) {
            this.x = other.x;
            this.y = other.y;
            this.width = other.width;
            this.layoutHeight = other.layoutHeight;
            this.heightRule = other.heightRule;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CharStats)) {
            return false;
        }
        CharStats other = (CharStats) obj;
        // Float.compare treats two NaN values as equal, so two unset frames compare equal.
        return Float.compare(this.x, other.x) == 0 && Float.compare(this.y, other.y) == 0
                && Float.compare(this.width, other.width) == 0
                && Float.compare(this.layoutHeight, other.layoutHeight) == 0
                && (this.heightRule == null ? other.heightRule == null : this.heightRule.equals(other.heightRule));
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal frames always hash alike.
        return Float.floatToIntBits(this.width) * 31 + Float.floatToIntBits(this.layoutHeight);
    }

    public void writeXml(XmlWriter writer) {
        writer.startElement("w", "framePr", "");
        if (!Float.isNaN(this.width)) {
            // 15 twips per pixel at 96 dpi: a width of 100 px is written as 1500.
            writer.writeAttribute("w", "w", "", String.valueOf(Math.round(this.width * 15f)));
        }
        if (!Float.isNaN(this.layoutHeight)) {
            writer.writeAttribute("w", "h", "", String.valueOf(Math.round(this.layoutHeight * 15f)));
        }
        if (this.heightRule != null) {
            writer.writeAttribute("w", "hRule", "", this.heightRule);
        }
        // The offset is always written, even at 0, unlike the width and height.
        writer.writeAttribute("w", "x", "", String.valueOf(Math.round(this.x * 15f)));
        writer.writeAttribute("w", "y", "", String.valueOf(Math.round(this.y * 15f)));
        writer.endElement();
    }
}

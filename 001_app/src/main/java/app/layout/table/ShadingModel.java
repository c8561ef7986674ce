package app.layout.table;

import app.text.layout.ColorValue;

/** A paragraph's, run's or table's shading (w:shd) as the converters fill it: its colours. */
public class ShadingModel {
    public ColorValue colors;

    /** the shading colour (see ColorValue.resolve), null for none */
    public Integer getOutlineLevel() {
        // Only the first of resolve(null)'s values is read, cast to Integer.
        return colors != null ? (Integer) colors.resolve(null)[0] : null;
    }
}

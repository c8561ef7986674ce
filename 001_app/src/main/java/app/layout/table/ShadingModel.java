package app.layout.table;

import app.text.layout.ColorValue;

/** A paragraph's, run's or table's shading (w:shd) as the converters fill it: its colours. */
public class ShadingModel {
    public ColorValue colors;
}

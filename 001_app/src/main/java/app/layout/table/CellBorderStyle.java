package app.layout.table;

import app.docx.render.shape.BorderSet;
import app.docx.render.shape.BorderSpec;

/** The cell borders and border spec one conditional part of a table style (a row or column band) gives. */
public class CellBorderStyle {
    public BorderSet borders;
    public BorderSpec spec;

    /** Lays other over this one, in place: its borders override these, its spec replaces this one. */
    public void mergeWith(CellBorderStyle other) {
        if (other == null) {
            return;
        }
        if (borders == null) {
            borders = other.copy().borders;
        } else if (other.borders != null) {
            borders.overrideWith(other.borders);
        }
        if (other.spec != null) {
            spec = other.spec;
        }
    }

    /** A copy to merge into, so the table's shared conditional part stays as it is. */
    public CellBorderStyle copy() {
        CellBorderStyle copy = new CellBorderStyle();
        if (borders != null) {
            copy.borders = new BorderSet();
            copy.borders.copyFrom(borders);
        }
        copy.spec = spec;
        return copy;
    }
}

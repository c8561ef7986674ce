package app.docx.drawing.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.model.Colorref;

/** The colours one side's border takes in each cell of a .doc table row, by cell position. */
public class BorderColors {
    public final List<Colorref> colors = new ArrayList<Colorref>();

    /** the colour of the cell at position, null when the row gives none */
    public Colorref getCv(int position) {
        // Positions outside the list, negative ones included, give null rather than throwing.
        return position >= 0 && position < colors.size() ? colors.get(position) : null;
    }
}

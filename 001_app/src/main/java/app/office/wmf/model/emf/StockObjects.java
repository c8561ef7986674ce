package app.office.wmf.model.emf;

import app.office.wmf.model.RecordHeader;
import app.office.wmf.model.gdi.Brush;
import app.office.wmf.model.gdi.Pen;

/**
 * The stock objects a metafile selects by index (0x80000000 | n): the standard brushes and pens;
 * stock fonts and palettes give null (the current one stays).
 */
public class StockObjects {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    public static RecordHeader getStock(int index) {
        // The high bit marks a stock object; masking it leaves the index, and unknown indexes give
        // null.
        switch (index & 0x7FFFFFFF) {
        case 0: // WHITE_BRUSH
            return new Brush(0, WHITE, 0);
        case 1: // LTGRAY_BRUSH
            return new Brush(0, 0xFFC0C0C0, 0);
        case 2: // GRAY_BRUSH
            return new Brush(0, 0xFF808080, 0);
        case 3: // DKGRAY_BRUSH
            return new Brush(0, 0xFF404040, 0);
        case 4: // BLACK_BRUSH
        // DC_BRUSH and DC_PEN are given the default black here.
        case 18: // DC_BRUSH
            return new Brush(0, BLACK, 0);
        case 5: // NULL_BRUSH
            // Style 1 is the null brush; selectObject turns fill off for it.
            return new Brush(1, BLACK, 0);
        case 6: // WHITE_PEN
            return new Pen(0, 0, WHITE);
        case 7: // BLACK_PEN
        case 19: // DC_PEN
            return new Pen(0, 0, BLACK);
        case 8: // NULL_PEN
            // Pen style 5 is PS_NULL; applyPen turns stroking off for it.
            return new Pen(5, 0, BLACK);
        default:
            return null;
        }
    }
}

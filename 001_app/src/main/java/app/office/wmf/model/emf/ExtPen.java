package app.office.wmf.model.emf;

import app.office.wmf.model.RecordHeader;
import app.office.wmf.model.gdi.Brush;
import app.office.wmf.model.gdi.Pen;

/**
 * An extended pen: the pen and the brush its strokes are painted with.
 */
public class ExtPen extends RecordHeader {
    /**
     * selectObject applies only this pen; the brush is kept but not used there.
     */
    public final Pen pen;
    public final Brush brush;

    public ExtPen(Pen pen, Brush brush) {
        this.pen = pen;
        this.brush = brush;
    }
}

package app.converter.shape;

import android.graphics.RectF;

import app.docx.render.PathList;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.Shape2;
import app.graphics.PageCanvas;
import app.sheet.ExcelReaderContext;

import com.hfdocument.xlsxreader.txtext.TxTextBody;

/**
 * A sheet drawing's shape (sp, or the box of a picture): its fill, outline, paths and text, with
 * the text's box (textBounds, relative to the shape) and rectangle (textRect, pixels).
 */
public class TextShape extends Shape2 {
    public final ExcelReaderContext context;
    public Background fill;
    public BorderLine line;
    public PathList pathList;
    public Bounds textBounds;
    public RectF textRect = new RectF();
    public TxTextBody textBody;

    public TextShape(boolean hidden, ExcelReaderContext context) {
        this.context = context;
        setHidden(hidden);
    }

    public void setFill(Background fill) {
        this.fill = fill;
    }

    public void setTextBody(TxTextBody textBody) {
        this.textBody = textBody;
    }

    @Override
    public Background createHandler(Anchor anchor) {
        return fill;
    }

    /** the fill and the outline in the shape's box */
    @Override
    public void draw(PageCanvas canvas) {
        if (hidden) {
            return;
        }
        Bounds bounds = getCurrentGeometry();
        canvas.save();
        bounds.applyTo(canvas);
        RectF box = new RectF(0, 0, bounds.width, bounds.height);
        if (fill != null) {
            fill.draw(canvas, box);
        }
        if (line != null) {
            line.draw(canvas, box);
        }
        canvas.restore();
    }
}

/*
 * Draws a shape that holds a text body: first the box, background and border, then the text lines
 * inside textBounds under the needed flips and rotation. onTouch measures the text, resizes the
 * box when the body hangs or fits, rebuilds textBounds and grows scaleX and scaleY, which draw
 * then applies to the background. The page's tag is set to this shape while measuring and drawing,
 * and restored afterwards.
 */
package app.layout.table;

import android.graphics.RectF;

import app.docx.render.build.LineLayout;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.StyleLookup;
import app.graphics.PageCanvas;
import app.office.drawing.ShapeModel;
import app.docx.render.shape.EditListener;

public class TextShape extends StyleLookup {
    /**
     * When this is null, no text is drawn, measured or selected.
     */
    public LineLayout textBody = null;
    /**
     * Null until onTouch sets it from boxRect; it is the area passed to drawLines.
     */
    public RectF textBounds = null;
    /** The text rectangle's insets from the box (left, top, right, bottom) in px. */
    public RectF insets = new RectF();
    public ShapeModel shapeModel = null;

    private boolean autoFit = false;
    /**
     * Factors applied to the background. onTouch multiplies them, so they build up over repeated
     * calls.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    public TextShape() {
    }

    @Override
    public void draw(PageCanvas canvas) {
        if (hidden) return;

        canvas.save();
        super.drawContent(canvas);

        Bounds bounds = getCurrentGeometry();
        bounds.applyTo(canvas);

        DocumentPage reader = (DocumentPage) canvas.reader;
        // While this shape draws, the page tag is the shape itself, so code that reads the tag
        // treats it as the owner. The old tag is put back at the end.
        Object old = reader.swapTag(this);
        if (border != null)
            canvas.translate(border.width / 2.0f, 0);

        // Each stage catches its own exceptions, so a failed background still lets the text draw,
        // and the tag and the outer canvas state are restored.
        try {
            canvas.save();
            RectF rect = new RectF(0, 0, bounds.width, bounds.height);
            Background reBkg = resolve(reader);
            // Without a background, only the border is drawn, unscaled. With one, the background
            // and border are drawn after scaling by scaleX and scaleY.
            if (background == null) {
                if (border != null)
                    border.draw(canvas, rect);
            } else {
                canvas.scale(scaleX, scaleY);
                background.draw(canvas, reBkg, border, rect);
            }
            canvas.restore();
        } catch (Exception e) {
            String message = "TxDocSpShape draw exception:" + e.toString();
        }

        try {
            if (textBody != null) {
                if (flip != null)
                    flip.drawTo(canvas);

                // Vertical text undoes any box flip that flip does not already apply, then rotates
                // by minus the box rotation about the box centre.
                if (textBody.spacing.vertical) {
                    if (bounds != null && bounds.flipV && (flip == null || !flip.flipV)) {
                        canvas.translate(0, bounds.height);
                        canvas.scale(1, -1);
                    }
                    if (bounds != null && bounds.flipH && (flip == null || !flip.flipH)) {
                        canvas.translate(bounds.width, 0);
                        canvas.scale(-1, 1);
                    }
                    if (bounds != null && bounds.rotation != 0)
                        canvas.rotate(-bounds.rotation, bounds.width / 2.0f, bounds.height / 2.0f);
                } else {
                    if (textBody.spacing.rotation != 0)
                        canvas.rotate(textBody.spacing.rotation, bounds.width / 2.0f, bounds.height / 2.0f);

                    // Horizontal text is mirrored when exactly one of flipH and flipV is set,
                    // except that a lone flipH already applied by flip is left alone.
                    if (bounds != null && ((!bounds.flipV && bounds.flipH && (flip == null || !flip.flipH)) || (!bounds.flipH && bounds.flipV))) {
                        canvas.translate(bounds.width, 0);
                        canvas.scale(-1, 1);
                    }
                }
                textBody.drawLines(canvas, textBounds);
            }
        } catch (Exception e) {
            String message = "TxDocSpShape draw exception:" + e.toString();
        }

        reader.swapTag(old);
        canvas.restore();
    }

    @Override
    public void onSelect(Anchor reader, boolean enabled) {
        super.onSelect(reader, enabled);

        if (textBody != null)
            textBody.setAll((DocumentPage) reader, enabled);
    }

    @Override
    public boolean onTouch(Anchor reader, int offsetX, int offsetY) {
        if (textBody != null) {
            // maxWidth is the width before any resize, and it bounds the text rectangle below.
            float maxWidth = getCurrentGeometry().width;
            DocumentPage host = (DocumentPage) reader;
            Object old = host.swapTag(this);
            float textWidth = textBody.measureHeight(host, boxRect);
            host.swapTag(old);

            // if wrap enabled/fit for width or adjust height based on text.
            if (textBody.hanging || textBody.spacing.fit) {
                getCurrentGeometry().width = textWidth;
            }

            // reset textbounds;
            textBounds = new RectF(boxRect);
            textBounds.right = textBounds.left + maxWidth;

            // A hanging body sets the box height to the text height and multiplies scaleY by the
            // ratio; an old height of 100 and a text height of 150 give a factor of 1.5. Wider
            // text scales scaleX the same way and grows the width, or wrapWidth when scale is not
            // 1.
            if (textBody.hanging) {
                textBounds.bottom = textBounds.top + textBody.height;
                scaleY *= textBounds.height() / getCurrentGeometry().height;
                getCurrentGeometry().height = textBounds.height();

                //check if thewidth is larger
                if (textWidth > maxWidth) {
                    scaleX *= textWidth / maxWidth;
                    if (scale == 1.0f)
                        getCurrentGeometry().width = textWidth;
                    else
                        getCurrentGeometry().wrapWidth = textWidth;
                    textBounds.right = textBounds.left + maxWidth;
                }
            }
        }

        super.onPress(reader, offsetX, offsetY);
        return super.onTouch(reader, offsetX, offsetY);
    }

    /**
     * Scales boxRect by scale, then insets it by the body spacing; a box of 0,0,100,50 at scale 2
     * with a spacing of 5 gives 5,5,195,95. Returns null when there is no text body.
     */
    public RectF getContentRect() {
        if (textBody == null)
            return null;

        RectF rect = new RectF(boxRect);
        rect.left = rect.left * scale + textBody.spacing.left;
        rect.right = rect.right * scale - textBody.spacing.right;
        rect.top = rect.top * scale + textBody.spacing.top;
        rect.bottom = rect.bottom * scale - textBody.spacing.bottom;
        return rect;
    }

    /** Places the shape as a floating frame (its wrap and anchor settings). */
    public void setFrame(EditListener frame) {
        attachment = frame;
    }

    public TextShape(boolean autoFit) {
        this.autoFit = autoFit;
    }
}

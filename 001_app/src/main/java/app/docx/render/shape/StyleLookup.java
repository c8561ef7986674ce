package app.docx.render.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.graphics.PageCanvas;

/**
 * A shape with its own look: fill (background), outline (border), the flip its text keeps, and
 * the box its content is laid out in. The fill is looked up per page through resolve.
 */
public abstract class StyleLookup extends Shape2 {
    public Background background = null;
    public BorderLine border = null;
    public Bounds flip = null;
    public RectF boxRect = new RectF();
    public RectF textRect = new RectF();
    /** Paints the box in the shape's outline (an ellipse, a triangle, ...); null paints a rectangle. */
    public FillPainter fillPainter = null;

    /** Paints a shape's fill and outline in its geometry, inside rect. */
    public interface FillPainter {
        void paint(Canvas canvas, Background fill, BorderLine border, RectF rect);
    }

    /** The fill in effect for the page (a null page gives the shape's own fill). */
    public Background resolve(Anchor anchor) {
        return background;
    }

    @Override
    public Background createHandler(Anchor anchor) {
        return resolve(anchor);
    }

    /** Moves the canvas to where the shape is placed on the page: drawing position, then offset. */
    public void drawContent(PageCanvas canvas) {
        canvas.translate(drawingX, drawingY);
        if (offset != null) {
            canvas.translate(offset.x, offset.y);
        }
    }

    /** The fill drawn on the page anchor: the one resolve gives. */
    public Background getFillFor(Anchor anchor) {
        return resolve(anchor);
    }

    // Text hooks of shapes that hold text (a slide's text shape); a shape without text keeps these.

    public boolean hasText() {
        return false;
    }

    public void onTextStart() {
    }

    public void onTextEnd() {
    }

    public void resetHit() {
        selected = false;
    }

    public float getTextTop() {
        return 0f;
    }

    public float getTextBottom() {
        return -1f;
    }

    public float getTextLeft() {
        return -1f;
    }

    public float getTextRight() {
        return -1f;
    }

    public String getTextContent() {
        return "";
    }

    public void mapPointIn(PointF point) {
    }

    public void mapPointOut(PointF point) {
    }

    public boolean isWrapped() {
        return false;
    }

    public boolean isAutoFit() {
        return false;
    }

    public void setTextAlign(int align) {
    }

    public boolean isRefreshPending() {
        return false;
    }

    public void setRefreshStatus(int status) {
    }

    public boolean isRefreshed() {
        return false;
    }

    public boolean isTextBoxShape() {
        return false;
    }

    /** Adds the shape's outline to the clip path. */
    public void clipToShape(Path path) {
    }

    public void moveText(float x, float y) {
    }

    public void selectInRect(Path path, float xStart, float yStart, float xEnd, float yEnd) {
    }

    public void selectPath(Path path) {
    }

    public void setText(String text, boolean cleanup) {
    }

    public void setHitTarget(Object target) {
    }

    public boolean hitTest(Path path, float x, float y) {
        return false;
    }

    /** Draws only the shape's text, over what was drawn before. */
    public void drawTextBox(Canvas canvas) {
    }
}

/*
 * A rectangular text-box shape that hands text queries, editing, selection and drawing to an
 * optional TextBody. The body works in shape-local coordinates, so values are converted by adding
 * or subtracting geometry.x and geometry.y. With no body, the getters return fixed defaults: 0 for
 * top, -1 for left, right and bottom, and empty content. draw paints border and fill, then lays
 * out the text and paints it under the shape's transform and flips, while drawTextBox paints only
 * the text. refreshStatus controls whether draw paints text, and clipToShape and hitTest write the
 * shape's outline into a caller's Path.
 */
package text.table;

import breaking.DocumentContext;
import app.graphics.PageCanvas;
import app.docx.text.element.TextElement;
import com.hfdocument.pptxreader.txtext.TextBody;

import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.StyleLookup;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class TxSlideSpShape extends StyleLookup {

    /**
     * This stays null until setTextBody is called, and every delegating method checks for null
     * first.
     */
    private TextBody textBody = null;
    /**
     * When true, getFillFor takes the fill from the canvas anchor instead of the inherited style
     * lookup.
     */
    private boolean renderDirect = false;

    /**
     * Passed to TextBody.layout on every draw.
     */
    public int textMode = -1;

    /**
     * Holds one of the REFRESH_ constants. isRefreshed is true for both CLEAN and PENDING, but
     * draw paints text only for UNSET or PENDING.
     */
    int refreshStatus = -1;
    public static final int REFRESH_UNSET = -1;
    public static final int REFRESH_CLEAN = 0;
    public static final int REFRESH_PENDING = 1;

    private DocumentContext renderContext;

    public TxSlideSpShape(boolean renderDirect, DocumentContext renderCtx) {

        this.renderDirect = renderDirect;
        this.renderContext = renderCtx;
    }

    @Override
    public boolean hasText()
    {
        if (textBody != null) return textBody.hasText();
        return false;
    }

    @Override
    public void onTextStart() {
        if (textBody != null) {
            textBody.onTextStart();
        }
    }

    @Override
    public void onTextEnd() {
        if (textBody != null) {
            textBody.onTextEnd();
        }
    }

    @Override
    public void resetHit() {
        selected = false;
    }

    @Override
    public float getTextTop() {
        // Body offsets are local, so geometry.y is added: a body top of 5 with geometry.y 100
        // gives 105.
        return textBody != null ? textBody.getTop() + geometry.y : 0f;
    }

    @Override
    public float getTextBottom() {
        return textBody != null ? textBody.getBottom() + geometry.y : -1f;
    }

    @Override
    public String getTextContent() {
        return textBody != null ? textBody.getContent() : "";
    }

    @Override
    public float getTextLeft() {
        return textBody != null ? textBody.getLeft() + geometry.x : -1f;
    }

    public void setTextBody(TextBody txt){
        textBody = txt;
        // txt must not be null, because setLayer is called on it straight away. The body receives
        // the shape's current layer.
        textBody.setLayer(getLayer());
    }

    @Override
    public float getTextRight() {
        return textBody != null ? textBody.getRight() + geometry.x : -1f;
    }

    @Override
    public void mapPointIn(PointF pt) {
        if (textBody != null) {
            // The offset is applied only when the body reports that it mapped the point. Otherwise
            // pt keeps whatever the body left in it.
            if (textBody.mapPointIn(pt)) {
                pt.offset(geometry.x, geometry.y);
            }
        }
    }

    @Override
    public boolean isWrapped() {
        return textBody != null ? textBody.isWrapped() : false;
    }

    @Override
    public boolean isAutoFit() {
        return textBody != null ? textBody.isAutoFit() : false;
    }

    @Override
    public void setTextAlign(int align) {
        // Every paragraph of the body takes the alignment (TextBody.ALIGN_LEFT, ALIGN_CENTER or
        // ALIGN_RIGHT); the shape's layer stays as it is.
        if (textBody != null) {
            for (TextBody.Paragraph paragraph : textBody.paragraphs) paragraph.align = align;
        }
    }

    @Override
    public boolean isRefreshPending(){
        return refreshStatus == this.REFRESH_PENDING;
    }

    @Override
    public void setRefreshStatus(int s)
    {
        this.refreshStatus = s;
    }

    @Override
    public boolean isRefreshed()
    {
        return refreshStatus != -1;
    }

    @Override
    public boolean isTextBoxShape() {
        return true;
    }

    public TextBody getTextBody()
    {
        return textBody;
    }

    @Override
    public Background getFillFor(Anchor pAnchor) {
        if (renderDirect)
        {
            // A null anchor gives a null fill, so without a fillPainter no background is drawn.
            return pAnchor != null ? pAnchor.getBackground() : null;
        }
        return super.getFillFor(pAnchor);
    }

    @Override
    public void clipToShape(Path pWithinPath) {
        // If a non-empty path's bounds already contain the whole shape rectangle, the path is
        // cleared and ends up holding only this shape's outline. Otherwise the rectangle is
        // appended to the outline already there.
        if (!pWithinPath.isEmpty()) {
            RectF rngWithinPath = new RectF();
            pWithinPath.computeBounds(rngWithinPath, true);

            if (!rngWithinPath.contains(geometry.x, geometry.y, geometry.x + geometry.width, geometry.y + geometry.height))
            {
                selected = false;
            }
            else
            {
                pWithinPath.reset();
            }
        }
        pWithinPath.addRect(geometry.x, geometry.y, geometry.x + geometry.width, geometry.y + geometry.height, Path.Direction.CW);
        pWithinPath.close();

        if (geometry.rotation != 0f)
        {
            Matrix mat = new Matrix();
            // The pivot is (width/2, height/2), so a 200 by 100 shape rotates about (100, 50).
            mat.postRotate(geometry.rotation, geometry.width / 2f, geometry.height / 2f);
            pWithinPath.transform(mat);
        }

        selected = true;
    }

    @Override
    public void moveText(float dx, float dy) {

        if (textBody != null) {
            // The body receives the distance from the shape origin: dx 150 with geometry.x 100
            // passes 50.
            float x = dx - geometry.x;
            float y = dy - geometry.y;
            textBody.move(x, y);
        }
    }

    @Override
    public void draw(PageCanvas canvas) {

        // A hidden shape returns before save, so it needs no restore and the canvas stack stays
        // balanced.
        if (hidden) return;
        canvas.save();

        try {

            geometry.applyTo(canvas);

            // The fill rectangle is local, running from (0, 0) to width by height.
            RectF rng = new RectF(0f, 0f, geometry.width, geometry.height);
            // Without a fillPainter, the border is drawn before the fill. With one, the painter
            // receives the fill and the border together.
            if (fillPainter == null) {
                if (border != null) border.draw(canvas, rng);

                Background fill = getFillFor(canvas.anchor);
                if (fill != null) {
                    fill.draw(canvas, rng);
                }
            } else {
                Background fill = getFillFor(canvas.anchor);
                fillPainter.paint(canvas, fill, border, rng);
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }

        // Text gets its own try, so a failure while painting the background does not stop the
        // text, and restore still runs after either block fails.
        try {
            if (textBody != null) {
                textBody.layout(textRect, textMode);
                if (flip != null) flip.applyTo(canvas);
                if (textBody.bodyProps.rotation != 0f)
                    canvas.rotate(textBody.bodyProps.rotation, geometry.width / 2f, geometry.height / 2f);

                // Flags collected from the parent chain replace the shape's own flags when a
                // parent exists. The text's own flips are then XORed in.
                boolean bFlipH = geometry.flipH, bFlipV = geometry.flipV;
                if (parent2 != null) {
                    boolean[] flips = new boolean[2];
                    collectFlags(flips);
                    bFlipH = flips[0];
                    bFlipV = flips[1];
                }
                if (flip != null) bFlipH ^= flip.flipH;
                if (flip != null) bFlipV ^= flip.flipV;

                // Exactly one net flip mirrors the text horizontally. Translating by the width and
                // then scaling x by -1 maps x to width - x, so x 30 on a width of 200 becomes 170.
                // Two flips cancel out.
                if (bFlipH ^ bFlipV) {
                    canvas.translate(geometry.width, 0f);
                    canvas.scale(-1f, 1f);
                }
                // After setRefreshStatus(REFRESH_CLEAN), draw still paints border and fill but
                // skips the text.
                if (refreshStatus == REFRESH_UNSET || refreshStatus == REFRESH_PENDING) {
                    textBody.draw(canvas, textRect);
                }
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }

        canvas.restore();
    }

    @Override
    public void mapPointOut(PointF pt) {
        if (textBody != null) {
            if (textBody.mapPointOut(pt)) {
                pt.offset(geometry.x, geometry.y);
            }
        }
    }

    @Override
    public void selectInRect(Path rngWithinPath, float xStart, float yStart, float xEnd, float yEnd) {

        if (textBody != null) {

            // The selection bounds are converted to body-local coordinates. The path the body
            // fills is then moved back to the shape's position and rotated to match it on the
            // page.
            textBody.selectInRect(rngWithinPath, (xStart - geometry.x), (yStart - geometry.y), xEnd - geometry.x, yEnd - geometry.y);

            if (!rngWithinPath.isEmpty()) {
                Matrix mat = new Matrix();
                mat.postTranslate(geometry.x, geometry.y);
                if (geometry.rotation != 0f)
                    mat.postRotate(geometry.rotation, geometry.width / 2f, geometry.height / 2f);

                rngWithinPath.transform(mat);
            }
        }
    }

    @Override
    public void selectPath(Path rngWithinPath) {
        if (textBody != null) {
            textBody.select(rngWithinPath);

            if (!rngWithinPath.isEmpty()) {
                Matrix mat = new Matrix();
                mat.postTranslate(geometry.x, geometry.y);
                // The translation is applied before the rotation, and the rotation pivot is
                // (width/2, height/2).
                if (geometry.rotation != 0f)
                    mat.postRotate(geometry.rotation, geometry.width / 2f, geometry.height / 2f);

                rngWithinPath.transform(mat);
            }
        }
    }

    @Override
    public void setText(String txt, boolean bCleanup) {
        if (textBody != null) {
            textBody.setText(txt, bCleanup);
        }
    }

    @Override
    public void setHitTarget(Object pHitTarget) {
        if (textBody != null) textBody.setHitTarget((TextElement) pHitTarget);
    }

    @Override
    public boolean hitTest(Path pWithinPath, float xfmX, float xfmY) {
        if (textBody != null) {
            // The hit point is made shape-local before it is tested against textRect.
            float ptX = xfmX - geometry.x, ptY = xfmY - geometry.y;

            boolean bHit = true;
            // A point inside the text rectangle selects the shape and writes its outline into the
            // path, unless an existing outline fails to cover the whole shape. A point outside
            // clears the selection.
            if (textRect.contains(ptX, ptY)) {
                if (!pWithinPath.isEmpty()) {
                    RectF rngWithinPath = new RectF();
                    pWithinPath.computeBounds(rngWithinPath, true);

                    if (!rngWithinPath.contains(geometry.x, geometry.y, geometry.x + geometry.width, geometry.y + geometry.height))
                    {
                        selected = false;
                        return false;
                    }
                    pWithinPath.reset();
                }
                pWithinPath.addRect(geometry.x, geometry.y, geometry.x + geometry.width, geometry.y + geometry.height, Path.Direction.CW);
                pWithinPath.close();

                if (geometry.rotation != 0f) {
                    Matrix mat = new Matrix();
                    mat.postRotate(geometry.rotation, geometry.width / 2f, geometry.height / 2f);
                    pWithinPath.transform(mat);
                }

                selected = true;
                return bHit;
            } else
                selected = false;
        }
        return false;
    }

    @Override
    public void drawTextBox(Canvas canvas){
        if (hidden) return;
        canvas.save();
        try {

            if (textBody != null) {
                    geometry.applyTo(canvas);
                if (flip != null) flip.applyTo(canvas);
                if(textBody.bodyProps.rotation != 0f)
                    canvas.rotate(textBody.bodyProps.rotation, geometry.width / 2f, geometry.height / 2f);

                // This checks only the shape's own flags, not the parent chain. It mirrors when
                // only flipH is set and the text flip does not also set flipH, or when only flipV
                // is set.
                if(geometry != null && ((!geometry.flipV && geometry.flipH && (flip == null || !flip.flipH)) ||
                        !geometry.flipH &&  geometry.flipV)){
                    canvas.translate(geometry.width, 0f);
                    canvas.scale(-1f, 1f);
                }
                // Text is painted here whatever refreshStatus holds.
                textBody.draw(canvas, textRect);
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }

        canvas.restore();
    }

}

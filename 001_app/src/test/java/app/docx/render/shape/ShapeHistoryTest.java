package app.docx.render.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import app.graphics.PageCanvas;
import app.office.layout.PageTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shape's moves and resizes stack on its history; its bounds come from the top state. */
@RunWith(RobolectricTestRunner.class)
public class ShapeHistoryTest {

    static class Box extends Shape2 {
        @Override
        public Background createHandler(Anchor anchor) {
            return null;
        }

        @Override
        public void draw(PageCanvas gfx) {
        }
    }

    @Test
    public void movesAndResizesShowThroughTheTopState() {
        Box shape = new Box();
        Bounds base = new Bounds();
        base.originX = 10;
        base.width = 100;
        base.height = 50;
        shape.setGeometry(base);
        assertFalse(shape.canUndo());

        shape.moveBy(new PointF(5, 7));
        assertTrue(shape.isLocked());
        assertEquals(15f, shape.getCurrentGeometry().originX, 0f);
        assertEquals(10f, base.originX, 0f);

        shape.pushBounds(new RectF(0, 0, 40, 30));
        assertFalse(shape.isLocked());
        assertEquals(new RectF(0, 0, 40, 30), shape.getBounds());

        Matrix shift = new Matrix();
        shift.setTranslate(100, 0);
        shape.setPageTransform(new PageTransform(shift));
        assertEquals(new RectF(100, 0, 140, 30), shape.getBounds());
    }
}

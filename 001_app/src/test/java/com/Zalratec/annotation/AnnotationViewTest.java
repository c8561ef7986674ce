package com.Zalratec.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.Zalratec.MultiFingerGesture;
import com.Zalratec.PdfEngine;
import com.Zalratec.PdfReader;
import com.Zalratec.PdfScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The annotation job: a square drawn by touch on page 2 is saved there in page coordinates and opens again when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AnnotationViewTest {

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void drawnSquareIsSavedOnItsPageAndReopenedByTap() {
        Application context = RuntimeEnvironment.getApplication();
        // Two A4-like pages of 500 x 1000 units shown at 1000 px wide: 2 px per unit, page 1 starts at 16 + 2000 + 16.
        PdfScrollView pages = new PdfScrollView(context, new float[]{500, 500}, new float[]{1000, 1000});
        pages.layout(0, 0, 1000, 1500);
        pages.scrollTo(0, 1600);
        AnnotationView view = new AnnotationView(context, new PdfEngine());
        view.layout(0, 0, 1000, 1500);
        view.setScaleGestureDetector(new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()));
        view.setMultiFingerSlipGestureDetector(new MultiFingerGesture(50));
        PdfReader reader = new PdfReader(pages, view, new Handler(Looper.getMainLooper()));
        reader.setAnnotationMode(true);
        view.setAnnoMode(5);

        // Page 1's top is at 2032 - 1600 = 432 in the view.
        touch(view, MotionEvent.ACTION_DOWN, 100, 532);
        touch(view, MotionEvent.ACTION_MOVE, 300, 732);
        touch(view, MotionEvent.ACTION_UP, 300, 732);

        AnnoShape drawn = view.getAnno();
        assertTrue(drawn.isSelected());
        assertEquals(1, drawn.getPageIndex());
        assertEquals(50f, drawn.getAnnotation().getRect().left, 0.01f);
        assertEquals(50f, drawn.getAnnotation().getRect().top, 0.01f);
        assertEquals(150f, drawn.getAnnotation().getRect().bottom, 0.01f);

        view.clearSelection();
        reader.setAnnotationMode(false);
        view.handleTap(200, 600);
        AnnoShape opened = view.getAnno();
        assertNotSame(drawn, opened);
        assertSame(drawn.getAnnotation(), opened.getAnnotation());
        assertEquals(532f, opened.getBounds().top, 0.01f);

        // The delete icon sits on the top right corner; a tap there takes the square off the page.
        view.handleTap(300, 532);
        view.handleTap(200, 600);
        assertNull(view.getAnno());
    }
}

package com.tencent.mtt.external.reader.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.IReaderCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Taps a format reader reports to its tap-zone view: page turns on the sides while the bars are hidden, else the host's. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TapZoneReaderViewTest {

    private final List<String> events = new ArrayList<>();

    private final IReaderCallbackListener host = new IReaderCallbackListener() {
        @Override
        public void callbackAction(int action, Object arg, Object result) {
            // Host calls are recorded as text next to the reader's, so the whole order is checked
            // in one assertion.
            events.add("host " + action);
        }

        @Override
        public void onSingleTap(int x, int y) {
            events.add("host tap " + x);
        }

        @Override
        public void notifyScrollThumbRatio(float ratio) {
        }

        @Override
        public void onScrollBegin(float ratio) {
        }

        @Override
        public void onScroll(float ratio) {
        }

        @Override
        public void onScrollEnd(float ratio) {
        }

        @Override
        public void onScaleBegin(float scale) {
        }

        @Override
        public void onScaleEnd(float scale) {
        }

        @Override
        public void openBookFailed() {
        }
    };

    @Test
    public void sideTapsTurnPagesOnlyWhileTheBarsAreHidden() {
        Application context = RuntimeEnvironment.getApplication();
        TapZoneReaderView view = new TapZoneReaderView(context);
        FrameLayout container = new FrameLayout(context);
        // With the container 300 px wide, x 250 falls on the right side, 50 on the left and 150 in
        // the middle.
        container.layout(0, 0, 300, 600);
        view.setContainer(container);
        ReaderConfig config = new ReaderConfig();
        view.setConfig(config);
        view.setHostListener(host);
        view.setActionListener((what, arg1, arg2) -> events.add("reader " + what));

        // With the config as constructed, this side tap goes to the host and turns no page.
        view.onSingleTap(250, 300);
        config.visible = false;
        // With the bars hidden, the right side sends 17 and the left sends 18 to the reader.
        view.onSingleTap(250, 300);
        view.onSingleTap(50, 300);
        // A middle tap goes to the host even with the bars hidden.
        view.onSingleTap(150, 300);
        // Locked (a selection over the page), taps are dropped until the reader's 5015 resets the lock.
        view.delegate.reset("selection");
        view.onSingleTap(250, 300);
        // 5015 only resets the lock and is not passed to the host; 12 is passed on.
        view.callbackAction(5015, null, null);
        view.callbackAction(12, null, null);
        view.onSingleTap(250, 300);

        // The tap while locked left no entry, and the tap after the reset turns a page again.
        assertEquals("[host tap 250, reader 17, reader 18, host tap 150, host 12, reader 17]", events.toString());
    }
}

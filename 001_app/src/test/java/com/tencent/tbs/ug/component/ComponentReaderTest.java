package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tbs.license.LicenseErrorCodes;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.tencent.tbs.ug.component.business.DisplayConfig;
import com.tencent.tbs.ug.component.business.ui.FileReaderDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A file opened the way the host does it behind the licence check: entry → createTbsReader → ComponentReader → format reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComponentReaderTest extends ReaderTestBase {

    private int open(String sample, String ext) throws Exception {
        return open(sample, ext, content);
    }

    private int open(String sample, String ext, FrameLayout layout) throws Exception {
        int result = open(sample(sample, sample), ext, layout);
        settle();
        return result;
    }

    /** Runs the main looper on clock time, laying out and drawing the screen as a device would. */
    private void settle() {
        settle(20, true);
    }

    /** The reader's page number once it reaches expected, or after ten seconds (pages split on a thread). */
    private int awaitPosition(int expected) throws InterruptedException {
        for (int i = 0; i < 500 && position() != expected; i++) {
            settle(1, true);
            Thread.sleep(20);
        }
        return position();
    }

    private int position() {
        Bundle out = new Bundle();
        reader.doCommand(8, null, out);
        return out.getInt("Position", -1);
    }

    private void tap(float xFraction) {
        tap(content, content.getWidth() * xFraction, content.getHeight() * 0.5f);
    }

    @Test
    public void hostOpensNothingAfterTheLicenceRefusal() throws Exception {
        assertEquals(LicenseErrorCodes.DOWNLOAD_INVALID_LICENSE_RESPONSE_STREAM, licence);
        assertFalse(TbsFileInterfaceImpl.isEngineLoaded());
        Bundle bundle = new Bundle();
        bundle.putString("filePath", sample("sample-utf8.txt", "sample-utf8.txt").getPath());
        bundle.putString("fileExt", "txt");

        assertEquals(licence, TbsFileInterfaceImpl.getInstance().openFileReader(activity, bundle,
                (action, args, result) -> callbacks.add(new Object[] {action, args, result}), content));
        assertFalse(TbsFileInterfaceImpl.getInstance().isSupportExt(activity, "txt"));
        assertEquals(0, content.getChildCount());
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void entrySequenceOpensTxtInCallersLayout() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample-utf8.txt", "txt"));

        Object[] first = callbacks.get(0);
        assertEquals(7000, first[0]);
        assertEquals(0, ((Bundle) first[1]).getInt("typeId"));
        assertEquals(0, lastCallback(19)[2]);
        assertEquals(1, content.getChildCount());
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildCount() > 0);
    }

    @Test
    public void txtTurnsPagesWithTaps() throws Exception {
        open("sample-gbk.txt", "txt");
        assertEquals(0, position());

        tap(0.9f);
        assertEquals(1, awaitPosition(1));
        tap(0.9f);
        assertEquals(2, awaitPosition(2));
        tap(0.1f);
        assertEquals(1, awaitPosition(1));
    }

    @Test
    public void withoutLayoutOpensInOwnDialogAndReportsItsClose() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample-utf8.txt", "txt", null));

        FileReaderDialog dialog = (FileReaderDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getReaderContainer().getChildCount() > 0);
        TextView title = dialog.getTitleBar().findViewById(
                dialog.getContext().getResources().getIdentifier("reader_top_title", "id", activity.getPackageName()));
        assertEquals("sample-utf8.txt", title.getText().toString());

        dialog.dismiss();
        Object[] last = callbacks.get(callbacks.size() - 1);
        assertEquals(7000, last[0]);
        assertEquals(1, ((Bundle) last[1]).getInt("typeId"));
    }

    @Test
    public void ownDialogGoesWhenTheHostClosesTheReader() throws Exception {
        open("sample-utf8.txt", "txt", null);
        FileReaderDialog dialog = (FileReaderDialog) ShadowDialog.getLatestDialog();

        reader.destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ofdOpensThroughItsReaderWithPageCount() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample.ofd", "ofd"));

        assertEquals(0, awaitCallback(19)[1]);
        Bundle pages = (Bundle) awaitCallback(5048)[1];
        assertEquals(1, pages.getInt("cur_page"));
        assertEquals(2, pages.getInt("page_count"));
    }

    @Test
    public void aCallersMenuEntryIntentGoesToTheCallersPackage() {
        assertEquals(activity.getPackageName(), new DisplayConfig().buildMenuIntent(activity, 1).getPackage());
    }
}

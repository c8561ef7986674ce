package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The host's entry takes the spreadsheet types (the file then opens through the sheet reader plug-in, SheetJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class SheetComponentTest {

    @Test
    public void theComponentTakesSpreadsheets() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        File installDir = activity.getDir("component", 0);
        File optimizedDir = new File(installDir, "oat");
        optimizedDir.mkdirs();
        Map<String, Object> options = new HashMap<>();
        options.put("callerContext", activity);
        options.put("installationDirectory", installDir);
        options.put("optimizedDirectory", optimizedDir);
        options.put("resourcesContext", new ContextWrapper(activity));
        TbsReaderEntry entry = new TbsReaderEntry(options);
        entry.initRuntimeEnvironment();
        assertTrue(entry.isSupportExt(1, "xls"));
        assertTrue(entry.isSupportExt(1, "xlsx"));
        assertTrue(entry.isSupportExt(1, "csv"));
    }
}

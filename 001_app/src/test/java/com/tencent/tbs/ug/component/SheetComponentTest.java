package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The host's entry, behind the licence check, takes the spreadsheet types (the file then opens through the sheet reader plug-in, SheetJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class SheetComponentTest extends ReaderTestBase {

    @Test
    public void theComponentTakesSpreadsheets() {
        // Only the entry's extension check is exercised here. Opening these files is covered by
        // SheetJobsTest.
        assertTrue(entry.isSupportExt(1, "xls"));
        assertTrue(entry.isSupportExt(1, "xlsx"));
        assertTrue(entry.isSupportExt(1, "csv"));
    }
}

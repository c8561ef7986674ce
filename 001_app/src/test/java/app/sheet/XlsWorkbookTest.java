package app.sheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.IxraNia.ReaderHost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.error.ErrorCode;

/**
 * A binary workbook (xls) opened through the workbook context as the reader does: its sheets and
 * cells, an edit saved as xlsx, and the two kinds of password-protected file.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsWorkbookTest {

    private static final File SAMPLE = new File("001_app/src/test/resources/reader/sample.xls");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the host was told; a password given when one is asked for, the wrong one first. */
    private final List<String> told = java.util.Collections.synchronizedList(new ArrayList<String>());

    /** The sheets' parse reports to the context, each with the sheet's state then. */
    private final List<String> reports = java.util.Collections.synchronizedList(new ArrayList<String>());

    private ExcelReaderContext open(final File file, final String... passwords) throws Exception {
        final String temp = folder.getRoot().getPath();
        final ExcelReaderContext[] context = new ExcelReaderContext[1];
        final int[] asked = {0};
        ReaderHost host = (ReaderHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ReaderHost.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getFilePath":
                            return file.getPath();
                        case "getTempPath":
                        case "getLibsPath":
                            return temp;
                        case "getWidth":
                            return 1080;
                        case "getHeight":
                            return 1920;
                        case "onNeedPassword":
                        case "onPasswordVerified":
                            told.add(method.getName() + (args != null ? args[0] : ""));
                            if (asked[0] < passwords.length && "onNeedPassword".equals(method.getName())
                                    || Boolean.FALSE.equals(args != null ? args[0] : null)) {
                                final String password = passwords[Math.min(asked[0]++, passwords.length - 1)];
                                new Thread(() -> context[0].handleDecryptPassword(password)).start();
                            }
                            return null;
                        case "openDecryptedFile":
                            told.add("open " + args[0]);
                            return null;
                        default:
                            return defaultValue(method.getReturnType());
                    }
                });
        context[0] = new ExcelReaderContext(host) {
            @Override
            public void onParseStart(SheetReader reader) {
                reports.add("start " + reader.getState());
                super.onParseStart(reader);
            }

            @Override
            public void onParseDone(SheetReader reader) {
                reports.add("done " + reader.getState());
                super.onParseDone(reader);
            }
        };
        context[0].setFilePath(file.getPath());
        context[0].initLoader(1);
        return context[0];
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        return type == float.class ? (Object) 0f : null;
    }

    /** The rows' shown texts, "A1 B1 ..." a row. */
    private static List<String> texts(ExcelReaderContext context, SheetReader sheet) throws Exception {
        List<String> rows = new ArrayList<>();
        for (RowElement row : sheet.getVisibleRows(0, 1000)) {
            StringBuilder line = new StringBuilder();
            for (int col = 1; col <= 3; col++) {
                Cell2 cell = row.getCell(col);
                if (cell != null) {
                    line.append(line.length() > 0 ? " " : "")
                            .append(context.getPainter().formatCell(sheet, cell, sheet.getCellStyle(cell.getXfIndex())));
                }
            }
            rows.add(line.toString());
        }
        return rows;
    }

    private static final List<String> FRUIT = Arrays.asList("Name Count Price", "Apple 4 2.5", "Pear 7 3",
            "Plum 12 0.75", "Total 23", "Merged note");

    @Test
    public void opensTheSheetsAndTheirCells() throws Exception {
        ExcelReaderContext context = open(SAMPLE);
        assertEquals(ErrorCode.OK, context.openBook());
        DocumentLoader loader = context.getLoader();
        assertEquals(2, loader.getNumberOfSheets());
        assertEquals("Fruit", loader.getSheetName(0));
        assertEquals("Second", loader.getSheetName(1));
        SheetReader sheet = loader.getSheetAt(0);
        assertEquals(SheetReader.ParseState.READY, sheet.getState());
        assertEquals(FRUIT, texts(context, sheet));
        assertEquals(17f, sheet.getRowAt(2).getTop(), 0.01f);
    }

    // Column widths come before the first rows' block, so rows are reported while the parse goes
    // on: that reports its start, and only its end makes the sheet ready and reports it done.
    @Test
    public void aSheetIsReadyAndDoneOnlyWhenItsParseEnds() throws Exception {
        File file = folder.newFile("widths.xls");
        HSSFWorkbook workbook = new HSSFWorkbook();
        workbook.createSheet("Widths").setColumnWidth(0, 5000);
        workbook.getSheetAt(0).createRow(0).createCell(0).setCellValue("wide");
        try (OutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        ExcelReaderContext context = open(file);
        assertEquals(ErrorCode.OK, context.openBook());
        SheetReader sheet = context.getLoader().getSheetAt(0);
        assertEquals(SheetReader.ParseState.READY, sheet.getState());
        assertEquals(Arrays.asList("start PARSING", "done READY"), reports);
    }

    /** The host's modification event: text typed into a cell of the first sheet. */
    private static void type(ExcelReaderContext context, int row, int col, String text) {
        Bundle edit = new Bundle();
        edit.putInt("sheet", 0);
        edit.putInt("row", row);
        edit.putInt("col", col);
        edit.putString("text", text);
        context.handleModificationEvent(edit);
    }

    @Test
    public void anEditIsSavedAsXlsx() throws Exception {
        ExcelReaderContext context = open(SAMPLE);
        context.openBook();
        SheetReader sheet = context.getLoader().getSheetAt(0);
        context.switchSheet(0);
        type(context, 3, 2, "99");
        assertEquals("99", sheet.getRowAt(3).getCell(2).getText());
        // a text edit joins the workbook's shared strings
        type(context, 3, 1, "Quince");
        assertEquals(Arrays.asList("Name Count Price", "Apple 4 2.5", "Quince 99 3"),
                texts(context, sheet).subList(0, 3));
        assertTrue(sheet.isFrozen());

        File saved = new File(folder.getRoot(), "saved.xlsx");
        Bundle params = new Bundle();
        params.putString("destfile", saved.getPath());
        Bundle result = context.getLoader().flush(params);
        assertEquals(0, result.getInt("errcode", -1));
        try (InputStream in = new FileInputStream(saved)) {
            XSSFWorkbook workbook = new XSSFWorkbook(in);
            assertEquals("Fruit", workbook.getSheetName(0));
            assertEquals(99.0, workbook.getSheetAt(0).getRow(2).getCell(1).getNumericCellValue(), 0);
            assertEquals("Quince", workbook.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
            assertEquals("Plum", workbook.getSheetAt(0).getRow(3).getCell(0).getStringCellValue());
            assertEquals("Second", workbook.getSheetName(1));
        }
    }

    @Test
    public void aCellEditedTwiceIsSavedWithTheEditLeftByAnUndo() throws Exception {
        ExcelReaderContext context = open(SAMPLE);
        context.openBook();
        SheetReader sheet = context.getLoader().getSheetAt(0);
        context.switchSheet(0);
        type(context, 3, 2, "99");
        type(context, 3, 2, "50");
        sheet.revert(false, null);
        assertEquals("99", sheet.getRowAt(3).getCell(2).getText());

        File saved = new File(folder.getRoot(), "saved.xlsx");
        Bundle params = new Bundle();
        params.putString("destfile", saved.getPath());
        assertEquals(0, context.getLoader().flush(params).getInt("errcode", -1));
        try (InputStream in = new FileInputStream(saved)) {
            assertEquals(99.0, new XSSFWorkbook(in).getSheetAt(0).getRow(2).getCell(1).getNumericCellValue(), 0);
        }
    }

    @Test
    public void aPasswordProtectedXlsOpensOnlyAfterItsPassword() throws Exception {
        File protectedFile = folder.newFile("protected.xls");
        HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(SAMPLE));
        Biff8EncryptionKey.setCurrentUserPassword("fruit");
        try (OutputStream out = new FileOutputStream(protectedFile)) {
            workbook.write(out);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        ExcelReaderContext context = open(protectedFile, "wrong", "fruit");
        assertEquals(ErrorCode.OK, context.openBook());
        assertTrue(told.toString(), told.contains("onNeedPassword") && told.contains("onPasswordVerifiedfalse"));
        assertEquals(FRUIT, texts(context, context.getLoader().getSheetAt(0)));
    }

    @Test
    public void anEncryptedXlsxIsDecryptedForTheHost() throws Exception {
        File sampleXlsx = new File("001_app/src/test/resources/reader/sample.xlsx");
        File encrypted = folder.newFile("encrypted.xls");
        // standard (AES, Office 2007) encryption: POI 3.17's agile round trip loses the last block
        POIFSFileSystem fs = new POIFSFileSystem();
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
        encryptor.confirmPassword("fruit");
        try (OutputStream out = encryptor.getDataStream(fs); InputStream in = new FileInputStream(sampleXlsx)) {
            IOUtils.copy(in, out);
        }
        try (OutputStream out = new FileOutputStream(encrypted)) {
            fs.writeFilesystem(out);
        }
        ExcelReaderContext context = open(encrypted, "fruit");
        assertEquals(ErrorCode.XLSX_ENCRYPTED, context.openBook());
        String opened = null;
        for (String entry : new ArrayList<>(told)) {
            opened = entry.startsWith("open ") ? entry : opened;
        }
        assertNotNull(told.toString(), opened);
        File decrypted = new File(opened.substring(5));
        assertArrayEquals(Files.readAllBytes(sampleXlsx.toPath()), Files.readAllBytes(decrypted.toPath()));
    }
}

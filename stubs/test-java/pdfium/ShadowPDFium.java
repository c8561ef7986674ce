// Stand-in (a Robolectric shadow) for the natives of the reader's PDFium binding com.tencent.pdfium.PDFium (the
// maker's libmttpdfcore/libmttpdfjni, not in the tree): the class's loader loads nothing, and the native methods the
// reader calls work on Apache PDFBox (desktop, test scope): open (with its password), page count, page sizes (points,
// crop box turned by the page's rotation), a page rendered at a size and place into the given Bitmap, search boxes.
// Handles are numbers of this object's open documents and pages.
package pdfium;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.pdfium.PDFium;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PDFium.class)
public class ShadowPDFium {

    private static final AtomicLong handles = new AtomicLong();

    private final Map<Long, PDDocument> documents = new HashMap<>();

    /** Page handle: its document's handle and its index. */
    private final Map<Long, long[]> pages = new HashMap<>();

    /** The native libraries are not loaded: there are none here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The document's handle, 0 when it cannot be opened (no PDF, wrong password). */
    @Implementation
    protected long openDocument(String path, String defaultPwd) {
        try {
            PDDocument document = PDDocument.load(new File(path), defaultPwd == null ? "" : defaultPwd);
            long handle = handles.incrementAndGet();
            documents.put(handle, document);
            return handle;
        } catch (IOException e) {
            System.err.println("[PDFium stand-in] cannot open " + path + ": " + e);
            return 0;
        }
    }

    @Implementation
    protected void closeDocument(long docPtr) {
        PDDocument document = documents.remove(docPtr);
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Implementation
    protected int getPageCount(long docIndex) {
        return documents.get(docIndex).getNumberOfPages();
    }

    /** Width and height of each page from startPage to endPage (both included), in points. */
    @Implementation
    protected float[] getPagesSize(long docPtr, int startPage, int endPage) {
        PDDocument document = documents.get(docPtr);
        float[] sizes = new float[2 * (endPage - startPage + 1)];
        for (int i = startPage; i <= endPage; i++) {
            PDPage page = document.getPage(i);
            PDRectangle box = page.getCropBox();
            boolean turned = page.getRotation() % 180 != 0;
            sizes[2 * (i - startPage)] = turned ? box.getHeight() : box.getWidth();
            sizes[2 * (i - startPage) + 1] = turned ? box.getWidth() : box.getHeight();
        }
        return sizes;
    }

    @Implementation
    protected long loadPage(long docIndex, int index) {
        long handle = handles.incrementAndGet();
        pages.put(handle, new long[] {docIndex, index});
        return handle;
    }

    @Implementation
    protected void closePage(long pagePtr) {
        pages.remove(pagePtr);
    }

    /**
     * Draws the page, scaled to drawSizeX x drawSizeY pixels with its top left corner at (startX, startY), onto
     * the bitmap (what falls outside the bitmap is left out): a white sheet, then its content.
     */
    @Implementation
    protected void renderPage(long docIndex, long pageIndex, int startX, int startY, int drawSizeX, int drawSizeY,
            Bitmap bitmap, boolean isPageBitmap) {
        PDDocument document = documents.get(docIndex);
        int index = (int) pages.get(pageIndex)[1];
        float[] size = getPagesSize(docIndex, index, index);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setBackground(Color.WHITE);
        graphics.translate(startX, startY);
        try {
            new PDFRenderer(document).renderPageToGraphics(index, graphics, drawSizeX / size[0], drawSizeY / size[1]);
        } catch (IOException e) {
            System.err.println("[PDFium stand-in] page " + index + " not drawn: " + e);
        } finally {
            graphics.dispose();
        }
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Finds key (UTF-16LE, as PDFium takes text) in the pages from startPage on, case ignored: one list per page
     * (the first is startPage's) with the box of each hit in page points from the page's top left. With isFindNext
     * the lists end at the first page that has a hit. The rotation is not used: the boxes are the page's own.
     */
    @Implementation
    protected ArrayList<ArrayList<Rect>> search(byte[] key, int isFindNext, long startPage, double rotationX,
            double rotationY, long docPtr) {
        String wanted = new String(key, StandardCharsets.UTF_16LE).toLowerCase(Locale.ROOT);
        PDDocument document = documents.get(docPtr);
        ArrayList<ArrayList<Rect>> found = new ArrayList<>();
        for (int index = (int) startPage; index < document.getNumberOfPages(); index++) {
            ArrayList<Rect> boxes = new ArrayList<>();
            PageText text;
            try {
                text = new PageText(document, index);
            } catch (IOException e) {
                System.err.println("[PDFium stand-in] no text on page " + index + ": " + e);
                text = null;
            }
            String chars = text == null ? "" : text.chars.toString().toLowerCase(Locale.ROOT);
            for (int at = wanted.isEmpty() ? -1 : chars.indexOf(wanted); at >= 0; at = chars.indexOf(wanted, at + 1)) {
                Rect box = null;
                for (TextPosition glyph : text.glyphs.subList(at, at + wanted.length())) {
                    if (glyph == null) {
                        continue;
                    }
                    Rect glyphBox = new Rect(Math.round(glyph.getXDirAdj()),
                            Math.round(glyph.getYDirAdj() - glyph.getHeightDir()),
                            Math.round(glyph.getXDirAdj() + glyph.getWidthDirAdj()), Math.round(glyph.getYDirAdj()));
                    if (box == null) {
                        box = glyphBox;
                    } else {
                        box.union(glyphBox);
                    }
                }
                if (box != null) {
                    boxes.add(box);
                }
            }
            found.add(boxes);
            if (isFindNext != 0 && !boxes.isEmpty()) {
                break;
            }
        }
        return found;
    }

    /** A page's text, each char with the glyph it came from (null between runs of text). */
    private static final class PageText extends PDFTextStripper {
        final StringBuilder chars = new StringBuilder();
        final List<TextPosition> glyphs = new ArrayList<>();

        PageText(PDDocument document, int index) throws IOException {
            setSortByPosition(true);
            setStartPage(index + 1);
            setEndPage(index + 1);
            getText(document);
        }

        @Override
        protected void writeString(String text, List<TextPosition> positions) {
            for (TextPosition glyph : positions) {
                String unicode = glyph.getUnicode();
                for (int i = 0; i < unicode.length(); i++) {
                    chars.append(unicode.charAt(i));
                    glyphs.add(glyph);
                }
            }
            chars.append('\n');
            glyphs.add(null);
        }
    }
}

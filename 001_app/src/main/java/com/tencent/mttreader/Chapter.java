package com.tencent.mttreader;

import android.graphics.Bitmap;

import com.tencent.mtt.external.reader.ReaderHost;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Vector;

/**
 * One chapter of a book: its paragraphs (byte ranges of its source file) and, once split, its
 * pages. Chapter ids start at 1.
 */
public class Chapter {

    /** The file a chapter's paragraphs are read from. */
    public static class Source {
        private final File file;

        public Source(File file) {
            this.file = file;
        }

        /** Reads len bytes at offset into dst; returns the count read. */
        public int read(byte[] dst, int offset, int len) throws IOException {
            // The file is opened for each read, so no handle is held between reads.
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                raf.seek(offset);
                int total = 0;
                // read may return fewer bytes than asked, so it loops. The count falls below len
                // only at the end of the file.
                while (total < len) {
                    int n = raf.read(dst, total, len - total);
                    if (n < 0) {
                        break;
                    }
                    total += n;
                }
                return total;
            } finally {
                raf.close();
            }
        }

        /** Changes when the file is replaced or edited, so a cached layout of it is not reused. */
        public long getFingerprint() {
            // Length and modification time together: a 1000-byte file gives 31000 plus its
            // modification time.
            return file.length() * 31 + file.lastModified();
        }
    }

    /** A view the host shows inside a chapter that has to be bought. */
    public interface PurchaseView {
        void setSize(int width, int height);

        Bitmap getBitmap();

        int getHeight();
    }

    public String id;
    public String title;
    public String shortTitle;
    public Source source;
    public String charset;
    public boolean lazyLoad;
    public boolean cached;
    public boolean splitFinished;
    public final Vector<LayoutState> pages = new Vector<LayoutState>();

    public boolean hasEndNotice;
    public int endNotice;
    public boolean showContentAd;

    public ReaderHost host;
    public Object hostConfig;
    public String hostTitle;
    public String hostSubtitle;
    public boolean hostPrimaryEnabled;
    public String hostPrimaryText;
    public String hostSecondaryText;
    public boolean hostExtraEnabled;
    public String hostExtraText;
    public int hostExtraValue;

    public PurchaseView purchaseView;
    public int purchaseWidth;
    public int purchaseHeight;
    public int purchaseTop;
    public int purchaseLeft;

    /** Where the free text of a chapter that needs purchase ends; (-1, -1, -1) while the host has set none. */
    public final Position limitPos = new Position(-1, -1, -1);

    private final FontLookup layout;
    private final ArrayList<Paragraph2> paragraphs = new ArrayList<Paragraph2>();

    public Chapter(FontLookup layout, int id, String title) {
        this.layout = layout;
        // Kept as text; split parses it back to a number.
        this.id = String.valueOf(id);
        this.title = title;
    }

    public FontLookup getLayout() {
        return layout;
    }

    public void addParagraph(Paragraph2 para) {
        paragraphs.add(para);
    }

    public ArrayList<Paragraph2> getParagraphs() {
        return paragraphs;
    }

    public int getParagraphCount() {
        return paragraphs.size();
    }

    public Paragraph2 getParagraph(int index) {
        // null for any index outside 0 to count − 1.
        return index >= 0 && index < paragraphs.size() ? paragraphs.get(index) : null;
    }

    public boolean isEndOfChapter(int paraIndex) {
        return paraIndex >= paragraphs.size();
    }

    public boolean isPastLastParagraph(int paraIndex) {
        return paraIndex > paragraphs.size() - 1;
    }

    /** Index of the page that shows pos (the last page starting at or before it). */
    public int getPageIndex(Position pos) {
        // Pages are in text order, so the scan stops at the first head past pos. Before the first
        // page, or with no pages, it gives 0.
        int index = 0;
        for (int i = 0; i < pages.size(); i++) {
            Position head = pages.get(i).getHead();
            if (head.equals(pos) || head.isBefore(pos)) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    public boolean hasPurchase() {
        return purchaseView != null;
    }

    public boolean needsPurchase() {
        return hasPurchase();
    }

    public boolean isHostEnabled() {
        return host != null;
    }

    public void setOffset(int left, int top) {
        this.purchaseLeft = left;
        this.purchaseTop = top;
    }

    /** A touch on the purchase view (action 0 down, 1 up, 2 move); true while it is inside. */
    public boolean onPurchaseTouch(int x, int y, int action) {
        if (purchaseView == null) {
            return false;
        }
        return y >= purchaseTop && y < purchaseTop + purchaseView.getHeight();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        // The paragraph count comes first, then each paragraph; readFrom reads them in the same
        // order.
        out.writeInt(paragraphs.size());
        for (Paragraph2 para : paragraphs) {
            para.writeTo(out);
        }
    }

    public void readFrom(DataInputStream in) throws IOException {
        int count = in.readInt();
        paragraphs.clear();
        for (int i = 0; i < count; i++) {
            Paragraph2 para = new Paragraph2();
            para.readFrom(in);
            // Paragraphs read back point at this chapter.
            para.context = this;
            paragraphs.add(para);
        }
        // A chapter read back has no pages: its text loads lazily and it is split again.
        lazyLoad = true;
        splitFinished = false;
        pages.clear();
    }
}

/*
 * Holds one paragraph of a chapter, either as raw text kept for lazy loading or split into one
 * ContentItem per character with a parallel array of line-break flags from the shared line
 * breaker. loadText reads the paragraph's bytes from the chapter source between startOffset and
 * endOffset, decodes them and passes them through replaceText into appendText. Layout stores
 * TextSegment runs that are reachable only while laidOut is true. State 1 makes updateView swap
 * the content for a single host view item. The lock guards the rebuild in replaceText and the
 * teardown in releaseElements.
 */
package com.tencent.mttreader;

import android.view.View;

import com.tencent.mtt.external.reader.ReaderHost;
import com.tencent.mttreader.content.CharItem;
import com.tencent.mttreader.content.HostViewItem;
import com.tencent.mttreader.content.ReleasableItem;
import com.tencent.mttreader.engine.layout.style.DrawVisitor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 排版数据
 */
public class Paragraph2 {

    /**
     * 模式定义
     */
    public interface ParagraphMode {

        byte MODE_NONE = 0;
        /**
         * releaseElements releases ReleasableItem elements only while the mode is MODE_START.
         */
        byte MODE_START = 1;
        byte MODE_END = 2;
    }

    public static final String PARAGRAPH_TAG = "ReaderParagraph";

    public static final byte TYPE_PLAIN = 0;
    public static final byte TYPE_BOLD = 1;
    public static final byte TYPE_ITALIC = 2;
    public static final byte TYPE_IMAGE = 3;
    /**
     * Taken by replaceText and releaseElements. appendText and appendElement do not take it
     * themselves.
     */
    public ReentrantLock lock = new ReentrantLock();
    /**
     * 所属章节
     */
    public Chapter context;
    public int startLine;
    public int endLine;
    /**
     * Byte offsets into chapter.source. loadText reads endOffset - startOffset bytes from
     * startOffset, and writeTo/readFrom persist both offsets.
     */
    public int startOffset;
    public int endOffset;
    public boolean persisted;
    /**
     * Set only in lazy mode or by replaceText. getText() reports null as "".
     */
    public String text;
    private String title;
    private float[] widths;
    private ContentItem[] elements;
    /**
     * After each append, elements and lineBreaks are reallocated to exactly this length, so all
     * three stay in step.
     */
    private int elementCount;
    private DrawVisitor measurer;
    /**
     * 自动换行标志
     */
    private byte[] lineBreaks;

    /**
     * 此段落对应的排版片段
     */
    private TextSegment[] segments;
    private byte mode;
    /**
     * 此段落是否已经排版结束
     */
    private boolean laidOut;
    /**
     * Value 1 is the only one that makes updateView build the host view. isActive accepts any
     * positive value.
     */
    private byte state;

    public Paragraph2(Chapter chapter, String text, int startOffset, int endOffset) {

        elementCount = 0;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.state = 0;
        this.text = null;
        this.context = chapter;
        this.mode = ParagraphMode.MODE_NONE;

        // 延迟加载时只保存原文，否则立即拆分为元素
        if (chapter.lazyLoad) {
            // The lazy path leaves elements and measurer null. loadText fills the elements later
            // from the source bytes, not from this string.
            this.text = text;
        } else {
            measurer = chapter.getLayout().getDrawVisitor();
            appendText(text, 0);
        }
    }

    /**
     * 重排后段落内文本展示情况
     */
    public void setSegments(TextSegment[] segments) {
        this.segments = segments;
    }

    public byte[] getLineBreaks() {
        return lineBreaks;
    }

    public int getEndPlusTwo() {
        return getElementCount() + 2;
    }

    public ContentItem[] getElements() {
        return elements;
    }

    public int getElementCount() {
        return elementCount;
    }

    /**
     * 已经完成绘制情况下，返回绘制分段数量
     */
    public int getSegmentCount() {
        // Relies on segments being set whenever laidOut is true. releaseElements clears both
        // together.
        return laidOut ? segments.length : 0;
    }

    public TextSegment[] getSegmentArray() {
        return segments;
    }

    public DrawVisitor getMeasurer() {
        return measurer;
    }

    public int getState() {
        return state;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    /** Number of elements (characters) of the paragraph. */
    public int length() {
        return elementCount;
    }

    /** Text of the elements from start up to, not including, end. */
    public String getText(int start, int end) {
        StringBuilder sb = new StringBuilder();
        // start is clamped to 0 and end to elementCount. With 4 elements, (-2, 10) yields elements
        // 0 to 3, and start >= end yields "".
        for (int i = Math.max(0, start); i < end && i < elementCount; i++) {
            sb.append(elements[i].getText());
        }
        return sb.toString();
    }

    public boolean isBlank() {
        return getText(0, elementCount).trim().length() == 0;
    }

    public String getTitle() {
        return title;
    }

    public byte getMode() {
        return mode;
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    public boolean isActive() {
        return state > 0;
    }

    public void updateView() {
        // Runs only for state 1 with a host present and enabled on the chapter. Primary and
        // secondary texts become null unless hostPrimaryEnabled is set. Extra text becomes null
        // and its value 0 unless hostExtraEnabled is set.
        if (state == 1) {
            Chapter chapter = this.context;
            ReaderHost host = chapter.host;
            if (host != null && chapter.isHostEnabled()) {
                String titleText = chapter.hostTitle;
                String subtitleText = chapter.hostSubtitle;
                String primaryText = chapter.hostPrimaryEnabled ? chapter.hostPrimaryText : null;
                String secondaryText = chapter.hostPrimaryEnabled ? chapter.hostSecondaryText : null;
                String extraText = chapter.hostExtraEnabled ? chapter.hostExtraText : null;
                int extraValue = chapter.hostExtraEnabled ? chapter.hostExtraValue : 0;
                host.setup(titleText, subtitleText, primaryText, secondaryText, extraText, extraValue, this.context.hostConfig);
                // An existing single HostViewItem is rebound to the host. Anything else is
                // replaced by one host item whose line-break flag is 1.
                if (elementCount == 1 && (elements[0] instanceof HostViewItem)) {
                    ((HostViewItem) elements[0]).setHost(host);
                } else {
                    elementCount = 1;
                    elements = new ContentItem[elementCount];
                    lineBreaks = new byte[elementCount];
                    lineBreaks[0] = (byte) 1;
                    elements[0] = new HostViewItem(host);
                }
                if (this.laidOut) {
                    TextSegment seg = getSegment(0);
                    // Moves the first segment so it ends at the host view's height. For a host 300
                    // high and a segment 120 high, top becomes 180. The cast needs the host to be
                    // a View.
                    seg.top = (float) ((View) host).getHeight() - seg.height;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < elementCount; i++) {
            // Only elements whose getType() is 3 contribute. Every other element is skipped.
            if (this.elements[i].getType() == 3) {
                builder.append(elements[i].getText());
            }
        }
        return builder.toString();
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setLaidOut(boolean laidOut) {
        this.laidOut = laidOut;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 此次添加只设置了文本内容
     */
    public void appendText(String textblock, int elementType) {

        int tmpCount = elementCount;
        ContentItem[] tmpElements = elements;
        byte[] tmplineBreaks = lineBreaks;

        // A null block returns before any field changes.
        if (textblock == null) {
            return;
        }

        ReaderLineBreaker lineBreaker = LineBreakers.getInstance();
        // Arrays grow to the exact new size on every call and old entries are copied over. Line
        // breaks for the new block are computed on that block alone. Example: with 3 elements,
        // appending "ab" gives arrays of 5, with the block's flags and CharItems at indexes 3 and
        // 4.
        elementCount += textblock.length();

        elements = new ContentItem[elementCount];
        lineBreaks = new byte[elementCount];

        if (tmpCount == 0) {
            char[] clist = new char[textblock.length()];
            textblock.getChars(0, textblock.length(), clist, 0);
            lineBreaker.computeLineBreaks(clist, 0, textblock.length(), lineBreaks);
        } else {
            System.arraycopy(tmpElements, 0, elements, 0, tmpCount);
            System.arraycopy(tmplineBreaks, 0, lineBreaks, 0, tmpCount);
            byte[] tmp = new byte[textblock.length()];
            char[] clist = new char[textblock.length()];
            textblock.getChars(0, textblock.length(), clist, 0);
            lineBreaker.computeLineBreaks(clist, 0, textblock.length(), tmp);
            System.arraycopy(tmp, 0, lineBreaks, tmpCount, textblock.length());
        }

        for (int i = tmpCount; i < textblock.length() + tmpCount; i++) {
            elements[i] = new CharItem(textblock.charAt(i - tmpCount), elementType);
        }
    }

    public void replaceText(String textblock, int elementType) {

        // Resets elements, flags and count before appending, so the paragraph ends up holding only
        // textblock. Errors are printed and not rethrown.
        lock.lock();
        try {
            elements = null;
            lineBreaks = null;
            elementCount = 0;
            text = textblock;
            appendText(textblock, elementType);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Copies the element and flag arrays cut to elementCount. Arrays.copyOf is shallow, so the
     * ContentItem objects are shared. context, text, segments, mode, state and measurer keep their
     * defaults.
     */
    public Paragraph2(Paragraph2 other) {
        elements = other.elements != null ? Arrays.copyOf(other.elements, other.elementCount) : null;
        lineBreaks = other.lineBreaks != null ? Arrays.copyOf(other.lineBreaks, other.elementCount) : null;
        elementCount = other.elementCount;
        startOffset = other.startOffset;
        endOffset = other.endOffset;
    }

    public void applyStyle(int type) {
        // Needs elements to be non-null and styles every entry of the array.
        for (ContentItem element : elements) {
            element.setStyle(type);
        }
    }

    public void appendElement(ContentItem element) {

        int tmpCount = elementCount;
        ContentItem[] tmpElements = elements;
        byte[] tmplineBreaks = lineBreaks;

        if (element == null) {
            return;
        }

        // Grows by exactly one, so the fill loop below runs once and the new element always gets
        // line-break flag 1.
        elementCount += 1;
        elements = new ContentItem[elementCount];
        lineBreaks = new byte[elementCount];

        if (tmpCount == 0) {
            lineBreaks[0] = (byte) 1;
        } else {
            System.arraycopy(tmpElements, 0, elements, 0, tmpCount);
            System.arraycopy(tmplineBreaks, 0, lineBreaks, 0, tmpCount);
            lineBreaks[tmpCount] = 1;
        }

        for (int i = tmpCount; i < elementCount; i++) {
            elements[i] = element;
        }
    }

    public Paragraph2() {
        elementCount = 0;
        startOffset = 0;
        endOffset = 0;
        this.elements = null;
        this.lineBreaks = null;
        this.persisted = false;
    }

    /**
     * Only the two offsets and persisted are written, as int, int, boolean. readFrom must read
     * them back in that order.
     */
    public void writeTo(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(startOffset);
        dataOut.writeInt(endOffset);
        dataOut.writeBoolean(persisted);
    }

    public void readFrom(DataInputStream dataIn) throws IOException {
        startOffset = dataIn.readInt();
        endOffset = dataIn.readInt();
        persisted = dataIn.readBoolean();
    }

    public void releaseElements() {

        lock.lock();
        try {
            // Layout results are always dropped. Items are released only in MODE_START. Any error
            // is printed and swallowed after the lock is released.
            laidOut = false;
            segments = null;
            if (getMode() == ParagraphMode.MODE_START) {
                for (ContentItem element : elements) {
                    if (element instanceof ReleasableItem) {
                        ((ReleasableItem) element).release();
                    }
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void setMeasurer(DrawVisitor measurer) {
        this.measurer = measurer;
    }

    public boolean supportsFont(FontLookup fontLookup) {
        // Needs measurer to be set, which the lazy constructor does not do. Failing that, a
        // paragraph made of exactly one element of type 1 is judged by the font found for that
        // element's key.
        if (measurer.isSupported()) {
            return true;
        }
        if ((elements != null)
                && (elements.length == 1)
                && (elements[0] != null)
                && (elements[0].getType() == 1)) {
            return fontLookup.lookup(elements[0].getKey()).isSupported();
        }
        return false;
    }

    public void loadText(Chapter chapter) {

        try {
            // Does nothing once elements exist. A short read returns and leaves elements null.
            // Example: offsets 100 and 160 read 60 bytes, decode them with chapter.charset and
            // load them as type 0.
            if (this.elements != null) {
                return;
            }

            {
                int len = endOffset - startOffset;
                byte[] dst = new byte[len];
                int count = chapter.source.read(dst, startOffset, len);
                if (count != len) {
                    return;
                }
                replaceText(new String(dst, chapter.charset), 0);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public String substring(int beginIndex, int endIndex) {

        // An endIndex of -1 stands for elementCount.
        if (endIndex == -1) {
            endIndex = elementCount;
        }

        String result = "";
        for (int i = 0; i < endIndex; i++) {
            result += elements[beginIndex + i].getText();
        }
        return result;
    }

    /** The laid-out line holding the character at charIndex, or null. */
    public TextSegment getSegmentAt(int charIndex) {
        // Linear scan, with segment ends exclusive. This gives null when the paragraph is not laid
        // out or no run holds charIndex.
        for (int i = 0; i < getSegmentCount(); i++) {
            TextSegment segment = getSegment(i);
            if (segment != null && charIndex >= segment.start && charIndex < segment.end) {
                return segment;
            }
        }
        return null;
    }

    public TextSegment getSegment(int i) {
        // Gives null for an index out of range or when layout results are absent.
        if (laidOut && i >= 0 && i < segments.length) {
            return segments[i];
        } else {
            return null;
        }
    }
}

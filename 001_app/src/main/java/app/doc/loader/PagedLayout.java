package app.doc.loader;

import android.graphics.RectF;

import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.doc.section.ooxml.parser.DocumentParser;
import app.doc.xml.chart.Chart;
import app.docx.writer.ElementTree;
import app.format.ooxml.XmlNode;
import app.layout.table.DocumentPage;
import app.layout.table.ImageSource;
import app.layout.table.LayoutNode;
import docx.model.io.PackageReader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The layout centre of a word document (OoxmlLoader for docx, DocumentLoader for doc, the rtf
 * parser's callback): holds the sections and the body's layout nodes in reading order, the header
 * and footer nodes by key, and answers the pages' questions about the section an item lies in.
 * A node's priority is its item index; a section ends at the item index kept in its
 * lineNumberRestart (the last section never ends: Integer.MAX_VALUE).
 */
public abstract class PagedLayout {
    protected final ReaderContext context;
    protected final DocumentApiImpl owner;
    /** The document's path. */
    protected final String key;
    /**
     * lock guards items, keyedItems, nodes and current; enabledLock guards enabled only.
     */
    protected final Object lock = new Object();
    protected final Object enabledLock = new Object();
    /** Set once the sections' header and footer references are known. */
    protected boolean enabled = false;
    protected final ArrayList<SectionProperties> nodes = new ArrayList<>();
    /** The section the nodes added now belong to. */
    protected SectionProperties current = null;
    /** The page background (colour or picture). */
    public ImageSource provider = null;
    protected final LayoutSettings settings = new LayoutSettings();
    /** What sections handles notifications while parsing; cleared when parsing ends. */
    protected Object listener = null;
    /** The page size in pixels, from the document model. */
    protected float pixelBudget = 0;
    /** The package the document is read from (docx), set by its parser. */
    protected PackageReader reader = null;

    private final ArrayList<LayoutNode> items = new ArrayList<>();
    private final HashMap<String, LayoutNode> keyedItems = new HashMap<>();

    public PagedLayout(ReaderContext context, DocumentApiImpl owner, String key) {
        this.context = context;
        this.owner = owner;
        this.key = key;
        // The owner gets the layout at construction, before load, so pages can ask it at once.
        if (owner != null) {
            owner.setController(this);
        }
    }

    public abstract void load() throws Exception;

    public abstract void release();

    /** Asks for a header (true) or footer part by its relation id. */
    public abstract void notifyPage(boolean header, String id);

    public void setReader(PackageReader reader) {
        this.reader = reader;
    }

    /** A chart of the document by its relationship id (null: the format has none). */
    public Chart getChart(String refId) {
        return null;
    }

    /** Whether a change of node takes a new layout of its page. */
    public boolean shouldRelayout(XmlNode node) {
        return false;
    }

    /** The reader of the document's package, for parts read after loading. */
    public DocumentParser getWriter() {
        return null;
    }

    /** The relations of the part node belongs to are the ones targets resolve against now. */
    public void onRelease(XmlNode node) {
    }

    /** The package path of a relationship target (null: not found). */
    public String resolveTarget(String path, boolean rel) {
        return null;
    }

    /** A new element of the document's model (null: the format has no such model). */
    public XmlNode newElement(String name, String nameSpace, String key, String val) {
        return null;
    }

    public ReaderContext getHost() {
        return context;
    }

    public LayoutSettings getSettings() {
        return settings;
    }

    /** The section that new nodes go to: the first one until applyEnd moves on. */
    protected void selectCurrent() {
        synchronized (lock) {
            // Only picks the first section when none is current; a current section is kept.
            if (current == null && !nodes.isEmpty()) {
                current = nodes.get(0);
            }
        }
    }

    /** The current section ends at the last item added; the next one becomes current. */
    public void applyEnd() {
        synchronized (lock) {
            if (current == null) {
                return;
            }
            int index = nodes.indexOf(current);
            // The last section is never ended here and keeps its lineNumberRestart. E.g. items
            // 0..9 added, then applyEnd: the section ends at 9. With no items it ends at -1 and
            // holds nothing.
            if (index < nodes.size() - 1) {
                current.lineNumberRestart = items.size() - 1;
                current = nodes.get(index + 1);
            }
        }
    }

    /** The body node added last (a table laid out in parts comes back here). */
    protected LayoutNode selectCurrentNode() {
        synchronized (lock) {
            return items.isEmpty() ? null : items.get(items.size() - 1);
        }
    }

    protected void addNode(LayoutNode node) {
        addItem(node);
    }

    /** Adds a body node; its priority becomes its item index. */
    public void addItem(LayoutNode node) {
        synchronized (lock) {
            // Priority is set before adding, so it equals the node's index in items.
            node.setPriority(items.size());
            items.add(node);
        }
    }

    /** Adds a header or footer node under its key (e.g. doc_1_2_0). */
    public void addItem(String itemKey, LayoutNode node) {
        synchronized (lock) {
            // A node added again under the same key replaces the earlier one.
            keyedItems.put(itemKey, node);
        }
    }

    protected boolean hasKeys() {
        synchronized (lock) {
            return !keyedItems.isEmpty();
        }
    }

    public boolean hasItems() {
        synchronized (lock) {
            return !items.isEmpty();
        }
    }

    /** The number of body nodes; only the body (chapter 0, no source) holds them. */
    public int countItems(int chapterIndex, Object source) {
        // chapterIndex and source are not used: the body list is counted for every call.
        synchronized (lock) {
            return items.size();
        }
    }

    public LayoutNode getItemAt(int chapterIndex, Object source, int index) {
        synchronized (lock) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }
    }

    public int indexOfItem(int chapterIndex, Object source, LayoutNode node) {
        synchronized (lock) {
            return items.indexOf(node);
        }
    }

    /** The node at index if it lies between first and last (inclusive), else null. */
    public LayoutNode find(int first, int last, int index) {
        // An index outside first..last is not looked up at all.
        if (index < first || index > last) {
            return null;
        }
        return getItemAt(0, null, index);
    }

    /** The section at an index (an item index when looking up by a node's priority). */
    public SectionProperties findPage(int index) {
        return findPageForItem(index);
    }

    /** The section an item lies in: the first whose last item index is at or after it. */
    public SectionProperties findPageForItem(int itemIndex) {
        synchronized (lock) {
            // Sections are searched in order: with ends 9, 20 and Integer.MAX_VALUE, item 15 lies
            // in the second. An item past every end falls to the last section.
            for (SectionProperties section : nodes) {
                if (itemIndex <= section.lineNumberRestart) {
                    return section;
                }
            }
            return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
        }
    }

    public SectionProperties getSection(int itemIndex) {
        return findPageForItem(itemIndex);
    }

    /** The number of text columns of the section an item lies in (0 without sections). */
    public int getPageColumns(int itemIndex) {
        SectionProperties section = findPageForItem(itemIndex);
        // At least one column whenever there is a section; 0 only without one.
        return section != null ? Math.max(section.columnCount, 1) : 0;
    }

    public int getColumnsFor(int itemIndex) {
        return getPageColumns(itemIndex);
    }

    /** The width of column col: its own width when the section lists columns, else an equal share. */
    public float getOffset(SectionProperties section, int col) {
        if (section == null) {
            return 0;
        }
        // A listed column gives its own width; a col outside the list falls back to the equal
        // share.
        if (section.columns != null && col >= 0 && col < section.columns.size()) {
            return section.columns.get(col).width;
        }
        return section.getColumnWidth();
    }

    /** A column's width across (false) or the content height for vertical text (true). */
    public float getColumnWidth(SectionProperties section, int col, boolean vertical) {
        if (section == null) {
            return 0;
        }
        return vertical ? section.getContentHeight() : getOffset(section, col);
    }

    /** Where column col starts: its left edge (isX) or the top of the content. */
    public float getPositionAt(SectionProperties section, int col, boolean isX) {
        if (section == null) {
            return 0;
        }
        if (!isX) {
            return section.getMarginTop();
        }
        // Sum of the widths and spacings of the columns before col: margin 72, widths 200, spacing
        // 36 puts column 2 at 72 + 2 × 236 = 544.
        float x = section.getMarginLeft();
        for (int i = 0; i < col; i++) {
            x += getOffset(section, i) + columnSpacing(section, i);
        }
        return x;
    }

    private float columnSpacing(SectionProperties section, int col) {
        if (section.columns != null && col < section.columns.size()) {
            return section.columns.get(col).spacing;
        }
        return section.columnSpacing;
    }

    /** The width text may take on a page of the section. */
    public float getWidthAt(SectionProperties section, int pageIndex) {
        return section != null ? section.getContentWidth() : 0;
    }

    /** The content rectangle of the section on a page. */
    public RectF computeBounds(SectionProperties section, DocumentPage page, int itemIndex) {
        if (section == null) {
            return new RectF();
        }
        // The same content rectangle for every page and item of the section.
        return section.getContentRect();
    }

    /** The last position (page, column, row) laid out on a page, asked of that page. */
    public int getPageSize(int pageIndex) {
        DocumentPage page = owner != null ? owner.getPage(pageIndex) : null;
        return page != null ? page.getLastPosition(pageIndex) : 0;
    }

    public int getPageCount() {
        return owner != null ? owner.getPageCount() : 0;
    }

    /**
     * The rtf parser hands its document before its sections are read; the sections and nodes it
     * then adds are what the pages lay out, so nothing is kept from the document itself.
     */
    public void layoutDocument(Object document) {
    }

    /** Parsing ended: the pages lay out what was added. */
    public void onParseComplete() {
        // enabled is written under enabledLock; the pages' layout is then only requested, not run
        // here.
        synchronized (enabledLock) {
            enabled = true;
        }
        if (owner != null) {
            owner.requestLayout();
        }
    }

    /** Writes the document with the edits of tree to path; a layout that cannot write its format answers false. */
    public boolean save(ElementTree tree, String path) {
        return false;
    }
}

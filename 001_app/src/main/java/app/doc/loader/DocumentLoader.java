/*
 * Lays out a binary Word document by acting as the listener of a FieldParser: loadWithPassword
 * starts parsing the file named by key, and the parser calls back the DocReaderListener methods
 * here. onSections turns the parsed sections into SectionProperties nodes and sets the page image
 * provider. onRenderState lays out each paragraph state with the DocLayoutBuilder and adds body
 * nodes or keyed header and footer items. onPagesReady spreads the header/footer reference ids
 * over the sections. The builder and the HeaderFooterSet those callbacks use are created in
 * loadWithPassword before parsing begins.
 */
package app.doc.loader;

import app.doc.binary.word.SectionInfo;
import app.reader.doc.DocLayoutBuilder;
import app.doc.binary.word.reader.doc.DocReaderListener;
import app.doc.binary.word.reader.doc.FieldParser;
import app.doc.binary.word.reader.doc.error.DocParseException;
import app.docx.drawing.model.RenderState;
import app.docx.render.shape.DrawingStyle;
import app.doc.drawing.ShapeStyle;
import app.doc.section.DocxUnitUtils;
import app.doc.section.HeaderFooterSet;
import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.doc.section.layout.BackgroundImage;
import app.layout.table.ContentElement;
import app.layout.table.ImageSource;
import app.layout.table.LayoutNode;
import app.layout.table.TableLayout;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.model.DocumentProperties;
import org.apache.poi.hwpf.usermodel.Section;

/**
 * doc 文档的布局中心，提供对doc文档的支持
 */
public class DocumentLoader extends PagedLayout implements DocReaderListener {
    /**
     * Created in the constructor from the shared context; both load paths parse through it and
     * release closes it.
     */
    private FieldParser fieldParser = null;
    /**
     * Every render state seen by onRenderState, each added once (checked with contains, so by
     * equals).
     */
    private ArrayList<RenderState> listItems = new ArrayList<>();
    /**
     * Set by loadWithPassword; onRenderState dereferences it, so it must exist before the parser
     * delivers any paragraph.
     */
    private DocLayoutBuilder sectionReader = null;
    private HeaderFooterSet headerFooterSet = null;
    /**
     * Set only by onSections, and only when sections were built and a start number was given.
     */
    public Integer pageNumberStart = null;
    /**
     * Counts body nodes added so far; onRenderState uses it to request a layout on every 20th
     * node.
     */
    private int pendingCount = 0;
    /** The element laid out last; a paragraph with the same borders joins its box. */
    public ContentElement lastElement = null;

    public DocumentLoader(ReaderContext readerContext, DocumentApiImpl owner, String key) {
        super(readerContext, owner, key);
        fieldParser = new FieldParser(context);
    }

    /** A part of a body paragraph split off before its end. */
    public void addLayoutNode(LayoutNode node, int flags) {
        this.addNode(node);
    }

    private void refreshLayout() {
        this.owner.refreshPages(0, -1);
    }

    @Override
    public void load() throws IOException {
        // A null password makes loadWithPassword take the plain parse path.
        loadWithPassword(null);
    }

    public HeaderFooterSet getHeaderFooterSet() {
        return headerFooterSet;
    }

    public ArrayList<RenderState> getListItems() {
        return listItems;
    }

    @Override
    public void onSections(ArrayList<Section> list, DocumentProperties props, Integer startNumber) {
        // Document-wide properties are applied before the sections are built from them.
        this.settings.applyProperties(props);

        // A separate builder from sectionReader, used here only to turn POI sections into
        // SectionInfo records.
        DocLayoutBuilder builder = new DocLayoutBuilder(context, this);
        ArrayList<SectionInfo> infos = builder.buildSections(list);
        // When the builder returns null no nodes or provider are created, but the listener is
        // still cleared below.
        if (infos != null) {
            applySectionInfos(infos);
            selectCurrent();
            if (startNumber != null) {
                pageNumberStart = startNumber;
                DrawingStyle bodyStyle = new DrawingStyle(startNumber);
                BackgroundImage bgPic = null;
                // A background picture replaces the plain body style only when its content is
                // non-null; with null content the picture object is still passed on and bodyStyle
                // is kept.
                if (props._bgPic != null) {
                    bgPic = new BackgroundImage(getHost());
                    bgPic.style = new ShapeStyle();
                    bgPic.content = props._bgPic.getContent();
                    if (bgPic.content != null) {
                        bgPic.pictureType = props._bgPic.suggestPictureType();
                        bodyStyle = null;
                    }
                }


                // The provider exists only when a start number was given; otherwise any earlier
                // provider stays.
                this.provider = new ImageSource(bodyStyle, null, bgPic);
            }
        }


        // Cleared whether or not sections were built.
        this.listener = null;
    }

    @Override
    public void onReset() {
        this.listener = null;
    }

    public void loadWithPassword(String password) throws IOException {
        // Both objects are replaced on each load, before parsing, because onSectionEnd uses
        // headerFooterSet and onRenderState uses sectionReader.
        headerFooterSet = new HeaderFooterSet(context);
        sectionReader = new DocLayoutBuilder(context, this);
        // A DocParseException from either parse call is rethrown wrapped in an IOException, which
        // keeps load's IOException contract.
        try {
            // isEmpty treats both null and "" as no password.
            if (TextUtils.isEmpty(password)) {
                fieldParser.parse(key, this);
            } else {
                fieldParser.parseWithPassword(key, this, password);
            }
        } catch (DocParseException e) {
            // 解析失败
            throw new IOException(e);
        }
    }

    @Override
    public void release() {
        fieldParser.close();
    }

    /**
     * 填充每个分节的页眉页脚引用ID
     * @param refs  页眉页脚引用ID列表，每个分节6个
     */
    private void applyHeaderFooterText(ArrayList<String> refs) {
        synchronized (this.lock) {
            if (refs == null || refs.size() == 0) {
                return;
            }

            // prev holds the six ids of the last section that received any id; prevCount is the
            // index of the section being filled.
            String[] prev = null;
            int prevCount = 0;
            for (SectionProperties child : this.nodes) {
                String[] refIds = new String[6];
                // Section n reads refs[n*6 .. n*6+5]; slots 0-2 are header ids and 3-5 footer ids,
                // matching getHeaderFooterId. With 8 refs, section 1 reads only indexes 6 and 7.
                int startIndex = prevCount * 6;
                boolean evenFilled = true;
                boolean oddFilled = true;
                int changeType = 0;
                for (int i = startIndex; i < startIndex + 6 && i < refs.size(); i++) {
                    refIds[i - startIndex] = refs.get(i);
                    if (refIds[i - startIndex] != null) {
                        // oddFilled stays true only if slots 0-2 are all null, evenFilled only if
                        // slots 3-5 are all null.
                        if (i - startIndex < 3) {
                            oddFilled = false;
                        } else {
                            evenFilled = false;
                        }
                        // Slot 0 becomes the section's default header reference and slot 3 its
                        // default footer reference.
                        if (i % 6 == 0) {
                            child.headerReference = refIds[i - startIndex];
                        } else if (i % 6 == 3) {
                            child.footerReference = refIds[i - startIndex];
                        }
                        changeType = 1;
                    }
                }
                // The first section never inherits. A later section whose three header slots (or
                // three footer slots) are all null copies that group from prev; e.g. if section 1
                // has only slot 3 set, its slots 0-2 come from section 0.
                if (prevCount > 0 && prev != null) {
                    if (oddFilled) {
                        for (int i = 0; i < 3; i++) {
                            refIds[i] = prev[i];
                            if (refIds[i] != null) {
                                changeType = 1;
                            }
                        }
                    }
                    if (evenFilled) {
                        for (int i = 3; i < 6; i++) {
                            refIds[i] = prev[i];
                            if (refIds[i] != null) {
                                changeType = 1;
                            }
                        }
                    }
                }

                // A section that ended up with no ids keeps its old headerFooterIds and does not
                // become prev for the next one.
                if (changeType != 0) {
                    child.headerFooterIds = refIds;
                    prev = refIds;
                }
                prevCount++;
            }
        }
    }

    @Override
    public void onRenderState(RenderState state) {
        if (!this.listItems.contains(state)) {
            this.listItems.add(state);
        }
        // Layout runs even for states already recorded in listItems; the node is stored on the
        // state only when hasLayout is set.
        LayoutNode layoutNode = this.sectionReader.layoutParagraph(state.section, state.paragraph, state);
        if (state.hasLayout) {
            state.layout = layoutNode;
        }
        // 没有布局尚不需要关心
        if (layoutNode == null) {
            return;
        }

        // Kind 0 is the body; every other kind is handled below as header or footer content.
        if (state.kind == 0) {
            boolean relayout = layoutNode instanceof TableLayout;
            if (relayout) {
                // A table is added only when it is not already the selected node, so a table laid
                // out again is not added twice.
                if (this.selectCurrentNode() != layoutNode) {
                    this.addNode(layoutNode);
                }
            } else {
                this.addNode(layoutNode);
            }


            // A layout request is made on every 20th body node, on the finished state, and after
            // any table.
            this.pendingCount++;
            // 每次尚未生成布局前，都需要定期刷新页面
            if (this.pendingCount % 20 == 0
                    || state.isFinished() || relayout) {
                this.owner.requestLayout();
            }

        } else {
            // 页眉页脚，这里可直接处理
            int indexOf = state.index;
            // Index is split into a group of three, e.g. index 4 gives type 1 and group 1, so the
            // key is "doc_<kind>_1_1".
            int type = indexOf % 3;
            int kind = indexOf / 3;
            String keyIs = "doc_" + state.kind + "_" + type + "_" + kind;
            this.addItem(keyIs, layoutNode);
        }
    }

    /**
     * 分节解析结束，更新页眉页脚等节点信息
     *
     * @param section 当前分节
     */
    @Override
    public void onSectionEnd(Section section) {
        this.owner.setLoading(false);
        // applyEnd runs before the header/footer set is updated and then finished.
        applyEnd();
        headerFooterSet.update();
        headerFooterSet.finish();
        this.listener = null;
    }

    /**
     * 填充页眉页脚文本内容
     * @param complete  是否已经完全生成布局
     * @param refs      引用关联索引ID
     */
    @Override
    public void onPagesReady(boolean complete, ArrayList<String> refs) {
        // Ids are applied first, under the node lock, before the loader is marked enabled.
        this.applyHeaderFooterText(refs);
        synchronized (enabledLock) {
            enabled = true;
        }

        // The full page refresh runs in the background, only when layout is complete and keyed
        // header/footer items exist.
        if (complete && hasKeys()) {
            context.runInBackground(this::refreshLayout);
        }
    }

    @Override
    public void onDocumentCore(HWPFDocumentCore doc) {
        this.owner.setDocumentCore(doc);
    }

    @Override
    public void notifyPage(boolean header, String id) {

    }

    /**
     * 根据doc分节信息创建分节属性
     * @param sections  分节信息列表
     */
    private void applySectionInfos(ArrayList<SectionInfo> sections) {
        if (sections != null) {
            for (SectionInfo info : sections) {
                SectionProperties appSection = new SectionProperties();
                appSection.loadFromSectionData(info);
                // Per-column widths are built only when the section lists them; each width and its
                // spacing are converted from twips.
                if (info.widths != null && info.widths.length > 0) {
                    appSection.columns = new ArrayList<>();
                    // Running twips total of widths plus spacings up to the current column.
                    short twipsWidth = 0;
                    for (int i = 0; i < info.widths.length; i++) {
                        SectionProperties.ColumnInfo ci = new SectionProperties.ColumnInfo();
                        twipsWidth += info.widths[i] + info.spaces[i];
                        ci.width = DocxUnitUtils.longTwipsToPxF(info.widths[i]);
                        ci.spacing = DocxUnitUtils.longTwipsToPxF(info.spaces[i]);
                        // A zero width on the last column is filled from what remains: page width
                        // minus both margins minus the converted total, where the total already
                        // includes that column's own spacing.
                        if (i == info.widths.length - 1 && info.widths[i] == 0) {
                            ci.width = DocxUnitUtils.floatToTwipsPx(info.pageWidth - info.marginLeft - info.marginRight - DocxUnitUtils.longTwipsToPxF(twipsWidth));
                        }
                        appSection.columns.add(ci);
                    }
                }
                this.nodes.add(appSection);
            }
        }
        // The last section gets an unbounded line-number restart, and the first becomes current.
        if (this.nodes.size() > 0) {
            SectionProperties prev = this.nodes.get(this.nodes.size() - 1);
            prev.lineNumberRestart = Integer.MAX_VALUE;
            this.current = this.nodes.get(0);
        }
    }
    @Override
    public int getPageCount() {
        return 0;
    }
}

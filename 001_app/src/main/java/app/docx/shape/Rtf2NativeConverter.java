/*
 * Builds paragraph layout nodes for a paged layout from the control words, text and embedded
 * objects an RTF parser reports. A stack of ConverterState objects follows the RTF group nesting:
 * startDocument pushes the root state, pushGroup clones the top one and popGroup drops it, and
 * every handler reads the top state. Text, pictures and shapes become Runs added to the current
 * ParagraphNode, which ensureTextBlock creates when needed. pushTextBlock and restoreTextBlock
 * move finished paragraphs into the layout as ContinuedFrameLayout items whose priorities count
 * down from nextId. Tables, shapes, rows and nested tables go to sub-handlers pushed onto the
 * sink, and page geometry collects in a SectionProperties that is handed to the renderer at
 * paragraph and table boundaries.
 */
package app.docx.shape;

import app.docx.rtf.listener.ShapeListener;
import app.doc.rtfkit.control.ControlWord;
import app.format.ooxml.XmlNode;
import app.doc.xml.chart.Chart;
import app.format.ooxml.drawing.DrawingShape;
import app.docx.xml.drawing.LineInfo;
import app.docx.render.build.LineLayout;
import app.docx.render.build.Run;
import app.docx.render.shape.ChartElement;
import app.docx.render.shape.GroupTransform;
import app.docx.render.shape.PictureShape;
import app.docx.render.shape.Shape2;
import app.doc.loader.PagedLayout;
import app.doc.loader.RendererHandle;
import app.doc.section.DocxUnitUtils;
import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.layout.table.ContentElement;
import app.layout.table.ContinuedFrameLayout;
import app.layout.table.FieldCollector;
import app.layout.table.ImageSource;
import app.layout.table.LayoutNode;
import app.layout.table.ParagraphNode;
import app.layout.table.TableLayout;
import app.layout.table.TableShape;
import app.layout.table.TextParagraph;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;
import app.word.convert.ConverterOutput;
import app.doc.section.ooxml.model.DocumentBody;
import breaking.DocumentContext;
import rtf.parse.RtfBaseHandler;
import rtf.parse.RtfNode;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class Rtf2NativeConverter implements ConverterOutput, ConverterSink {

    /**
     * Upper bound on the characters in one text Run that appendText builds from a long string.
     */
    private static final int MAX_CHUNK_LENGTH = 50;
    static final String TAG = "Rtf2NativeConverter";
    private RtfNode textDocument=null;
    public boolean pendingFlush=false;
    public int lastCommandId=-1;
    public int depth=0;
    private RendererHandle renderer=null;
    private ImageSource imageSource=null;
    private int groupDepth=0;
    private FieldCollector controlState=new FieldCollector();
    public List<LayoutNode> pendingCommands= Collections.synchronizedList(new ArrayList<LayoutNode>());
    public List<LayoutNode> commands=Collections.synchronizedList(new ArrayList<LayoutNode>());
    private int paragraphCount=0;
    private int charCount = 0;
    public boolean hasBinaryData=false;
    /**
     * Shared defaults that RESET_SECTION_FORMAT, RESET_RUN_FORMAT and DEFAULT_TAB replace. States
     * may hold sectionFormat itself, which is why popGroup compares against it by identity.
     */
    private ParagraphProperties currentSection=null;
    private boolean inNote=false;
    private TableShape currentPicture=null;
    private ParagraphProperties sectionFormat=null;
    private RunFormat charFormat=null;
    /**
     * One ConverterState per open RTF group. startDocument must push the root state before any
     * peek, or java.util.Stack throws EmptyStackException.
     */
    private Stack<ConverterState> stateStack =new Stack<ConverterState>();
    /**
     * The paragraph that receives new runs. It stays null until ensureTextBlock creates it, and is
     * null again after IN_TABLE hands it to a table handler.
     */
    private ParagraphNode currentTextBlock =null;
    private boolean started = false;
    /** The first paragraph, put in the layout as soon as it opens (pushTextBlock does not add it again). */
    private ParagraphNode firstBlock = null;
    /**
     * Layout item count at the last renderer.attach. pushTextBlock and restoreTextBlock attach
     * again once 20 more items have been added.
     */
    private int lastFlushTime = 0;
    /**
     * Page size and margins gathered from geometry controls, in px. After a paragraph mark it is
     * applied to the renderer and then cloned, so later edits do not touch the applied copy.
     */
    private SectionProperties shapeState =new SectionProperties();
    private RtfBaseHandler sink=null;
    private ReaderContext context;
    private SparseArray<ShapeListener> listeners=new SparseArray<ShapeListener>();
    /**
     * Values that character and border controls look up by index for colors. An index outside the
     * list is ignored (see RtfControlHandler.isColorIndex).
     */
    private ArrayList<Integer> pendingIds=new ArrayList<Integer>();
    private PagedLayout layout=null;

    /**
     * The same handle serves as both the layout that receives items and the renderer that is
     * attached and given section geometry. With a null handle both fields stay null.
     */
    public Rtf2NativeConverter(ReaderContext context, RendererHandle handle){
        this.context=context;
        if (handle!=null) {
            layout=handle;
            renderer = handle;
        }
    }


    public void setSink(RtfBaseHandler sink){
        this.sink=sink;
    }

    public void addPendingId(int id){
        pendingIds.add(id);
    }

    /** The rtf content has one mode: the body. */
    @Override
    public void setMode(int mode) {
    }

    /** The rtf parser feeds this converter itself; a word document's body is not handed in. */
    @Override
    public void setDocument(DocumentBody document) {
    }

    @Override
    public void convertRoot(XmlNode root) {
    }

    @Override
    public void convertPart(XmlNode root, String id) {
    }

    @Override
    public boolean handles(XmlNode node) {
        // No XML node is claimed, because content arrives through handleControl and appendText
        // rather than through the XML conversion path.
        return false;
    }

    @Override
    public XmlNode getTextDocument() {
        return textDocument;
    }




    /**
     * Leaving a group pops its state. If that state held the document-wide paragraph format object
     * itself, each remaining outer state gets its own copy, so later edits to the shared object do
     * not leak into enclosing groups. A state's run format is always its own copy (setRunFormat
     * copies), so it is never the shared one.
     */
    public void popGroup() {
        // Comparison is by identity with the shared default objects, not by equal values.
        ConverterState l=stateStack.pop();
        if (l.getRunFormat()==charFormat){
            for (ConverterState e : stateStack) {
                RunFormat charFormat=new RunFormat();
                charFormat.copyFrom(l.getRunFormat());
                e.setRunFormat(charFormat);
            }
        }
        if (l.getParagraphFormat()==sectionFormat){
            for (ConverterState e : stateStack) {
                ParagraphProperties sectionFormat=new ParagraphProperties();
                sectionFormat.copyFrom(l.getParagraphFormat());
                e.setParagraphFormat(sectionFormat);
            }
        }
    }

    public void pushGroup() {
        // The new group starts from a clone of the enclosing state, so edits inside the group are
        // dropped when popGroup pops it.
        ConverterState l=stateStack.peek();
        stateStack.push(l.clone());
    }

    public void startDocument() {
        // Clearing started makes the next ensureTextBlock treat its paragraph as the document's
        // first one and put it in the layout right away.
        started = false;
        lastFlushTime = 0;
        ConverterState l=new ConverterState();
        stateStack.push(l);
    }

    @Override
    public RunFormat getCharFormat() {
        return charFormat;
    }

    @Override
    public ParagraphProperties getSectionFormat() {
        return sectionFormat;
    }

    @Override
    public ArrayList<Integer> getPendingIds() {
        return pendingIds;
    }

    @Override
    public RtfBaseHandler getSink() {
        return sink;
    }

    /**
     * Creates the current paragraph lazily from the state's paragraph format. The first paragraph
     * of a document is added to the layout at once, wrapped in a ContinuedFrameLayout, and the
     * renderer is attached so display can begin before parsing ends.
     */
    private ContentElement ensureTextBlock(ConverterState converterState) {
        if (currentTextBlock ==null) {
            currentTextBlock =new ParagraphNode(converterState.getParagraphFormat());
            currentTextBlock.setParagraph(new TextParagraph(getContext(),converterState.getParagraphFormat()));
            if (!started) {
                LayoutNode stream=new ContinuedFrameLayout(currentTextBlock);
                // Priorities count down from nextId: the first stream gets 2147483547, the next
                // 2147483546, and so on, so earlier paragraphs hold larger values.
                stream.setPriority(nextId--);
                layout.addItem(stream);
                firstBlock = currentTextBlock;
                started = true;
                renderer.attach(null);
                lastFlushTime =layout.countItems(0,null);
            }
        }
        // Rebinding on every call lets paragraph controls that arrive after the paragraph was
        // created, such as alignment or indents, reach the paragraph being filled.
        currentTextBlock.getParagraph().paragraphProperties =converterState.getParagraphFormat();
        return currentTextBlock;
    }

    @Override
    public void setTextDocument(XmlNode document) {
        // The cast fails with ClassCastException for any XmlNode that is not an RtfNode.
        textDocument =(RtfNode)document;
    }

    @Override
    public boolean isStarted(XmlNode document) {
        return started;
    }

    @Override
    public LineLayout createTextRun(XmlNode word, DrawingShape docParagraph, String text) {
        // These XML-driven factory hooks return new empty objects; runs in this converter are
        // built in appendText, appendPicture and appendShape.
        return new LineLayout();
    }

    @Override
    public ChartElement createShape(XmlNode word, Chart docShape, float width, float height, GroupTransform superGroupTransform) {
        return new ChartElement();
    }

    @Override
    public PictureShape createPicture(XmlNode word, LineInfo docPicture, GroupTransform superGroupTransform) {
        return new PictureShape();
    }

    public void addListener(ShapeListener sl){
        // SparseArray.put replaces an earlier listener that has the same id.
        listeners.put(sl.getId(),sl);
    }

    @Override
    public void addPicture(TableShape shape){
        // The picture goes straight into the layout as its own item. Setting started means a later
        // ensureTextBlock does not register its paragraph at once; firstBlock stays null, so
        // pushTextBlock adds that paragraph later.
        layout.addItem(new TableLayout(shape));
        started = true;
    }


    @Override
    public void appendPicture(PictureShape picture) {
        if (picture == null) return;
        // A picture is dropped when the top state has no paragraph format, since no paragraph can
        // be built for it.
        ConverterState currentState = stateStack.peek();
        if (currentState.getParagraphFormat() == null)
            return;
        ContentElement ts = ensureTextBlock(currentState);
        RunFormat format = currentState.getRunFormat();
        Run c = new Run();
        c.setContainer(picture);
        c.setFormat(format);
        ts.getParagraph().addRun(c);
        currentState.applyRunFormat(currentState.getRunFormat());
    }

    /**
     * Resetting lastFlushTime restarts the 20-item count that pushTextBlock and restoreTextBlock
     * use before attaching again.
     */
    public void flushRenderer() {
        renderer.attach(null);
        lastFlushTime = layout.countItems(0, null);
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource=imageSource;
    }


    public void appendShape(Shape2 shape) {
        if (shape == null) return;
        ConverterState currentState = stateStack.peek();
        // Same path as appendPicture: the shape becomes the container of a Run carrying the
        // current run format.
        if (currentState.getParagraphFormat() == null)
            return;
        ContentElement ts = ensureTextBlock(currentState);
        RunFormat format = currentState.getRunFormat();
        Run c = new Run();
        c.setContainer(shape);
        c.setFormat(format);
        ts.getParagraph().addRun(c);
        currentState.applyRunFormat(currentState.getRunFormat());
    }

    public void appendText(String text) {
        String message = "jdoe onString " + text;
        ConverterState currentState = stateStack.peek();
        if (currentState.getParagraphFormat() == null)
            return;
        ContentElement ts = ensureTextBlock(currentState);
        RunFormat format = currentState.getRunFormat();
        // long text is split into runs of at most MAX_CHUNK_LENGTH characters
        if (!TextUtils.isEmpty(text) && text.length() > MAX_CHUNK_LENGTH) {
            int run = 0;
            while (run < text.length()) {
                // The last chunk takes whatever remains. For a 120-character string the runs cover
                // 0–50, 50–100 and 100–120, each with the same run format.
                int last = run + Math.min(MAX_CHUNK_LENGTH, text.length() - run);
                Run c = new Run(text.substring(run, last));
                c.setFormat(format);
                ts.getParagraph().addRun(c);
                run = last;
            }
            return;
        }
        // Text of 50 characters or fewer, including empty or null text, becomes a single run.
        Run c = new Run(text);
        c.setFormat(format);
        ts.getParagraph().addRun(c);
        currentState.applyRunFormat(currentState.getRunFormat());
    }

    /**
     * The first switch pushes a sub-handler for structural controls or resets the shared formats.
     * The chain after it then sorts the id by category, so one control may be handled by both.
     */
    public void handleControl(ControlWord id, int param, boolean hasParam, boolean control) {
        ConverterState currentState = stateStack.peek();
        switch (id) {
            case NESTED_TABLE:{
                RtfNestedTableHandler nested=new RtfNestedTableHandler(this);
                sink.pushHandler(nested);
                break;
            }
            case SHAPE:{
                ShapeHandle subHandler = new ShapeHandle(this, currentState);
                sink.pushHandler(subHandler);
                break;
            }
            case MODE: {
                sink.pushHandler(new ModeHandler(this));
                break;
            }
            case TEXT_GROUP: {
                sink.pushHandler(new RtfTextHandler(this));
                break;
            }
            case ROW: {
                sink.pushHandler(new RtfRowHandler(this));
                break;
            }
            case RESET_RUN_FORMAT:{
                // A fresh run format is stored as the shared default; the current state takes a
                // copy (setRunFormat copies), so the words after \plain do not change the default
                // that \par and the table cells go back to.
                charFormat = new RunFormat();
                currentState.setRunFormat(charFormat);
                break;
            }
            // 720 twips is half an inch; it becomes the default tab width of the fresh shared
            // paragraph format.
            case RESET_SECTION_FORMAT:{
                sectionFormat = new ParagraphProperties();
                sectionFormat.defaultTabWidth = (int) DocxUnitUtils.twipsToPx(720L);
                currentState.setParagraphFormat(sectionFormat);
                break;
            }
        }


        if (ControlWord.isPageGeometry(id) || ControlWord.isMarginGeometry(id)) {
            applyControlSize(id, param, hasParam, currentState);
        } else if (ControlWord.isParagraphControl(id)) {
            RtfControlHandler.applyParagraphProperty(id, param, hasParam, currentState, this);
            // Geometry is sent to the renderer only while it is not busy; otherwise shapeState
            // keeps gathering changes for the next paragraph mark.
            if (id == ControlWord.NEW_PARAGRAPH && !renderer.busy) {
                renderer.applySection(shapeState, imageSource, false);
                shapeState = shapeState.clone();
            } else if (id == ControlWord.IN_TABLE) {
                if (!renderer.busy) {
                    renderer.applySection(shapeState, imageSource, false);
                }
                // The current paragraph is handed to the table handler and the field is cleared,
                // so text after the table starts a new paragraph.
                RtfTableHandler subHandler = new RtfTableHandler(this,currentState,currentTextBlock);
                currentTextBlock =null;
                sink.pushHandler(subHandler);
            }
        } else if (ControlWord.isCharControl(id)) {
            RtfControlHandler.applyCharProperty(id, param, hasParam, currentState, this);
        } else if (id == ControlWord.TABLE_START) {
            if (!renderer.busy) {
                renderer.applySection(shapeState, imageSource, false);
            }
            // An explicit table start passes no paragraph, unlike IN_TABLE above.
            RtfTableHandler subHandler = new RtfTableHandler(this, currentState, null);
            sink.pushHandler(subHandler);
        } else if (ControlWord.isTextControl(id)) {
            // ensureTextBlock is called first so a break or tab that begins a paragraph still has
            // a paragraph to go into.
            RtfControlHandler.applyTextElement(id, param, hasParam, currentState, ensureTextBlock(currentState), this);
        }

    }

    /**
     * Every parameter is in twips and is converted to px before it is stored. DEFAULT_TAB changes
     * the shared paragraph format, creating it if needed; the other cases change shapeState.
     */
    private void applyControlSize(ControlWord id, int param, boolean hasParam, ConverterState state) {
        switch (id) {
            case DEFAULT_TAB:
                if (sectionFormat==null) sectionFormat =new ParagraphProperties();
                sectionFormat.defaultTabWidth = (int) DocxUnitUtils.twipsToPx(param);
                break;
            case PAPER_WIDTH:
            case PAGE_WIDTH:
                shapeState.setPageWidth(DocxUnitUtils.twipsToPx(param));
                break;
            case PAPER_HEIGHT:
                //page_height
            case PAGE_HEIGHT:
                shapeState.setPageHeight((float) DocxUnitUtils.twipsToPx(param));
                break;
            case MARGIN_LEFT:
                //marl
                shapeState.setMarginLeft((float) DocxUnitUtils.twipsToPx(param));
                break;
            case MARGIN_RIGHT:
                //marr
                shapeState.setMarginRight(DocxUnitUtils.twipsToPx(param));
                // The check uses the page width known when the margin arrives. For example, with
                // \paperw12240 read first, \marr15000 converts to more px than the width and is
                // reset to 0; a width set afterwards is not checked again.
                if (shapeState.getMarginRight() >= shapeState.getPageWidth())
                    shapeState.setMarginRight(0);
                break;
            case MARGIN_TOP:
                //mart
                shapeState.setMarginTop(DocxUnitUtils.twipsToPx(param));
                break;
            case MARGIN_BOTTOM:
                //marb
                shapeState.setMarginBottom((float) DocxUnitUtils.twipsToPx(param));
                break;
            case HEADER_DISTANCE:
                //headery
                shapeState.headerDistance = DocxUnitUtils.twipsToPx(param);
                break;
        }
    }

    @Override
    public void pushTextBlock(ConverterState state) {
        // The state goes back to the shared run format at each paragraph end, so character
        // formatting does not carry into the next paragraph.
        state.applyRunFormat(charFormat);
        // firstBlock was added to the layout when it was created, and a null block has nothing to
        // commit.
        if (currentTextBlock != null && currentTextBlock != firstBlock) {
            ContinuedFrameLayout stream = new ContinuedFrameLayout(currentTextBlock);
            stream.setPriority(nextId--);
            layout.addItem(stream);
        }
        currentTextBlock = new ParagraphNode(state.getParagraphFormat());
        currentTextBlock.setParagraph(new TextParagraph(context, state.getParagraphFormat()));
        started = true;
        // Example: with lastFlushTime 3, the renderer is attached again when the item count
        // reaches 23, and lastFlushTime becomes 23.
        if (layout.countItems(0, null) - lastFlushTime >= 20) {
            renderer.attach(null);
            lastFlushTime = layout.countItems(0, null);
        }
    }

    @Override
    public void restoreTextBlock(ContentElement _oldBlock,ConverterState state) {
            // Returns without change when the old block is not a ParagraphNode and a state is
            // given.
            if (!(_oldBlock instanceof ParagraphNode)&&state!=null)
            {
                return;
            }
            // A clone of the caller's state becomes the top of the stack, and the returned block
            // is committed to the layout before a fresh paragraph takes its place.
            stateStack.push(state.clone());
            currentTextBlock = (ParagraphNode) _oldBlock;
            if (currentTextBlock != firstBlock) {
                ContinuedFrameLayout stream=new ContinuedFrameLayout(currentTextBlock);
                stream.setPriority(nextId--);
                layout.addItem(stream);
            }
            state.applyRunFormat(charFormat);
            currentTextBlock = new ParagraphNode(state.getParagraphFormat());
            currentTextBlock.setParagraph(new TextParagraph(context, state.getParagraphFormat()));
            started = true;
            if (layout.countItems(0, null) - lastFlushTime >= 20) {
                renderer.attach(null);
                lastFlushTime = layout.countItems(0, null);
            }
    }

    @Override
    public void onText(XmlNode word, String text) {
        
    }

    @Override
    public Shape2 createTextElement(XmlNode child, Run c, TextParagraph currentText) {
        return null;
    }

    @Override
    public void onCount(int count) {

    }

    @Override
    public DocumentContext getContext(){
        return context;
    }

    /**
     * Moves through tokens until the first group node and returns the iterator just past it. Text
     * nodes and the listed ignorable commands are passed over, and any other command sets hasText.
     */
    private Iterator<RtfNode> skipNonTextTokens(Iterator<RtfNode> e,ConverterState currentState) {
        boolean hasText=false;
        while (e.hasNext()||hasText){
            RtfNode l=e.next();
            if (l.isGroup()){
                return  e;
            }else if (l.isText()){
                continue;
            }else {
                switch (l.getCommand()) {
                    case IGNORABLE_1:
                    case IGNORABLE_2:
                    case IGNORABLE_3:
                    case IGNORABLE_4:
                    case IGNORABLE_5:
                    case IGNORABLE_6:
                    case IGNORABLE_7:
                    case IGNORABLE_8:
                    case IGNORABLE_9:
                    case IGNORABLE_10:
                    case IGNORABLE_11:
                    case IGNORABLE_12:
                    case IGNORABLE_13:
                    case IGNORABLE_14:
                    case IGNORABLE_15:
                    case IGNORABLE_16:
                    case IGNORABLE_17:
                    case IGNORABLE_18:
                    case IGNORABLE_19:
                    case IGNORABLE_20:
                    case IGNORABLE_21:
                    case IGNORABLE_22:
                    case IGNORABLE_23:
                    case IGNORABLE_24:
                    case IGNORABLE_25:
                        break;
                    default:
                        hasText = true;
                        break;
                }
            }
        }
        return e;
    }

    @Override
    public void onNode(XmlNode node) {

    }



    /**
     * Start value for stream priorities; each new ContinuedFrameLayout takes it and lowers it by
     * one.
     */
    int nextId=2147483547;
}

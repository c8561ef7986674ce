/*
 * Streams a DOCX body XML through a SAX reader and writes it back out to a file, replacing,
 * inserting, merging or dropping runs and paragraphs according to an ElementTree keyed by element
 * position. Each indexed element (p, tbl, tr, tc, the cell-properties tag, r, t and inline
 * objects) gets a positional key built from indexStack, such as "0_1" for the second run of the
 * first paragraph. lookupStyles and pendingStyles map those keys to replacement Elements.
 * elementStack holds one ElementState per open element, and a non-plain state keeps that element,
 * and through pushElement its descendants, out of the output. Callbacks must arrive in document
 * order, because start and end handlers adjust depth and indexStack in matching pairs.
 */
package app.docx.writer;

import static app.doc.section.DocxUnitUtils.pxToPt;
import static app.doc.loader.Defaults.CELL_PROPERTIES_TAG;
import static app.office.graphics.ColorUtils.formatColor;

import docx.model.io.xml.XmlWriter;
import app.docx.writer.ElementTree.Element;
import app.docx.writer.ElementTree.Paragraph;
import app.docx.writer.ElementTree.Run;
import app.text.layout.RunFormat;
import app.text.layout.RunProperties;
import app.office.edit.history.AnimationState;
import app.office.xml.ElementAttributes;
import app.office.xml.sax.SaxHandler;
import app.office.xml.sax.SaxReader;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Serves as the handler for its own SaxReader in parseStream; the output file is opened only by
 * the constructor, so each instance writes one file.
 */
public class DocxWriter implements SaxHandler {
    private static final String TAG = "DocxWriter";

    /**
     * Writer for the output file; its beginCapture and endCapture calls record a source rPr so
     * inserted runs can reuse its formatting.
     */
    private XmlWriter serializer = null;
    private AttributesImpl attributes = new AttributesImpl();
    private ElementTree styles = null;
    /**
     * Replacement entries for the paragraph being written, keyed by run position ("0_1"), by
     * position plus "tmp" for runs inserted before that position, and by index plus "_mergeP";
     * entries are removed once written so each is emitted once.
     */
    private LinkedHashMap<String, Element> runStyles = null;
    /**
     * Children of a "_mergeP" paragraph entry; its keys ending in "mpValue" name the paragraphs
     * still to be merged into the paragraph left open.
     */
    private LinkedHashMap<String, Element> mergeStyles = null;
    /**
     * True while inside an overridden paragraph whose index has an "mpValue" entry; it lets that
     * paragraph's runs be written (see pushElement).
     */
    private boolean hasMergeValue = false;
    /**
     * Set once replacement text has been written for a w:t so later character chunks of the same
     * element are dropped; cleared at each run, text or inline boundary.
     */
    private boolean skipText = false;
    /**
     * Number of indexed elements currently open, which is also the indexStack slot the next
     * indexed element uses; each increment in computeIndex is matched by one decrement in
     * trimIndices.
     */
    private int depth = 0;
    /**
     * One counter per nesting level; a level's counter survives after its element closes so the
     * next sibling can increment it, and is removed when the parent closes.
     */
    private ArrayList<Integer> indexStack = new ArrayList<Integer>();
    /**
     * Makes handleRunStart reload runStyles from pendingStyles on the first run after a paragraph
     * ends; startUnparentedParagraph clears it.
     */
    private boolean firstRun = true;
    /**
     * Maps the key of each open paragraph or table-level element to its child map, so nested
     * elements such as a paragraph in a cell resolve entries from the parent's map, and handlePEnd
     * can flush leftovers.
     */
    private LinkedHashMap<String, LinkedHashMap<String, Element>> pendingStyles = new LinkedHashMap<String, LinkedHashMap<String, Element>>();
    /**
     * Stack with one slot per written paragraph holding the last captured rPr markup, used as
     * formatting for inserted runs without their own style.
     */
    private ArrayList<StringBuilder> runBuilders = new ArrayList<StringBuilder>();
    /**
     * Names of elements actually written and not yet closed; endPendingParagraph checks its top
     * for a w:p left open by a merge.
     */
    private ArrayList<String> openTags = new ArrayList<String>();
    /**
     * One ElementState per open source element, written or not; startElement pushes and endElement
     * pops, so the top is the element being handled.
     */
    ArrayList<ElementState> elementStack = new ArrayList<ElementState>();


    /**
     * Creates the output file at once; no parsing happens until parseStream.
     */
    public DocxWriter(String outputPath, ElementTree elementTree) throws Exception {
        openOutput(outputPath);

        styles = elementTree;

    }

    /**
     * Returns the innermost counter, or -1 when no indexed element has been seen; handleRunStart
     * skips lookups on -1.
     */
    private int currentIndex() {
        int index = -1;
        if (indexStack.size() > 0) {
            index = indexStack.get(indexStack.size() - 1);
        }
        return index;
    }

    /**
     * Writes </w:p> only when a paragraph is starting and the most recently written open tag is a
     * paragraph, so a normal paragraph is never nested inside one that a merge left open.
     */
    private void endPendingParagraph(String currentTag) {
        try {
            if (openTags.size() > 0) {
                int pos = openTags.size() - 1;
                String name = openTags.get(pos);
                if (!TextUtils.isEmpty(currentTag)
                        && currentTag.equalsIgnoreCase("p")) {
                    if (!TextUtils.isEmpty(currentTag)
                            && name.equalsIgnoreCase("p")) {
                        openTags.remove(pos);
                        serializer.endElement("", "", "w:p");
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Children of a non-plain element inherit its state; returns true when the element is not written.
    private boolean pushElement(String tagName) {

        ElementState state = null;
        if (elementStack.size() > 0) {
            state = elementStack.get(elementStack.size() - 1);
            // The exception lets a run through when the parent is SKIP rather than REPLACE and
            // hasMergeValue is set: inside such a skipped paragraph an r gets a fresh plain state
            // and is indexed and written, while a pPr there still inherits SKIP.
            if (!state.isPlain() && (state.isReplace() || !hasMergeValue
                    || !"r".equalsIgnoreCase(tagName))) {
                state = new ElementState(tagName, state.getState());
                elementStack.add(state);
                return true;
            } else {
                ElementState param = new ElementState(tagName);
                elementStack.add(param);
            }
        } else {
            state = new ElementState(tagName);
            elementStack.add(state);
        }
        return false;
    }

    /**
     * At depth 1 (a top-level paragraph or table, since computeIndex already ran) the key is
     * looked up in the tree; deeper, the parent's map in pendingStyles is used. E.g. a cell
     * paragraph at [0,0,0,0] (tbl, tr, tc, p) looks for "p_0_0_0_0" in pendingStyles["0_0_0"].
     * Returns null when nothing is registered.
     */
    private LinkedHashMap<String, Element> lookupStyles(String indexKey) {
        LinkedHashMap<String, Element> elem = null;
        if (depth <= 1) {
            elem = styles
                    .getChildren(indexKey);
        } else if (pendingStyles != null) {
            String index = indexKeyUpTo(indexStack.size() - 1);
            LinkedHashMap<String, Element> cache = pendingStyles
                    .get(index);
            if (cache != null && cache.containsKey(indexKey)) {
                elem = cache.get(indexKey).children;
            }
        }
        return elem;
    }

    /**
     * A key counts as overridden when the tree flags it, or when the parent's pending map holds an
     * Element for it whose AnimationState is active; a missing state leaves it false.
     */
    private boolean hasStyleOverride(String key) {
        boolean hasOverride = styles.isFlagged(key);

        if (!hasOverride && (pendingStyles != null && pendingStyles.size() > 0)) {
            String index = indexKeyUpTo(indexStack.size() - 1);
            LinkedHashMap<String, Element> cache = pendingStyles
                    .get(index);
            if (cache != null && cache.containsKey(key)) {
                Element elem = cache.get(key);
                AnimationState state = elem.state;
                if (state != null) {
                    hasOverride = state.isActive();
                }
            }
        }
        return hasOverride;
    }

    /**
     * Emits text as a w:t inside whichever run is open in the output; empty text writes nothing,
     * and errors are printed and swallowed.
     */
    private void writeText(String content) {
        AttributesImpl attributes = new AttributesImpl();

        try {
            if (!TextUtils.isEmpty(content)) {
                attributes.clear();
                attributes.addAttribute("", "", "xml:space", "", "preserve");
                serializer.startElement("", "", "w:t", attributes);
                serializer.writeChars(content.toCharArray(), 0,
                        content.length());
                serializer.endElement("", "", "w:t");
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Order matters: pushElement decides inheritance, computeIndex assigns the position before any
     * handler reads indexStack, and handlers may set SKIP or REPLACE before the final check
     * decides whether the tag is written.
     */
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws Exception {

        // Inherited elements return before computeIndex, so they never touch depth or indexStack.
        if (pushElement(localName)) {
            return;
        }
        String index = computeIndex(localName);
        String key = localName + "_" + index;

        ElementState state = takeElement(false);

        if (state == null) {
            serializer.startElement(namespaceURI, localName, qName, atts);
            openTags.add(localName);
            return;
        } else if ("p".equalsIgnoreCase(localName)) {
            handlePStart(index, state);

        } else if ("tbl".equalsIgnoreCase(localName)
                || "tr".equalsIgnoreCase(localName)
                || "tc".equalsIgnoreCase(localName)
                || CELL_PROPERTIES_TAG.equalsIgnoreCase(localName)) {
            startUnparentedParagraph(index, state);

        } else if ("r".equalsIgnoreCase(localName)) {
            handleRunStart(index, state);

        } else if ("t".equalsIgnoreCase(localName)
                || "drawing".equalsIgnoreCase(localName)
                || "AlternateContent".equalsIgnoreCase(localName)
                || "tab".equalsIgnoreCase(localName)
                || "endnoteReference".equalsIgnoreCase(localName)) {
            // For text and inline objects the handler may write replacement text first and may
            // return attributes with xml:space="preserve" added.
            atts = preserveSpaceAttributes(index, state, atts);

        } else if ("rPr".equalsIgnoreCase(localName)) {
            // Capture is started only when the paragraph has replacement entries; endElement
            // stores the captured markup in runBuilders.
            if (runStyles != null && runStyles.size() > 0) {
                serializer.beginCapture();
            }
        }

        // A SKIP or REPLACE set by a handler keeps the start tag out of the output, and openTags
        // records only written tags.
        if (!state.isPlain()) {
            return;
        }
        openTags.add(localName);
        serializer.startElement(namespaceURI, localName, qName, atts);

    }

    /**
     * Only the writer, indexStack and runStyles are reset here.
     */
    public void reset() throws Exception {
        serializer.reset();
        indexStack.clear();
        runStyles = null;
    }

    public void flush() throws Exception {
        serializer.flush();

    }

    /**
     * Exceptions from reset are ignored, so close does not throw.
     */
    @Override
    public void close() {
        try {
            reset();
        } catch (Exception ignore) {

        }
    }

    // Advances the positional index for the element and returns the key of the current position.
    String computeIndex(String token) {
        if (token.equalsIgnoreCase("p") || token.equalsIgnoreCase("tbl")
                || token.equalsIgnoreCase("r") || token.equalsIgnoreCase("tr")
                || token.equalsIgnoreCase("tc")
                || token.equalsIgnoreCase(CELL_PROPERTIES_TAG)) {

            // Container tags: the first child at a level pushes 0, later siblings increment the
            // counter the previous one left. E.g. p, r, end r, r gives [0,0] then [0,1], keys
            // "0_0" and "0_1".
            if (indexStack.size() <= depth) {
                indexStack.add(0);
            } else {
                int position = depth;
                int count = indexStack.get(position);
                indexStack.set(position, count + 1);
            }
            depth++;
        } else if (token.equalsIgnoreCase("t")) {
            // A text element copies its run's counter, so the first t in run "0_1" gets key
            // "0_1_1". A second t in the same run increments both its slot and the run's slot,
            // turning [0,1,1] into [0,2,2], so later runs in the paragraph are numbered one
            // higher.
            if (indexStack.size() <= depth) {
                int position = depth - 1;
                int idx = indexStack.get(position);
                indexStack.add(idx);
            } else {
                int position = depth;
                int count = indexStack.get(position);
                int next = count + 1;
                indexStack.set(position, next);
                if (depth > 0) {
                    int position2 = depth - 1;
                    indexStack.set(position2, next);
                }
            }
            depth++;
        } else if ("drawing".equalsIgnoreCase(token)
                || "AlternateContent".equalsIgnoreCase(token)
                || "tab".equalsIgnoreCase(token)
                || "endnoteReference".equalsIgnoreCase(token)) {
            // Inside a run, inline objects are numbered exactly like t elements.
            if ("r".equalsIgnoreCase(parentTag())) {
                if (indexStack.size() <= depth) {
                    int position = depth - 1;
                    int idx = indexStack.get(position);
                    indexStack.add(idx);
                } else {
                    int position = depth;
                    int count = indexStack.get(position);
                    int next = count + 1;
                    indexStack.set(position, next);
                    if (depth > 0) {
                        int position2 = depth - 1;
                        indexStack.set(position2, next);
                    }
                }
            } else {
                // outside a run the element gets a sentinel index
                indexStack.add(999999);
            }
            depth++;
        }

        return currentIndexKey();
    }

    /**
     * Creates missing parent directories first; createNewFile leaves an existing file in place,
     * and the FileOutputStream then truncates it.
     */
    void openOutput(String outputPath) throws Exception {
        File outFile = new File(outputPath);
        File parent = outFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        outFile.createNewFile();
        serializer = new XmlWriter(new FileOutputStream(outFile));
        attributes.clear();
    }

    /**
     * Table-level elements register their child map under their own key so rows, cells and
     * paragraphs inside them resolve entries through lookupStyles; clearing firstRun stops the
     * next run from reloading runStyles.
     */
    private void startUnparentedParagraph(String index, ElementState state) {

        String indexKey = state.getTag() + "_" + index;

        LinkedHashMap<String, Element> value = lookupStyles(indexKey);

        if (value != null) {
            pendingStyles.put(index, value);
        }

        firstRun = false;
    }

    /**
     * Runs at an inline object's end tag. Inside a run its slot stays for the next sibling;
     * outside one, the sentinel pushed by computeIndex is removed. E.g. a drawing outside a run at
     * depth 1: [3] becomes [3,999999] with depth 2, and at the end tag back to [3] with depth 1.
     */
    private void handleBreakStart(ElementState state) {

        if ("r".equalsIgnoreCase(parentTag())) {
            boolean trim = indexStack.size() > depth;
            trimIndices(trim, depth);
        } else {
            boolean trim = indexStack.size() == depth;
            trimIndices(trim, depth - 1);
        }

        skipText = false;
    }

    /**
     * Adapter for the string callback; errors are dropped.
     */
    @Override
    public void characters(String value) {
        try {

            characters(value.toCharArray(), 0, value.length());
        } catch (Exception ignore) {

        }
    }

    /**
     * Writes a whole inserted w:r. Captured rPr markup is used only when the run has no style of
     * its own, otherwise properties are built from the run; empty text still yields an empty w:r
     * without properties.
     */
    private void writeRunText(Run s, StringBuilder attrs) {
        String content = s.text;
        AttributesImpl attributes = new AttributesImpl();

        try {

            serializer.startElement("", "", "w:r", attributes);
            if (!TextUtils.isEmpty(content)) {
                if (s.style == null && attrs != null && attrs.length() > 0) {
                    serializer.writeRaw(attrs);
                } else {
                    writeRunProperties(s);
                }
                // as writeText does: spaces at a run's ends are kept
                AttributesImpl preserve = new AttributesImpl();
                preserve.addAttribute("", "", "xml:space", "", "preserve");
                serializer.startElement("", "", "w:t", preserve);
                serializer.writeChars(content.toCharArray(), 0,
                        content.length());
                serializer.endElement("", "", "w:t");
            }

            serializer.endElement("", "", "w:r");

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Removes the counters of the element's children, keeps its own slot for the next sibling, and
     * decrements depth.
     */
    private void endTableElement(ElementState state) {

        boolean trim = indexStack.size() > depth;
        trimIndices(trim, depth);

    }

    /**
     * Reads the second-from-top ElementState, the parent of the element being handled; returns an
     * empty string at the root.
     */
    private String parentTag() {
        try {
            if (elementStack.size() > 1) {
                ElementState parent = elementStack
                        .get(elementStack.size() - 2);
                return parent.getTag();
            }


        } catch (Throwable t) {
            t.printStackTrace();
        }

        return "";
    }

    /**
     * Called after the run's index is assigned, so currentIndexKey is the run's own position.
     */
    private void handleRunStart(String index, ElementState state) {

        // On the first run after a paragraph, runStyles is reread from the map registered under
        // the paragraph key, the run key without its last counter.
        if (firstRun) {
            String pIndex = indexKeyUpTo(indexStack.size() - 1);
            if (pendingStyles.containsKey(pIndex)) {
                runStyles = pendingStyles.get(pIndex);
            }
            firstRun = false;
        }

        String indexKey = currentIndexKey();
        int idx = currentIndex();

        skipText = false;
        if (runStyles != null && idx != -1) {
            // A "tmp" entry for this position holds runs to insert before the source run; they are
            // written as complete w:r elements ahead of it and removed once any were written.
            String rStyle = indexKey + "tmp";
            if (runStyles.containsKey(rStyle)) {
                Element child = runStyles.get(rStyle);
                StringBuilder currentRunBuilder = null;
                if (runBuilders.size() > 0) {
                    currentRunBuilder = runBuilders.get(runBuilders.size() - 1);
                }
                if (writeEntry(child, currentRunBuilder)) {
                    runStyles.remove(rStyle);
                }
            }
            if (runStyles.containsKey(indexKey)) {
                Element value = runStyles.get(indexKey);
                // A state-set entry replaces the whole run: REPLACE hides it and its children, and
                // because endElement does not call endRunElement for a non-plain run, the trimming
                // and depth decrement happen here.
                if (value.isStateSet()) {
                    state.setState(ElementState.STATE_REPLACE);
                    boolean trim = indexStack.size() > depth;
                    trimIndices(trim, depth);

                    skipText = false;
                }
            }

        }
    }

    /**
     * Pops the element's state first, so parentTag and later callbacks see the parent; only plain
     * elements and paragraphs reach the handlers below.
     */
    public void endElement(String namespaceURI, String localName, String qName)
            throws Exception {

        ElementState state = takeElement(true);

        if (state == null
                || (state.isPlain() || "p".equalsIgnoreCase(localName))) {
            if (state == null) {
                serializer.endElement(namespaceURI, localName, qName);
                if (openTags.size() > 0) {
                    openTags.remove(openTags.size() - 1);
                }
                return;
            } else if ("p".equalsIgnoreCase(localName)) {
                // handlePEnd may flush leftover runs and set SKIP before the check below, so those
                // runs land inside the paragraph and a merge can keep its w:p open.
                handlePEnd(state);
            } else if ("tbl".equalsIgnoreCase(localName)
                    || "tr".equalsIgnoreCase(localName)
                    || "tc".equalsIgnoreCase(localName)
                    || CELL_PROPERTIES_TAG.equalsIgnoreCase(localName)) {
                endTableElement(state);

            } else if ("r".equalsIgnoreCase(localName)
                    || "t".equalsIgnoreCase(localName)) {
                endRunElement(state);

            } else if ("drawing".equalsIgnoreCase(localName)
                    || "AlternateContent".equalsIgnoreCase(localName)
                    || "tab".equalsIgnoreCase(localName)
                    || "endnoteReference".equalsIgnoreCase(localName)) {
                handleBreakStart(state);

            }
            if (state.isPlain()) {
                serializer.endElement(namespaceURI, localName, qName);
                if (openTags.size() > 0) {
                    openTags.remove(openTags.size() - 1);
                }
            }
            // The new capture replaces the top runBuilders slot, so the last rPr seen in the
            // paragraph is the one inserted runs reuse.
            if ("rPr".equalsIgnoreCase(localName)) {

                if (runStyles != null && runStyles.size() > 0) {

                    if (runBuilders.size() == 0) {
                        runBuilders.add(serializer.endCapture());
                    } else {
                        runBuilders.set(runBuilders.size() - 1,
                                serializer.endCapture());
                    }

                    serializer.discardCapture();

                }
            }
        }
    }

    /**
     * Closing r at [0,1,1] with depth 2 trims to [0,1] with depth 1, keeping the run's counter for
     * the next run.
     */
    private void endRunElement(ElementState state) {
        boolean trim = indexStack.size() > depth;
        trimIndices(trim, depth);
        skipText = false;
    }

    /**
     * Writes an entry's runs as bare w:t elements and its line breaks as raw w:br, all inside the
     * run already open in the output. Children are read by keys "0", "1", ... up to the child
     * count. Returns true when the entry had children and no state, even if nothing was written.
     */
    private boolean writeChildren(Element runStyle) {
        boolean handled = false;

        if (runStyle != null && runStyle.hasChildren()
                && !runStyle.isStateSet()) {
            for (int i = 0; i < runStyle.children.size(); i++) {
                String k = String.valueOf(i);
                Element child = runStyle.children.get(k);

                if (child != null) {
                    if (!child.isStateSet()) {
                        if (child.isRun()) {
                            writeText(((Run) child).text);
                        } else if (child.isLineBreak()) {
                            try {
                                serializer.writeRaw("<w:br/>");
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }

                        }
                    }
                }
            }

            handled = true;
        }

        return handled;

    }

    private String currentIndexKey() {
        return indexKeyUpTo(Integer.MAX_VALUE);
    }

    /**
     * Gives the text of a Run entry, or of its first child (key "0") when that child is a Run with
     * no state; otherwise null, and characters then writes nothing.
     */
    private String textOf(Element runStyle) {
        String content = null;

        if (runStyle.isRun()) {
            content = ((Run) runStyle).text;
        } else {
            if (runStyle != null && runStyle.hasChildren()
                    && !runStyle.isStateSet()) {
                String key = String.valueOf(0);
                Element child = runStyle.children.get(key);

                if (child.isRun() && !child.isStateSet()) {
                    content = ((Run) child).text;
                }
            }

        }

        return content;

    }

    /**
     * Text in a written element is copied unless its w:t has an entry under the run position (the
     * key without the t's own counter). Then the first chunk is replaced by the entry's text and
     * the entry removed, and skipText drops the remaining chunks. Text inside SKIP or REPLACE
     * elements is dropped.
     */
    public void characters(char[] ch, int start, int length) throws Exception {
        ElementState state = takeElement(false);
        if (state == null) {
            serializer.writeChars(ch, start, length);
        } else if (state.isPlain()) {

            String indexKey = indexKeyUpTo(indexStack.size() - 1);

            if (runStyles != null && runStyles.containsKey(indexKey)
                    && "t".equalsIgnoreCase(state.getTag())) {

                if (!skipText) {

                    skipText = true;

                    Element parentStyle = runStyles.get(indexKey);
                    String content = textOf(parentStyle);

                    runStyles.remove(indexKey);

                    if (!TextUtils.isEmpty(content)) {
                        char[] text = content.toCharArray();
                        serializer.writeChars(text, 0, text.length);
                    }

                }

            } else {
                serializer.writeChars(ch, start, length);
            }
        }
    }

    /**
     * Builds qName as uri:localName, or localName alone when uri is empty, and passes a null
     * namespace; exceptions are printed and parsing continues.
     */
    @Override
    public void startElement(String localName, Map<String, String> attributes,
                             String uri, int line) {
        try {
            ElementAttributes atts = new ElementAttributes(attributes, uri);
            String qName = "";
            if (TextUtils.isEmpty(uri)) {
                qName = localName;
            } else {
                qName = uri + ":" + localName;
            }
            startElement(null, localName, qName, atts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skippedEntity(String name) {

    }

    /**
     * Same qName rule as the start callback; exceptions are silently ignored.
     */
    @Override
    public void endElement(String localName, String uri) {
        try {
            String qName = "";
            if (TextUtils.isEmpty(uri)) {
                qName = localName;
            } else {
                qName = uri + ":" + localName;
            }
            endElement(null, localName, qName);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void endDocument() {
        try {
            flush();
        } catch (Exception ignore) {

        }

    }

    /**
     * Joins the first position counters with "_", clamping position to the stack size. E.g.
     * [0,1,1] gives "0_1" for 2 and "0_1_1" for Integer.MAX_VALUE.
     */
    private String indexKeyUpTo(int position) {

        String indexKey = "";
        int size = Math.min(position, indexStack.size());

        for (int i = 0; i < size; i++) {
            indexKey += String.valueOf(indexStack.get(i));
            if (i != (size - 1)) {
                indexKey += "_";
            }
        }

        return indexKey;
    }

    /**
     * Processing instructions, comments and prefix mappings produce no output.
     */
    public void processingInstruction(String target, String data)
            throws SAXException {


    }

    @Override
    public void comment(String value) {

    }

    public void startPrefixMapping(String prefix, String uri)
            throws SAXException {

    }

    public void endPrefixMapping(String prefix) throws SAXException {

    }

    /**
     * Drives the whole rewrite: the reader calls back into this handler for every node, then
     * finish completes the output. Returns false if parsing or finishing throws, in which case the
     * file may hold partial XML; the input stream is not closed here.
     */
    public boolean parseStream(InputStream refAdapter) {
        boolean success = false;

        try {
            SaxReader parser = new SaxReader(false, Charset.defaultCharset());
            parser.setHandler(this);
            parser.parse(refAdapter);
            parser.setHandler(this);

            serializer.finish();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;

        }
        return success;
    }

    /**
     * Builds w:rPr in a fixed order. The single AttributesImpl is cleared after each element that
     * used attributes so none leak into the next; b, i, strike and vanish are written with it
     * empty.
     */
    private void writeRunProperties(Run s) {
        RunFormat format = s.properties;
        AttributesImpl attributes = new AttributesImpl();

        try {
            RunProperties prop = format.format;
            serializer.startElement("", "", "w:rPr", attributes);
            if (prop.bold) {
                serializer.startElement("", "", "w:b", attributes);
                serializer.endElement("", "", "w:b");
            }
            if (prop.italic) {
                serializer.startElement("", "", "w:i", attributes);
                serializer.endElement("", "", "w:i");
            }
            if (!TextUtils.isEmpty(prop.underlineStyle)) {
                attributes.clear();
                attributes.addAttribute("", "", "w:val", "string",
                        prop.underlineStyle);
                if (prop.underlineColor != null) {
                    attributes.addAttribute("", "", "w:color", "string",
                            formatColor(prop.underlineColor, true));
                }
                serializer.startElement("", "", "w:u", attributes);
                serializer.endElement("", "", "w:u");
            }
            attributes.clear();

            if (prop.strikeStyle == 1) {
                serializer.startElement("", "", "w:strike", attributes);
                serializer.endElement("", "", "w:strike");
            } else if (prop.strikeStyle == 2) {
                serializer.startElement("", "", "w:dstrike", attributes);
                serializer.endElement("", "", "w:dstrike");
            }

            // The value from getFontSize is formatted with formatColor and written as w:color.
            Integer color = s.getFontSize();
            if (color != null) {
                attributes.addAttribute("", "", "w:val", "string",
                        formatColor(color, true));
                serializer.startElement("", "", "w:color", attributes);
                serializer.endElement("", "", "w:color");
                attributes.clear();
            }

            // w:sz is in half-points: a pxToPt result of 10.5 becomes 21.
            attributes.addAttribute("", "", "w:val", "string", String.valueOf(Math.round(pxToPt(s.getFontSizePt()) * 2f)));
            serializer.startElement("", "", "w:sz", attributes);
            serializer.endElement("", "", "w:sz");
            attributes.clear();

            if (prop.spacing != 0) {
                // Twentieths of a point scaled by 72/96: spacing 4 gives 4*20*72/96 = 60.0,
                // written as "60.0".
                attributes.addAttribute("", "", "w:val", "string", String.valueOf((prop.spacing * 20f * 72) / 96));
                serializer.startElement("", "", "w:spacing", attributes);
                serializer.endElement("", "", "w:spacing");
                attributes.clear();
            }

            if (prop.scale != 1.0f) {
                // A scale of 1.5 is written as "150.0"; exactly 1 is omitted.
                attributes.addAttribute("", "", "w:val", "string", String.valueOf(prop.scale * 100f));
                serializer.startElement("", "", "w:w", attributes);
                serializer.endElement("", "", "w:w");
                attributes.clear();
            }

            if (prop.vanish) {
                serializer.startElement("", "", "w:vanish", attributes);
                serializer.endElement("", "", "w:vanish");
            }

            if (prop.vertAlign > 0) {
                // vertAlign 1 means subscript; any other positive value means superscript.
                attributes.addAttribute("", "", "w:val", "string", (prop.vertAlign == 1) ? "subscript" : "superscript");
                serializer.startElement("", "", "w:vertAlign", attributes);
                serializer.endElement("", "", "w:vertAlign");
                attributes.clear();
            }

            // rFonts carries only the non-empty font names and is written even with no attributes
            // when fontInfo exists.
            if (prop.fontInfo != null) {
                if (!TextUtils.isEmpty(prop.fontInfo.getAscii())) {
                    attributes.addAttribute("", "", "w:ascii", "string", prop.fontInfo.getAscii());
                }

                if (!TextUtils.isEmpty(prop.fontInfo.getEastAsia())) {
                    attributes.addAttribute("", "", "w:eastAsia", "string", prop.fontInfo.getEastAsia());
                }

                if (!TextUtils.isEmpty(prop.fontInfo.getHAnsi())) {
                    attributes.addAttribute("", "", "w:hAnsi", "string", prop.fontInfo.getHAnsi());
                }

                if (!TextUtils.isEmpty(prop.fontInfo.getCs())) {
                    attributes.addAttribute("", "", "w:cs", "string", prop.fontInfo.getCs());
                }

                if (!TextUtils.isEmpty(prop.fontInfo.getHint())) {
                    attributes.addAttribute("", "", "w:hint", "string", prop.fontInfo.getHint());
                }

                serializer.startElement("", "", "w:rFonts", attributes);
                serializer.endElement("", "", "w:rFonts");
                attributes.clear();
            }


            if (prop.position != 0.0f) {
                // Half-points truncated toward zero: a pxToPt result of 1.3 gives 2.
                attributes.addAttribute("", "", "w:val", "string", String.valueOf((int) ((pxToPt(prop.position) * 2f))));
                serializer.startElement("", "", "w:position", attributes);
                serializer.endElement("", "", "w:position");
                attributes.clear();
            }

            serializer.endElement("", "", "w:rPr");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes an inserted break as its own w:r; unlike writeRunText, captured rPr markup is used
     * whenever present, whatever the run's style.
     */
    private void writeRunBreak(Run s, StringBuilder attrs) {
        AttributesImpl attributes = new AttributesImpl();

        try {
            serializer.startElement("", "", "w:r", attributes);
            if (attrs != null && attrs.length() > 0) {
                serializer.writeRaw(attrs);
            } else {
                writeRunProperties(s);

            }

            serializer.writeRaw("<w:br/>");
            serializer.endElement("", "", "w:r");

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Returns the top state, popping it when remove is true; null only when the stack is empty.
     */
    private ElementState takeElement(boolean remove) {
        ElementState state = null;

        if (elementStack.size() > 0) {
            if (remove) {
                state = elementStack.remove(elementStack.size() - 1);
            } else {
                state = elementStack.get(elementStack.size() - 1);
            }

        }
        return state;
    }

    /**
     * The paragraph's map is registered under its index for handlePEnd. An overridden paragraph
     * becomes SKIP and is not written with its children; otherwise a runBuilders slot is pushed
     * and any paragraph a merge left open is closed first.
     */
    private void handlePStart(String index, ElementState state) {

        String indexKey = state.getTag() + "_" + index;
        runStyles = lookupStyles(indexKey);

        if (runStyles != null) {
            pendingStyles.put(index, runStyles);
        }
        boolean hasOverride = hasStyleOverride(indexKey);
        if (hasOverride) {
            state.setState(ElementState.STATE_SKIP);
        } else {
            runBuilders.add(null);
            endPendingParagraph(state.getTag());
        }
        // Entering an overridden paragraph whose index has an "mpValue" entry sets hasMergeValue,
        // letting its runs be written into the paragraph left open.
        if (!hasMergeValue && hasOverride && mergeStyles != null) {
            hasMergeValue = mergeStyles.containsKey(index + "mpValue");
        }
    }

    private Attributes preserveSpaceAttributes(String index, ElementState state,
                                               Attributes atts) {
        // rIndex is the run position one below the element's counter; e.g. t at [0,2,2] gives
        // "0_1", so entries for the preceding position are written as text into the current run
        // before this element.
        if ("r".equalsIgnoreCase(parentTag())) {
            String pIndex = indexKeyUpTo(indexStack.size() - 2);
            String rIndex = pIndex
                    + "_"
                    + (indexStack.get(indexStack.size() - 1) - 1);

            if (runStyles != null) {

                String rStyle = rIndex;
                rStyle += "tmp";
                if (runStyles.containsKey(rStyle)) {
                    Element runStyle = runStyles.get(rStyle);
                    if (writeChildren(runStyle)) {
                        runStyles.remove(rStyle);
                    }
                } else {
                    Element runStyle = null;
                    if (runStyles.containsKey(rIndex)) {
                        runStyle = runStyles.get(rIndex);
                        if (writeChildren(runStyle)) {
                            runStyles.remove(rIndex);
                        }

                    }
                }

                // The entry under the run's own key decides this element: a state-set entry makes
                // it REPLACE and does its depth bookkeeping now, since endElement skips non-plain
                // elements; otherwise xml:space="preserve" is added unless present, on a copy of
                // atts.
                String indexKey = indexKeyUpTo(indexStack.size() - 1);
                if (runStyles.containsKey(indexKey)) {
                    Element value = runStyles.get(indexKey);

                    if (value.isStateSet()) {
                        state.setState(ElementState.STATE_REPLACE);
                        boolean trim = indexStack.size() > depth;
                        trimIndices(trim, depth);
                    } else {
                        String preserve = "preserve";
                        AttributesImpl preserved = null;

                        if (atts != null) {
                            if (!TextUtils.equals(preserve, atts.getValue("xml:space"))) {
                                preserved = new AttributesImpl(atts);
                            }
                        } else {
                            preserved = new AttributesImpl();
                        }

                        if (preserved != null) {
                            preserved.addAttribute("", "", "xml:space", "string",
                                    preserve);
                            atts = preserved;
                        }
                    }

                }
            }
        } else if (!state.isPlain()) {
            boolean trim = indexStack.size() >= depth;
            trimIndices(trim, depth - 1);
        }

        skipText = false;
        return atts;
    }

    /**
     * With trim true, removes every counter at position or above; depth is decremented either way.
     * E.g. [2,0,1] with position 1 becomes [2].
     */
    private void trimIndices(boolean trim, int position) {

        if (trim) {
            for (int k = indexStack.size() - 1; k >= 0; k--) {

                if (k >= position) {
                    indexStack.remove(k);
                } else {

                    break;
                }
            }
        }

        depth--;

    }

    /**
     * After trimming, currentIndexKey is the paragraph's own index, the same key handlePStart
     * used. E.g. ending paragraph [2,3] at depth 1 trims to [2] and gives key "2".
     */
    private void handlePEnd(ElementState state) {

        runStyles = null;
        boolean trim = indexStack.size() > depth;
        trimIndices(trim, depth);


        firstRun = true;
        String indexKey = currentIndexKey();

        String mergeKey = indexKey + "mpValue";

        // Reaching a paragraph named in mergeStyles ends that merge step; while other names remain
        // the end tag stays unwritten (SKIP), and removing the last turns the state PLAIN so this
        // end tag closes the merged w:p.
        if (mergeStyles != null && mergeStyles.containsKey(mergeKey)) {
            hasMergeValue = false;
            mergeStyles.remove(mergeKey);
            if (mergeStyles.size() > 0) {
                state.setState(ElementState.STATE_SKIP);
            } else {
                state.setState(ElementState.STATE_PLAIN);
            }
        }

        if (pendingStyles.containsKey(indexKey)) {
            flushMerged(pendingStyles, indexKey, state);
            pendingStyles.remove(indexKey);
        }

        // The runBuilders slot is popped only when the end tag is actually written.
        if (state.isPlain() && runBuilders.size() > 0) {
            runBuilders.remove(runBuilders.size() - 1);
        }

    }

    /**
     * Writes, just before the paragraph's end tag, every replacement entry not consumed during the
     * paragraph, in insertion order. "tmp" entries are written but not removed; others are removed
     * once a run or break was written. A "_mergeP" Paragraph entry with children then becomes
     * mergeStyles and marks the paragraph SKIP so its w:p stays open; the map is cleared
     * afterwards.
     */
    private void flushMerged(
            LinkedHashMap<String, LinkedHashMap<String, Element>> paragraphStyles,
            String index, ElementState state) {
        LinkedHashMap<String, Element> style = paragraphStyles.get(index);

        if (style != null && style.size() > 0) {
            Iterator<Map.Entry<String, Element>> iter = style.entrySet()
                    .iterator();
            StringBuilder currentRunBuilder = null;
            if (runBuilders.size() > 0) {
                currentRunBuilder = runBuilders.get(runBuilders.size() - 1);
            }
            while (iter.hasNext()) {
                Map.Entry<String, Element> e = iter.next();
                String key = e.getKey();

                if (!TextUtils.isEmpty(key)) {
                    if (key.contains("tmp")) {
                        Element elem = e.getValue();
                        if (elem != null && elem.hasChildren()
                                && !elem.isStateSet()) {
                            writeEntry(elem, currentRunBuilder);
                        }
                        continue;
                    }

                    Element elem = e.getValue();

                    if (elem != null && elem.hasChildren()
                            && !elem.isStateSet()) {
                        if (writeEntry(elem, currentRunBuilder)) {
                            iter.remove();
                        }
                    }
                }
            }

            String mergeParagraph = index + "_mergeP";
            if (style.containsKey(mergeParagraph)) {
                Element merge = style.get(mergeParagraph);
                if (merge instanceof Paragraph) {

                    mergeStyles = merge.children;
                    if (mergeStyles != null && mergeStyles.size() > 0) {

                        state.setState(ElementState.STATE_SKIP);
                    }

                }
            }
            style.clear();

        }
    }

    /**
     * Writes each Run child with no state as a complete w:r and each line break as a w:r holding
     * w:br, reading children by keys "0" upward; returns true only if at least one was written.
     */
    private boolean writeEntry(Element elem, StringBuilder attrs) {
        boolean handled = false;

        if (elem != null && elem.hasChildren() && !elem.isStateSet()) {
            for (int i = 0; i < elem.children.size(); i++) {
                String k = String.valueOf(i);
                Element child = elem.children.get(k);

                if (child != null) {
                    if (!child.isStateSet()) {
                        if (child.isRun()) {
                            writeRunText(((Run) child), attrs);
                            handled = true;
                        } else if (child.isLineBreak()) {
                            writeRunBreak((Run) child, attrs);
                            handled = true;
                        }
                    }
                }
            }
        }

        return handled;
    }

    /**
     * PLAIN elements are written; SKIP and REPLACE elements are not, and both pass to children
     * through pushElement, where REPLACE differs only in never letting a run through during a
     * merge.
     */
    private class ElementState {
        protected final static int STATE_PLAIN = 0;
        protected final static int STATE_SKIP = 1;
        protected final static int STATE_REPLACE = 2;
        private int state = STATE_PLAIN;
        private String tag = "";

        public ElementState(String tag) {
            this.tag = tag;
        }

        public int getState() {
            return state;
        }

        public boolean isReplace() {
            return matchesState(state, STATE_REPLACE);
        }

        public boolean isSkip() {
            return matchesState(state, STATE_SKIP);
        }

        public boolean isPlain() {
            return matchesState(state, STATE_PLAIN);
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTag() {
            return tag;
        }

        public ElementState(String tag, int state) {
            this.state = state;
            this.tag = tag;
        }

        private boolean matchesState(int currentState, int requestState) {
            return currentState == requestState;
        }
    }


}

package app.editor.layout;

import app.office.edit.history.AnimationState;
import app.docx.render.build.Run;
import app.docx.render.shape.Shape2;
import docx.model.io.xml.XmlWriter;
import app.text.layout.FieldKind;
import app.text.layout.RunFormat;
import app.text.layout.RunProperties;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Lightweight editing session for text content in a {@link Run}.
 *
 * This class provides an API for logical edits against the underlying
 * text buffer of a {@link Run}.
 */
public class EditSession {

    private CompositeNode editList = null;

    private Run document = null;
    private int indices[];
    private String currentText = null;
    private boolean suppressText = false;
    protected final Object lock;

    /**
     * Creates a new editing session bound to the provided run.
     *
     * @param doc the {@link Run} to edit
     */
    public EditSession(Run doc) {
        this.document = doc;
        this.lock = document.getLock();
    }

    /**
     * Returns the effective text to use for layout calculations.
     *
     * When an edit session is active this value may be an in-progress or
     * modified representation of the underlying text; otherwise the source
     * text is returned.
     *
     * @param source the original text
     * @return the text that layout logic should use
     */
    public String resolveText(String source) {
        synchronized (this.lock) {
            // Return the text currently used for layout calculation. When an
            // edit session is active this may be a modified or intermediate
            // representation; otherwise return the document-provided source.
            if ((this.editList != null) && this.editList.isActive()) {
                // A complete edit list yields no text
                if (this.editList.isComplete()) {
                    return null;
                }

                return this.editList.getValue();
            }

            return source;
        }
    }

    /**
     * Builds a {@link TextStyle} representing the current document formatting.
     *
     * @return a new {@link TextStyle} with bold/italic/strike/underline/color/size/highlight
     */
    private TextStyle buildStyle() {
        TextStyle style = new TextStyle();

        style.setBold(this.document.style.format.bold);
        style.setItalic(this.document.style.format.italic);

        if (this.document.style.format.strikeStyle != 0)
            style.setStrike(true);
        else
            style.setStrike(false);

        if (this.document.style.format.underlineStyle != null) {
            if (this.document.style.format.underlineStyle.equals("single"))
                style.setUnderline(true);
            else
                style.setUnderline(false);
        }
        else
            style.setUnderline(false);

        style.setColor(this.document.getAlignment());
        style.setSize(this.document.getFontSize());
        style.setHighlight(this.document.getLineCount());

        return style;
    }

    /**
     * Enables or disables storing of text for incremental edits.
     *
     * @param suppress set to true to disable text retention
     */
    public void setSuppressText(boolean suppress) {
        this.suppressText = suppress;
    }

    /**
     * Start a new edit session for the associated document.
     */
    public void startEdit() {
        synchronized (this.lock) {
            if (this.editList == null)
                this.editList = new CompositeNode();

            // Plain-text runs are cleared by deleting their whole length. Other runs with an owner
            // reverse the owner's runs and then commit a fresh wrapper bucket instead.
            if (this.document.isPlainText()) {
                int length = this.document.getLength();
                deleteRange(0, length);
            }
            else if (this.document.getContainer() != null) {
                this.document.getContainer().onDetach();
                commitEdit();
            }
        }
    }

    /**
     * Prepare edit nodes for commit.
     *
     * @return always {@code true}
     */
    public boolean commitEdit() {
        // Unlike most methods, this one does not take the lock itself. It relies on callers such
        // as startEdit already holding it.
        if (this.editList == null)
            this.editList = new CompositeNode();

        WrapperNode bucket = new WrapperNode();
        bucket.initialize();

        this.editList.applyWrapperNode(bucket);
        this.editList.commit();

        return true;
    }

    /**
     * Returns the text that was last inserted or deleted.
     *
     * @return the current edited text or {@code null}
     */
    public String getCurrentText() {
        return this.currentText;
    }

    /**
     * Checks pending underline state.
     *
     * @param props contextual run formatting properties
     * @return {@code true} if underline is pending
     */
    public boolean isUnderlined(RunProperties props) {
        String value;

        synchronized (this.lock) {
            // Once an edit list exists, its collapsible state replaces the underline style; the
            // props are not consulted. Without an edit list, both "single" and "double" count as
            // underlined.
            if (this.editList != null)
                return this.editList.isCollapsible();

            value = props.underlineStyle;

            return (
                (value != null) &&
                (
                    value.equals("single")||
                    value.equals("double")
                )
            );
        }
    }

    /**
     * Returns the pending target shape for structural edits.
     *
     * @return pending {@link Shape2} or {@code null}
     */
    public Shape2 getTarget() {
        synchronized (this.lock) {
            if ((this.editList != null) && this.editList.isActive()) {
                // No target once the edit list is complete
                if (this.editList.isComplete())
                    return null;

                return this.editList.findWrapperValue();
            }
        }

        return null;
    }

    /**
     * Returns the indices of pending edits.
     *
     * @return indices array or {@code null}
     */
    public int[] getIndices() {
        return (this.indices);
    }

    /**
     * Indicates whether the document has uncommitted edits.
     *
     * @return {@code true} if edits are pending
     */
    public boolean hasPending() {
        synchronized (this.lock) {
            return ((this.editList != null) && this.editList.isActive());
        }
    }

    /**
     * Checks whether the edit list is complete.
     *
     * @return {@code true} if the edit list is complete
     */
    public boolean isFinal() {
        synchronized (this.lock) {
            return ((this.editList != null) && this.editList.isComplete());
        }
    }

    /**
     * Convenience check for active edit state.
     *
     * @return {@code true} if any edits are active
     */
    public boolean hasEdits() {
        synchronized (this.lock) {
            return((this.editList != null) && this.editList.isActive());
        }
    }

    /**
     * Determines whether the document is currently editable.
     *
     * @return {@code true} if edits are permitted
     */
    public boolean canEdit() {
        synchronized (this.lock) {
            return (this.canEditNow());
        }
    }

    /**
     * Indicates whether the current edit contains a wrapper node.
     *
     * @return {@code true} if a marker node is present
     */
    public boolean isMarked() {
        return ((this.editList != null) && this.editList.isWrapperNode());
    }

    /**
     * Indicates whether the current edit is on a text node.
     *
     * @return {@code true} if a text node is present
     */
    public boolean isFrozen() {
        return ((this.editList != null) && this.editList.isTextNode());
    }

    /**
     * Checks editability with respect to pending layout and tree state.
     *
     * @return {@code true} if editing is allowed
     */
    private boolean canEditNow() {
        if (
            this.document.pendingLayout ||
            ((this.editList != null) && !this.editList.isEmpty())
        )
            return false;

        return (true);
    }

    /**
     * Applies or finalizes pending edits.
     */
    public void applyEdit() {
        synchronized (this.lock) {
            int length = this.document.getLength();

            // Clear empty temporary edit buffer
            if ((this.editList != null) && this.editList.isActive()) {
                if (this.editList.isEmpty()) {
                    // An active but empty edit list is dropped here, so later queries fall back to
                    // the plain run properties.
                    this.editList = null;

                    if (!this.document.pendingLayout && (length > 0))
                        this.document.setContainer(null);
                }
                else if (this.editList.isActive()) {
                    // popLastChild receives the run's current length and returns the new one,
                    // which becomes the run's count. The bits of the edit list are exposed through
                    // getIndices.
                    length = this.editList.popLastChild(length);
                    this.document.setCount(length);
                    this.indices = this.editList.bits;
                }
            }
            else if (
                !this.document.pendingLayout &&
                (this.editList == null) &&
                (length > 0)
            )
                this.document.setContainer(null);
        }
    }

    /**
     * Updates the edit list with the run's raw text.
     */
    public void updateEdit() {
        synchronized (this.lock) {
            if (this.editList != null)
                this.editList.applyValue(this.document.getRawText());
        }
    }

    /**
     * Sets the current working text.
     *
     * @param text the text value
     */
    public void setCurrentText(String text) {
        this.currentText = text;
    }

    /**
     * Returns the resolved font size.
     *
     * @param props contextual run formatting properties
     * @return resolved size
     */
    public float getSize(RunProperties props) {
        synchronized (this.lock) {
            if (this.editList != null)
                return this.editList.resolveFloat(props.fontSize);

            return props.fontSize;
        }
    }

    /**
     * Closes the current edit session.
     */
    public void finishEdit() {
        synchronized (this.lock) {
            closeEdit(true);
        }
    }

    /**
     * Determines whether the supplied style matches the current document style.
     *
     * @param style the candidate {@link TextStyle}
     * @return {@code true} if formatting characteristics match
     */
    private boolean matchesStyle(TextStyle style) {
        if ((style != null)) {
            Integer highlight;
            Integer color;
            float size = getSize(this.document.style.format);

            highlight = getColor(this.document.style.format);
            color = getHighlight(this.document.style.format);

            // The size must match before anything else is compared. resolveSize receives the
            // current size, so a style with no size of its own presumably resolves to it and
            // matches.
            if (size == style.resolveSize(size)) {
                Integer newColor;
                Integer newHighlight;
                boolean check1, check2, check3, check4, check5, check6;

                newHighlight = style.resolveHighlight(highlight);
                newColor = style.resolveColor(color);

                // Two null values count as equal here. For example, no highlight on the run and
                // none resolved from the style still passes.
                check1 = (
                    ((highlight == null) && (newHighlight == null)) ||
                    ((highlight != null) && highlight.equals(newHighlight))
                );
                check2 = (
                    ((color == null) && (newColor == null)) ||
                    ((color != null) && color.equals(newColor))
                );
                check3 = (
                    (
                        isBold(this.document.style.format) ==
                        style.isBold()
                    )
                );
                check4 = (
                    (
                        isUnderlined(this.document.style.format) ==
                        style.isUnderline()
                    )
                );
                check5 = (
                    (
                        isStriked(this.document.style.format) ==
                        style.isStrike()
                    )
                );
                check6 = (
                    (
                        isItalic(this.document.style.format) ==
                        style.isItalic()
                    )
                );

                return (
                    check1 &&
                    check3 &&
                    check5 &&
                    check4 &&
                    check6 &&
                    check2
                );
            }
        }

        return false;
    }

    /**
     * Determines whether strikethrough is present.
     *
     * @param props contextual run formatting properties
     * @return {@code true} if strikethrough applies
     */
    public boolean isStriked(RunProperties props) {
        synchronized (this.lock) {
            if (this.editList != null)
                return this.editList.isExpandable();

            return (props.strikeStyle > 0);
        }
    }

    /**
     * Closes the current edit session and resets the run's count to its
     * text length.
     *
     * @param flag passed on when clearing the edit list
     */
    public void closeEdit(boolean flag) {
        synchronized (this.lock) {
            if (this.editList != null) {
                this.editList.clearChildren(flag);
                this.editList = null;

                String text = this.document.getText();

                if (text != null)
                    this.document.setCount(text.length());
                else
                    this.document.setCount(0);
            }
        }
    }

    /**
     * Returns the pending text color.
     *
     * @param props contextual run formatting properties
     * @return color value
     */
    public Integer getColor(RunProperties props) {
        // This returns the pending or stored highlight value, even though the method is named
        // getColor. getHighlight further down returns props.color. Callers rely on these
        // names exactly as they are.
        synchronized (this.lock) {
            if (this.editList != null)
                return this.editList.resolveInteger(props.highlight);

            return (props.highlight);
        }
    }

    /**
     * Indicates whether italic formatting is active.
     *
     * @param props contextual run formatting properties
     * @return {@code true} if italic
     */
    public boolean isItalic(RunProperties props) {
        synchronized (this.lock) {
            if (this.editList != null)
                return this.editList.resolveBoolean(props.italic);

            return (props.italic);
        }
    }

    /**
     * Returns the current {@link TextStyle} derived from active edits.
     *
     * @return the current style or {@code null}
     */
    public TextStyle getStyle() {
        synchronized (this.lock) {
            if (this.editList != null)
                return (this.editList.findLastOverride());
        }

        return null;
    }

    /**
     * Inserts text within the current document.
     *
     * @param text the text to insert
     * @param style the {@link TextStyle}
     * @param position the insertion offset
     */
    public void insertText(String text, TextStyle style, int position) {
        insertAndLink(text, style, position, null);
    }

    /**
     * Inserts text and returns the affected run.
     *
     * @param text the text to insert
     * @param style the {@link TextStyle}
     * @param position the insertion offset
     * @param chain optional list to receive resulting runs
     * @return the affected run
     */
    public Run insertAndLink(
            String text,
            TextStyle style,
            int position,
            ArrayList<Run> chain) {

        synchronized (this.lock) {
            // Read-only runs, and chained inserts whose style differs from the run's, are split
            // into separate runs by insertSpan. They are not recorded as a text node in this run.
            if (this.document.hidden ||
                ((chain != null) &&
                 (style != null) &&
                 !matchesStyle(style))
            )
                return (
                    insertSpan(text, style, position, chain, false)
                );

            if (this.editList == null)
                this.editList = new CompositeNode();

            TextNode node = new TextNode();
            node.start = position;
            // The node covers the inserted characters. For example, inserting "abc" at 4 gives the
            // range 4 to 7.
            node.end = position + text.length();
            node.prepare();
            node.setText(text);
            node.setStyle(style);

            // This fallback style is built after the node has already been given the null style.
            // The rebuilt value is therefore not stored in the node.
            if (style == null) {
                style = new TextStyle();
                style.setBold(this.document.style.format.bold);
                style.setItalic(this.document.style.format.italic);

                if (this.document.style.format.strikeStyle != 0)
                    style.setStrike(true);
                else
                    style.setStrike(false);

                if (this.document.style.format.underlineStyle != null) {
                    if (this.document.style.format.
                             underlineStyle.equals("single"))
                        style.setUnderline(true);
                    else
                        style.setUnderline(false);
                }
                else
                    style.setUnderline(false);

                style.setHighlight(this.document.getLineCount());
                style.setColor(this.document.getAlignment());
                style.setSize(this.document.getFontSize());
            }

            this.editList.addChild(node);
            this.editList.commit();

            // The run's count grows by the inserted length. For example, a length of 10 plus "abc"
            // gives 13.
            int remaining = this.document.getLength() + text.length();
            this.document.setCount(remaining);

            // Text containing spaces marks the run with xml:space "preserve", so the spaces
            // survive serialisation.
            if (text.contains(" "))
                this.document.setLabel("preserve");

            return (this.document);
        }
    }

    /**
     * Returns the current text color.
     *
     * @param props contextual run formatting properties
     * @return color value
     */
    public Integer getHighlight(RunProperties props) {
        synchronized (this.lock) {
            if (this.editList != null)
                return this.editList.resolveIntegerValue(props.color);

            return (props.color);
        }
    }

    /**
     * Splits the current document at the given position and adds the
     * resulting {@link Run} segments to the list.
     *
     * @param position the split offset
     * @param chain list to receive resulting runs
     */
    public void splitAt(int position, ArrayList<Run> chain) {
        synchronized (this.lock) {
            TextStyle style = getStyle();
            int length = this.document.getLength();
            String source = this.document.getText();

            // Clamp to the actual text length.
            if (source != null)
                length = Math.min(length, source.length());

            // A split strictly inside the text puts the head in a new run first, then trims this
            // run to the tail. At either edge, null fills the missing side, so the chain always
            // gains two entries.
            if ((position > 0) && (position < length)) {
                Run run1;
                String text = this.document.getText().substring(0, position);

                run1 = new Run();
                run1.getEditSession().insertText(text, style, 0);
                run1.style = this.document.style;
                run1.pendingLayout = false;
                chain.add(run1);

                deleteRange(0, position);

                chain.add(this.document);
            }
            else if (position >= length) {
                chain.add(this.document);
                chain.add(null);
            }
            else {
                chain.add(null);
                chain.add(this.document);
            }
        }
    }

    /**
     * Inserts the specified span within the current document and optionally
     * appends an additional run.
     *
     * @param text the text to insert
     * @param style the {@link TextStyle} for the duration of the span
     * @param position the insertion offset
     * @param chain list to receive resulting runs
     * @param trailing whether a lone inserted newline disables wrapping
     * @return the inserted {@link Run}
     */
    public Run insertSpan(String text,
                          TextStyle style,
                          int position,
                          ArrayList<Run> chain,
                          boolean trailing) {
        synchronized (this.lock) {
            int length = this.document.getLength();
            Run retval, run1;
            TextStyle style1;

            style1 = getStyle();

            // Merge with the current style.
            if ((style1 != null) && (style != null))
                style.applyFrom(style1);

            retval = new Run();

            // Carry over the scale factor.
            retval.scaleX = this.document.scaleX;

            // A split in the middle yields the head (this run, truncated), the inserted run, and a
            // run holding the old tail. At either edge, three entries are added, with null last.
            if ((position > 0) && (position < length)) {
                // The tail must be captured before deleteRange shortens this run.
                String text1 = this.document.getText().substring(position);

                // Delete remaining text
                deleteRange(position, length);

                chain.add(this.document);

                retval.getEditSession().insertText(text, style, 0);
                retval.style =
                    new RunFormat(this.document.style.format);
                retval.pendingLayout = false;
                retval.style.format = new RunProperties();
                retval.style.format.copyFrom(
                    this.document.style.format
                );
                copyStyleTo(style, retval.style.format);

                if (trailing && (text.length() == 1) && (text.charAt(0) == '\n'))
                    retval.wrappable = false;

                chain.add(retval);

                run1 = new Run();
                run1.getEditSession().insertText(text1, style1, 0);
                // run1 gets its own copy of this run's format.
                run1.style = new RunFormat(this.document.style.format);
                run1.style.format = new RunProperties();
                run1.style.format.copyFrom(
                    this.document.style.format
                );
                run1.scaleX = this.document.scaleX;
                run1.pendingLayout = false;

                copyStyleTo(style1, run1.style.format);

                // Chain the remaining pieces
                chain.add(run1);
            }
            else {
                retval.getEditSession().insertText(text, style, 0);
                retval.style =
                    new RunFormat(this.document.style.format);
                retval.pendingLayout = false;
                retval.style.format = new RunProperties();
                retval.style.format.copyFrom(
                    this.document.style.format
                );
                copyStyleTo(style, retval.style.format);

                // A lone newline inserted with the trailing flag does not wrap.
                if (trailing && (text.length() == 1) && (text.charAt(0) == '\n'))
                    retval.wrappable = false;

                if (position >= length) {
                    chain.add(this.document);
                    chain.add(retval);
                    chain.add(null);
                }
                else {
                    chain.add(retval);
                    chain.add(this.document);
                    chain.add(null);
                }
            }

            return (retval);
        }
    }

    /**
     * Deletes a character at the given offset and records the pending edit.
     *
     * @param position the character offset
     * @return {@code false} if nothing could be deleted
     */
    public boolean deleteChar(int position) {
        synchronized (this.lock) {
            String text = this.document.getRawText();
            int length = this.document.getLength();

            // Range checks apply only when raw text exists. A run without raw text goes on to the
            // flush path instead.
            if ((text != null) &&
                ((position >= length) || (position < 0) || (length == 0)))
                // Offset out of range
                return (false);

            if (this.editList == null)
                this.editList = new CompositeNode();

            // No raw text and nothing to lay out
            if ((text == null) &&
                (this.document.pendingLayout || (length <= 0))) {
                // Only a run with an owner gets flushed
                if (this.document.getContainer() != null)
                    this.editList.flush();
                else
                    return (false);
            }
            else {
                TextNode node;

                // Field content
                if (this.document.fieldKind != FieldKind.NONE)
                    this.editList.flush();
                else {

                    // Record the deleted character
                    node = new TextNode();
                    node.start = position;
                    node.end = position + 1;
                    node.initialize();

                    if (this.document.getText() != null)
                        text = this.document.getText();

                    // The node's range is position to position+1, so exactly one character is
                    // recorded. The text of the run is preferred over the raw text when both
                    // exist.
                    this.currentText = text.substring(position, node.end);

                    if (this.suppressText)
                        this.currentText = null;

                    node.setText(this.currentText);

                    this.editList.addChild(node);
                    this.editList.commit();

                    // Deleting the last character flushes the edit list before the count is stored
                    // as zero.
                    length--;

                    // Flush once the run is empty
                    if (length == 0)
                        this.editList.flush();

                    // Store the new length
                    this.document.setCount(length);
                }
            }

            return (true);
        }
    }

    /**
     * Deletes {@code count} characters starting at {@code start}.
     *
     * @param start start offset
     * @param count number of characters to delete
     */
    public boolean deleteRange(int start, int count) {
        return (deleteRangeStyled(start, count, null));
    }

    /**
     * Like deleteRange, but the recorded node carries the given style. A count that runs past the
     * end is trimmed. For example, start 3 and count 10 on a length of 8 deletes 5.
     */
    public boolean deleteRangeStyled(int start, int count, TextStyle style) {
        synchronized (this.lock) {
            String text = this.document.getRawText();
            int length = this.document.getLength();

            if ((text != null) &&
                ((start >= length) || (start < 0) ||
                 (length == 0) || (count <= 0)))
                // Range out of bounds or empty
                return (false);

            if (this.editList == null)
                this.editList = new CompositeNode();

            // No raw text, not plain text and nothing to lay out
            if ((text == null) &&
                !this.document.isPlainText() &&
                (this.document.pendingLayout ||
                 (length <= 0))) {
                // Only a run with an owner gets flushed
                if (this.document.getContainer() != null) 
                    this.editList.flush();
                else
                    return (false);
            }
            // Fields and read-only runs are only flushed
            else if (
                (this.document.fieldKind != FieldKind.NONE) |
                (this.document.hidden)
            )
                this.editList.flush();
            else {
                TextNode node;
                int remaining;

                if ((start + count) > length)
                    count = (length - start);

                // Record the deleted range
                node = new TextNode();
                node.start = start;
                node.end = start + count;
                node.setStyle(style);
                node.initialize();

                if (this.document.getText() != null)
                    text = this.document.getText();

                // With suppressText set, the deleted text is still computed but stored as null in
                // the node and in currentText.
                this.currentText = text.substring(start, node.end);

                if (this.suppressText)
                    this.currentText = null;

                node.setText(this.currentText);

                this.editList.addChild(node);
                this.editList.commit();

                remaining = length - count;

                // Flush once the run is empty
                if (remaining == 0)
                    this.editList.flush();

                // Store the new length
                this.document.setCount(remaining);
            }

            return (true);
        }
    }

    /**
     * Indicates whether the edit list is complete and no layout is pending.
     *
     * @return {@code true} if the edit list is complete
     */
    public boolean hasFinalEdit() {
        synchronized (this.lock) {
            return (!this.document.pendingLayout &&
                    (this.editList != null) &&
                    this.editList.isComplete());
        }
    }

    /**
     * Adds a style change to the current edit session.
     *
     * @param style the style overrides to apply
     */
    public void addStyleEdit(TextStyle style) {
        synchronized (this.lock) {
            if (style != null) {
                if (this.editList == null)
                    this.editList = new CompositeNode();

                TextNode textNode = new TextNode();
                // A style edit always spans the whole run, from 0 to the current length.
                textNode.start = 0;
                textNode.end = this.document.getLength();
                textNode.prepare();
                textNode.setStyle(style);

                this.editList.addChild(textNode);
                this.editList.commit();
            }
        }
    }

    /**
     * Writes the run properties, with the current base style, to the writer.
     *
     * @param writer the target writer
     */
    public void writeStyle(XmlWriter writer) {
        if (this.editList != null) {
            TextStyle style = getStyle();

            if (style != null) {
                this.document.style.format.writeProperties(
                    writer, style.getBase() != null ? style.getBase().toRunBundle() : null
                );

                return;
            }
        }

        this.document.style.format.writeProperties(
            writer, null
        );
    }

    /**
     * Indicates whether bold formatting is active.
     *
     * @param props contextual run formatting properties
     * @return {@code true} if bold
     */
    public boolean isBold(RunProperties props) {
        synchronized (this.lock) {
            if (this.editList != null)
                return this.editList.resolveFlag(props.bold);

            return (props.bold);
        }
    }

    /**
     * Replaces the specified range with new styled text.
     *
     * @param start starting offset
     * @param count end offset of the range, or -1 for the end of the text
     * @param style replacement {@link TextStyle}
     * @param chain list to receive resulting runs
     */
    public void replaceRange(int start,
                             int count,
                             TextStyle style,
                             ArrayList<Run> chain) {
        // Only unowned, wrap-enabled runs with a chain are restyled. Anything else does nothing.
        if ((chain != null) &&
            (this.document.getContainer() == null) &&
            this.document.wrappable)
            synchronized (this.lock) {
                TextStyle dstyle = getStyle();
                TextStyle nstyle = null;
                String text;
                int value;

                if (dstyle == null)
                    dstyle = buildStyle();

                // Skip when the style is not changed.
                if ((style != null) &&
                    !TextStyle.sameAs(dstyle, style) &&
                    !matchesStyle(style)) {
                    // Build style for edit run.
                    nstyle = new TextStyle(style);
                    nstyle.applyFrom(dstyle);

                    text = this.document.getText();

                    if (TextUtils.isEmpty(text))
                        return;

                    value = this.document.getLength();

                    // Here count acts as an end offset. -1, or the full length, means through the
                    // end of the text.
                    if ((start <= 0) && ((count == -1) || (count == value))) {
                        deleteRange(0, value);
                        chain.add(this.document);

                        addTextNode(chain, nstyle, text);
                    }
                    else if (start > 0) {
                        // deleteRange receives the whole length as its count, and that count is
                        // trimmed to the end. This keeps the head of the run and re-adds the rest
                        // as new runs.
                        deleteRange(start, value);
                        chain.add(this.document);

                        // Range ends before the end of the text?
                        if ((count != -1) && (count != value)) {
                            addTextNode(chain, nstyle,
                                        text.substring(start, count));
                            addTextNode(chain, dstyle,
                                        text.substring(count));
                        }
                        else
                            addTextNode(chain, nstyle,
                                        text.substring(start));
                    }
                    else {
                        // A range starting at 0 that ends early puts the restyled head before the
                        // remainder of this run.
                        addTextNode(chain, nstyle,
                                    text.substring(0, count));
                        deleteRangeStyled(0, count, dstyle);
                        chain.add(this.document);
                    }
                }
            }
    }

    /**
     * Adds a layout wrapper to the current edit list.
     *
     * @param target the {@link Shape2} target
     */
    public void addLayout(Shape2 target) {
        WrapperNode node;

        // Create edit list if missing
        if (this.editList == null)
            this.editList = new CompositeNode();

        AnimationState last = this.editList.lastChild();

        // Only when there is no last child or it is not finished
        if ((last == null) ||
            ((last != null) && !last.isFinished())) {
            node = new WrapperNode();
            node.bind(target, null);

            node.finish();

            this.editList.applyWrapperNode(node);
            this.editList.commit();
        }
    }

    /**
     * Adds a layout at a specific character offset and commits it.
     *
     * @param index offset at which to insert
     * @param target the {@link Shape2} target
     * @return the generated {@link WrapperNode}
     */
    public WrapperNode addLayoutAt(int index,
                                    Shape2 target) {
        if (target == null)
            return (null);

        // Create edit list if missing
        if (this.editList == null)
            this.editList = new CompositeNode();

        // Zero-length wrapper at the offset
        WrapperNode node = new WrapperNode();
        // A zero-length wrapper marks an insertion point. It is bound to this run, and the target
        // is finished after the commit.
        node.start = index;
        node.end = index;
        node.prepare();

        node.bind(target, this.document);

        this.editList.applyWrapperNode(node);
        this.editList.commit();

        target.onAttach();

        return (node);
    }

    /**
     * Inserts a layout between segments of an existing {@link Run}.
     *
     * @param index offset at which to insert the layout
     * @param target the {@link Shape2}
     * @param internal the source {@link Run}
     * @param chain list to receive resulting runs
     * @return the generated {@link WrapperNode}
     */
    public WrapperNode insertLayoutBetween(int index,
                                            Shape2 target,
                                            Run internal,
                                            ArrayList<Run> chain) {
        WrapperNode node;
        String text;
        int length;
        TextStyle style2, style3;

        node = addLayoutAt(index, target);
        length = ((internal != null) ? internal.getLength() : 0);

        // At or before the start of the source, this run comes first. At or past its end, it comes
        // last. Otherwise the source is split around this run.
        if (index <= 0) {
            chain.add(this.document);
            chain.add(internal);
        }
        else if (index >= length) {
            chain.add(internal);
            chain.add(this.document);
        }
        else {
            // new TextStyle is given getStyle(), which may be null if no edit list exists.
            style2 = new TextStyle(getStyle());
            style3 = new TextStyle(getStyle());

            // Fall back to the run's own formatting when there is no base
            if (style2.getBase() == null)
                style2 = buildStyle();

            if (style3.getBase() == null)
                style3 = buildStyle();

            text = internal.getText();

            // Restart editing of the source run
            internal.getEditSession().startEdit();

            chain.add(internal);

            // Run with the text before the index
            Run run1 = new Run();
            run1.getEditSession().insertText(
                text.substring(0, index), style2, 0
            );
            run1.style = new RunFormat(internal.style.format);
            run1.pendingLayout = false;
            chain.add(run1);

            // The current run goes between the two halves
            chain.add(this.document);

            // Run with the text after the index
            Run run2 = new Run();
            run2.getEditSession().insertText(
                text.substring(index), style3, 0
            );
            run2.style = new RunFormat(internal.style.format);
            run2.pendingLayout = false;
            chain.add(run2);
        }

        return (node);
    }

    private void addTextNode(ArrayList<Run> chain, TextStyle style, String text) {
        Run run = new Run();
        run.getEditSession().insertText(text, style, 0);
        run.style.copyFrom(this.document.style);
        copyStyleTo(style, run.style.format);
        run.pendingLayout = false;
        chain.add(run);
    }

    private void copyStyleTo(TextStyle style, RunProperties props) {
        if(null != style) {
            if (style.has("bold"))
                props.bold = style.isBold();
            if (style.has("italic"))
                props.italic = style.isItalic();

            // Strike is applied twice under the same condition. The second assignment has no
            // further effect.
            int striked = style.isStrike() ? 1 : 0;
            if (style.has("strike"))
                props.strikeStyle = striked;

            String underline = style.isUnderline() ? "single" : null;
            if(style.has("underline"))
                props.underlineStyle = underline;
            // Highlight is always overwritten, even when the style does not set it.
            props.highlight = style.getHighlight();

            if(style.has("strike"))
                props.strikeStyle = striked;
        }else {
            props.bold = false;
            props.italic = false;
            props.strikeStyle = 0;
            props.underlineStyle = null;
            props.highlight = null;
        }
    }

    /** Whether the run's text, as this session shows it, holds the range from start to end. */
    public boolean containsRange(int start, int end) {
        String text = resolveText(document.getRawText());
        return text != null && start >= 0 && start <= end && end <= text.length();
    }
}

/*
 * Builds an ordered, keyed tree of paragraph, run and line-break elements and writes it out as
 * compact text. The top-level map is keyed by paragraph key, optionally joined with a secondary
 * key; each value's children are themselves keyed Elements. addParagraph either replaces an entry
 * or, with append, merges new children into the existing entry. Each element's flag lives in its
 * AnimationState. Flagged elements are written as "key|D" and their children are skipped. Run,
 * LineBreak and Paragraph are inner classes, so each instance belongs to the tree that created it
 * through the factory methods.
 */
package app.docx.writer;

import app.office.edit.history.AnimationState;
import app.editor.layout.TextStyle;
import app.text.layout.RunFormat;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ElementTree {
    /**
     * Insertion order decides the order saveToFile writes in. Putting an existing key again keeps
     * its original position.
     */
    LinkedHashMap<String, Element> elements;

    public ElementTree() {
        elements = new LinkedHashMap<>();
    }

    public Element createElement(String tag) {
        return new Element(tag);
    }

    public LinkedHashMap<String, Element> getChildren(String key) {
        // Returns the element's live child map, or null when the key is missing or maps to null.
        if (this.elements.containsKey(key)) {
            Element paragraph = this.elements.get(key);
            if (paragraph != null) {
                return paragraph.children;
            }
        }
        return null;
    }

    public LinkedHashMap<String, Element> getNonEmptyChildren(String key) {
        if (this.elements.containsKey(key)) {
            Element paragraph = this.elements.get(key);
            // Only elements tagged "p" return their children; any other tag gives null even when
            // it has children.
            if (paragraph != null && paragraph.isParagraph()) {
                return paragraph.children;
            }
        }
        return null;
    }

    public boolean isFlagged(String tag) {
        if (!this.elements.containsKey(tag)) {
            return false;
        }
        Element element = this.elements.get(tag);
        AnimationState state = element.state;
        return state != null && state.isFlagged();
    }

    public boolean isEmpty() {
        return (this.elements == null || this.elements.size() == 0);
    }

    public void addParagraph(String key, final String secondaryKey, final LinkedHashMap<String, Element> children, final boolean flagged, boolean append) {

        // For example, key "p3" with secondary key "a" is stored under "p3_a". A null or empty
        // secondary key stores under "p3" alone. A new Element's tag is always the plain key.
        String paragraphKey = key;
        if (!TextUtils.isEmpty(secondaryKey)) {
            paragraphKey = key + "_" + secondaryKey;
        }

        Element paragraphToAdd;
        // With append and an existing entry, putAll overwrites children that share a key and adds
        // new keys at the end. Otherwise a fresh Element replaces any existing entry, dropping its
        // old children and flag.
        if (append && this.elements.containsKey(paragraphKey)) {
            paragraphToAdd = this.elements.get(paragraphKey);
            paragraphToAdd.appendChildren(children);
        } else {
            paragraphToAdd = new Element(key);

            paragraphToAdd.setChildren(children);
        }
        // This can only set the flag. Passing false leaves an existing flag on an appended entry
        // in place.
        if (flagged) {
            if (paragraphToAdd.state == null) {
                paragraphToAdd.state = new AnimationState();
            }
            paragraphToAdd.state.setFlagged();
        }

        this.elements.put(paragraphKey, paragraphToAdd);
    }

    public Run newMarkedRun() {
        Run run = new Run();
        // Runs from this factory are flagged from the start, so they are written as "key|D".
        run.state = new AnimationState();
        run.state.setFlagged();
        return run;
    }

    public Element newEmptyElement() {
        return new Element();
    }

    public Paragraph newParagraph() {
        return new Paragraph();
    }

    public LinkedHashMap<String, Element> getElements() {
        return this.elements;
    }

    public Run createRun(String content, TextStyle style) {
        Run run = new Run();
        run.text = content;
        run.style = style;
        return run;
    }

    public Run createRun(String content, RunFormat src, TextStyle style) {
        Run run = new Run();
        run.text = content;
        run.properties = src;
        run.style = style;
        return run;
    }

    public LineBreak createLineBreak(RunFormat runFormat) {
        LineBreak lineBreak = new LineBreak();
        lineBreak.properties = runFormat;
        return lineBreak;
    }

    public Element wrapChildren(ArrayList<Element> children) {
        // A null or empty list gives null instead of an empty wrapper.
        if (children == null || children.size() <= 0) {
            return null;
        }
        Element tempElement = new Element();

        LinkedHashMap<String, Element> map = new LinkedHashMap<>();

        boolean allChildrenOfSameKeyAreFlagged = true;
        for (int counter = 0; counter < children.size(); counter++) {
            // Children are keyed by their index as a string: "0", "1" and so on.
            map.put(String.valueOf(counter), children.get(counter));
            // The wrapper is flagged only if every child is flagged. For example, a flagged child
            // followed by an unflagged one gives false. A state object is created either way.
            allChildrenOfSameKeyAreFlagged &= children.get(counter).isStateSet();
        }

        tempElement.state = new AnimationState();
        if (allChildrenOfSameKeyAreFlagged) {
            tempElement.state.setFlagged();
        }

        tempElement.children = map;
        return tempElement;
    }

    public void setFlagged(Run run) {
        if (run.state == null) {
            run.state = new AnimationState();
        }

        run.state.setFlagged();
    }

    public Paragraph newParagraphWith(LinkedHashMap<String, Element> children) {
        Paragraph paragraph = new Paragraph();
        paragraph.setChildren(children);
        return paragraph;
    }

    // Each entry is written as "key;", "key(children);" or, for flagged elements, "key|D;".
    public void saveToFile(final String file, boolean saveNullForFlaggedKey) {
        // With a null element map or an empty path, nothing is opened or written.
        if (this.elements == null || TextUtils.isEmpty(file)) {
            return;
        }

        FileOutputStream writer = null;

        try {
            File log = new File(file);
            // Opening the file this way truncates any existing content. Text is written with the
            // platform default charset.
            writer = new FileOutputStream(log);

            for (String key : this.elements.keySet()) {
                Element element = this.elements.get(key);
                if (element != null) {
                    // The flag is checked before children, so a flagged element with children
                    // writes only "key|D". For example, "a" with no children, flagged "b", and "c"
                    // with child "x" plus flagged child "y" give "a;b|D;c(x,y|D);".
                    if (element.isStateSet()) {
                        writer.write((key + "|D;").getBytes());
                    } else if (!element.hasChildren()) {
                        writer.write((key + ";").getBytes());
                    } else {
                        String markup = key + "(" + element.toMarkup(saveNullForFlaggedKey) + ");";
                        writer.write(markup.getBytes());
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is printed and swallowed, so the file may be left partly written.
            t.printStackTrace();
        } finally {
            // Flush and close run even after a failed write, so the stream is not left open.
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class Element {
        public String tag;

        public LinkedHashMap<String, Element> children;

        public AnimationState state;

        public Element() {
        }

        public Element(String tag) {
            this.tag = tag;
        }

        public boolean hasChildren() {
            return this.children != null && this.children.size() > 0;
        }

        public boolean isLineBreak() {
            return TextUtils.equals(this.tag, "br");
        }

        /**
         * Reports the marked bit of the state, which is separate from the flag that isStateSet
         * reads.
         */
        public boolean isStateBit() {
            if (this.state != null) {
                return this.state.isMarked();
            }
            return false;
        }

        public boolean isStateSet() {
            if (this.state != null) {
                return this.state.isFlagged();
            }
            return false;
        }

        public boolean isParagraph() {
            return TextUtils.equals(this.tag, "p");
        }

        public boolean isRun() {
            return TextUtils.equals(this.tag, "r");
        }

        public void appendChildren(LinkedHashMap<String, Element> children) {
            // A null argument leaves both state and children untouched, so no update mark is
            // recorded.
            if (children == null) {
                return;
            }
            if (this.state == null) {
                this.state = new AnimationState();
            }
            this.state.markChildrenUpdated();

            if (this.children == null) {
                this.children = new LinkedHashMap<>();
            }
            this.children.putAll(children);
        }

        public void setChildren(LinkedHashMap<String, Element> children) {
            if (children == null) {
                return;
            }
            if (this.state == null) {
                this.state = new AnimationState();
            }
            this.state.markChildrenUpdated();

            // Copies into a new map, so later changes to the caller's map do not reach this
            // element. A null argument keeps the old children.
            this.children = new LinkedHashMap<>();
            this.children.putAll(children);
        }

        public String toMarkup(boolean saveWithFlag) {
            int counter = 0;

            StringBuilder builder = new StringBuilder();
            try {
                // Gives "," when the element has no state or no children. An Element built by the
                // constructor alone has neither until setChildren or appendChildren runs.
                if (this.state == null || children == null) {
                    return ",";
                }
                for (String key : this.children.keySet()) {
                    counter++;

                    Element child = this.children.get(key);
                    if (child != null) {
                        if (child.isStateSet()) {
                            builder.append(key + "|D");
                        } else if (!child.hasChildren()) {
                            builder.append(key);
                        } else {
                            // As in saveToFile, a nested child with children is written as
                            // "key(children)".
                            String markup;
                            markup = key + "(" + child.toMarkup(saveWithFlag) + ")";
                            builder.append(markup);
                        }
                    } else {
                        // A key mapped to null is written as "key|null".
                        builder.append(key + "|null");
                    }
                    // Commas go between entries, never after the last one. For example, three
                    // children give "a,b,c".
                    if (counter < this.children.size()) {
                        builder.append(",");
                    }
                }
                return String.valueOf(builder);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return ",";
        }
    }

    public class Paragraph extends Element {
        Paragraph() {
            // The tag "p" is what makes isParagraph true for these.
            super("p");
        }
    }

    public class LineBreak extends Run {
        LineBreak() {
            // The tag "br" makes isLineBreak true and isRun false, even though this is a Run.
            super("br");
        }
    }

    public class Run extends Element {
        /**
         * This is a separate field from tag and is always "r", including for LineBreak.
         */
        public String tag2 = "r";
        public String text;
        public RunFormat properties;
        public TextStyle style;

        Run() {
            super("r");
        }

        Run(String tag) {
            super(tag);
        }

        public Integer getFontSize() {
            // The style's colour takes precedence. properties is consulted only when there is no
            // style or the style returns null.
            Integer fontSize = null;

            if (this.style != null) {
                fontSize = this.style.getColor();
                // Falls back to properties only when the style has no colour (the writer writes
                // this value as w:color).
                if (fontSize == null && this.properties != null) {
                    fontSize = this.properties.format.color;
                }
            } else if (this.properties != null) {
                fontSize = this.properties.format.color;
                if (fontSize != null) {
                    return fontSize;
                }
            }
            return fontSize;
        }

        public float getFontSizePt() {
            Float fontSize = null;
            if (this.style != null) {
                // With a style, the style resolves the size starting from the run's own fontSize.
                // Without one, the run's own value is used directly.
                fontSize = this.style.resolveFontSize(this.properties.format.fontSize);
            } else if (this.properties != null) {
                fontSize = this.properties.format.fontSize;
            }
            if (fontSize == null) {
                // When neither source gives a size, 13.3333 is used.
                fontSize = 13.3333f;
            }

            return fontSize;
        }
    }
}

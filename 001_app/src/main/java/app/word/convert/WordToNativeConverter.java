package app.word.convert;

import app.doc.loader.PagedLayout;
import app.doc.section.ReaderContext;
import app.doc.section.ooxml.model.DocumentBody;
import app.docx.render.build.Run;
import app.format.ooxml.XmlNode;
import app.layout.table.ContinuedFrameLayout;
import app.layout.table.ParagraphNode;
import app.layout.table.TextParagraph;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;

/**
 * Converts a docx body into layout nodes the way the rtf converter builds them: each w:p becomes a
 * ParagraphNode with its TextParagraph, each w:r a Run with the run format of its w:rPr (bold,
 * italic, underline, size, colour), handed to the loader in a ContinuedFrameLayout. A table's
 * cells are laid out as their paragraphs, row by row.
 */
public class WordToNativeConverter implements ConverterOutput {
    private final ReaderContext context;
    private final PagedLayout layout;
    private DocumentBody document;
    private int mode = 0;
    /** The body being converted, and the position of its next paragraph or table (the docx writer's key). */
    private XmlNode body;
    private int order = 0;

    public WordToNativeConverter(ReaderContext context, PagedLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setDocument(DocumentBody document) {
        this.document = document;
    }

    @Override
    public void convertRoot(XmlNode root) {
        if (root == null) {
            return;
        }
        body = root;
        convertBlocks(root);
        layout.onParseComplete();
    }

    private void convertBlocks(XmlNode parent) {
        for (XmlNode child : parent.childList) {
            if ("p".equals(child.tagName)) {
                layout.addItem(new ContinuedFrameLayout(convertParagraph(child, parent == body ? order++ : -1)));
                XmlNode pPr = child.getChild("pPr");
                if (pPr != null && pPr.getChild("sectPr") != null) {
                    // the paragraph ends its section: the next nodes go to the next one
                    layout.applyEnd();
                }
            } else if ("tbl".equals(child.tagName)) {
                order += parent == body ? 1 : 0;
                for (XmlNode row : child.getChildrenNamed("tr")) {
                    for (XmlNode cell : row.getChildrenNamed("tc")) {
                        convertBlocks(cell);
                    }
                }
            } else if ("sdt".equals(child.tagName) && child.getChild("sdtContent") != null) {
                // the docx writer counts a body-level block control's paragraphs as body paragraphs
                XmlNode outer = body;
                body = parent == body ? child.getChild("sdtContent") : body;
                convertBlocks(child.getChild("sdtContent"));
                body = outer;
            }
        }
    }

    @Override
    public void convertPart(XmlNode root, String id) {
        // Headers and footers are read (OoxmlLoader keeps them in the document) but not laid out:
        // the pages draw no header or footer nodes yet.
    }

    @Override
    public boolean handles(XmlNode node) {
        return node != null && ("p".equals(node.tagName) || "tbl".equals(node.tagName));
    }

    /** index: the paragraph's body position (-1 in a table cell). */
    private ParagraphNode convertParagraph(XmlNode p, int index) {
        ParagraphProperties properties = new ParagraphProperties();
        ParagraphNode node = new ParagraphNode(properties);
        TextParagraph paragraph = new TextParagraph(context, properties, index);
        node.setParagraph(paragraph);
        paragraph.getSpanHelper().setReadRuns(countRuns(p));
        for (XmlNode child : p.childList) {
            if ("r".equals(child.tagName)) {
                appendRun(paragraph, child);
            } else if ("hyperlink".equals(child.tagName) || "smartTag".equals(child.tagName)) {
                for (XmlNode r : child.getChildrenNamed("r")) {
                    appendRun(paragraph, r);
                }
            } else if ("ins".equals(child.tagName) || "sdt".equals(child.tagName) || "fldSimple".equals(child.tagName)) {
                appendNestedRuns(paragraph, child);
            }
        }
        return node;
    }

    /** The runs inside an inline container, at any depth (not inside a nested paragraph or table). */
    private void appendNestedRuns(TextParagraph paragraph, XmlNode node) {
        for (XmlNode child : node.childList) {
            if ("r".equals(child.tagName)) {
                appendRun(paragraph, child);
            } else if (!"p".equals(child.tagName) && !"tbl".equals(child.tagName)) {
                appendNestedRuns(paragraph, child);
            }
        }
    }

    private void appendRun(TextParagraph paragraph, XmlNode r) {
        StringBuilder text = new StringBuilder();
        for (XmlNode child : r.childList) {
            if ("t".equals(child.tagName) && child.text != null) {
                text.append(child.text);
            } else if ("tab".equals(child.tagName)) {
                text.append('\t');
            }
        }
        if (text.length() == 0) {
            return;
        }
        context.addCharCount(text.length());
        Run run = new Run(text.toString());
        run.setFormat(formatOf(r.getChild("rPr")));
        paragraph.addRun(run);
    }

    private static RunFormat formatOf(XmlNode rPr) {
        RunFormat format = new RunFormat();
        if (rPr != null) {
            format.format.bold = isOn(rPr.getChild("b"));
            format.format.italic = isOn(rPr.getChild("i"));
            XmlNode u = rPr.getChild("u");
            if (u != null && !"none".equals(u.getAttribute("val"))) {
                format.format.underlineStyle = u.getAttribute("val") != null ? u.getAttribute("val") : "single";
            }
            XmlNode sz = rPr.getChild("sz");
            if (sz != null && sz.getAttribute("val") != null) {
                try {
                    // half points to pixels at 96 dpi: 24 (12 pt) is 16 px
                    format.format.fontSize = Integer.parseInt(sz.getAttribute("val")) * 2f / 3f;
                } catch (NumberFormatException e) {
                    // the default size stays
                }
            }
            XmlNode color = rPr.getChild("color");
            String val = color != null ? color.getAttribute("val") : null;
            if (val != null && val.length() == 6) {
                try {
                    format.format.color = 0xFF000000 | Integer.parseInt(val, 16);
                } catch (NumberFormatException e) {
                    // "auto" and the like keep the default colour
                }
            }
        }
        format.getFontScale();
        return format;
    }

    /** An on/off property: present and not switched off by w:val. */
    private static boolean isOn(XmlNode node) {
        if (node == null) {
            return false;
        }
        String val = node.getAttribute("val");
        return val == null || !("0".equals(val) || "false".equals(val) || "off".equals(val));
    }

    /**
     * The run places of a paragraph as the docx writer counts them: each w:r (not inside a nested
     * paragraph or table) and each further text part (t, tab, drawing) in it.
     */
    private static int countRuns(XmlNode node) {
        int count = 0;
        for (XmlNode child : node.childList) {
            if ("r".equals(child.tagName)) {
                int parts = 0;
                for (XmlNode part : child.childList) {
                    if ("t".equals(part.tagName) || "tab".equals(part.tagName) || "drawing".equals(part.tagName)
                            || "AlternateContent".equals(part.tagName)) {
                        parts++;
                    }
                }
                count += Math.max(1, parts);
            } else if (!"p".equals(child.tagName) && !"tbl".equals(child.tagName)) {
                count += countRuns(child);
            }
        }
        return count;
    }
}

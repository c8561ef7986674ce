package app.docx.render.shape;

import docx.model.io.xml.XmlWriter;

/**
 * The borders of a paragraph or table cell: the four sides, the line between bordered
 * paragraphs, a table's inside lines and a cell's diagonals, with the background and the
 * paragraph indents the border box follows. Paragraph borders read from a .doc keep their side
 * lines (topLine, ...) beside the border codes they came from (topSpec, ...). Table styles
 * cascade: inheritFrom fills sides this set lacks, overrideWith lets another set's sides win.
 */
public class BorderSet {
    public BorderLine top;
    public BorderLine bottom;
    public BorderLine left;
    public BorderLine right;
    public BorderLine between;
    public BorderLine insideH;
    public BorderLine insideV;
    public BorderLine diagDown;
    public BorderLine diagUp;
    public BorderLine topLine;
    public BorderLine bottomLine;
    public BorderLine leftLine;
    public BorderLine rightLine;
    public BorderLine betweenLine;
    public ParagraphBorderSpec topSpec;
    public ParagraphBorderSpec bottomSpec;
    public ParagraphBorderSpec leftSpec;
    public ParagraphBorderSpec rightSpec;
    public ParagraphBorderSpec betweenSpec;
    public Background background;
    public boolean shadow;
    public float spacing;
    public float indent;
    public float firstLineIndent;
    public float indentFromLeft;
    public float indentFromRight;
    /** The border box a paragraph draws with; consecutive paragraphs with the same borders share one. */
    public Object activeBorder;
    public Object savedBorder;
    public Object pendingBorder;

    public BorderSet() {
    }

    public void copyFrom(BorderSet other) {
        if (other == null || other == this) {
            return;
        }
        top = other.top;
        bottom = other.bottom;
        left = other.left;
        right = other.right;
        between = other.between;
        insideH = other.insideH;
        insideV = other.insideV;
        diagDown = other.diagDown;
        diagUp = other.diagUp;
        topLine = other.topLine;
        bottomLine = other.bottomLine;
        leftLine = other.leftLine;
        rightLine = other.rightLine;
        betweenLine = other.betweenLine;
        topSpec = other.topSpec;
        bottomSpec = other.bottomSpec;
        leftSpec = other.leftSpec;
        rightSpec = other.rightSpec;
        betweenSpec = other.betweenSpec;
        background = other.background;
        shadow = other.shadow;
        spacing = other.spacing;
        indent = other.indent;
        firstLineIndent = other.firstLineIndent;
        indentFromLeft = other.indentFromLeft;
        indentFromRight = other.indentFromRight;
        activeBorder = other.activeBorder;
        savedBorder = other.savedBorder;
        pendingBorder = other.pendingBorder;
    }

    /** Takes the sides and background this set does not have from defaults. */
    public void inheritFrom(BorderSet defaults) {
        if (defaults == null) {
            return;
        }
        if (top == null) top = defaults.top;
        if (bottom == null) bottom = defaults.bottom;
        if (left == null) left = defaults.left;
        if (right == null) right = defaults.right;
        if (between == null) between = defaults.between;
        if (insideH == null) insideH = defaults.insideH;
        if (insideV == null) insideV = defaults.insideV;
        if (diagDown == null) diagDown = defaults.diagDown;
        if (diagUp == null) diagUp = defaults.diagUp;
        if (background == null) background = defaults.background;
    }

    /** The sides and background that override sets win over this set's. */
    public void overrideWith(BorderSet override) {
        if (override == null) {
            return;
        }
        if (override.top != null) top = override.top;
        if (override.bottom != null) bottom = override.bottom;
        if (override.left != null) left = override.left;
        if (override.right != null) right = override.right;
        if (override.between != null) between = override.between;
        if (override.insideH != null) insideH = override.insideH;
        if (override.insideV != null) insideV = override.insideV;
        if (override.diagDown != null) diagDown = override.diagDown;
        if (override.diagUp != null) diagUp = override.diagUp;
        if (override.background != null) background = override.background;
    }

    /** Writes the paragraph borders as w:pBdr (sizes in eighths of a point, spaces in points). */
    public void writeXml(XmlWriter writer) {
        BorderLine[] sides = {side(topLine, top), side(leftLine, left), side(bottomLine, bottom),
                side(rightLine, right), side(betweenLine, between)};
        String[] names = {"top", "left", "bottom", "right", "between"};
        boolean any = false;
        for (BorderLine line : sides) {
            any |= line != null;
        }
        if (!any) {
            return;
        }
        writer.startElement("w", "pBdr", "");
        for (int i = 0; i < sides.length; i++) {
            BorderLine line = sides[i];
            if (line == null) {
                continue;
            }
            writer.startElement("w", names[i], "");
            writer.writeAttribute("w", "val", "", lineValue(line));
            // px to eighths of a point: px * 72 / 96 * 8
            writer.writeAttribute("w", "sz", "", String.valueOf(Math.round(line.width * 6f)));
            writer.writeAttribute("w", "space", "", String.valueOf(Math.round(line.space * 0.75f)));
            Border paint = line.border != null ? line.border : line.fill;
            writer.writeAttribute("w", "color", "",
                    paint != null && paint.autoColor ? "auto"
                            : String.format("%06X", line.paintColor() & 0xFFFFFF));
            if (shadow) {
                writer.writeAttribute("w", "shadow", "", "1");
            }
            writer.endElement();
        }
        writer.endElement();
    }

    private static BorderLine side(BorderLine line, BorderLine fallback) {
        return line != null ? line : fallback;
    }

    private static String lineValue(BorderLine line) {
        BorderLine.LineStyle kind = line.lineType != BorderLine.LineStyle.single ? line.lineType : line.style;
        switch (kind) {
            case none:
                return "nil";
            case dotted:
                return "dotted";
            case dashSmallGap:
                return "dashSmallGap";
            default:
                return "single";
        }
    }
}

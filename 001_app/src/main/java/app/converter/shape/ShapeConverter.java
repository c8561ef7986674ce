package app.converter.shape;


import breaking.DocumentContext;
import app.docx.graphics.GraphicsContext;
import app.log.Log2;
import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import app.docx.model.chart.Chart;
import app.format.ooxml.drawing.Anchor;
import app.docx.model.drawing.BlipFillElement;
import app.docx.model.drawing.ChartBody;
import app.format.ooxml.drawing.DrawingShape;
import app.docx.model.drawing.FieldElement;
import app.docx.model.drawing.GraphicFrame;
import app.docx.model.drawing.GroupShape;
import app.docx.xml.drawing.LineInfo;
import app.docx.model.drawing.Paragraph;
import app.docx.model.drawing.ParagraphProps;
import app.docx.model.drawing.PresetGeom;
import app.docx.model.drawing.RunElement;
import app.docx.model.drawing.RunNode;
import app.docx.model.drawing.ShapeElement;
import app.docx.model.drawing.ShapeTree;
import app.docx.model.drawing.StyleReference;
import app.format.ooxml.drawing.TextBody;
import app.docx.model.drawing.TextBodyProps;
import app.docx.model.fill.FillToRectNode;
import app.docx.model.fill.GradFillNode;
import app.docx.model.fill.GsNode;
import app.docx.model.fill.LinNode;
import app.docx.model.fill.PattFillNode;
import a.f.v.i.SolidFillNode;
import app.docx.model.fill.SrcRectNode;
import app.docx.model.fill.TileNode;
import app.format.ooxml.geometry.AdjustValueList;
import app.docx.model.geometry.ArrowSpec;
import app.docx.model.geometry.BoundsRect;
import app.docx.model.geometry.GeometryBase;
import app.docx.model.geometry.PathArc;
import app.docx.model.geometry.PathBuilder;
import app.docx.model.geometry.PathCubic;
import app.docx.model.geometry.PathEclipse;
import app.docx.model.geometry.PathLine;
import app.docx.model.geometry.PathMove;
import app.docx.model.geometry.PathQuad;
import app.docx.model.geometry.PathSink;
import app.docx.model.geometry.PresetGeometry;
import app.docx.model.style.ColorMapNode;
import app.docx.model.style.LineProps;
import app.docx.model.style.LumNode;
import app.docx.model.style.PatternColorNode;
import app.docx.model.style.ThemeProvider;
import app.docx.model.text.ParaSpacing;
import app.docx.model.text.ParagraphRule;
import app.docx.model.text.TextEffectNode;
import app.docx.pattern.PatternCodes;
import app.docx.render.shape.Background;
import app.docx.render.BitmapFill;
import app.docx.render.shape.Border;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.Bounds;
import app.docx.render.CellLine;
import app.docx.render.shape.ChartElement;
import app.docx.render.shape.DrawingStyle;
import app.docx.render.GradientFill;
import app.docx.render.GradientRect;
import app.docx.render.GradientStop;
import app.docx.render.shape.GroupRun;
import app.docx.render.shape.GroupTransform;
import app.docx.render.LinearGradient;
import app.docx.render.PathInfo;
import app.docx.render.PathList;
import app.docx.render.PathSegment;
import app.docx.render.PatternFill;
import app.docx.render.shape.PictureShape;
import app.docx.render.shape.RunStyle;
import app.docx.render.shape.Shape2;
import app.docx.render.ShapeContainer;
import app.docx.render.ShapeNode;
import app.docx.render.shape.ShapeTransform;
import app.docx.sheet.EmuUnits;
import app.sheet.ExcelReaderContext;
import app.docx.sheet.style.StyleFactory;
import app.docx.unit.Units;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.hfdocument.cchart.component.ChartPeer;
import com.hfdocument.xlsxreader.txtext.TxBodyStyle;
import com.hfdocument.xlsxreader.txtext.TxBullet;
import com.hfdocument.xlsxreader.txtext.TxBulletFont;
import com.hfdocument.xlsxreader.txtext.TxBulletImage;
import com.hfdocument.xlsxreader.txtext.TxParagraphStyle;
import com.hfdocument.xlsxreader.txtext.TxSpacing;
import com.hfdocument.xlsxreader.txtext.TxTextBody;
import com.hfdocument.xlsxreader.txtext.TxTextEffect;
import com.hfdocument.xlsxreader.txtext.TxTextParagraph;
import com.hfdocument.xlsxreader.txtext.TxTextRun;
import com.hfdocument.xlsxreader.txtext.TxTextStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ShapeConverter {
    private static final String TAG = "ShapeConverter";
    /**
     * Running number for auto-numbered bullets within the current text body. createTextBody resets
     * it to 0 and createBullet advances, restarts or overwrites it, so paragraphs must be
     * converted in document order for the numbers to come out in sequence.
     */
    private long autoNumberCount = 0L;
    /**
     * Numbering scheme of the last auto-numbered bullet. Unlike the counter it is not reset for
     * each text body; when a bullet asks for a different scheme without startAt, the count
     * restarts at 1 under the new scheme.
     */
    private String autoNumberType = "arabicPlain";
    /**
     * Reader context handed to every created text shape, image fill, fill builder and chart
     * document context; it is also passed where a GraphicsContext is expected.
     */
    ExcelReaderContext context = null;
    /**
     * Theme used to resolve lnRef and fillRef indexes, the hyperlink color and the color lookups.
     * It stays null until setTheme is called, and with no theme the theme-indexed lines and fills
     * are skipped.
     */
    ThemeProvider theme = null;

    /**
     * Only the context is stored; the theme has to be supplied separately through setTheme before
     * converting.
     */
    public ShapeConverter(ExcelReaderContext context) {
        this.context = context;
    }

    /**
     * Turns an xfrm anchor into pixel bounds. Missing offset or extent strings count as "0", so a
     * non-null anchor always yields bounds, while a non-numeric value throws
     * NumberFormatException. Offsets and extents are multiplied by the group scale before
     * EMU-to-pixel conversion, and the flip flags are copied. When xy is false and there is no
     * group, both offsets stay 0, leaving placement to the caller.
     */
    private static Bounds createBoundsInfo(Anchor anchor, GroupTransform pt, boolean xy) {
        if (anchor == null) {
            return null;
        }
        String chOffX = anchor.getX();
        if (TextUtils.isEmpty(chOffX)) {
            chOffX = "0";
        }
        String chOffY = anchor.getY();
        if (TextUtils.isEmpty(chOffY)) {
            chOffY = "0";
        }
        String extX = anchor.getCx();
        if (TextUtils.isEmpty(extX)) {
            extX = "0";
        }
        String extY = anchor.getCy();
        if (TextUtils.isEmpty(extY)) {
            extY = "0";
        }
        boolean flipH = anchor.isFlipH();
        boolean flipV = anchor.isFlipV();
        String srot = anchor.getRot();
        // Rotation is stored in 60000ths of a degree, so "5400000" becomes 90 degrees; a missing
        // rot means 0, and a non-numeric one throws here before any bounds are built.
        float rot = srot != null ? Float.valueOf(srot).floatValue() / 60000.0F : 0.0F;
        if (extX != null && extY != null && chOffX != null && chOffY != null) {
            float ratioX2Absolute = 1.0F;
            float ratioY2Absolute;
            // The group scale multiplies the EMU values before conversion: with scaleX 0.5 an
            // extent of "1905000" is converted as 952500 EMU.
            if (pt != null) {
                ratioX2Absolute = pt.scaleX;
                ratioY2Absolute = pt.scaleY;
            } else {
                ratioY2Absolute = 1.0F;
            }
            // offsets are only kept for shapes inside a group or when explicitly asked for
            boolean hasOffset = xy || pt != null;
            float offsetX = 0.0F;
            if (hasOffset) {
                offsetX = EmuUnits.emuToPixels(Double.parseDouble(chOffX) * ratioX2Absolute);
            }
            float offsetY = 0.0F;
            if (hasOffset) {
                offsetY = EmuUnits.emuToPixels(Double.parseDouble(chOffY) * ratioY2Absolute);
            }
            float extCx = EmuUnits.emuToPixels(Double.parseDouble(extX) * ratioX2Absolute);
            float extCy = EmuUnits.emuToPixels(Double.parseDouble(extY) * ratioY2Absolute);
            // Position and offset fields start with the same value; callers that move x or y copy
            // the new value into the offset themselves, as createSpShape does for text bounds.
            Bounds bounds = new Bounds();
            bounds.offsetX = offsetX;
            bounds.x = offsetX;
            bounds.offsetY = offsetY;
            bounds.y = offsetY;
            bounds.width = extCx;
            bounds.height = extCy;
            bounds.flipV = flipV;
            bounds.flipH = flipH;
            bounds.rotation = rot;
            return bounds;
        }
        return null;
    }

    /**
     * Picks one color to stand for a whole gradient, for places where only a flat color fits, such
     * as a line fill. Only stop lists with more than one stop are read, and the first stop in
     * document order whose resolved color Color.parseColor accepts is returned. Stops that resolve
     * to null or to an unreadable string make parseColor throw, which is caught so the loop moves
     * on; 0 is returned when nothing parses or the list is missing.
     */
    static int getFirstGradientColor(GradFillNode gradFill, XmlNode lineStyleNode, XmlNode spNode,
            ThemeProvider colorMapping) {
        XmlNode gs = gradFill.findChild("gsLst");
        if (gs != null) {
            List<XmlNode> listChildren = gs.childList;
            if (listChildren != null && listChildren.size() > 1) {
                for (XmlNode child : gs.childList) {
                    if (child == null) {
                        continue;
                    }
                    GsNode gsNode = (GsNode) child;
                    parsePercent(gsNode.getPos());
                    String col = DocumentTree.resolveColor(gsNode, lineStyleNode, spNode, colorMapping);
                    try {
                        return Color.parseColor(col);
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the shape's lnRef style reference as a plain node so it can be handed to createLine
     * as color context; null for a null shape or no lnRef.
     */
    protected static XmlNode getLineRefNode(DrawingShape sp) {
        if (sp == null) {
            return null;
        }
        return sp.getLineRef();
    }

    /**
     * Parses a value given in 100000ths into a fraction: "25000" gives 0.25 and "100000" gives 1.
     * Null and non-numeric input give 0, which the source rectangle and fillToRect code read as no
     * inset on that side.
     */
    private static float parseFraction(String str) {
        float n = 0.0F;
        if (str == null) {
            return 0.0F;
        }
        try {
            n = Float.parseFloat(str) / 100000.0F;
        } catch (Exception ex) {
        }
        return n;
    }

    /**
     * Maps the tile flip attribute to the horizontal tile mode: "x" and "xy" mirror, while null,
     * "none", "y" and any other value repeat. Matching ignores case.
     */
    private static Shader.TileMode parseTileModeX(String val) {
        Shader.TileMode mode = Shader.TileMode.REPEAT;
        if (val != null && !val.equalsIgnoreCase("none")) {
            if (val.equalsIgnoreCase("x")) {
                mode = Shader.TileMode.MIRROR;
            } else if (!val.equalsIgnoreCase("y") && val.equalsIgnoreCase("xy")) {
                mode = Shader.TileMode.MIRROR;
            }
        }
        return mode;
    }

    /**
     * Vertical counterpart of parseTileModeX: "y" and "xy" mirror and everything else, including
     * "x", repeats. Together the two give mirrored tiling on both axes for "xy" and plain
     * repetition for "none".
     */
    private static Shader.TileMode parseTileModeY(String val) {
        Shader.TileMode mode = Shader.TileMode.REPEAT;
        if (val != null && !val.equalsIgnoreCase("none") && !val.equalsIgnoreCase("x")) {
            if (val.equalsIgnoreCase("y")) {
                mode = Shader.TileMode.MIRROR;
            } else if (val.equalsIgnoreCase("xy")) {
                mode = Shader.TileMode.MIRROR;
            }
        }
        return mode;
    }

    /**
     * Converts a gradient stop position in thousandths of a percent to a 0..1 fraction: "50000"
     * gives 50000 / 1000 / 100 = 0.5, and "100000" gives 1. Null or non-numeric input gives 0,
     * placing the stop at the start of the gradient.
     */
    private static float parsePercent(String pos) {
        if (pos != null) {
            float n;
            try {
                n = Float.valueOf(pos);
            } catch (NumberFormatException e) {
                return 0.0F;
            }
            return n / 1000.0F / 100.0F;
        }
        return 0.0F;
    }

    /**
     * Reads a length through Units.parseLength with the given default and rounds it to a whole
     * number, returned as a float; used for table column widths, row heights and cell margins.
     */
    private static float getRoundedAttr(String attr, float def) {
        return Math.round(Units.parseLength(attr, def));
    }

    /**
     * Builds a picture for a graphic frame whose graphic data holds an oleObj with a pic preview.
     * The bounds call only acts as a gate that rejects frames without a usable xfrm; the picture's
     * own position comes from createPictureShape reading the pic's properties. The first oleObj
     * whose pic converts is returned, and null otherwise.
     */
    private PictureShape createOleObject(float pageShapeWidth, float pageShapeHeight, GraphicFrame chartFrame,
            GroupTransform groupTransform) {
        if (createBoundsInfo(chartFrame.getXfrm(), groupTransform, false) == null) {
            return null;
        }
        XmlNode graphicDataNode = chartFrame.getGraphic();
        if (graphicDataNode != null) {
            List<XmlNode> diagramList = graphicDataNode.childList;
            if (diagramList != null) {
                for (XmlNode diaChild : diagramList) {
                    if (diaChild == null) {
                        continue;
                    }
                    String nodeName = diaChild.name;
                    // Element names are matched as local names without regard to case, as
                    // everywhere in this class, so any namespace prefix must already be gone from
                    // the parsed node.
                    if (nodeName != null && nodeName.equalsIgnoreCase("oleObj")) {
                        XmlNode picNode = diaChild.findChild("pic");
                        if (picNode != null) {
                            PictureShape picture2 = createPictureShape(pageShapeWidth, pageShapeHeight,
                                    (LineInfo) picNode, groupTransform, context);
                            if (picture2 != null) {
                                return picture2;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a bullet character to the glyph drawn for it. The single characters 'l', 'n', 'u',
     * U+00C6, U+00D8, U+00FC and '*' map to fixed Unicode symbols, for example 'l' to U+25CF and
     * U+00FC to U+2713. Any other single character is returned unchanged. Strings longer or
     * shorter than one character, including the empty string, become U+25CF; a null string throws
     * NullPointerException.
     */
    private String mapBulletChar(String spptBuChar) {
        if (spptBuChar.length() == 1) {
            if (spptBuChar.charAt(0) == 'l') {
                spptBuChar = "\u25cf";
                return spptBuChar;
            }
            if (spptBuChar.charAt(0) == 'n') {
                spptBuChar = "\u25a0";
                return spptBuChar;
            }
            // 'p' skips this block and, like multi-character input, ends at the default circle
            // below instead of being returned as is.
            if (spptBuChar.charAt(0) != 'p') {
                if (spptBuChar.charAt(0) == 'u') {
                    spptBuChar = "\u25c6";
                    return spptBuChar;
                }
                if (spptBuChar.charAt(0) == '\u00c6') {
                    spptBuChar = "\u27a1";
                    return spptBuChar;
                }
                if (spptBuChar.charAt(0) == '\u00d8') {
                    spptBuChar = "\u27a2";
                    return spptBuChar;
                }
                if (spptBuChar.charAt(0) == '\u00fc') {
                    spptBuChar = "\u2713";
                    return spptBuChar;
                }
                if (spptBuChar.charAt(0) == '*') {
                    spptBuChar = "\u2731";
                }
                return spptBuChar;
            }
        }
        spptBuChar = "\u25cf";
        return spptBuChar;
    }

    private ShapeContainer createRelIdsGroup(float pageShapeWidth, float pageShapeHeight, GraphicFrame chartFrame,
            GroupTransform groupTrans) {
        if (createBoundsInfo(chartFrame.getXfrm(), groupTrans, false) == null) {
            return null;
        }
        XmlNode graphicDataNode = chartFrame.getGraphic();
        if (graphicDataNode != null) {
            List<XmlNode> diagramList = graphicDataNode.childList;
            if (diagramList != null) {
                for (XmlNode diaChild : diagramList) {
                    if (diaChild == null) {
                        continue;
                    }
                    String nodeName = diaChild.name;
                    if (nodeName != null && nodeName.equalsIgnoreCase("relIds")) {
                        diaChild.getAttribute("dm");
                        diaChild.getAttribute("dm");
                        diaChild.getAttribute("lo");
                        diaChild.getAttribute("qs");
                        diaChild.getAttribute("cs");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like parseFraction but with a caller-chosen result for null or unparseable input: createTile
     * passes 1.0 so a missing scale means full size, while "50000" still gives 0.5.
     */
    private static float parseFractionOr(String val, float defVal) {
        if (val == null) {
            return defVal;
        }
        try {
            defVal = Float.parseFloat(val) / 100000.0F;
        } catch (Exception ex) {
        }
        return defVal;
    }

    /**
     * Reads l, t, r and b insets, each in 100000ths, into a RectF of fractions, so l="10000" gives
     * left 0.1. The RectF holds an inset per side, not corner coordinates. A null node, or all
     * four insets missing or zero, returns null, which callers store as no crop.
     */
    private static RectF parseRelativeRect(XmlNode rectNode) {
        if (rectNode == null) {
            return null;
        }
        String left = rectNode.getAttribute("l");
        String right = rectNode.getAttribute("r");
        String top = rectNode.getAttribute("t");
        String bottom = rectNode.getAttribute("b");
        float l = parseFractionOr(left, 0.0F);
        float r = parseFractionOr(right, 0.0F);
        float t = parseFractionOr(top, 0.0F);
        float b = parseFractionOr(bottom, 0.0F);
        if (l == 0.0F && r == 0.0F && t == 0.0F && b == 0.0F) {
            return null;
        }
        return new RectF(l, t, r, b);
    }

    /**
     * Returns a TableShape for the first tbl child of the frame's graphic data, carrying the
     * frame's hidden flag and bounds; rows, grid and table style are filled by createTableRows.
     * Null comes back when the frame lacks xfrm bounds, graphic data or a tbl child.
     */
    private Shape2 createTableShape(float pageShapeWidth, float pageShapeHeight, GraphicFrame chartFrame,
            GroupTransform groupTransform) {
        Bounds bounds = createBoundsInfo(chartFrame.getXfrm(), groupTransform, false);
        TableShape tableShape = null;
        if (bounds == null) {
            return null;
        }
        XmlNode graphicDataNode = chartFrame.getGraphic();
        if (graphicDataNode != null) {
            List<XmlNode> diagramList = graphicDataNode.childList;
            if (diagramList != null) {
                for (XmlNode diaChild : diagramList) {
                    if (diaChild == null) {
                        continue;
                    }
                    String nodeName = diaChild.name;
                    if (nodeName != null && nodeName.equalsIgnoreCase("tbl")) {
                        tableShape = new TableShape();
                        tableShape.setHidden(chartFrame.isHidden());
                        tableShape.setBounds(bounds);
                        // The tbl node is cast to TableGrid, so the parser must produce that node
                        // class for table elements or a ClassCastException reaches the caller.
                        createTableRows(tableShape, chartFrame, (TableGrid) diaChild);
                        return tableShape;
                    }
                }
                return tableShape;
            }
        }
        return tableShape;
    }

    /**
     * Looks up the theme line style at the shape's lnRef index. Null is returned with no shape, no
     * lnRef or no theme, and callers then drop the reference and rely on the inline line alone.
     */
    protected static LineProps getLineStyle(DrawingShape sp, ThemeProvider colorMapping) {
        if (sp == null) {
            return null;
        }
        StyleReference lineRef = sp.getLineRef();
        if (lineRef == null) {
            return null;
        }
        int index = lineRef.getIndex();
        if (colorMapping != null) {
            return colorMapping.getLine(index);
        }
        return null;
    }

    /**
     * Returns the fillRef reference as a node; createSpShape passes it to createFill in the
     * shape-node position when the fill itself comes from the theme.
     */
    protected static XmlNode getFillRefNode(DrawingShape sp) {
        if (sp == null) {
            return null;
        }
        return sp.getFillRef();
    }

    private static float toPixels(double value) {
        return Units.toPixels(value);
    }

    /**
     * Converts an angle in 60000ths of a degree to degrees: "2700000" gives 45. Null or
     * non-numeric input gives 0, which a linear gradient reads as a horizontal direction.
     */
    private static float parseAngle60000(String ang60000) {
        if (ang60000 != null) {
            float n;
            try {
                n = Float.valueOf(ang60000);
            } catch (NumberFormatException e) {
                return 0.0F;
            }
            return n / 60000.0F;
        }
        return 0.0F;
    }

    /**
     * For a graphic frame that wraps AlternateContent only the Fallback branch is used. Inside it
     * an oleObj with a pic preview is preferred; the direct pic child is tried only when no oleObj
     * exists. Null is returned when the frame has no bounds or nothing converts.
     */
    private PictureShape createAlternateContentShape(float pageShapeWidth, float pageShapeHeight,
            GraphicFrame graphicFrame, GroupTransform trans) {
        if (createBoundsInfo(graphicFrame.getXfrm(), trans, false) == null) {
            return null;
        }
        XmlNode graphicDataNode = graphicFrame.getGraphic();
        if (graphicDataNode != null) {
            List<XmlNode> diagram2List = graphicDataNode.childList;
            if (diagram2List != null) {
                for (XmlNode diaChild2 : diagram2List) {
                    if (diaChild2 == null) {
                        continue;
                    }
                    String nodeName = diaChild2.name;
                    if (nodeName != null && nodeName.equalsIgnoreCase("AlternateContent")) {
                        XmlNode fallback = diaChild2.findChild("Fallback");
                        if (fallback != null) {
                            XmlNode oleObjNode = fallback.findChild("oleObj");
                            if (oleObjNode != null) {
                                XmlNode picNode = oleObjNode.findChild("pic");
                                if (picNode != null) {
                                    PictureShape picture2 = createPictureShape(pageShapeWidth, pageShapeHeight,
                                            (LineInfo) picNode, trans, context);
                                    if (picture2 != null) {
                                        return picture2;
                                    }
                                }
                                // Once an oleObj is present, the loop moves to the next child here
                                // even when its pic failed, so the direct pic under Fallback is
                                // not tried for this element.
                                continue;
                            }
                            XmlNode picNode = fallback.findChild("pic");
                            if (picNode != null) {
                                PictureShape picture2 = createPictureShape(pageShapeWidth, pageShapeHeight,
                                        (LineInfo) picNode, trans, context);
                                if (picture2 != null) {
                                    return picture2;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Dispatches a fill element by its local name to the matching builder. noFill gives an empty
     * Background and grpFill gives a RunStyle; a null node, a null name or any other name gives
     * null, which callers treat as no fill. The casts need the parser to have produced the
     * matching node classes, and lineStyleNode and spNode are only passed on as color-resolution
     * context.
     */
    public static Background createFill(XmlNode fill, XmlNode lineStyleNode, XmlNode spNode,
            ThemeProvider colorMapping, ExcelReaderContext graphics) {
        if (fill != null) {
            String fillName = fill.name;
            if (fillName != null) {
                if (fillName.equalsIgnoreCase("noFill")) {
                    return new Background();
                }
                if (fillName.equalsIgnoreCase("solidFill")) {
                    return createSolidFill((SolidFillNode) fill, lineStyleNode, spNode, colorMapping);
                }
                if (fillName.equalsIgnoreCase("gradFill")) {
                    return createGradientFill((GradFillNode) fill, lineStyleNode, spNode, colorMapping);
                }
                if (fillName.equalsIgnoreCase("blipFill")) {
                    return createBlipFill((BlipFillElement) fill, lineStyleNode, spNode, colorMapping, graphics);
                }
                if (fillName.equalsIgnoreCase("pattFill")) {
                    return createPatternFill((PattFillNode) fill, lineStyleNode, spNode, colorMapping,
                            (GraphicsContext) graphics);
                }
                if (fillName.equalsIgnoreCase("grpFill")) {
                    return new RunStyle();
                }
            }
        }
        return null;
    }

    /**
     * Builds a pattern fill from the prst pattern name and its foreground and background colors. A
     * missing fg or bg, or one that resolves to null, keeps the PatternFill default; a resolved
     * string that Color.parseColor rejects throws IllegalArgumentException out to the caller,
     * since nothing here catches it.
     */
    private static Background createPatternFill(PattFillNode patternFill, XmlNode lineStyleNode,
            XmlNode rootNode, ThemeProvider colorMapping, GraphicsContext graphics) {
        PatternFill pattFill = new PatternFill(graphics);
        if (patternFill != null) {
            pattFill.pattern = PatternCodes.fromName(patternFill.getPrst());
            PatternColorNode fgC = patternFill.getFg();
            if (fgC != null) {
                String foregroundColor = DocumentTree.resolveColor(fgC, lineStyleNode, rootNode, colorMapping);
                if (foregroundColor != null) {
                    pattFill.foreground = Color.parseColor(foregroundColor);
                }
            }
            PatternColorNode bgC = patternFill.getBg();
            if (bgC != null) {
                String backgroundColor = DocumentTree.resolveColor(bgC, lineStyleNode, rootNode, colorMapping);
                if (backgroundColor != null) {
                    pattFill.background = Color.parseColor(backgroundColor);
                }
            }
        }
        return pattFill;
    }

    /**
     * Gives the color child of a table border's lnRef, which createCellFillStyle hands to
     * createLine as color context; null when there is no border or no lnRef.
     */
    private XmlNode getBorderColorNode(ColorRef border) {
        ColorMapNode none = null;
        if (border == null) {
            return null;
        }
        border.getLine();
        StyleReference lineRef = border.getLineRef();
        return lineRef != null ? lineRef.getColorNode() : none;
    }

    /**
     * Creates the path builder for a preset shape. Eight preset names, matched without case, pass
     * a second constructor value: 2.0 for moon, 2.5 for the curved left and right arrows, 0.4 for
     * the curved up and down arrows, and 1.0 for noSmoking, circularArrow and
     * flowChartMagneticTape. Every other name, and null, uses the one-argument constructor.
     */
    public static PathBuilder createPresetGeometry(BoundsRect rect, String presetName) {
        if (presetName != null) {
            if (presetName.equalsIgnoreCase("moon")) {
                return new PathBuilder(rect, 2.0F);
            }
            if (presetName.equalsIgnoreCase("curvedRightArrow")) {
                return new PathBuilder(rect, 2.5F);
            }
            if (presetName.equalsIgnoreCase("curvedLeftArrow")) {
                return new PathBuilder(rect, 2.5F);
            }
            if (presetName.equalsIgnoreCase("curvedUpArrow")) {
                return new PathBuilder(rect, 0.4F);
            }
            if (presetName.equalsIgnoreCase("curvedDownArrow")) {
                return new PathBuilder(rect, 0.4F);
            }
            if (presetName.equalsIgnoreCase("noSmoking")) {
                return new PathBuilder(rect, 1.0F);
            }
            if (presetName.equalsIgnoreCase("circularArrow")) {
                return new PathBuilder(rect, 1.0F);
            }
            if (presetName.equalsIgnoreCase("flowChartMagneticTape")) {
                return new PathBuilder(rect, 1.0F);
            }
        }
        return new PathBuilder(rect);
    }

    /**
     * Turns a built geometry path into drawable sub paths. Each path child is read as a PathSink
     * with its own w and h coordinate space; its commands are resolved through the builder,
     * converted from EMU to pixels and stored as PathSegments. Each sub path also records its
     * first and last drawn points and the direction angles there. Null comes back for a null
     * builder or a path without children, and sinks without commands are left out.
     */
    public static PathList createPathList(BoundsRect r, PathBuilder pathBuilder) {
        new RectF().set(0.0F, 0.0F, EmuUnits.emuToPixels(r.getWidth()), EmuUnits.emuToPixels(r.getHeight()));
        if (pathBuilder == null) {
            return null;
        }
        if (pathBuilder.getPath() == null) {
            return null;
        }
        XmlNode pathNode = pathBuilder.getPath();
        if (pathNode != null) {
            List<XmlNode> pathChildList = pathNode.childList;
            if (pathChildList != null && pathChildList.size() >= 1) {
                PathList path = new PathList();
                path.fillStyle = pathBuilder.fillStyle;
                for (XmlNode pathChild : pathNode.childList) {
                    if (pathChild == null) {
                        continue;
                    }
                    // Every path child is cast to PathSink, so the builder's path must contain
                    // only sink nodes.
                    PathSink pathSink = (PathSink) pathChild;
                    // w and h define the sink's own coordinate space: resolveX and resolveY scale
                    // command values from it, and arcTo derives its radius ratios from them.
                    long wValue = pathSink.getW();
                    long hValue = pathSink.getH();
                    boolean fill = pathSink.isFill();
                    String stroke = pathSink.getStroke();
                    List<XmlNode> sinkChildList = pathSink.childList;
                    if (sinkChildList != null && sinkChildList.size() >= 1) {
                        PathInfo subPath = new PathInfo();
                        subPath.fillStyle = pathSink.fillStyle;
                        if (pathSink.childList != null) {
                            // Start and end points are int Points, so pixel coordinates are
                            // truncated toward zero when stored, e.g. 12.9 becomes 12.
                            Point startPoint = new Point();
                            Point endPoint = new Point();
                            double endAngle = 0.0;
                            double startAngle = 0.0;
                            // start of the current sub path (last moveTo)
                            double startX = 0.0;
                            double startY = 0.0;
                            // current pen position
                            double curX = 0.0;
                            double curY = 0.0;
                            // Stays 1 until the first drawing command; only that command sets
                            // startPoint and startAngle, while every later command overwrites
                            // endPoint and endAngle.
                            int firstSegment = 1;
                            for (XmlNode sinkChild : pathSink.childList) {
                                if (sinkChild == null) {
                                    continue;
                                }
                                String absElementName = sinkChild.name;
                                if (absElementName == null) {
                                    continue;
                                }
                                if (absElementName.equalsIgnoreCase("moveTo")) {
                                    PathMove moveTo = (PathMove) sinkChild;
                                    String sx = moveTo.getX();
                                    String sy = moveTo.getY();
                                    if (sx != null && sy != null) {
                                        // moveTo sets both the sub path start and the pen to the
                                        // new point, and close later returns the pen to this
                                        // start; a moveTo with a missing coordinate is ignored.
                                        double x = pathBuilder.resolveX(sx, wValue);
                                        double y = pathBuilder.resolveY(sy, hValue);
                                        startX = EmuUnits.emuToPixels(x + 0.0);
                                        curY = EmuUnits.emuToPixels(y + 0.0);
                                        PathSegment pathAbsMoveTo = new PathSegment();
                                        pathAbsMoveTo.type = PathSegment.MOVE;
                                        pathAbsMoveTo.x1 = (float) startX;
                                        pathAbsMoveTo.y1 = (float) curY;
                                        subPath.segments.add(pathAbsMoveTo);
                                        curX = startX;
                                        startY = curY;
                                    }
                                } else if (absElementName.equalsIgnoreCase("lnTo")) {
                                    PathLine lineTo = (PathLine) sinkChild;
                                    String sx = lineTo.getX();
                                    String sy = lineTo.getY();
                                    double newY;
                                    if (sx != null && sy != null) {
                                        double x = pathBuilder.resolveX(sx, wValue);
                                        double y = pathBuilder.resolveY(sy, hValue);
                                        double newX = EmuUnits.emuToPixels(x + 0.0);
                                        newY = EmuUnits.emuToPixels(y + 0.0);
                                        PathSegment pathAbsLineTo = new PathSegment();
                                        pathAbsLineTo.type = PathSegment.LINE;
                                        pathAbsLineTo.x1 = (float) newX;
                                        pathAbsLineTo.y1 = (float) newY;
                                        subPath.segments.add(pathAbsLineTo);
                                        // For the first line, startAngle points from the sub path
                                        // start toward the line's end: start (0,0) and end (10,10)
                                        // give atan2(10,10) = PI/4.
                                        if (firstSegment != 0) {
                                            startPoint.x = (int) startX;
                                            startPoint.y = (int) startY;
                                            startAngle = computeAtan2(startX, startY, newX, newY);
                                            firstSegment = 0;
                                        }
                                        endPoint.x = (int) newX;
                                        endPoint.y = (int) newY;
                                        // endAngle points back from the new end toward the
                                        // previous pen position, the reverse of the line's
                                        // direction: a line from (0,0) to (10,0) gives
                                        // atan2(0,-10) = PI.
                                        endAngle = computeAtan2(newX, newY, curX, curY);
                                        curX = newX;
                                    } else {
                                        newY = curY;
                                    }
                                    curY = newY;
                                } else if (absElementName.equalsIgnoreCase("arcTo")) {
                                    PathArc arcTo = (PathArc) sinkChild;
                                    String sx = arcTo.getWr();
                                    String sy = arcTo.getHr();
                                    String stAngStr = arcTo.getStAng();
                                    String swAngStr = arcTo.getSwAng();
                                    if (sx != null && sy != null && stAngStr != null && swAngStr != null) {
                                        // iwd2 and ihd2 are the builder's size over the sink's w
                                        // and h; a zero w or h keeps the ratio at 1 instead of
                                        // dividing by zero.
                                        double ihd2 = 1.0;
                                        double iwd2;
                                        if (wValue != 0L) {
                                            iwd2 = pathBuilder.width / wValue;
                                        } else {
                                            iwd2 = 1.0;
                                        }
                                        if (hValue != 0L) {
                                            ihd2 = pathBuilder.height / hValue;
                                        }
                                        double x = pathBuilder.resolveX(sx, wValue);
                                        double y = pathBuilder.resolveY(sy, hValue);
                                        double stAng = pathBuilder.resolveAngle(stAngStr);
                                        double swAng = pathBuilder.resolveAngle(swAngStr);
                                        double wd2 = EmuUnits.emuToPixels(x);
                                        double hd2 = EmuUnits.emuToPixels(y);
                                        // The resolved angles are in the OOXML
                                        // 60000ths-of-a-degree unit. Dividing by 60000 turns
                                        // them into degrees before the radian step.
                                        double stAngDeg = stAng / 60000.0;
                                        double swAngDeg = swAng / 60000.0;
                                        double stAngRad = Math.toRadians(stAngDeg);
                                        double swAngRad = Math.toRadians(swAngDeg);
                                        // Both angles are reduced by whole turns while keeping
                                        // their sign, so a sweep of -450 degrees is handled as -90
                                        // degrees.
                                        double norStAng = normalizeAngle(stAngRad);
                                        double norSwAng = normalizeAngle(swAngRad);
                                        // Only the quotient radiusX / radiusY matters to
                                        // computeArcAngle, because it scales tan(angle) by a / b.
                                        double radiusX = wd2 / iwd2;
                                        double radiusY = hd2 / ihd2;
                                        // Start and end angles both pass through computeArcAngle,
                                        // which rescales tan(angle) by the radius ratio and keeps
                                        // the result in the matching half turn.
                                        double startAng = computeArcAngle(norStAng, radiusX, radiusY);
                                        double endAng = computeArcAngle(norStAng + norSwAng, radiusX, radiusY);
                                        // After the atan step the raw difference can have the
                                        // wrong sign; these two checks make the sweep's sign match
                                        // the requested sweep, so a requested +270 degrees whose
                                        // difference came out as -90 degrees becomes +270.
                                        double sweep = endAng - startAng;
                                        if (norSwAng > 0.0 && sweep < 0.0) {
                                            sweep += 2 * Math.PI;
                                        }
                                        if (norSwAng < 0.0 && sweep > 0.0) {
                                            sweep -= 2 * Math.PI;
                                        }
                                        if (norSwAng == 0.0 && sweep != 0.0) {
                                            sweep = 2 * Math.PI;
                                        }
                                        // The arc starts at the current pen, so the center is
                                        // found by stepping back from the pen along the start
                                        // angle: pen (100,50), start angle 0 and wd2 40 put the
                                        // center at (60,50).
                                        double centerX = curX - Math.cos(startAng) * wd2;
                                        double centerY = curY - Math.sin(startAng) * hd2;
                                        PathSegment pathAbsArcTo = new PathSegment();
                                        pathAbsArcTo.type = PathSegment.ARC;
                                        pathAbsArcTo.startAngle = (float) Math.toDegrees(startAng);
                                        pathAbsArcTo.sweepAngle = (float) Math.toDegrees(sweep);
                                        // The oval is the bounding box of the whole ellipse around
                                        // that center; Android's arc drawing takes the start and
                                        // sweep in degrees, hence the conversions just above.
                                        pathAbsArcTo.oval = new RectF((float) (centerX - wd2), (float) (centerY - hd2),
                                                (float) (centerX + wd2), (float) (centerY + hd2));
                                        subPath.segments.add(pathAbsArcTo);
                                        if (firstSegment != 0) {
                                            startPoint.x = (int) startX;
                                            startPoint.y = (int) startY;
                                            // For an arc the stored directions are tangents, a
                                            // quarter turn from the radius angle: +PI/2 at the
                                            // start and -PI/2 at the end.
                                            startAngle = startAng + Math.PI / 2;
                                            firstSegment = 0;
                                        }
                                        // The pen moves to the arc's end point on the same
                                        // ellipse, so the next command continues from there.
                                        curX = centerX + wd2 * Math.cos(endAng);
                                        curY = centerY + hd2 * Math.sin(endAng);
                                        endPoint.x = (int) curX;
                                        endPoint.y = (int) curY;
                                        endAngle = endAng - Math.PI / 2;
                                    }
                                } else if (absElementName.equalsIgnoreCase("eclipseArc")) {
                                    PathEclipse eclipseArc = (PathEclipse) sinkChild;
                                    boolean isClockwise = eclipseArc.clockwise;
                                    String eLeft = eclipseArc.getLeft();
                                    String eTop = eclipseArc.getTop();
                                    String eRight = eclipseArc.getRight();
                                    String eBottom = eclipseArc.getBottom();
                                    String eStartX = eclipseArc.getStartX();
                                    String eStartY = eclipseArc.getStartY();
                                    String eEndX = eclipseArc.getEndX();
                                    String eEndY = eclipseArc.getEndY();
                                    if (eLeft != null && eTop != null && eRight != null && eBottom != null
                                            && eStartX != null && eStartY != null && eEndX != null && eEndY != null) {
                                        // eclipseArc gives a bounding box plus a start and an end
                                        // point; the arc runs on the ellipse in that box from the
                                        // direction of the start point to the direction of the end
                                        // point, all eight values being required.
                                        double w = wValue;
                                        double left = pathBuilder.resolveX(eLeft, w);
                                        double h = hValue;
                                        double top = pathBuilder.resolveY(eTop, h);
                                        double right = pathBuilder.resolveX(eRight, w);
                                        double bottom = pathBuilder.resolveY(eBottom, h);
                                        double sx = pathBuilder.resolveX(eStartX, w);
                                        double sy = pathBuilder.resolveY(eStartY, h);
                                        double ex = pathBuilder.resolveX(eEndX, w);
                                        double ey = pathBuilder.resolveY(eEndY, h);
                                        double ect = EmuUnits.emuToPixels(left);
                                        double ecl = EmuUnits.emuToPixels(top);
                                        double ecr = EmuUnits.emuToPixels(right);
                                        double ecb = EmuUnits.emuToPixels(bottom);
                                        double vx = EmuUnits.emuToPixels(sx);
                                        double vy = EmuUnits.emuToPixels(sy);
                                        double vx2 = EmuUnits.emuToPixels(ex);
                                        double vy2 = EmuUnits.emuToPixels(ey);
                                        RectF rect2 = new RectF((float) ect, (float) ecl, (float) ecr, (float) ecb);
                                        // For this command the pen is left at the ellipse center
                                        // rather than at the end point.
                                        curX = rect2.centerX();
                                        curY = rect2.centerY();
                                        // Angles are taken with y flipped, so they run
                                        // counterclockwise in degrees from 0 to 360; a start point
                                        // straight above the center gives 90.
                                        double startAngleHere = Math.toDegrees(Math.atan2(-(vy - curY), vx - curX));
                                        if (startAngleHere < 0.0) {
                                            startAngleHere += 360.0;
                                        }
                                        double endAngleHere = Math.toDegrees(Math.atan2(-(vy2 - curY), vx2 - curX));
                                        if (endAngleHere < 0.0) {
                                            endAngleHere += 360.0;
                                        }
                                        // The end angle is shifted by a full turn so the sweep
                                        // runs the requested way: clockwise with start 0 and end
                                        // 90 turns the end into -270 and the sweep into 0 - (-270)
                                        // = 270.
                                        if (isClockwise && endAngleHere > startAngleHere) {
                                            endAngleHere -= 360.0;
                                        } else if (!isClockwise && endAngleHere < startAngleHere) {
                                            endAngleHere += 360.0;
                                        }
                                        double deltaAngle = startAngleHere - endAngleHere;
                                        PathSegment eclipseAbsArcTo = new PathSegment();
                                        eclipseAbsArcTo.type = PathSegment.ARC;
                                        // The start angle is negated because canvas angles grow
                                        // clockwise with y pointing down, the reverse of the
                                        // flipped angles computed above.
                                        eclipseAbsArcTo.startAngle = (float) -startAngleHere;
                                        eclipseAbsArcTo.sweepAngle = (float) deltaAngle;
                                        eclipseAbsArcTo.oval = rect2;
                                        subPath.segments.add(eclipseAbsArcTo);
                                        if (firstSegment != 0) {
                                            startPoint.x = (int) vx;
                                            startPoint.y = (int) vy;
                                            startAngle = Math.toRadians(startAngleHere);
                                            firstSegment = 0;
                                        }
                                        endPoint.x = (int) vx2;
                                        endPoint.y = (int) vy2;
                                        endAngle = Math.toRadians(endAngleHere);
                                    }
                                } else if (absElementName.equalsIgnoreCase("quadBezTo")) {
                                    PathQuad quadBezTo = (PathQuad) sinkChild;
                                    String quadBezToX1 = quadBezTo.getX1();
                                    String quadBezToY1 = quadBezTo.getY1();
                                    String quadBezToX2 = quadBezTo.getX2();
                                    String quadBezToY2 = quadBezTo.getY2();
                                    if (quadBezToX1 != null && quadBezToY1 != null && quadBezToX2 != null
                                            && quadBezToY2 != null) {
                                        double w = wValue;
                                        double x1 = pathBuilder.resolveX(quadBezToX1, w);
                                        double h = hValue;
                                        double y1 = pathBuilder.resolveY(quadBezToY1, h);
                                        double x2 = pathBuilder.resolveX(quadBezToX2, w);
                                        double y2 = pathBuilder.resolveY(quadBezToY2, h);
                                        double ctrlX = EmuUnits.emuToPixels(x1 + 0.0);
                                        double ctrlY = EmuUnits.emuToPixels(y1 + 0.0);
                                        curX = EmuUnits.emuToPixels(x2 + 0.0);
                                        curY = EmuUnits.emuToPixels(y2 + 0.0);
                                        PathSegment pathAbsQuadTo = new PathSegment();
                                        pathAbsQuadTo.type = PathSegment.QUAD;
                                        pathAbsQuadTo.x1 = (float) ctrlX;
                                        pathAbsQuadTo.y1 = (float) ctrlY;
                                        pathAbsQuadTo.x2 = (float) curX;
                                        pathAbsQuadTo.y2 = (float) curY;
                                        subPath.segments.add(pathAbsQuadTo);
                                        if (firstSegment != 0) {
                                            startPoint.x = (int) startX;
                                            startPoint.y = (int) startY;
                                            startAngle = computeAtan2(startX, startY, ctrlX, ctrlY);
                                            firstSegment = 0;
                                        }
                                        endPoint.x = (int) curX;
                                        endPoint.y = (int) curY;
                                        // A quadratic segment's end directions point toward its
                                        // control point: end (10,0) with control (5,5) gives
                                        // endAngle atan2(5,-5) = 3PI/4.
                                        endAngle = computeAtan2(curX, curY, ctrlX, ctrlY);
                                    }
                                } else if (absElementName.equalsIgnoreCase("cubicBezTo")) {
                                    PathCubic cubicBezTo = (PathCubic) sinkChild;
                                    String cubicBezToX1 = cubicBezTo.getX1();
                                    String cubicBezToY1 = cubicBezTo.getY1();
                                    String cubicBezToX2 = cubicBezTo.getX2();
                                    String cubicBezToY2 = cubicBezTo.getY2();
                                    String cubicBezToX3 = cubicBezTo.getX3();
                                    String cubicBezToY3 = cubicBezTo.getY3();
                                    if (cubicBezToX1 != null && cubicBezToY1 != null && cubicBezToX2 != null
                                            && cubicBezToY2 != null && cubicBezToX3 != null && cubicBezToY3 != null) {
                                        double w = wValue;
                                        double x1 = pathBuilder.resolveX(cubicBezToX1, w);
                                        double h = hValue;
                                        double y1 = pathBuilder.resolveY(cubicBezToY1, h);
                                        double x2 = pathBuilder.resolveX(cubicBezToX2, w);
                                        double y2 = pathBuilder.resolveY(cubicBezToY2, h);
                                        double x3 = pathBuilder.resolveX(cubicBezToX3, w);
                                        double y3 = pathBuilder.resolveY(cubicBezToY3, h);
                                        double ctrl1X = EmuUnits.emuToPixels(x1 + 0.0);
                                        double ctrl1Y = EmuUnits.emuToPixels(y1 + 0.0);
                                        double ctrl2X = EmuUnits.emuToPixels(x2 + 0.0);
                                        double ctrl2Y = EmuUnits.emuToPixels(y2 + 0.0);
                                        curX = EmuUnits.emuToPixels(x3 + 0.0);
                                        curY = EmuUnits.emuToPixels(y3 + 0.0);
                                        PathSegment pathAbsCubicBezTo = new PathSegment();
                                        pathAbsCubicBezTo.type = PathSegment.CUBIC;
                                        pathAbsCubicBezTo.x1 = (float) ctrl1X;
                                        pathAbsCubicBezTo.y1 = (float) ctrl1Y;
                                        pathAbsCubicBezTo.x2 = (float) ctrl2X;
                                        pathAbsCubicBezTo.y2 = (float) ctrl2Y;
                                        pathAbsCubicBezTo.x3 = (float) curX;
                                        pathAbsCubicBezTo.y3 = (float) curY;
                                        subPath.segments.add(pathAbsCubicBezTo);
                                        // For a cubic the start direction aims at the first
                                        // control point and the end direction comes from the
                                        // second, matching the curve's tangents at its two ends.
                                        if (firstSegment != 0) {
                                            startPoint.x = (int) startX;
                                            startPoint.y = (int) startY;
                                            startAngle = computeAtan2(startX, startY, ctrl1X, ctrl1Y);
                                            firstSegment = 0;
                                        }
                                        endPoint.x = (int) curX;
                                        endPoint.y = (int) curY;
                                        endAngle = computeAtan2(curX, curY, ctrl2X, ctrl2Y);
                                    }
                                } else if (absElementName.equalsIgnoreCase("close")) {
                                    // close always adds a CLOSE segment; once something has been
                                    // drawn it also records the sub path start as the end point,
                                    // takes endAngle from the start toward the last pen position,
                                    // and moves the pen back to the start. A close before any
                                    // drawing adds only the segment.
                                    PathSegment pathClose = new PathSegment();
                                    pathClose.type = PathSegment.CLOSE;
                                    subPath.segments.add(pathClose);
                                    if (firstSegment == 0) {
                                        endPoint.x = (int) startX;
                                        endPoint.y = (int) startY;
                                        endAngle = computeAtan2(startX, startY, curX, curY);
                                        curY = startY;
                                        curX = startX;
                                    }
                                }
                            }
                            // Each sub path takes its fill flag and stroke string from its own
                            // sink; a sink whose commands were all skipped still yields a sub path
                            // with zero points and angles.
                            subPath.startPoint = startPoint;
                            subPath.startAngle = (float) startAngle;
                            subPath.endPoint = endPoint;
                            subPath.endAngle = (float) endAngle;
                            subPath.fill = fill;
                            subPath.stroke = stroke;
                            path.paths.add(subPath);
                        }
                    }
                }
                return path;
            }
        }
        return null;
    }

    /**
     * Converts an angle for an ellipse with radii a and b by taking atan(tan(angle) * a / b) and
     * adding PI per half turn so the result stays in the same quadrant range. The axis angles 0,
     * PI/2, PI, 3PI/2 and 2PI are returned directly, since tan is zero or unbounded there.
     * Example: PI/4 with a=2, b=1 gives atan(2), about 1.107, and 3PI/4 gives atan(-2) + PI, about
     * 2.034.
     */
    private static double computeArcAngle(double norStAng, double a, double b) {
        double angle = normalizeAngle(norStAng);
        if (angle < 0.0) {
            angle += 2 * Math.PI;
        }
        if (isNearlyEqual(angle, 0.0)) {
            return 0.0;
        }
        if (isNearlyEqual(angle, Math.PI / 2)) {
            return Math.PI / 2;
        }
        if (isNearlyEqual(angle, Math.PI)) {
            return Math.PI;
        }
        if (isNearlyEqual(angle, 3 * Math.PI / 2)) {
            return 3 * Math.PI / 2;
        }
        if (isNearlyEqual(angle, 2 * Math.PI)) {
            return 2 * Math.PI;
        }
        int phase = 0;
        if (angle > Math.PI / 2 && angle < 3 * Math.PI / 2) {
            phase = 1;
        } else if (angle > 3 * Math.PI / 2) {
            phase = 2;
        }
        return Math.atan(Math.tan(angle) * a / b) + phase * Math.PI;
    }

    /**
     * Tolerance of 0.0001 radians, used by computeArcAngle to catch axis angles before tan is
     * taken.
     */
    private static boolean isNearlyEqual(double a, double b) {
        return Math.abs(a - b) < 0.0001f;
    }

    /**
     * Converts line properties to a border line. Width is EMU divided by 9525, with a minimum of 1
     * px, and a missing width leaves the default. A missing cap leaves the default too. Numeric
     * dash text is parsed as a float; a preset name such as "dash" marks the line dashed and keeps
     * the default dash value. Returns null for a null line.
     */
    public static BorderLine createLine(LineProps line, XmlNode lineStyleNode, XmlNode spNode,
            ThemeProvider colorMapping) {
        if (line == null) {
            return null;
        }
        BorderLine lineInfo = new BorderLine();
        // The compound line type string is copied as given, without checking it against known
        // values.
        String cmp = line.getAttribute("cmpd");
        if (cmp != null) {
            lineInfo.compound = cmp;
        }
        String lineWidth = line.getAttribute("w");
        String capt = line.getAttribute("cap");
        if (lineWidth != null) {
            float lineWidthPx = parseEmu(lineWidth, 1.0F);
            if (lineWidthPx < 1.0F) {
                lineInfo.width = 1.0F;
            } else {
                lineInfo.width = lineWidthPx;
            }
        }
        // Any cap attribute other than rnd or sq stores BUTT, so an unknown value still overwrites
        // BorderLine's own default; only a missing attribute keeps it.
        Paint.Cap cap = Paint.Cap.BUTT;
        if (capt != null) {
            if (capt.equalsIgnoreCase("rnd")) {
                cap = Paint.Cap.ROUND;
            } else if (capt.equalsIgnoreCase("sq")) {
                cap = Paint.Cap.SQUARE;
            } else if (capt.equalsIgnoreCase("flat")) {
                cap = Paint.Cap.BUTT;
            }
            lineInfo.cap = cap;
        }
        lineInfo.headEnd = line.getHeadEnd();
        lineInfo.tailEnd = line.getTailEnd();
        String dash = line.getDash();
        if (dash != null) {
            lineInfo.dashed = true;
            try {
                lineInfo.dash = Float.parseFloat(dash);
            } catch (NumberFormatException e) {
            }
        }
        lineInfo.join = line.getJoin();
        // Line fill: noFill marks the line as not drawn, solidFill resolves one color, and
        // gradFill keeps the first usable gradient color; any other fill kind leaves lineInfo.fill
        // unset.
        XmlNode lineFill = line.getFill();
        if (lineFill != null) {
            String lineName = lineFill.name;
            if (lineName != null) {
                if (lineName.equalsIgnoreCase("noFill")) {
                    lineInfo.fill = new Border();
                    Border border = lineInfo.fill;
                    border.noFill = true;
                    border.color = 0;
                } else if (lineName.equalsIgnoreCase("solidFill")) {
                    String col = DocumentTree.resolveColor(lineFill, lineStyleNode, spNode, colorMapping);
                    int color = 0;
                    String sThemeColor = null;
                    try {
                        if (col != null) {
                            // Color.parseColor throws on an unreadable color string; the catch
                            // below then leaves the color at 0, and the theme fallback runs only
                            // when no color string resolved at all.
                            color = Color.parseColor(col);
                        } else if (colorMapping != null) {
                            // fall back to the theme color named by the referencing node
                            XmlNode colorNode = colorMapping.getColorNode(spNode.getAttribute("val"));
                            if (colorNode != null) {
                                sThemeColor = DocumentTree.resolveColor(colorNode, lineStyleNode, null, colorMapping);
                                Log2.debug("ShapeConverter", "convertLn: sThemeColor=" + sThemeColor);
                            }
                        }
                    } catch (Exception ex) {
                        sThemeColor = null;
                    }
                    if (sThemeColor != null) {
                        try {
                            color = Color.parseColor(sThemeColor);
                        } catch (Exception ex) {
                            Log2.debug("ShapeConverter", "convertLn: sThemeColor exception:" + ex.toString());
                        }
                    }
                    // The solid case always sets a fill, even when no color resolved, so such a
                    // line is drawn in color 0 instead of falling back to another style.
                    lineInfo.fill = new Border();
                    Border border = lineInfo.fill;
                    border.noFill = false;
                    border.color = color;
                } else if (lineName.equalsIgnoreCase("gradFill")) {
                    lineInfo.fill = new Border();
                    Border border = lineInfo.fill;
                    border.noFill = false;
                    border.color = getFirstGradientColor((GradFillNode) lineFill, lineStyleNode, spNode, colorMapping);
                }
            }
        }
        // Head and tail end nodes become ArrowSpecs keyed by their type attribute, with "" when
        // the type is missing.
        XmlNode head = line.getHeadEndNode();
        if (head != null) {
            String hType = head.getAttribute("type");
            head.getAttribute("type");
            head.getAttribute("len");
            if (hType == null) {
                hType = "";
            }
            ArrowSpec hd = new ArrowSpec(hType);
            hd.type = hType;
            lineInfo.headArrow = hd;
        }
        XmlNode tail = line.getTailEndNode();
        if (tail != null) {
            String tType = tail.getAttribute("type");
            tail.getAttribute("type");
            tail.getAttribute("len");
            String tailType = tType == null ? "" : tType;
            lineInfo.tailArrow = new ArrowSpec(tailType);
        }
        return lineInfo;
    }

    /**
     * Converts EMU to pixels at 9525 EMU per pixel, which is 96 pixels per inch: "19050" gives 2.
     * Null or non-numeric input returns the given default.
     */
    private static float parseEmu(String emu, float defVal) {
        if (emu == null) {
            return defVal;
        }
        try {
            defVal = Float.parseFloat(emu) / 9525.0F;
        } catch (Exception ex) {
        }
        return defVal;
    }

    /**
     * Copies image effects from a blip fill onto an ImageFill the caller already set up:
     * grayscale, duotone, color change, luminance, bi-level threshold, fixed alpha, and then tile
     * or stretch. Colors are resolved without line-style or shape context, unlike createBlipFill.
     * createPicture uses it after setting the image path and crop itself.
     */
    private static void applyBlipEffects(ImageFill result, BlipFillElement blipFill, ThemeProvider colorMapping) {
        if (blipFill == null) {
            return;
        }
        XmlNode blip = blipFill.findChild("blip");
        if (blip == null) {
            return;
        }
        XmlNode grayscl = blip.findChild("grayscl");
        int hasTo = 0;
        result.grayscale = grayscl != null;
        XmlNode duotone = (SolidFillNode) blip.findChild("duotone");
        // Duotone needs both of its first two children to resolve; if either gives null the flag
        // is cleared, although the other color may already be stored. A resolved string that
        // Color.parseColor rejects throws out of this method.
        if (duotone != null) {
            result.duotone = true;
            XmlNode firstColor = duotone.getChildAt(0);
            XmlNode secondColor = duotone.getChildAt(1);
            String col1 = DocumentTree.resolveColorRaw(firstColor, null, null, colorMapping);
            if (col1 != null) {
                result.duotoneFirst = Color.parseColor(col1);
            } else {
                result.duotone = false;
            }
            String col2 = DocumentTree.resolveColorRaw(secondColor, null, null, colorMapping);
            if (col2 != null) {
                result.duotoneSecond = Color.parseColor(col2);
            } else {
                result.duotone = false;
            }
        }
        XmlNode clrChange = blip.findChild("clrChange");
        // A color change takes effect only when both clrFrom and clrTo parse; one alone is stored
        // but colorChange stays false.
        if (clrChange != null) {
            String colFrom = DocumentTree.resolveColor(clrChange.findChild("clrFrom"), null, null, colorMapping);
            int hasFrom;
            if (colFrom != null) {
                try {
                    result.colorFrom = Color.parseColor(colFrom);
                    hasFrom = 1;
                } catch (Exception ex) {
                    hasFrom = 0;
                }
            } else {
                hasFrom = 0;
            }
            String colTo = DocumentTree.resolveColor(clrChange.findChild("clrTo"), null, null, colorMapping);
            if (colTo != null) {
                try {
                    result.colorTo = Color.parseColor(colTo);
                    hasTo = 1;
                } catch (Exception ex) {
                }
            }
            if (hasFrom != 0 && hasTo != 0) {
                result.colorChange = true;
            }
        }
        XmlNode lum = (LumNode) blip.findChild("lum");
        // bright and contrast are passed as raw attribute numbers, contrast first; a missing one
        // counts as 0, and a non-numeric one skips luminance entirely after printing the trace.
        if (lum != null) {
            try {
                String bright = lum.getAttribute("bright");
                float brightValue = bright != null ? Float.valueOf(bright).floatValue() : 0.0F;
                String contrast = lum.getAttribute("contrast");
                result.setLuminance(contrast != null ? Float.valueOf(contrast).floatValue() : 0.0F, brightValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        XmlNode biLevel = blip.findChild("biLevel");
        // A missing or non-numeric thresh becomes -1, because Integer.parseInt throws on null as
        // well as on bad text.
        if (biLevel != null) {
            String thresh = biLevel.getAttribute("thresh");
            int iThresh;
            try {
                iThresh = Integer.parseInt(thresh);
            } catch (Exception e) {
                Log2.debug("pptx2Html", "converter: thresh exception:" + e.toString());
                iThresh = -1;
            }
            result.threshold = iThresh;
        }
        XmlNode alphaModFix = blip.findChild("alphaModFix");
        // amt is in 100000ths, so "50000" gives alpha 0.5; an unparseable amount leaves alpha as
        // it was.
        if (alphaModFix != null) {
            String amt = alphaModFix.getAttribute("amt");
            try {
                result.alpha = Integer.parseInt(amt) / 100000.0F;
            } catch (Exception e) {
                Log2.debug("pptx2Html", "converter: thresh exception:" + e.toString());
            }
        }
        SrcRectNode srcRect = blipFill.getStretchRect();
        TileNode tile = blipFill.getTile();
        // Tiling and stretching exclude each other: a tile element wins, and only without one is
        // the stretch rectangle read; a missing stretch rectangle stores null.
        if (tile != null) {
            result.tile = createTile(tile);
        } else {
            result.stretch = createSrcRect(srcRect);
        }
    }

    /**
     * Builds an image fill from a blip whose embedPath is set; without a blip or a path the fill
     * comes back with no image path and no effects. The crop rectangle and the effects are read as
     * in applyBlipEffects, except that colors are resolved with the given line-style and shape
     * nodes.
     */
    private static ImageFill createBlipFill(BlipFillElement blipFill, XmlNode lineStyleNode, XmlNode spNode,
            ThemeProvider colorMapping, ExcelReaderContext graphics) {
        ImageFill result = new ImageFill(graphics);
        if (blipFill != null) {
            XmlNode blip = blipFill.findChild("blip");
            if (blip != null) {
                String embedPath = blip.getAttribute("embedPath");
                if (embedPath != null) {
                    result.path = embedPath.replace("file://", "");
                    result.cropRect = parseRelativeRect(blipFill.getCropRect());
                    XmlNode grayscl = blip.findChild("grayscl");
                    int hasTo = 0;
                    result.grayscale = grayscl != null;
                    XmlNode duotone = (SolidFillNode) blip.findChild("duotone");
                    if (duotone != null) {
                        result.duotone = true;
                        XmlNode firstColor = duotone.getChildAt(0);
                        XmlNode secondColor = duotone.getChildAt(1);
                        String col1 = DocumentTree.resolveColorRaw(firstColor, lineStyleNode, spNode, colorMapping);
                        if (col1 != null) {
                            result.duotoneFirst = Color.parseColor(col1);
                        } else {
                            result.duotone = false;
                        }
                        String col2 = DocumentTree.resolveColorRaw(secondColor, lineStyleNode, spNode, colorMapping);
                        if (col2 != null) {
                            result.duotoneSecond = Color.parseColor(col2);
                        } else {
                            result.duotone = false;
                        }
                    }
                    XmlNode clrChange = blip.findChild("clrChange");
                    if (clrChange != null) {
                        String colFrom = DocumentTree.resolveColor(clrChange.findChild("clrFrom"), lineStyleNode,
                                spNode, colorMapping);
                        int hasFrom;
                        if (colFrom != null) {
                            try {
                                result.colorFrom = Color.parseColor(colFrom);
                                hasFrom = 1;
                            } catch (Exception ex) {
                                hasFrom = 0;
                            }
                        } else {
                            hasFrom = 0;
                        }
                        String colTo = DocumentTree.resolveColor(clrChange.findChild("clrTo"), lineStyleNode,
                                spNode, colorMapping);
                        if (colTo != null) {
                            try {
                                result.colorTo = Color.parseColor(colTo);
                                hasTo = 1;
                            } catch (Exception ex) {
                            }
                        }
                        if (hasFrom != 0 && hasTo != 0) {
                            result.colorChange = true;
                        }
                    }
                    XmlNode lum = (LumNode) blip.findChild("lum");
                    if (lum != null) {
                        try {
                            String bright = lum.getAttribute("bright");
                            float brightValue = bright != null ? Float.valueOf(bright).floatValue() : 0.0F;
                            String contrast = lum.getAttribute("contrast");
                            result.setLuminance(contrast != null ? Float.valueOf(contrast).floatValue() : 0.0F,
                                    brightValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    XmlNode biLevel = blip.findChild("biLevel");
                    if (biLevel != null) {
                        String thresh = biLevel.getAttribute("thresh");
                        int iThresh;
                        try {
                            iThresh = Integer.parseInt(thresh);
                        } catch (Exception e) {
                            Log2.debug("ShapeConverter", "converter: thresh exception:" + e.toString());
                            iThresh = -1;
                        }
                        result.threshold = iThresh;
                    }
                    XmlNode alphaModFix = blip.findChild("alphaModFix");
                    if (alphaModFix != null) {
                        String amt = alphaModFix.getAttribute("amt");
                        try {
                            result.alpha = Integer.parseInt(amt) / 100000.0F;
                        } catch (Exception e) {
                            Log2.debug("ShapeConverter", "converter: thresh exception:" + e.toString());
                        }
                    }
                    SrcRectNode srcRect = blipFill.getStretchRect();
                    TileNode tile = blipFill.getTile();
                    if (tile != null) {
                        result.tile = createTile(tile);
                    } else {
                        result.stretch = createSrcRect(srcRect);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a gradient from a gradFill. A lin element gives a linear angle in radians, so ang
     * "2700000" is 45 degrees, about 0.785; without lin, a path element supplies the path type and
     * the fillToRect focus rectangle. Stops are read only when there are at least two, converted
     * to 0..1 positions with colors, and sorted by GradientStop's natural ordering, so a
     * single-stop list yields no stops.
     */
    public static GradientFill createGradientFill(GradFillNode gradFill, XmlNode lineStyleNode, XmlNode spNode,
            ThemeProvider colorMapping) {
        GradientFill gradStyle = new GradientFill();
        XmlNode gsLst = gradFill.findChild("gsLst");
        LinNode linNode = gradFill.getLin();
        if (linNode != null) {
            gradStyle.angle = (float) Math.toRadians(parseAngle60000(linNode.getAng()));
        } else {
            XmlNode pathNode = gradFill.getPathNode();
            if (pathNode != null) {
                gradStyle.path = pathNode.getAttribute("path");
                FillToRectNode fillToRect = (FillToRectNode) pathNode.findChild("fillToRect");
                if (fillToRect != null) {
                    float left = parseFraction(fillToRect.getL());
                    float right = parseFraction(fillToRect.getR());
                    float top = parseFraction(fillToRect.getT());
                    float bottom = parseFraction(fillToRect.getB());
                    // Focus insets on one axis must not add up past 1; when they do, the side over
                    // 0.5 is cut to the overflow. Example: left 0.8 and right 0.5 sum to 1.3, left
                    // is over 0.5, so left becomes 0.3 and right stays 0.5.
                    float sum = left + right;
                    if (sum > 1.0F) {
                        if (left > 0.5) {
                            left = sum - 1.0F;
                        } else {
                            right = sum - 1.0F;
                        }
                    }
                    float sum2 = top + bottom;
                    if (sum2 > 1.0F) {
                        if (top > 0.5) {
                            top = sum2 - 1.0F;
                        } else {
                            bottom = sum2 - 1.0F;
                        }
                    }
                    gradStyle.fillRect = new RectF(left, top, right, bottom);
                } else {
                    // Without fillToRect the focus rectangle is empty, with all four values 0.
                    gradStyle.fillRect = new RectF();
                }
            }
        }
        if (gsLst != null) {
            List<XmlNode> gsList = gsLst.childList;
            if (gsList != null && gsList.size() > 1) {
                for (XmlNode gs : gsLst.childList) {
                    if (gs == null) {
                        continue;
                    }
                    GsNode gsNode = (GsNode) gs;
                    float pos = parsePercent(gsNode.getPos());
                    String col = DocumentTree.resolveColor(gsNode, lineStyleNode, spNode, colorMapping);
                    // A stop whose color does not parse keeps 0, transparent black, instead of
                    // being dropped, so the stop count still matches the document.
                    int iColor = 0;
                    try {
                        iColor = Color.parseColor(col);
                    } catch (Exception ex) {
                    }
                    GradientStop colorStop = new GradientStop();
                    colorStop.color = iColor;
                    colorStop.x = pos;
                    gradStyle.stops.add(colorStop);
                }
                Collections.sort(gradStyle.stops);
            }
        }
        return gradStyle;
    }

    /**
     * A solid fill without a resolvable color yields a DrawingStyle with its default color; a
     * resolved string that Color.parseColor rejects throws.
     */
    public static Background createSolidFill(SolidFillNode fill, XmlNode lineStyleNode, XmlNode rootNode,
            ThemeProvider colorMapping) {
        String color = DocumentTree.resolveColor(fill, lineStyleNode, rootNode, colorMapping);
        if (color != null) {
            return new DrawingStyle(Color.parseColor(color));
        }
        return new DrawingStyle();
    }

    /**
     * Stretch source rectangle as 0..1 insets per side, read from 100000ths; a missing attribute
     * counts as 0 and a missing node gives null.
     */
    private static GradientRect createSrcRect(SrcRectNode srcRect) {
        if (srcRect != null) {
            float l = parseFraction(srcRect.getL());
            float t = parseFraction(srcRect.getT());
            float r = parseFraction(srcRect.getR());
            float b = parseFraction(srcRect.getB());
            GradientRect fillRect = new GradientRect();
            fillRect.bottom = b;
            fillRect.right = r;
            fillRect.top = t;
            fillRect.left = l;
            return fillRect;
        }
        return null;
    }

    /**
     * Tile settings: tx and ty are EMU offsets converted at 9525 per pixel, sx and sy are scales
     * in 100000ths with 1.0 when missing, and the flip attribute picks mirror or repeat per axis.
     * Example: sx "50000" with flip "x" gives scaleX 0.5, mirrored horizontally and repeated
     * vertically.
     */
    private static LinearGradient createTile(TileNode tile) {
        tile.getAlign();
        float tx = parseEmu(tile.getTx(), 0.0F);
        float ty = parseEmu(tile.getTy(), 0.0F);
        float sx = parseFractionOr(tile.getSx(), 1.0F);
        float sy = parseFractionOr(tile.getSy(), 1.0F);
        Shader.TileMode tileModeX = parseTileModeX(tile.getFlip());
        Shader.TileMode tileModeY = parseTileModeY(tile.getFlip());
        LinearGradient lin = new LinearGradient();
        lin.scaleX = sx;
        lin.scaleY = sy;
        lin.offsetX = tx;
        lin.offsetY = ty;
        lin.modeX = tileModeX;
        lin.modeY = tileModeY;
        return lin;
    }

    /**
     * Combines a theme line style with the shape's own line. When one is null the other object
     * itself is returned, not a copy; otherwise a new LineProps receives mergeFrom of the theme
     * style first and of the inline line second.
     */
    protected static LineProps mergeStyles(LineProps lineRef, LineProps lineStyle) {
        if (lineRef == null) {
            return lineStyle;
        }
        if (lineStyle == null) {
            return lineRef;
        }
        LineProps newLine = new LineProps();
        newLine.mergeFrom(lineRef);
        newLine.mergeFrom(lineStyle);
        return newLine;
    }

    private static XmlNode getConnectorLineRefNode(ShapeElement cxn) {
        if (cxn == null) {
            return null;
        }
        return cxn.getLineRef();
    }

    /**
     * Connector version of getLineStyle: the lnRef index selects a theme line, and null comes back
     * without a shape, an lnRef or a theme.
     */
    private static LineProps getConnectorLineStyle(ShapeElement cxn, ThemeProvider colorMapping) {
        if (cxn == null) {
            return null;
        }
        StyleReference lineRef = cxn.getLineRef();
        if (lineRef == null) {
            return null;
        }
        int index = lineRef.getIndex();
        if (colorMapping != null) {
            return colorMapping.getLine(index);
        }
        return null;
    }

    /**
     * Resolves the fillRef index to the theme's fill node, used when a shape has no inline fill;
     * null without a shape, a fillRef or a theme.
     */
    protected static XmlNode getStyleNodeFromRef(DrawingShape sp, ThemeProvider colorMapping) {
        if (sp == null) {
            return null;
        }
        StyleReference fillRef = sp.getFillRef();
        if (fillRef == null) {
            return null;
        }
        int index = fillRef.getIndex();
        if (colorMapping != null) {
            return colorMapping.getFill(index);
        }
        return null;
    }

    /**
     * Direction in radians from the first point to the second, in y-down pixel space: (0,0) to
     * (0,10) gives PI/2.
     */
    private static double computeAtan2(double x1, double y1, double x2, double y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    /**
     * Should be called before converting anything whose colors, lines or fills come from theme
     * references; the value is read again on every conversion call.
     */
    public void setTheme(ThemeProvider theme) {
        this.theme = theme;
    }

    /**
     * Converts an sp element into a TextShape with geometry, fill, line and text. The private
     * overload fills the shape and returns the pixel rectangle of its geometry, which becomes the
     * text area. Text comes from txBody, or from textBody when txBody is missing. A shape with its
     * own text transform gets text bounds from that instead, made relative to the shape's
     * position.
     */
    public TextShape createSpShape(DrawingShape sp, float pageShapeWidth, float pageShapeHeight, GroupTransform gt) {
        if (sp == null) {
            return null;
        }
        TextShape textShape = new TextShape(sp.isHidden(), context);
        RectF rect = createSpShape(textShape, pageShapeWidth, pageShapeHeight, sp, gt, context);
        // The color resolved from the shape's font reference, when present, overrides every
        // paragraph and inherited fill color for the text of this shape.
        String textColor = getSpNodeText(sp);
        String placeholderType = sp.getPlaceholderType();
        String placeholderIdx = sp.getPlaceholderIdx();
        XmlNode txBody = sp.getTxBody();
        if (txBody == null) {
            txBody = sp.getTextBody();
        }
        if (txBody != null) {
            // Placeholder index and type go along so paragraph and body settings can be looked up
            // on matching layout and master placeholders.
            textShape.setTextBody(createTextBody((TextBody) txBody, placeholderIdx, placeholderType, textColor));
            if (rect != null) {
                textShape.textRect.set(rect);
            }
            // The text transform is optional; without it the text area stays the geometry
            // rectangle set just above.
            Anchor anchor = sp.getTextXfrm();
            if (anchor != null) {
                Bounds bounds = createBoundsInfo(anchor, gt, false);
                if (bounds != null) {
                    textShape.textBounds = bounds;
                    // The text transform is given in the same space as the shape, so subtracting
                    // the shape's x and y makes the text bounds relative to it: shape at (100,40)
                    // and text at (110,50) give (10,10).
                    textShape.textBounds.x -= textShape.getCurrentGeometry().x;
                    textShape.textBounds.y -= textShape.getCurrentGeometry().y;
                    Bounds textBounds = textShape.textBounds;
                    textBounds.offsetX = textBounds.x;
                    textBounds.offsetY = textBounds.y;
                    textShape.textRect.set(0.0F, 0.0F, bounds.width, bounds.height);
                }
            }
        }
        return textShape;
    }

    /**
     * Converts a cxnSp connector into a ShapeNode. Fill and line come from the element, the line
     * merged with the theme line named by lnRef. The path rectangle is kept in EMU, scaled by the
     * group factors, and geometry comes from a custom or preset definition through createPathList.
     * Null is returned without an xfrm or when any of its four offset and extent values is
     * missing.
     */
    public ShapeNode createShape(ShapeElement sp, GroupTransform gt) {
        GeometryBase geom = null;
        if (sp == null) {
            return null;
        }
        ThemeProvider colorMapping = this.theme;
        Anchor anchor = sp.getXfrm();
        XmlNode geomNode = sp.getGeometry();
        XmlNode fillNode = sp.getFill();
        LineProps lineStyleNode = sp.getLine();
        LineProps lineStyleRefNode = getConnectorLineStyle(sp, colorMapping);
        XmlNode lineRefNode = getConnectorLineRefNode(sp);
        // Without a theme line the lnRef node is dropped as well, so createLine resolves the
        // connector's colors without that reference.
        if (lineStyleRefNode == null) {
            lineStyleRefNode = null;
            lineRefNode = null;
        }
        LineProps mergedLine = mergeStyles(lineStyleRefNode, lineStyleNode);
        if (anchor == null) {
            return null;
        }
        String chOffX = anchor.getX();
        String chOffY = anchor.getY();
        String extX = anchor.getCx();
        String extY = anchor.getCy();
        if (extX != null && extY != null && chOffX != null && chOffY != null) {
            ShapeNode connector = new ShapeNode();
            if (sp.isHidden()) {
                connector.setHidden(true);
            }
            // Unlike the sp path, a top-level connector keeps the size from its own xfrm instead
            // of taking the page size.
            connector.setBounds(createBoundsInfo(anchor, gt, false));
            if (fillNode != null) {
                connector.fill = createFill(fillNode, getDefaultStyleNode(), null, colorMapping, context);
            }
            if (mergedLine != null) {
                connector.line = createLine(mergedLine, getDefaultStyleNode(), lineRefNode, colorMapping);
            }
            // destRect runs from the offset to offset plus extent in EMU, so x 100 and cx 50 give
            // left 100 and right 150, before the group scale multiplies both ends.
            BoundsRect destRect = new BoundsRect();
            destRect.left = Double.parseDouble(chOffX);
            destRect.top = Double.parseDouble(chOffY);
            destRect.right = Double.parseDouble(extX) + destRect.left;
            destRect.bottom = Double.parseDouble(extY) + destRect.top;
            float ratioX2Absolute = 1.0F;
            float ratioY2Absolute;
            if (gt != null) {
                ratioX2Absolute = gt.scaleX;
                ratioY2Absolute = gt.scaleY;
            } else {
                ratioY2Absolute = 1.0F;
            }
            destRect.left *= ratioX2Absolute;
            destRect.right *= ratioX2Absolute;
            destRect.top *= ratioY2Absolute;
            destRect.bottom *= ratioY2Absolute;
            BoundsRect pathRefRect = new BoundsRect();
            pathRefRect.left = 0.0;
            pathRefRect.top = 0.0;
            pathRefRect.right = destRect.getWidth();
            pathRefRect.bottom = destRect.getHeight();
            BoundsRect arcBound = new BoundsRect();
            arcBound.left = 0.0;
            arcBound.top = 0.0;
            arcBound.right = destRect.getWidth();
            arcBound.bottom = destRect.getHeight();
            if (geomNode != null) {
                String geomType = geomNode.name;
                if (geomType != null) {
                    if (geomType.equalsIgnoreCase("custGeom")) {
                        PathBuilder pathBuilder = new PathBuilder(destRect);
                        // Custom geometry is built without adjust values, and the builder's bounds
                        // replace the default rectangle used for the path area.
                        pathBuilder.build((GeometryBase) geomNode, null);
                        arcBound = pathBuilder.bounds;
                        connector.pathList = createPathList(destRect, pathBuilder);
                    } else if (geomType.equalsIgnoreCase("prstGeom")) {
                        PresetGeom prstGeom = (PresetGeom) geomNode;
                        String presetName = prstGeom.getPrst();
                        AdjustValueList adjustVals = prstGeom.getAvLst();
                        if (presetName != null) {
                            // An unknown preset name gives no geometry, leaving the connector
                            // without a path list.
                            geom = PresetGeometry.get(presetName);
                            if (presetName.equalsIgnoreCase("wedgeRoundRectCallout")) {
                                connector.line.dashed = false;
                            }
                        }
                        if (geom != null) {
                            PathBuilder pathBuilder = createPresetGeometry(destRect, presetName);
                            pathBuilder.build(geom, adjustVals);
                            arcBound = pathBuilder.bounds;
                            connector.pathList = createPathList(destRect, pathBuilder);
                        }
                    }
                }
            }
            new RectF().set(toPixels(arcBound.left), toPixels(arcBound.top), toPixels(arcBound.right),
                    toPixels(arcBound.bottom));
            return connector;
        }
        return null;
    }

    /**
     * Fills a TextShape with hidden flag, bounds, fill, line and path geometry from an sp element
     * and returns the pixel rectangle of the geometry's bounds. The fill is the inline spPr fill,
     * or else the theme fill named by fillRef, with the fillRef node passed as context. A
     * top-level shape, with no group transform, takes the page size for its bounds and geometry;
     * inside a group the EMU rectangle is scaled by the group factors.
     */
    private RectF createSpShape(TextShape shapeInfo, float pageWidth, float pageHeight, DrawingShape sp,
            GroupTransform pt, GraphicsContext graphics) {
        if (sp == null) {
            return null;
        }
        shapeInfo.setHidden(sp.isHidden());
        Anchor anchor = sp.getXfrm();
        XmlNode geomNode = sp.getGeometry();
        ThemeProvider colorMap = this.theme;
        XmlNode spStyleNode = sp.getFill();
        XmlNode spFillRefNode;
        // An inline fill clears the fill reference node, so the reference is only used as color
        // context for theme fills.
        if (spStyleNode == null) {
            spStyleNode = getStyleNodeFromRef(sp, colorMap);
            spFillRefNode = getFillRefNode(sp);
        } else {
            spFillRefNode = null;
        }
        LineProps spLineNode = sp.getLine();
        LineProps lineStyleRefNode = getLineStyle(sp, colorMap);
        XmlNode lineRefNode = getLineRefNode(sp);
        if (lineStyleRefNode == null) {
            lineRefNode = null;
            lineStyleRefNode = null;
        }
        LineProps mergedLine = mergeStyles(lineStyleRefNode, spLineNode);
        if (anchor == null) {
            return null;
        }
        String chOffX = anchor.getX();
        String chOffY = anchor.getY();
        String extX = anchor.getCx();
        String extY = anchor.getCy();
        if (extX != null && extY != null && chOffX != null && chOffY != null) {
            XmlNode spNode = getDefaultStyleNode();
            Bounds bounds = createBoundsInfo(anchor, pt, false);
            // Top-level shapes are stretched to the page size passed in, while the position from
            // the xfrm is kept.
            if (pt == null) {
                bounds.width = pageWidth;
                bounds.height = pageHeight;
            }
            shapeInfo.setBounds(bounds);
            if (spStyleNode != null) {
                shapeInfo.setFill(createFill(spStyleNode, getDefaultStyleNode(), spFillRefNode, colorMap, context));
            }
            if (mergedLine != null) {
                shapeInfo.line = createLine(mergedLine, spNode, lineRefNode, colorMap);
            }
            BoundsRect destRect = new BoundsRect();
            destRect.left = Double.parseDouble(chOffX);
            destRect.top = Double.parseDouble(chOffY);
            destRect.right = Double.parseDouble(extX) + destRect.left;
            destRect.bottom = Double.parseDouble(extY) + destRect.top;
            if (pt != null) {
                float ratioX2Absolute = pt.scaleX;
                float ratioY2Absolute = pt.scaleY;
                // the group scale factors swap for shapes that are not rotated towards the vertical
                if (!(Math.abs(Math.tan(Math.toRadians(bounds.rotation))) >= 1.0)) {
                    float rotation = bounds.rotation;
                    if (rotation != 45.0F && rotation != 135.0F && rotation != 225.0F && rotation != 315.0F) {
                        float temp = ratioX2Absolute;
                        ratioX2Absolute = ratioY2Absolute;
                        ratioY2Absolute = temp;
                    }
                }
                // Net effect of the swap: for rotations within 45 degrees of horizontal, x values
                // take the group's X scale and y values its Y scale; for nearer-vertical rotations
                // and at exactly 45, 135, 225 and 315 degrees the two scales trade places, as for
                // a shape turned onto its side. Example: scaleX 2, scaleY 0.5 and rotation 90
                // multiply left and right by 0.5.
                destRect.left *= ratioY2Absolute;
                destRect.right *= ratioY2Absolute;
                destRect.top *= ratioX2Absolute;
                destRect.bottom *= ratioX2Absolute;
            } else {
                // toEmu converts the page size back to EMU so the geometry rectangle matches the
                // page-sized bounds set above.
                destRect.right = EmuUnits.toEmu(pageWidth) + destRect.left;
                destRect.bottom = EmuUnits.toEmu(pageHeight) + destRect.top;
            }
            BoundsRect arcBound = new BoundsRect();
            arcBound.left = 0.0;
            arcBound.top = 0.0;
            arcBound.right = destRect.getWidth();
            arcBound.bottom = destRect.getHeight();
            if (geomNode != null) {
                String geomType = geomNode.name;
                if (geomType != null) {
                    if (geomType.equalsIgnoreCase("custGeom")) {
                        PathBuilder pathBuilder = new PathBuilder(destRect);
                        pathBuilder.build((GeometryBase) geomNode, null);
                        arcBound = pathBuilder.bounds;
                        shapeInfo.pathList = createPathList(destRect, pathBuilder);
                    } else if (geomType.equalsIgnoreCase("prstGeom")) {
                        PresetGeom prstGeom = (PresetGeom) geomNode;
                        String presetName = prstGeom.getPrst();
                        AdjustValueList adjustVals = prstGeom.getAvLst();
                        GeometryBase geom;
                        if (presetName != null) {
                            geom = PresetGeometry.get(presetName);
                        } else {
                            geom = null;
                        }
                        if (geom != null) {
                            PathBuilder pathBuilder = createPresetGeometry(destRect, presetName);
                            pathBuilder.build(geom, adjustVals);
                            arcBound = pathBuilder.bounds;
                            shapeInfo.pathList = createPathList(destRect, pathBuilder);
                        }
                    }
                }
            }
            // The result is the builder's bounds in pixels, or the whole rectangle from 0,0 when
            // there is no geometry or the preset name is unknown.
            RectF rect = new RectF();
            rect.set(toPixels(arcBound.left), toPixels(arcBound.top), toPixels(arcBound.right),
                    toPixels(arcBound.bottom));
            return rect;
        }
        return null;
    }

    /**
     * Converts a text body: body-level properties first, then each p child in order into a
     * paragraph. The auto-number counter is reset so every body starts its numbering over.
     * Children other than p, such as bodyPr and lstStyle, are skipped; a body without children
     * gives null.
     */
    private TxTextBody createTextBody(TextBody body, String placeholderIdx, String placeholderType,
            String textColor) {
        if (body != null && body.childList != null) {
            TxTextBody textBody = new TxTextBody();
            applyParagraphStyle(textBody.bodyStyle, body, placeholderIdx, placeholderType);
            autoNumberCount = 0L;
            for (XmlNode child : body.childList) {
                if (child == null || !child.name.equalsIgnoreCase("p")) {
                    continue;
                }
                TxTextParagraph para = createParagraph(body, (Paragraph) child, placeholderIdx, placeholderType,
                        textColor);
                if (para != null) {
                    textBody.addParagraph(para);
                }
            }
            return textBody;
        }
        return null;
    }

    /**
     * Builds a paragraph whose computed style serves as the base for each of its runs, line breaks
     * and fields. A paragraph with no children counts as empty, which suppresses its bullet, and
     * it is still returned carrying only its style.
     */
    private TxTextParagraph createParagraph(TextBody body, Paragraph pNode, String placeholderIdx,
            String placeholderType, String textColor) {
        if (pNode == null) {
            return null;
        }
        TxTextParagraph para = new TxTextParagraph(context);
        boolean isEmpty = pNode.childList == null;
        TxTextStyle style = createParagraphStyle(para.style, body, pNode, placeholderIdx, placeholderType,
                textColor, isEmpty);
        XmlNode endParaRPr = pNode.findChild("endParaRPr");
        if (endParaRPr != null) {
            String sz = ((RunElement) endParaRPr).getSz();
            if (sz != null) {
                // The size of the end-of-paragraph mark is stored on the paragraph style, apart
                // from the run sizes.
                para.style.endFontSize = Units.parseSize(sz);
            }
        }
        List<XmlNode> listChildren = pNode.childList;
        if (listChildren == null) {
            return para;
        }
        for (XmlNode child : listChildren) {
            if (child != null) {
                String childName = child.name;
                if (childName == null) {
                    continue;
                }
                if (childName.equalsIgnoreCase("r")) {
                    // Each run starts from the paragraph's base style before its own rPr is
                    // applied; runs without children are dropped.
                    TxTextRun textRun = createRun(style, (RunNode) child);
                    if (textRun != null) {
                        para.addRun(textRun);
                    }
                    continue;
                }
                // A br becomes its own run holding "\n", flagged as a line break, with the base
                // style and an optional size from its rPr.
                if (child.name.equalsIgnoreCase("br")) {
                    TxTextRun textRun = new TxTextRun();
                    textRun.setStyle(style);
                    textRun.lineBreak = true;
                    textRun.append("\n");
                    RunElement rPr = (RunElement) child.findChild("rPr");
                    if (rPr != null) {
                        String sz = rPr.getSz();
                        if (sz != null) {
                            textRun.style.fontSize = Units.parseSize(sz);
                        }
                    }
                    para.addRun(textRun);
                    continue;
                }
                if (child.name.equalsIgnoreCase("fld")) {
                    TxTextRun textRun = createField(style, (FieldElement) child);
                    if (textRun != null) {
                        para.addRun(textRun);
                    }
                }
            }
        }
        return para;
    }

    /**
     * Field runs take the base style plus their rPr. A slidenum field is written as "0", and every
     * other field type uses the field's stored text; a field without children gives null and is
     * skipped.
     */
    private TxTextRun createField(TxTextStyle style, FieldElement fldNode) {
        Log2.debug("ShapeConverter", "converter: convertFldNode begin");
        if (fldNode != null && fldNode.childList != null) {
            TxTextRun textRun = new TxTextRun();
            textRun.setStyle(style);
            XmlNode rpNode = fldNode.findChild("rPr");
            if (rpNode != null) {
                applyRunStyle(textRun.style, (RunElement) rpNode, getDefaultStyleNode());
            }
            String fldType = fldNode.getAttribute("type");
            if (fldType != null && fldType.equals("slidenum")) {
                textRun.append(String.valueOf(0));
            } else {
                textRun.append(fldNode.getText());
            }
            return textRun;
        }
        return null;
    }

    /**
     * Concatenates the text of every t child into one run styled from the paragraph base plus the
     * run's rPr; a run without children gives null and is left out.
     */
    private TxTextRun createRun(TxTextStyle style, RunNode rNode) {
        Log2.debug("ShapeConverter", "converter: convertRNode begin");
        if (rNode != null && rNode.childList != null) {
            TxTextRun textRun = new TxTextRun();
            textRun.setStyle(style);
            XmlNode rpNode = rNode.getRPr();
            if (rpNode != null) {
                applyRunStyle(textRun.style, (RunElement) rpNode, getDefaultStyleNode());
            }
            for (XmlNode child : rNode.childList) {
                if (child == null || !child.name.equalsIgnoreCase("t")) {
                    continue;
                }
                String text = child.text;
                if (text != null) {
                    textRun.append(text);
                }
            }
            return textRun;
        }
        return null;
    }

    /**
     * Overlays run properties onto a run style. Bold and italic are true only for "1" or "true",
     * so any other present value switches them off; underline is on for any value except "none"
     * and strike for any except "noStrike". A solid fill color wins, another fill kind is stored
     * as a fill, and a run without any fill keeps its inherited color. Hyperlinked runs also get
     * the theme's hlink color, and every effect child is copied into a TxTextEffect.
     */
    private void applyRunStyle(TxTextStyle textStyle, RunElement rNode, XmlNode slideShapeTree) {
        Log2.debug("ShapeConverter", "converter: convertRPr begin");
        String sz = rNode.getSz();
        String u = rNode.getU();
        String b = rNode.getB();
        String i = rNode.getI();
        String strike = rNode.getStrike();
        if (i != null) {
            textStyle.italic = i.equalsIgnoreCase("1") || i.equalsIgnoreCase("true");
        }
        if (b != null) {
            textStyle.bold = b.equalsIgnoreCase("1") || b.equalsIgnoreCase("true");
        }
        if (sz != null) {
            textStyle.fontSize = Units.parseSize(sz);
        }
        if (u != null) {
            textStyle.underline = !u.equalsIgnoreCase("none");
        }
        if (strike != null) {
            textStyle.strike = !strike.equalsIgnoreCase("noStrike");
        }
        XmlNode solidFillNode = rNode.getSolidFill();
        String sHlinkColor = null;
        String sSolidFillColor = DocumentTree.resolveColor(solidFillNode, slideShapeTree, null, this.theme);
        if (sSolidFillColor != null) {
            textStyle.color = Color.parseColor(sSolidFillColor);
        } else {
            Background fill = createFill(rNode.getFill(), slideShapeTree, null, this.theme, context);
            if (fill != null) {
                textStyle.fill = fill;
            }
        }
        // hlinkClick only sets the link color from the theme; the run's own color is left as it
        // is.
        if (rNode.getHlinkClick() != null) {
            if (this.theme != null) {
                sHlinkColor = DocumentTree.resolveColor(this.theme.getColorNode("hlink"), slideShapeTree, null,
                        this.theme);
            }
            if (sHlinkColor != null) {
                textStyle.linkColor = Color.parseColor(sHlinkColor);
            }
        }
        XmlNode effectsNode = rNode.getEffectLst();
        if (effectsNode != null) {
            List<XmlNode> listEffects = effectsNode.childList;
            if (listEffects != null) {
                ListIterator<XmlNode> lit = listEffects.listIterator();
                while (lit.hasNext()) {
                    // Every effect child is cast to TextEffectNode, so the effect list must hold
                    // only such nodes.
                    TextEffectNode node = (TextEffectNode) lit.next();
                    TxTextEffect tfx = new TxTextEffect();
                    tfx.name = node.name;
                    tfx.color = node.color;
                    tfx.radius = node.radius;
                    tfx.distance = node.distance;
                    tfx.direction = node.direction;
                    textStyle.addEffect(tfx);
                }
            }
        }
    }

    /**
     * Computes a paragraph's properties and the base text style for its runs. Each value comes
     * from the paragraph's pPr, and any still missing from the text body's list style at the same
     * level, then from matching layout and master placeholders when those are found. The result
     * sets spacing, alignment, margins and line height on paraStyle, builds the bullet for
     * non-empty paragraphs, and copies the text style into paraStyle.textStyle before returning
     * it.
     */
    private TxTextStyle createParagraphStyle(TxParagraphStyle paraStyle, TextBody body, Paragraph para,
            String placeholderIdx, String placeholderType, String textColor, boolean isEmpty) {
        String pType = placeholderType;
        if (body != null && para != null) {
            TxTextStyle textStyle = new TxTextStyle();
            DrawingShape layoutShape = findLayoutShape(placeholderIdx, placeholderType);
            DrawingShape masterShape = findMasterShape(placeholderIdx, placeholderType);
            if (masterShape != null) {
                pType = masterShape.getPlaceholderType();
            }
            XmlNode pPr = para.getPPr();
            String sParaLvl;
            if (pPr != null) {
                sParaLvl = pPr.getAttribute("lvl");
            } else {
                sParaLvl = null;
            }
            if (sParaLvl == null) {
                sParaLvl = "0";
            }
            // List levels are numbered one higher than lvl: a lvl of "0" or a missing lvl reads
            // list level "1", and a non-numeric lvl also falls back to 1.
            Integer paraLvl = 1;
            try {
                paraLvl = Integer.valueOf(sParaLvl).intValue() + 1;
            } catch (Exception e) {
                paraLvl = 1;
            }
            String sLevel = "" + paraLvl;
            ParagraphRule lvlNode = body.getLevel(sLevel);
            ParagraphRule lvlLayoutPPrNode;
            if (layoutShape != null) {
                lvlLayoutPPrNode = layoutShape.getLevel(sLevel);
            } else {
                lvlLayoutPPrNode = null;
            }
            ParagraphRule lvlMasterPPrNode;
            if (masterShape != null) {
                lvlMasterPPrNode = masterShape.getLevel(sLevel);
            } else {
                lvlMasterPPrNode = null;
            }
            if (pType != null && !pType.equalsIgnoreCase("title") && !pType.equalsIgnoreCase("ctrTitle")
                    && !pType.equalsIgnoreCase("body")) {
                pType.equalsIgnoreCase("subTitle");
            }
            ParagraphProps pPrNode = para.getPPr();
            String algn;
            String marL;
            String marR;
            String indent;
            String lnSpc;
            ParaSpacing spcBef;
            ParaSpacing spcAft;
            String bold;
            XmlNode bulletFont;
            XmlNode bullet;
            ParaSpacing lineSpacing;
            String strike;
            String underline;
            String italic;
            String size;
            XmlNode solidFill;
            XmlNode textFill;
            XmlNode bulletColor;
            if (pPrNode != null) {
                algn = pPrNode.getAlgn();
                marL = pPrNode.getMarL();
                marR = pPrNode.getMarR();
                indent = pPrNode.getIndent();
                lnSpc = pPrNode.getLnSpc();
                spcBef = pPrNode.getSpcBef();
                spcAft = pPrNode.getSpcAft();
                lineSpacing = pPrNode.getLineSpacing();
                strike = pPrNode.getStrike();
                underline = pPrNode.getU();
                italic = pPrNode.getI();
                bold = pPrNode.getB();
                size = pPrNode.getSz();
                solidFill = pPrNode.getSolidFill();
                textFill = pPrNode.getFill();
                bullet = pPrNode.getBullet();
                if (bullet != null) {
                    bulletColor = pPrNode.getBulletColor();
                    bulletFont = pPrNode.findChild("buFont");
                } else {
                    bulletFont = null;
                    bullet = null;
                    bulletColor = null;
                }
                if (algn == null) {
                    algn = null;
                }
                if (marL == null) {
                    marL = null;
                }
                if (marR == null) {
                    marR = null;
                }
                if (indent == null) {
                    indent = null;
                }
                if (lnSpc == null) {
                    lnSpc = null;
                }
                if (size == null) {
                    size = null;
                }
                if (strike == null) {
                    strike = null;
                }
                if (underline == null) {
                    underline = null;
                }
                if (italic == null) {
                    italic = null;
                }
                if (bold == null) {
                    bold = null;
                }
            } else {
                bulletFont = null;
                bullet = null;
                algn = null;
                marL = null;
                marR = null;
                indent = null;
                lnSpc = null;
                spcBef = null;
                spcAft = null;
                lineSpacing = null;
                strike = null;
                underline = null;
                italic = null;
                bold = null;
                size = null;
                solidFill = null;
                textFill = null;
                bulletColor = null;
            }
            // inherit missing values from the body's list style, then layout, then master
            if ((algn == null || size == null || marL == null || marR == null || indent == null || lnSpc == null
                    || strike == null || underline == null || bold == null || italic == null
                    || (solidFill == null && textFill == null) || bullet == null || lineSpacing == null)
                    && lvlNode != null) {
                // Each fallback step fills only the values still null, so the paragraph's own
                // settings win over everything inherited.
                String alResult = lvlNode.getAlgn();
                String marLResult = lvlNode.getMarL();
                String marRResult = lvlNode.getMarR();
                String indentResult = lvlNode.getIndent();
                String lnSpcResult = lvlNode.getLnSpc();
                String strikeResult = lvlNode.getStrike();
                String underlineResult = lvlNode.getU();
                String italicResult = lvlNode.getI();
                String boldResult = lvlNode.getB();
                String sizeResult = lvlNode.getSz();
                XmlNode bulletResult = lvlNode.getBullet();
                // The bullet, its color and its font are taken together from the first source that
                // still has to supply a bullet, replacing any color or font from an earlier
                // source, even with null.
                if (bullet == null) {
                    bulletColor = lvlNode.getBulletColor();
                    bulletFont = lvlNode.findChild("buFont");
                    bullet = bulletResult;
                }
                if (spcBef == null) {
                    spcBef = lvlNode.getSpcBef();
                }
                if (spcAft == null) {
                    spcAft = lvlNode.getSpcAft();
                }
                if (lineSpacing == null) {
                    lineSpacing = lvlNode.getLineSpacing();
                }
                if (solidFill == null) {
                    solidFill = lvlNode.getSolidFill();
                }
                if (textFill == null) {
                    textFill = lvlNode.getFill();
                }
                if (algn == null) {
                    algn = alResult;
                }
                if (marL == null) {
                    marL = marLResult;
                }
                if (marR == null) {
                    marR = marRResult;
                }
                if (indent == null) {
                    indent = indentResult;
                }
                if (lnSpc == null) {
                    lnSpc = lnSpcResult;
                }
                if (size == null) {
                    size = sizeResult;
                }
                if (strike == null) {
                    strike = strikeResult;
                }
                if (underline == null) {
                    underline = underlineResult;
                }
                if (italic == null) {
                    italic = italicResult;
                }
                if (bold == null) {
                    bold = boldResult;
                }
            }
            // The layout step runs when any value except lineSpacing is missing; a missing
            // lineSpacing alone does not trigger it, but it is filled here when the step runs for
            // another reason.
            if ((algn == null || size == null || marL == null || marR == null || indent == null || lnSpc == null
                    || strike == null || underline == null || bold == null || italic == null
                    || (solidFill == null && textFill == null) || bullet == null)
                    && lvlLayoutPPrNode != null) {
                String alResult = lvlLayoutPPrNode.getAlgn();
                String marLResult = lvlLayoutPPrNode.getMarL();
                String marRResult = lvlLayoutPPrNode.getMarR();
                String indentResult = lvlLayoutPPrNode.getIndent();
                String lnSpcResult = lvlLayoutPPrNode.getLnSpc();
                String strikeResult = lvlLayoutPPrNode.getStrike();
                String underlineResult = lvlLayoutPPrNode.getU();
                String italicResult = lvlLayoutPPrNode.getI();
                String boldResult = lvlLayoutPPrNode.getB();
                String sizeResult = lvlLayoutPPrNode.getSz();
                XmlNode bulletResult = lvlLayoutPPrNode.getBullet();
                if (bullet == null) {
                    bulletColor = lvlLayoutPPrNode.getBulletColor();
                    bulletFont = lvlLayoutPPrNode.findChild("buFont");
                    bullet = bulletResult;
                }
                if (spcBef == null) {
                    spcBef = lvlLayoutPPrNode.getSpcBef();
                }
                if (spcAft == null) {
                    spcAft = lvlLayoutPPrNode.getSpcAft();
                }
                if (lineSpacing == null) {
                    lineSpacing = lvlLayoutPPrNode.getLineSpacing();
                }
                if (solidFill == null) {
                    solidFill = lvlLayoutPPrNode.getSolidFill();
                }
                if (textFill == null) {
                    textFill = lvlLayoutPPrNode.getFill();
                }
                if (algn == null) {
                    algn = alResult;
                }
                if (marL == null) {
                    marL = marLResult;
                }
                if (marR == null) {
                    marR = marRResult;
                }
                if (indent == null) {
                    indent = indentResult;
                }
                if (lnSpc == null) {
                    lnSpc = lnSpcResult;
                }
                if (size == null) {
                    size = sizeResult;
                }
                if (strike == null) {
                    strike = strikeResult;
                }
                if (underline == null) {
                    underline = underlineResult;
                }
                if (italic == null) {
                    italic = italicResult;
                }
                if (bold == null) {
                    bold = boldResult;
                }
            }
            String boldValue;
            if ((algn == null || size == null || marL == null || marR == null || indent == null || lnSpc == null
                    || strike == null || underline == null || bold == null || italic == null
                    || (solidFill == null && textFill == null) || bullet == null || lineSpacing == null)
                    && lvlMasterPPrNode != null) {
                String alResult = lvlMasterPPrNode.getAlgn();
                String marLResult = lvlMasterPPrNode.getMarL();
                String marRResult = lvlMasterPPrNode.getMarR();
                // Indent is not inherited from the master level.
                lvlMasterPPrNode.getIndent();
                String lnSpcResult = lvlMasterPPrNode.getLnSpc();
                String strikeResult = lvlMasterPPrNode.getStrike();
                String underlineResult = lvlMasterPPrNode.getU();
                String italicResult = lvlMasterPPrNode.getI();
                // The master's bold is used only when no earlier source set bold; boldValue
                // carries the result, and without a master step it is simply the bold found so
                // far.
                boldValue = lvlMasterPPrNode.getB();
                String sizeResult = lvlMasterPPrNode.getSz();
                XmlNode bulletResult = lvlMasterPPrNode.getBullet();
                if (bullet == null) {
                    bulletColor = lvlMasterPPrNode.getBulletColor();
                    bulletFont = lvlMasterPPrNode.findChild("buFont");
                    bullet = bulletResult;
                }
                if (spcBef == null) {
                    spcBef = lvlMasterPPrNode.getSpcBef();
                }
                if (spcAft == null) {
                    spcAft = lvlMasterPPrNode.getSpcAft();
                }
                if (lineSpacing == null) {
                    lineSpacing = lvlMasterPPrNode.getLineSpacing();
                }
                if (solidFill == null) {
                    solidFill = lvlMasterPPrNode.getSolidFill();
                }
                if (textFill == null) {
                    textFill = lvlMasterPPrNode.getFill();
                }
                if (algn == null) {
                    algn = alResult;
                }
                if (marL == null) {
                    marL = marLResult;
                }
                if (marR == null) {
                    marR = marRResult;
                }
                if (lnSpc == null) {
                    lnSpc = lnSpcResult;
                }
                if (size == null) {
                    size = sizeResult;
                }
                if (strike == null) {
                    strike = strikeResult;
                }
                if (underline == null) {
                    underline = underlineResult;
                }
                if (italic == null) {
                    italic = italicResult;
                }
                if (bold != null) {
                    boldValue = bold;
                }
            } else {
                boldValue = bold;
            }
            if (spcBef != null) {
                paraStyle.spaceBefore = createSpacing(spcBef);
            }
            if (lineSpacing != null) {
                paraStyle.lineSpacing = createSpacing(lineSpacing);
            }
            if (spcAft != null) {
                paraStyle.spaceAfter = createSpacing(spcAft);
            }
            // The codes l, r, ctr and just map to the four alignments; any other value leaves the
            // paragraph's default alignment.
            if (algn != null) {
                if (algn.equalsIgnoreCase("l")) {
                    paraStyle.align = TxParagraphStyle.ALIGN_LEFT;
                } else if (algn.equalsIgnoreCase("r")) {
                    paraStyle.align = TxParagraphStyle.ALIGN_RIGHT;
                } else if (algn.equalsIgnoreCase("ctr")) {
                    paraStyle.align = TxParagraphStyle.ALIGN_CENTER;
                } else if (algn.equalsIgnoreCase("just")) {
                    paraStyle.align = TxParagraphStyle.ALIGN_JUSTIFY;
                }
            }
            if (marL != null) {
                paraStyle.margin = EmuUnits.emuToPixels(marL);
            }
            if (marR != null) {
                paraStyle.margin = EmuUnits.emuToPixels(marR);
            }
            if (lnSpc != null) {
                // lnSpc is converted as an EMU length into a pixel line height.
                paraStyle.lineHeight = EmuUnits.emuToPixels(lnSpc);
            }
            if (italic != null && (italic.equalsIgnoreCase("1") || italic.equalsIgnoreCase("true"))) {
                textStyle.italic = true;
            }
            if (boldValue != null && (boldValue.equalsIgnoreCase("1") || boldValue.equalsIgnoreCase("true"))) {
                textStyle.bold = true;
            }
            if (size != null) {
                textStyle.fontSize = Units.parseSize(size);
            }
            if (underline != null && !underline.equalsIgnoreCase("none")) {
                textStyle.underline = true;
            }
            if (strike != null && !strike.equalsIgnoreCase("noStrike")) {
                textStyle.strike = true;
            }
            // A font-reference color from the shape takes precedence over any solid fill or other
            // fill found for the paragraph, and table cells pass no such color.
            if (textColor == null) {
                String bodyColor = DocumentTree.resolveColor(solidFill, null, null, theme);
                if (bodyColor != null) {
                    textStyle.color = Color.parseColor(bodyColor);
                } else {
                    Background fill = createFill(textFill, getDefaultStyleNode(), null, theme, context);
                    if (fill != null) {
                        textStyle.fill = fill;
                    }
                }
            } else {
                textStyle.color = Color.parseColor(textColor);
            }
            // Empty paragraphs get no bullet, so the auto-number counter is not advanced for them
            // either.
            if (!isEmpty) {
                TxBullet txBullet = createBullet(bullet);
                if (txBullet != null) {
                    paraStyle.bullet = txBullet;
                    // The resolved bullet color overrides the bullet's own color, and the bullet
                    // font is applied to the new bullet's font object.
                    String bulletColorValue = DocumentTree.resolveColor(bulletColor, null, null, theme);
                    if (bulletColorValue != null) {
                        txBullet.color = Color.parseColor(bulletColorValue);
                    }
                    applyBulletFont(paraStyle.bullet.font, bulletFont);
                }
            }
            // The same values are copied into the paragraph style and returned, so the paragraph
            // and its runs start from identical settings.
            copyTextStyle(textStyle, paraStyle.textStyle);
            return textStyle;
        }
        return null;
    }

    /**
     * Copies font family, flags, color, size, character spacing, baseline and fill field by field;
     * the fill object is shared by reference, not cloned.
     */
    private void copyTextStyle(TxTextStyle source, TxTextStyle target) {
        target.fontFamily = source.fontFamily;
        target.italic = source.italic;
        target.bold = source.bold;
        target.underline = source.underline;
        target.strike = source.strike;
        target.color = source.color;
        target.fontSize = source.fontSize;
        target.characterSpacing = source.characterSpacing;
        target.baseline = source.baseline;
        target.fill = source.fill;
    }

    /**
     * Applies a buFont element: charset and pitchFamily are parsed as integers and left unchanged,
     * with a printed trace, when not numeric; the typeface is copied and becomes null when the
     * attribute is absent.
     */
    void applyBulletFont(TxBulletFont fontStyle, XmlNode buFont) {
        if (buFont != null && fontStyle != null) {
            String charset = buFont.getAttribute("charset");
            if (charset != null) {
                try {
                    fontStyle.charset = Integer.parseInt(charset);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            String pitchFamily = buFont.getAttribute("pitchFamily");
            if (pitchFamily != null) {
                try {
                    fontStyle.pitchFamily = Integer.parseInt(pitchFamily);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            fontStyle.typeface = buFont.getAttribute("typeface");
        }
    }

    /**
     * Builds a bullet from the node chosen by createParagraphStyle. buNone and unknown names
     * return a TxBullet with nothing set, buChar maps its character, buBlip keeps the image path,
     * and buAutoNum formats the next number from the counter fields. Only a null node or a node
     * without a name gives null.
     */
    private TxBullet createBullet(XmlNode bulletNode) {
        if (bulletNode != null) {
            String type = bulletNode.name;
            if (type != null) {
                TxBullet bullet = new TxBullet();
                if (!type.equalsIgnoreCase("buNone")) {
                    if (type.equalsIgnoreCase("buChar")) {
                        String attr = bulletNode.getAttribute("char");
                        if (attr != null) {
                            bullet.text = mapBulletChar(attr);
                        }
                    } else if (type.equalsIgnoreCase("buBlip")) {
                        XmlNode blipNode = bulletNode.findChild("blip");
                        if (blipNode != null) {
                            String embedPath = blipNode.getAttribute("embedPath");
                            if (embedPath != null) {
                                TxBulletImage bulletImg = new TxBulletImage();
                                bulletImg.path = embedPath;
                                bullet.image = bulletImg;
                            }
                        }
                    } else if (type.equalsIgnoreCase("buAutoNum")) {
                        String autoNumType = bulletNode.getAttribute("type");
                        String sStartAt = bulletNode.getAttribute("startAt");
                        // Numbering rules: startAt sets the counter and scheme outright, the same
                        // scheme again with a positive counter adds one, and anything else
                        // restarts at 1 under the new scheme. Example: three arabicPeriod
                        // paragraphs in one body give "1.", "2.", "3.", and a following
                        // alphaLcParenR paragraph restarts at "a)". A non-numeric startAt throws
                        // NumberFormatException.
                        if (autoNumType != null) {
                            if (sStartAt != null) {
                                autoNumberCount = Long.parseLong(sStartAt);
                                autoNumberType = autoNumType;
                            } else if (autoNumberType != null && autoNumberType.equalsIgnoreCase(autoNumType)
                                    && autoNumberCount > 0L) {
                                autoNumberCount++;
                            } else {
                                autoNumberType = autoNumType;
                                autoNumberCount = 1L;
                            }
                            bullet.text = formatAutoNumber(autoNumberType, autoNumberCount);
                        }
                    } else {
                        type.equalsIgnoreCase("buClr");
                    }
                }
                return bullet;
            }
        }
        return null;
    }

    /**
     * Formats a counter by scheme name. Names containing alphaLc or romanLc produce lowercase
     * letters, names containing alphaUc or romanUc uppercase letters, and the rest digits. ParenR
     * appends ")", ParenBoth wraps in parentheses, and every other scheme appends ".". Examples:
     * arabicPeriod with 5 gives "5.", alphaUcParenR with 2 gives "B)", arabicParenBoth with 3
     * gives "(3)".
     */
    private String formatAutoNumber(String autoNumberType, long autoNumber) {
        String styleType = "arabic";
        String suffix = "period";
        if (!autoNumberType.contains("alphaLc") && !autoNumberType.contains("romanLc")) {
            if (autoNumberType.contains("alphaUc") || autoNumberType.contains("romanUc")) {
                styleType = "alphaUc";
            }
        } else {
            styleType = "alphaLc";
        }
        if (autoNumberType.contains("ParenR")) {
            suffix = "parenR";
        } else if (autoNumberType.contains("ParenBoth")) {
            suffix = "parenBoth";
        }
        String autoNumberStr = "" + autoNumber;
        if (styleType.equalsIgnoreCase("alphaLc")) {
            long k = autoNumber / 26L;
            // Letters come from the counter modulo 26 counted from 'a', so 1 is 'a' and 3 is 'c';
            // the loop prepends further letters only for counters of 26 and up.
            autoNumberStr = "" + (char) (autoNumber % 26L + 97L - 1L);
            while (k > 0L) {
                k /= 26L;
                autoNumberStr = (char) (k % 26L + 97L - 1L) + autoNumberStr;
            }
        } else if (styleType.equalsIgnoreCase("alphaUc")) {
            long k = autoNumber / 26L;
            autoNumberStr = "" + (char) (autoNumber % 26L + 65L - 1L);
            while (k > 0L) {
                k /= 26L;
                autoNumberStr = (char) (k % 26L + 97L - 1L) + autoNumberStr;
            }
        }
        if (suffix.equalsIgnoreCase("period")) {
            autoNumberStr = autoNumberStr + ".";
        } else if (suffix.equalsIgnoreCase("ParenR")) {
            autoNumberStr = autoNumberStr + ")";
        } else if (suffix.equalsIgnoreCase("ParenBoth")) {
            autoNumberStr = "(" + autoNumberStr + ")";
        }
        return autoNumberStr;
    }

    /**
     * Spacing is either a percentage or points. spcPct is in thousandths of a percent and becomes
     * a factor, so "150000" gives 150000 / 1000 * 0.01 = 1.5, and a non-numeric value leaves the
     * spacing unset. Otherwise spcPts goes through Units.parsePoints. A null node gives a default
     * TxSpacing.
     */
    private TxSpacing createSpacing(ParaSpacing spacingNode) {
        TxSpacing spacing = new TxSpacing();
        if (spacingNode != null) {
            String spcPct = spacingNode.getSpcPct();
            String spcPts = spacingNode.getSpcPts();
            if (spcPct != null) {
                try {
                    spacing.setPercentValue(Long.parseLong(spcPct) / 1000.0F * 0.01F);
                    spacing.percent = true;
                } catch (Exception e) {
                }
            } else if (spcPts != null) {
                spacing.setPointsValue(Units.parsePoints(spcPts));
                spacing.percent = false;
            }
        }
        return spacing;
    }

    /**
     * Fills body-level settings: rotation, vertical anchor, insets, font scale, line spacing
     * reduction and no-wrap. Values come from the body's bodyPr, then from the layout
     * placeholder's, then from the master's, each step filling only what is still missing.
     */
    private void applyParagraphStyle(TxBodyStyle bodyStyle, XmlNode txBody, String placeholderIdx,
            String placeholderType) {
        if (txBody != null) {
            DrawingShape layoutShape = findLayoutShape(placeholderIdx, placeholderType);
            DrawingShape masterShape = findMasterShape(placeholderIdx, placeholderType);
            String anchorCtr = null;
            XmlNode layoutBody;
            TextBodyProps txbodyPr;
            if (layoutShape != null && (layoutBody = layoutShape.getTextBody()) != null) {
                txbodyPr = ((TextBody) layoutBody).getBodyPr();
            } else {
                txbodyPr = null;
            }
            XmlNode masterBody;
            TextBodyProps txbodyPrMaster;
            if (masterShape != null && (masterBody = masterShape.getTextBody()) != null) {
                txbodyPrMaster = ((TextBody) masterBody).getBodyPr();
            } else {
                txbodyPrMaster = null;
            }
            TextBodyProps txbodyPrNode = ((TextBody) txBody).getBodyPr();
            String anchor;
            String leftInset;
            String rightInset;
            String topInset;
            String bottomInset;
            String rot;
            String numCol;
            String spcCol;
            String fontScale;
            String lnSpcReduction;
            if (txbodyPrNode != null) {
                anchorCtr = txbodyPrNode.getAnchorCtr();
                anchor = txbodyPrNode.getAnchor();
                leftInset = txbodyPrNode.getLIns();
                rightInset = txbodyPrNode.getRIns();
                topInset = txbodyPrNode.getTIns();
                bottomInset = txbodyPrNode.getBIns();
                rot = txbodyPrNode.getRot();
                numCol = txbodyPrNode.getNumCol();
                spcCol = txbodyPrNode.getSpcCol();
                fontScale = txbodyPrNode.getFontScale();
                lnSpcReduction = txbodyPrNode.getLnSpcReduction();
            } else {
                anchor = null;
                leftInset = null;
                rightInset = null;
                topInset = null;
                bottomInset = null;
                rot = null;
                numCol = null;
                spcCol = null;
                fontScale = null;
                lnSpcReduction = null;
            }
            if (txbodyPr != null) {
                if (anchorCtr == null) {
                    anchorCtr = txbodyPr.getAnchorCtr();
                }
                if (anchor == null) {
                    anchor = txbodyPr.getAnchor();
                }
                if (leftInset == null) {
                    leftInset = txbodyPr.getLIns();
                }
                if (rightInset == null) {
                    rightInset = txbodyPr.getRIns();
                }
                if (topInset == null) {
                    topInset = txbodyPr.getTIns();
                }
                if (bottomInset == null) {
                    bottomInset = txbodyPr.getBIns();
                }
                if (rot == null) {
                    rot = txbodyPr.getRot();
                }
                // Column and autofit values are inherited as a group: only when the body sets none
                // of the four are all four taken from the layout.
                if (numCol == null && spcCol == null && fontScale == null && lnSpcReduction == null) {
                    numCol = txbodyPr.getNumCol();
                    spcCol = txbodyPr.getSpcCol();
                    fontScale = txbodyPr.getFontScale();
                    lnSpcReduction = txbodyPr.getLnSpcReduction();
                }
            }
            if (txbodyPrMaster != null) {
                if (anchorCtr == null) {
                    txbodyPrMaster.getAnchorCtr();
                }
                if (anchor == null) {
                    anchor = txbodyPrMaster.getAnchor();
                }
                if (leftInset == null) {
                    leftInset = txbodyPrMaster.getLIns();
                }
                if (rightInset == null) {
                    rightInset = txbodyPrMaster.getRIns();
                }
                if (topInset == null) {
                    topInset = txbodyPrMaster.getTIns();
                }
                if (bottomInset == null) {
                    bottomInset = txbodyPrMaster.getBIns();
                }
                if (rot == null) {
                    rot = txbodyPrMaster.getRot();
                }
                // From the master only the font scale and line spacing reduction are taken, again
                // only when none of the four values has been set.
                if (numCol == null && spcCol == null && fontScale == null && lnSpcReduction == null) {
                    txbodyPrMaster.getNumCol();
                    txbodyPrMaster.getSpcCol();
                    fontScale = txbodyPrMaster.getFontScale();
                    lnSpcReduction = txbodyPrMaster.getLnSpcReduction();
                }
            }
            bodyStyle.rotation = parseRotation(rot);
            if (anchor != null) {
                if (anchor.equalsIgnoreCase("t")) {
                    bodyStyle.verticalAlign = TxBodyStyle.ANCHOR_TOP;
                } else if (anchor.equalsIgnoreCase("b")) {
                    bodyStyle.verticalAlign = TxBodyStyle.ANCHOR_BOTTOM;
                } else if (anchor.equalsIgnoreCase("ctr") || anchor.equalsIgnoreCase("just")) {
                    bodyStyle.verticalAlign = TxBodyStyle.ANCHOR_CENTER;
                }
            }
            // Missing insets default to 91440 EMU left and right and 45720 EMU top and bottom, the
            // DrawingML defaults of 0.1 and 0.05 inch.
            String right = rightInset == null ? "91440" : rightInset;
            String top = topInset == null ? "45720" : topInset;
            String bottom = bottomInset == null ? "45720" : bottomInset;
            bodyStyle.leftInset = EmuUnits.emuToPixels(leftInset == null ? "91440" : leftInset);
            bodyStyle.rightInset = EmuUnits.emuToPixels(right);
            bodyStyle.topInset = EmuUnits.emuToPixels(top);
            bodyStyle.bottomInset = EmuUnits.emuToPixels(bottom);
            float lnSpcScale = 1.0F;
            if (fontScale != null) {
                float scale = 1.0F;
                try {
                    // fontScale and lnSpcReduction are in 100000ths, so "62500" gives 0.625 and
                    // "20000" gives 0.2; an unparseable value gives 1.0.
                    scale = Integer.parseInt(fontScale) / 100000.0F;
                } catch (Exception e) {
                }
                bodyStyle.fontScale = scale;
            }
            if (lnSpcReduction != null) {
                try {
                    lnSpcScale = Integer.parseInt(lnSpcReduction) / 100000.0F;
                } catch (Exception e) {
                }
                bodyStyle.lnSpcReduction = lnSpcScale;
            }
            if (txbodyPrNode != null) {
                // No-wrap is read only from the body's own bodyPr and never inherited.
                String wrap = txbodyPrNode.getWrap();
                if (wrap != null && wrap.equalsIgnoreCase("none")) {
                    bodyStyle.noWrap = true;
                }
            }
        }
    }

    /**
     * Converts a rotation in 60000ths of a degree to degrees: "5400000" gives 90. Null or
     * non-numeric input gives 0, the latter after logging.
     */
    public float parseRotation(String att) {
        if (att != null) {
            try {
                return Float.valueOf(att) / 60000.0F;
            } catch (NumberFormatException e) {
                Log2.debug("ShapeConverter", "converter: convertToHtmlRot exception:" + e.toString());
            }
        }
        return 0.0F;
    }

    /**
     * Every call builds a new default style node, so callers never share one instance.
     */
    protected XmlNode getDefaultStyleNode() {
        return new StyleFactory().create();
    }

    /**
     * Returns the color string resolved from the shape's fontRef, or null without a shape or a
     * font reference; the public createSpShape uses it as the text color for every paragraph of
     * that shape.
     */
    protected String getSpNodeText(DrawingShape sp) {
        if (sp == null) {
            return null;
        }
        sp.getPlaceholderType();
        sp.getPlaceholderIdx();
        StyleReference fontRef = sp.getFontRef();
        if (fontRef != null) {
            return DocumentTree.resolveColor(fontRef, null, null, theme);
        }
        return null;
    }

    /**
     * Converts a grpSp and its children into a GroupRun. A new transform copies the parent's
     * scale; for a top-level group the scale is also fitted to the page size, and then the group's
     * child-space scale is multiplied in so children map from child coordinates onto the group.
     * Children are converted by element name, each inside its own try block, so a failing child is
     * printed and skipped while the rest still convert; nested groups recurse with the combined
     * transform.
     */
    public GroupRun createGroup(GroupShape group, float pageShapeWidth, float pageShapeHeight, GroupTransform gt) {
        if (group != null && group.childList != null) {
            ThemeProvider colorMap = theme;
            GroupTransform gtNew = new GroupTransform();
            if (gt != null) {
                gtNew.scaleX = gt.scaleX;
                gtNew.scaleY = gt.scaleY;
            }
            GroupRun g = new GroupRun();
            Bounds pg = createShapeTransform(group.getXfrm(), gtNew);
            if (pg != null) {
                if (gt == null) {
                    // Fitting to the page: a group 200 px wide on a 400 px page doubles scaleX,
                    // and the position and child offsets are scaled to match while the offsets are
                    // zeroed.
                    gtNew.scaleX *= pageShapeWidth / pg.width;
                    gtNew.scaleY *= pageShapeHeight / pg.height;
                    pg.width = pageShapeWidth;
                    pg.height = pageShapeHeight;
                    float x = pg.x;
                    float scaleX = gtNew.scaleX;
                    pg.x = x * scaleX;
                    float y = pg.y;
                    float scaleY = gtNew.scaleY;
                    pg.y = y * scaleY;
                    pg.childOffsetX *= scaleX;
                    pg.childOffsetY *= scaleY;
                    pg.offsetX = 0.0F;
                    pg.offsetY = 0.0F;
                }
                g.updateBounds(pg);
                // The child scale is extent over child extent: with ext 100 and chExt 50, every
                // child coordinate is doubled on top of the outer scale.
                gtNew.scaleX *= pg.childScaleX;
                gtNew.scaleY *= pg.childScaleY;
            }
            XmlNode grpSpPr = group.getGrpSpPr();
            if (grpSpPr != null) {
                g.groupFill = createFill(grpSpPr, getDefaultStyleNode(), null, colorMap, context);
            }
            for (XmlNode child : group.childList) {
                if (child == null) {
                    continue;
                }
                try {
                    if (child.name.equalsIgnoreCase("sp")) {
                        // Page size 0 is passed because, with a group transform present, the shape
                        // keeps the size from its own xfrm instead of being stretched to the page.
                        g.addChild(createSpShape((DrawingShape) child, 0.0F, 0.0F, gtNew));
                        continue;
                    }
                    if (child.name.equalsIgnoreCase("pic")) {
                        g.addChild(createPictureShape(pageShapeWidth, pageShapeHeight, (LineInfo) child, gtNew,
                                context));
                        continue;
                    }
                    if (child.name.equalsIgnoreCase("graphicFrame")) {
                        // Graphic frames are dispatched on their graphic data URI, compared whole
                        // and without case against short names.
                        String graphicDataUri = ((GraphicFrame) child).getUri();
                        if (graphicDataUri != null) {
                            if (graphicDataUri.equalsIgnoreCase("tbl")) {
                                g.addChild(createTableShape(pageShapeWidth, pageShapeHeight, (GraphicFrame) child,
                                        gtNew));
                                continue;
                            }
                            if (graphicDataUri.equalsIgnoreCase("relIds")) {
                                g.addChild(createRelIdsGroup(pageShapeWidth, pageShapeHeight, (GraphicFrame) child,
                                        gtNew));
                                continue;
                            }
                            if (graphicDataUri.equalsIgnoreCase("AlternateContent")) {
                                g.addChild(createAlternateContentShape(pageShapeWidth, pageShapeHeight,
                                        (GraphicFrame) child, gtNew));
                                continue;
                            }
                            // Chart frames and any URI other than the four handled here add
                            // nothing to the group.
                            if (graphicDataUri.equalsIgnoreCase("chart")
                                    || !graphicDataUri.equalsIgnoreCase("oleObj")) {
                                continue;
                            }
                            g.addChild(createOleObject(pageShapeWidth, pageShapeHeight, (GraphicFrame) child, gtNew));
                        }
                        continue;
                    }
                    if (child.name.equalsIgnoreCase("grpSp")) {
                        g.addChild(createGroup((GroupShape) child, pageShapeWidth, pageShapeHeight, gtNew));
                        continue;
                    }
                    if (child.name.equalsIgnoreCase("cxnSp")) {
                        g.addChild(createShape((ShapeElement) child, gtNew));
                        continue;
                    }
                    if (child.name.equalsIgnoreCase("AlternateContent")) {
                        g.addChild(createAlternate(pageShapeWidth, pageShapeHeight, child, gtNew));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return g;
        }
        return null;
    }

    /**
     * Builds a group's transform in pixels through Units.toPixels. Offsets and extents are
     * multiplied by the outer scale, and so are child offsets. Child scales compare the unscaled
     * extent with the child extent and are set only when both are nonzero and the child extent
     * exceeds 0.001 px; otherwise they keep ShapeTransform's default. Null comes back for a
     * missing anchor or when any offset or extent string is missing.
     */
    private ShapeTransform createShapeTransform(Anchor anchor, GroupTransform gt) {
        if (anchor == null) {
            return null;
        }
        float ratioX2Absolute = 1.0F;
        float ratioY2Absolute;
        if (gt != null) {
            ratioX2Absolute = gt.scaleX;
            ratioY2Absolute = gt.scaleY;
        } else {
            ratioY2Absolute = 1.0F;
        }
        String chOffX = anchor.getX();
        String chOffY = anchor.getY();
        String extX = anchor.getCx();
        String extY = anchor.getCy();
        boolean flipH = anchor.isFlipH();
        boolean flipV = anchor.isFlipV();
        String srot = anchor.getRot();
        // A non-numeric rot, or later a non-numeric offset, extent or child value, throws
        // NumberFormatException to the caller.
        float rot = srot != null ? Float.valueOf(srot).floatValue() / 60000.0F : 0.0F;
        if (extX != null && extY != null && chOffX != null && chOffY != null) {
            float offsetX = toPixels(Double.parseDouble(chOffX));
            float offsetY = toPixels(Double.parseDouble(chOffY));
            float extCx = toPixels(Double.parseDouble(extX));
            float extCy = toPixels(Double.parseDouble(extY));
            ShapeTransform trans = new ShapeTransform();
            // x and offsetX, and likewise y and offsetY, receive the same scaled value.
            trans.x = trans.offsetX = offsetX * ratioX2Absolute;
            trans.y = trans.offsetY = offsetY * ratioY2Absolute;
            trans.width = extCx * ratioX2Absolute;
            trans.height = extCy * ratioY2Absolute;
            trans.flipV = flipV;
            trans.flipH = flipH;
            trans.rotation = rot;
            String sChOffx = anchor.getChOffX();
            String sChOffy = anchor.getChOffY();
            String sChExtCx = anchor.getChExtCx();
            String sChExtCy = anchor.getChExtCy();
            if (sChOffx != null) {
                trans.childOffsetX = toPixels(Double.parseDouble(sChOffx)) * ratioX2Absolute;
            }
            if (sChOffy != null) {
                trans.childOffsetY = toPixels(Double.parseDouble(sChOffy)) * ratioY2Absolute;
            }
            if (sChExtCx != null) {
                float xPt = toPixels(Double.parseDouble(sChExtCx));
                if (xPt != 0.0F && extCx != 0.0F && Math.abs(xPt) > 0.001) {
                    trans.childScaleX = extCx / xPt;
                }
            }
            if (sChExtCy != null) {
                float yPt = toPixels(Double.parseDouble(sChExtCy));
                if (yPt != 0.0F && extCy != 0.0F && Math.abs(yPt) > 0.001) {
                    trans.childScaleY = extCy / yPt;
                }
            }
            return trans;
        }
        return null;
    }

    /**
     * Converts the children of a top-level shape tree into the container with no group transform,
     * so top-level sizing applies. cxnSp connectors are not converted here, and names other than
     * those handled are skipped. A single try block wraps the whole loop, so a child that throws
     * stops the conversion of every child after it.
     */
    private void createPictureList(float pageShapeWidth, float pageShapeHeight, ShapeContainer container,
            GraphicFrame graphicFrame, ShapeTree diagram) {
        if (diagram == null) {
            return;
        }
        try {
            if (diagram != null && diagram.childList != null) {
                for (XmlNode diaChild : diagram.childList) {
                    if (diaChild == null) {
                        continue;
                    }
                    if (diaChild.name.equalsIgnoreCase("sp")) {
                        container.addChild(createSpShape((DrawingShape) diaChild, pageShapeWidth, pageShapeHeight,
                                null));
                        continue;
                    }
                    if (diaChild.name.equalsIgnoreCase("pic")) {
                        container.addChild(createPictureShape(pageShapeWidth, pageShapeHeight, (LineInfo) diaChild,
                                null, context));
                        continue;
                    }
                    if (diaChild.name.equalsIgnoreCase("graphicFrame")) {
                        String graphicDataUri = ((GraphicFrame) diaChild).getUri();
                        if (graphicDataUri != null) {
                            if (graphicDataUri.equalsIgnoreCase("tbl")) {
                                container.addChild(createTableShape(pageShapeWidth, pageShapeHeight,
                                        (GraphicFrame) diaChild, null));
                                continue;
                            }
                            if (graphicDataUri.equalsIgnoreCase("relIds")) {
                                container.addChild(createRelIdsGroup(pageShapeWidth, pageShapeHeight,
                                        (GraphicFrame) diaChild, null));
                                continue;
                            }
                            if (graphicDataUri.equalsIgnoreCase("AlternateContent")) {
                                container.addChild(createAlternateContentShape(pageShapeWidth, pageShapeHeight,
                                        (GraphicFrame) diaChild, null));
                                continue;
                            }
                            if (graphicDataUri.equalsIgnoreCase("oleObj")) {
                                container.addChild(createOleObject(pageShapeWidth, pageShapeHeight,
                                        (GraphicFrame) diaChild, null));
                            }
                        }
                        continue;
                    }
                    if (diaChild.name.equalsIgnoreCase("grpSp")) {
                        container.addChild(createGroup((GroupShape) diaChild, pageShapeWidth, pageShapeHeight, null));
                        continue;
                    }
                    if (diaChild.name.equalsIgnoreCase("cxnSp")
                            || !diaChild.name.equalsIgnoreCase("AlternateContent")) {
                        continue;
                    }
                    container.addChild(createAlternate(pageShapeWidth, pageShapeHeight, diaChild, null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For an AlternateContent element only the Fallback branch is used: an sp is preferred, then a
     * pic; null when neither converts.
     */
    private Shape2 createAlternate(float pageShapeWidth, float pageShapeHeight, XmlNode child,
            GroupTransform groupTrans) {
        XmlNode fallback = child.findChild("Fallback");
        if (fallback != null) {
            XmlNode shape = fallback.findChild("sp");
            if (shape != null) {
                return createSpShape((DrawingShape) shape, pageShapeWidth, pageShapeHeight, groupTrans);
            }
            XmlNode pic = fallback.findChild("pic");
            if (pic != null) {
                PictureShape picture2 = createPictureShape(pageShapeWidth, pageShapeHeight, (LineInfo) pic, groupTrans,
                        context);
                if (picture2 != null) {
                    return picture2;
                }
            }
        }
        return null;
    }

    /**
     * Converts a pic into a PictureShape when it has an embed path and shape properties. A helper
     * TextShape is built from the pic's properties to hold geometry, fill and line, and is kept on
     * the picture. The picture's bounds come from spPr's xfrm, or from the helper's geometry when
     * there is none, and its fill is the blip fill resolved without line-style or shape nodes.
     */
    public PictureShape createPictureShape(float pageShapeWidth, float pageShapeHeight, LineInfo liInfo,
            GroupTransform trans, ExcelReaderContext graphics) {
        if (liInfo.getEmbedPath() != null) {
            XmlNode spPr = liInfo.getSpPr();
            if (spPr != null) {
                TextShape sp = new TextShape(false, context);
                // For a top-level picture the helper is stretched to the page size, and its
                // geometry rectangle becomes the helper's text area.
                sp.textRect = createSpShape(sp, pageShapeWidth, pageShapeHeight, liInfo, trans, graphics);
                PictureShape picture2 = new PictureShape();
                picture2.setHidden(liInfo.isHidden());
                XmlNode xfrmNode = spPr.findChild("xfrm");
                if (xfrmNode != null) {
                    picture2.setBounds(createBoundsInfo((Anchor) xfrmNode, trans, false));
                } else {
                    picture2.setBounds(sp.getCurrentGeometry());
                }
                picture2.fill = createFill(liInfo.getBlipFill(), null, null, theme, graphics);
                picture2.textShape = sp;
                return picture2;
            }
        }
        return null;
    }

    /**
     * Lighter picture conversion: a null or hidden pic gives null. The image path defaults to "",
     * the crop rectangle and blip effects are copied through applyBlipEffects, and bounds come
     * from spPr's xfrm. When the resulting geometry has zero width or height, both are replaced
     * with the page size.
     */
    public PictureShape createPicture(float pageShapeWidth, float pageShapeHeight, LineInfo liInfo,
            GroupTransform trans) {
        if (liInfo != null && !liInfo.isHidden()) {
            PictureShape picture2 = new PictureShape();
            ImageFill fill = new ImageFill(context);
            String sCacheFilePath = liInfo.getEmbedPath();
            fill.path = sCacheFilePath == null ? "" : sCacheFilePath;
            fill.cropRect = parseRelativeRect(liInfo.getCropRect());
            applyBlipEffects(fill, liInfo.getBlipFill(), theme);
            XmlNode spPr = liInfo.findChild("spPr");
            if (spPr != null) {
                XmlNode xfrmNode = spPr.findChild("xfrm");
                if (xfrmNode != null) {
                    picture2.updateBounds(createBoundsInfo((Anchor) xfrmNode, trans, false));
                }
            }
            if (Float.compare(picture2.getCurrentGeometry().width, 0.0F) == 0
                    || Float.compare(picture2.getCurrentGeometry().height, 0.0F) == 0) {
                picture2.getCurrentGeometry().width = pageShapeWidth;
                picture2.getCurrentGeometry().height = pageShapeHeight;
            }
            picture2.fill = fill;
            return picture2;
        }
        return null;
    }

    /**
     * Finds a chart inside a graphic frame: it scans the children of the graphic's first child and
     * converts the chart child of the first one named chart, passing the frame's bounds size as
     * the fallback size. Null comes back without xfrm bounds or without such a child.
     */
    public ChartElement createChart(float pageShapeWidth, float pageShapeHeight, GraphicFrame chartFrame,
            GroupTransform groupTransform) {
        Bounds bounds = createBoundsInfo(chartFrame.getXfrm(), groupTransform, false);
        if (bounds == null) {
            return null;
        }
        XmlNode graphicDataNode = chartFrame.getGraphic();
        if (graphicDataNode != null && graphicDataNode.childList != null) {
            XmlNode graphicDataNode2 = graphicDataNode.getChildAt(0);
            if (graphicDataNode2 != null) {
                List<XmlNode> diagramList = graphicDataNode2.childList;
                if (diagramList != null) {
                    for (XmlNode diaChild : diagramList) {
                        if (diaChild == null) {
                            continue;
                        }
                        String nodeName = diaChild.name;
                        if (nodeName != null && nodeName.equalsIgnoreCase("chart") && diaChild != null) {
                            return createChartElement(chartFrame, (Chart) diaChild.findChild("chart"), bounds.width,
                                    bounds.height, groupTransform);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wraps a parsed chart in a ChartElement. The chart model is built with a DocumentContext
     * carrying this converter's theme, and the chart space supplies the outer line, fill and
     * position. A missing chart-space fill, or a missing chart space, gives a white background;
     * without an xfrm the element takes the given size.
     */
    public ChartElement createChartElement(XmlNode frame, Chart chartElem, float shapeWidth, float shapeHeight,
            GroupTransform groupTransform) {
        if (chartElem == null) {
            return null;
        }
        ChartElement pc = new ChartElement();
        // A new DocumentContext is made for each chart, so chart building sees whatever theme this
        // converter holds at that moment.
        DocumentContext dc = new DocumentContext(context);
        dc.setTheme(theme);
        ChartPeer chartPeer = new ChartPeer(chartElem.build(dc));
        ChartBody cb = chartElem.getChartSpace();
        if (cb != null) {
            chartPeer.line = createLine(cb.getLine(), null, null, theme);
            Background cf = createFill(cb.getFill(), getDefaultStyleNode(), null, theme, context);
            if (cf != null) {
                chartPeer.background = cf;
            } else {
                chartPeer.background = new DrawingStyle(Color.WHITE);
            }
            XmlNode xfrm = cb.getXfrm();
            if (xfrm != null) {
                pc.updateBounds(createBoundsInfo((Anchor) xfrm, groupTransform, false));
            } else {
                pc.getBounds().width = shapeWidth;
                pc.getBounds().height = shapeHeight;
            }
        } else {
            pc.getBounds().width = shapeWidth;
            pc.getBounds().height = shapeHeight;
            chartPeer.background = new DrawingStyle(Color.WHITE);
        }
        pc.setChart(chartPeer);
        return pc;
    }

    /**
     * Fills a TableShape from a table node: table properties, column widths from the grid, then
     * one list of cell paragraphs per row. Widths and row heights go through getRoundedAttr with
     * 50 as the default. rowCount is the number of children of the table node.
     */
    private void createTableRows(TableShape table, GraphicFrame graphicFrame, TableGrid tableNode) {
        if (tableNode != null && tableNode.childList != null) {
            XmlNode grid = tableNode.getGrid();
            // Table properties are read with the default style node as fill context and no line
            // node.
            table.properties = createTableCellStyle(tableNode.getTblPr(), getDefaultStyleNode(), null);
            if (grid != null) {
                for (XmlNode gridCol : grid.childList) {
                    if (gridCol == null) {
                        continue;
                    }
                    float w = getRoundedAttr(gridCol.getAttribute("w"), 50.0F);
                    table.columnWidths.add(Float.valueOf(w));
                }
            }
            int rowCount = table.rowCount = tableNode.childList.size();
            int maxColumns = 0;
            XmlNode firstRow;
            List<XmlNode> firstRowCells;
            int columnCount;
            // The column count comes only from the first child; rows with more or fewer cells do
            // not change it.
            if (rowCount > 0 && (firstRow = tableNode.childList.get(0)) != null
                    && (firstRowCells = firstRow.childList) != null) {
                columnCount = firstRowCells.size();
            } else {
                columnCount = 0;
            }
            table.columnCount = columnCount;
            for (XmlNode node : tableNode.childList) {
                if (node == null) {
                    continue;
                }
                TableRowNode tableRowNode = (TableRowNode) node;
                if (tableRowNode.childList == null) {
                    continue;
                }
                float rowHeight = getRoundedAttr(tableRowNode.getHeight(), 50.0F);
                table.rowHeights.add(Float.valueOf(rowHeight));
                List<TableParagraph> columns = new ArrayList<>();
                table.rows.add(columns);
                Iterator<XmlNode> cells = tableRowNode.childList.iterator();
                // columnsIndex counts null cells too, so it follows the position in the row, while
                // only non-null cells are added to the row list.
                int columnsIndex = -1;
                while (cells.hasNext()) {
                    columnsIndex++;
                    XmlNode cellNode = cells.next();
                    if (cellNode == null) {
                        continue;
                    }
                    columns.add(createTableParagraph(graphicFrame, tableNode, (TableCellNode) cellNode));
                }
                if (maxColumns < ++columnsIndex) {
                    maxColumns = columnsIndex;
                }
            }
        }
    }

    /**
     * Converts one table cell: merge flags accept "true" or "1", spans default to 1, and a
     * non-numeric span throws NumberFormatException. Margins, anchor, fill and borders come from
     * tcPr, and every child of the cell is converted as a text body without placeholder
     * information or text color.
     */
    private TableParagraph createTableParagraph(GraphicFrame graphicFrame, TableGrid tableNode,
            TableCellNode cellNode) {
        if (cellNode == null) {
            return null;
        }
        TableParagraph tableParagraph = new TableParagraph();
        String hMerge = cellNode.getHMerge();
        String vMerge = cellNode.getVMerge();
        int defaultSpan = 1;
        if (hMerge != null && (hMerge.equalsIgnoreCase("true") || hMerge.equalsIgnoreCase("1"))) {
            tableParagraph.hMerge = true;
        }
        if (vMerge != null && (vMerge.equalsIgnoreCase("true") || vMerge.equalsIgnoreCase("1"))) {
            tableParagraph.vMerge = true;
        }
        String gridSpan = cellNode.getGridSpan();
        String rowSpan = cellNode.getRowSpan();
        int colspan = gridSpan != null ? Integer.parseInt(gridSpan) : 1;
        int rowspan = rowSpan != null ? Integer.parseInt(rowSpan) : defaultSpan;
        tableParagraph.colSpan = colspan;
        tableParagraph.rowSpan = rowspan;
        tableParagraph.format = createCellBorders(cellNode.getTcPr(), getDefaultStyleNode());
        List<XmlNode> cellChildren = cellNode.childList;
        if (cellChildren == null) {
            return tableParagraph;
        }
        for (XmlNode cellChild : cellChildren) {
            if (cellChild == null) {
                continue;
            }
            tableParagraph.addTextBody(createTextBody((TextBody) cellChild, null, null, null));
        }
        return tableParagraph;
    }

    /**
     * Reads a cell's margins, anchor, overflow, fill and six border lines. Margins default to 9.6
     * and 4.8 through getRoundedAttr, so a default that comes back unchanged rounds to 10 and 5. A
     * missing anchor is top, and horzOverflow="overflow" turns clipping off. Each border uses
     * createLine with the given style node and no shape node, and a missing border line gives
     * null.
     */
    private CellBorders createCellBorders(BodyProps bodyPr, XmlNode lineStyleNode) {
        if (bodyPr == null) {
            return null;
        }
        CellBorders tdStyle = new CellBorders();
        String marL = bodyPr.getAttribute("marL");
        String marR = bodyPr.getAttribute("marR");
        String marB = bodyPr.getAttribute("marB");
        String marT = bodyPr.getAttribute("marT");
        String anchor = bodyPr.getAttribute("anchor");
        String anchorCtr = bodyPr.getAttribute("anchorCtr");
        String horzOverflow = bodyPr.getAttribute("horzOverflow");
        float left = getRoundedAttr(marL, 9.6F);
        float right = getRoundedAttr(marR, 9.6F);
        float top = getRoundedAttr(marT, 4.8F);
        float bottom = getRoundedAttr(marB, 4.8F);
        tdStyle.marginLeft = left;
        tdStyle.marginBottom = bottom;
        tdStyle.marginRight = right;
        tdStyle.marginTop = top;
        if (anchorCtr != null && (anchorCtr.equalsIgnoreCase("true") || anchorCtr.equalsIgnoreCase("1"))) {
            tdStyle.anchorCenter = true;
        }
        tdStyle.anchor = formatAnchor(anchor, TxBodyStyle.ANCHOR_TOP);
        if (horzOverflow != null && horzOverflow.equalsIgnoreCase("overflow")) {
            tdStyle.clip = false;
        }
        ThemeProvider colorMapping = this.theme;
        tdStyle.fill = createFill(bodyPr.getFill(), lineStyleNode, null, colorMapping, context);
        tdStyle.left = createLine(bodyPr.getLnL(), lineStyleNode, null, colorMapping);
        tdStyle.right = createLine(bodyPr.getLnR(), lineStyleNode, null, colorMapping);
        tdStyle.top = createLine(bodyPr.getLnT(), lineStyleNode, null, colorMapping);
        tdStyle.bottom = createLine(bodyPr.getLnB(), lineStyleNode, null, colorMapping);
        tdStyle.tlToBr = createLine(bodyPr.getLnTlToBr(), lineStyleNode, null, colorMapping);
        tdStyle.blToTr = createLine(bodyPr.getLnBlToTr(), lineStyleNode, null, colorMapping);
        return tdStyle;
    }

    /**
     * t and b map to top and bottom, any other present value, including ctr and just, is centered,
     * and null keeps the default passed in.
     */
    private int formatAnchor(String anchor, int defAnchor) {
        if (anchor != null) {
            if (anchor.equalsIgnoreCase("t")) {
                defAnchor = TxBodyStyle.ANCHOR_TOP;
            } else if (anchor.equalsIgnoreCase("b")) {
                defAnchor = TxBodyStyle.ANCHOR_BOTTOM;
            } else {
                defAnchor = TxBodyStyle.ANCHOR_CENTER;
            }
        }
        return defAnchor;
    }

    /**
     * Builds the table-level style: fill, the first and last row and column flags, the banding
     * flags, and the table style definition. Null for missing table properties.
     */
    private CellStyle createTableCellStyle(CellProps tcPr, XmlNode fillNode, XmlNode lineNode) {
        if (tcPr == null) {
            return null;
        }
        Background fill = createFill(tcPr.getFill(), fillNode, lineNode, theme, context);
        CellStyle tdStyle = new CellStyle();
        tdStyle.fill = fill;
        tdStyle.firstCol = tcPr.getFirstCol();
        tdStyle.firstRow = tcPr.getFirstRow();
        tdStyle.lastCol = tcPr.getLastCol();
        tdStyle.lastRow = tcPr.getLastRow();
        tdStyle.bandRow = tcPr.getBandRow();
        tdStyle.bandCol = tcPr.getBandCol();
        tdStyle.style = createTableStyle(getTableStyleNode(tcPr), fillNode);
        return tdStyle;
    }

    /**
     * Builds the table-style parts on top of the wholeTbl part. A missing part shares the wholeTbl
     * object itself, while a present part is built and then inherits from wholeTbl. The background
     * comes from the theme fill named by tblBg's fillRef, with the fillRef node as color context.
     */
    private TableStyles createTableStyle(TableStyleDef tableStyle, XmlNode spNode) {
        XmlNode noFill = null;
        if (tableStyle == null) {
            return null;
        }
        TableStyles style = new TableStyles();
        style.wholeTable = createTableBorder(tableStyle.getPart("wholeTbl"), spNode);
        XmlNode tblBgNode = tableStyle.findChild("tblBg");
        if (tblBgNode != null) {
            StyleReference fillRefNode = (StyleReference) tblBgNode.findChild("fillRef");
            if (fillRefNode != null) {
                int idx = fillRefNode.getIndex();
                ThemeProvider colorMapping = this.theme;
                style.background = createFill(colorMapping != null ? colorMapping.getFill(idx) : noFill, spNode,
                        fillRefNode, this.theme, context);
            }
        }
        TableStyleBand band1HNode = createTableBorder(tableStyle.getPart("band1H"), spNode);
        if (band1HNode == null) {
            style.band1H = style.wholeTable;
        } else {
            band1HNode.inherit(style.wholeTable);
            style.band1H = band1HNode;
        }
        TableStyleBand band2HNode = createTableBorder(tableStyle.getPart("band2H"), spNode);
        if (band2HNode == null) {
            style.band2H = style.wholeTable;
        } else {
            band2HNode.inherit(style.wholeTable);
            style.band2H = band2HNode;
        }
        TableStyleBand band1VNode = createTableBorder(tableStyle.getPart("band1V"), spNode);
        if (band1VNode == null) {
            style.band1V = style.wholeTable;
        } else {
            band1VNode.inherit(style.wholeTable);
            style.band1V = band1VNode;
        }
        TableStyleBand band1VNode2 = createTableBorder(tableStyle.getPart("band1V"), spNode);
        if (band1VNode2 == null) {
            style.band2V = style.wholeTable;
        } else {
            band1VNode2.inherit(style.wholeTable);
            style.band2V = band1VNode2;
        }
        TableStyleBand lastColNode = createTableBorder(tableStyle.getPart("lastCol"), spNode);
        if (lastColNode == null) {
            style.lastCol = style.wholeTable;
        } else {
            lastColNode.inherit(style.wholeTable);
            style.lastCol = lastColNode;
        }
        TableStyleBand lastRowNode = createTableBorder(tableStyle.getPart("lastRow"), spNode);
        if (lastRowNode == null) {
            style.lastRow = style.wholeTable;
        } else {
            lastRowNode.inherit(style.wholeTable);
            style.lastRow = lastRowNode;
        }
        TableStyleBand firstColNode = createTableBorder(tableStyle.getPart("firstCol"), spNode);
        if (firstColNode == null) {
            style.firstCol = style.wholeTable;
        } else {
            firstColNode.inherit(style.wholeTable);
            style.firstCol = firstColNode;
        }
        TableStyleBand firstRowNode = createTableBorder(tableStyle.getPart("firstRow"), spNode);
        if (firstRowNode == null) {
            style.firstRow = style.wholeTable;
        } else {
            firstRowNode.inherit(style.wholeTable);
            style.firstRow = firstRowNode;
        }
        TableStyleBand seCellNode = createTableBorder(tableStyle.getPart("seCell"), spNode);
        if (seCellNode == null) {
            style.seCell = style.wholeTable;
        } else {
            seCellNode.inherit(style.wholeTable);
            style.seCell = seCellNode;
        }
        TableStyleBand swCellNode = createTableBorder(tableStyle.getPart("swCell"), spNode);
        if (swCellNode == null) {
            style.swCell = style.wholeTable;
        } else {
            swCellNode.inherit(style.wholeTable);
            style.swCell = swCellNode;
        }
        TableStyleBand neCellNode = createTableBorder(tableStyle.getPart("NeCell"), spNode);
        if (neCellNode == null) {
            style.neCell = style.wholeTable;
        } else {
            neCellNode.inherit(style.wholeTable);
            style.neCell = neCellNode;
        }
        TableStyleBand nwCellNode = createTableBorder(tableStyle.getPart("NwCell"), spNode);
        if (nwCellNode == null) {
            style.nwCell = style.wholeTable;
        } else {
            nwCellNode.inherit(style.wholeTable);
            style.nwCell = nwCellNode;
        }
        return style;
    }

    /**
     * Bundles a part's cell style and text style into one band; either can be null when the part
     * lacks it.
     */
    private TableStyleBand createTableBorder(TableBorderPair tblBorders, XmlNode tableStyle) {
        if (tblBorders == null) {
            return null;
        }
        CellFill tcStyle = tblBorders.getTcStyle();
        LineSpec tcTxStyle = tblBorders.getTcTxStyle();
        TableStyleBand band = new TableStyleBand();
        band.cellStyle = createCellFillStyle(tcStyle, tableStyle);
        band.textStyle = createCellLine(tcTxStyle, tableStyle);
        return band;
    }

    /**
     * Text style for a table part: bold and italic are copied as given, and a color is set only
     * when one resolves.
     */
    private CellLine createCellLine(LineSpec tcTxStyle, XmlNode lineStyleNode) {
        if (tcTxStyle == null) {
            return null;
        }
        CellLine textStyle = new CellLine();
        textStyle.bold = tcTxStyle.getB();
        textStyle.italic = tcTxStyle.getI();
        String col = DocumentTree.resolveColor(tcTxStyle, lineStyleNode, null, theme);
        if (col != null) {
            textStyle.color = Color.parseColor(col);
        }
        return textStyle;
    }

    /**
     * Builds a part's cell fill and its eight border lines. Each border line is the theme line
     * named by its lnRef when the theme has one, otherwise the inline line, and its color context
     * is the lnRef's color node.
     */
    private CellFillStyle createCellFillStyle(CellFill tcStyle, XmlNode fillNode) {
        if (tcStyle == null) {
            return null;
        }
        CellFillStyle tdfill = new CellFillStyle();
        tdfill.fill = createFill((XmlNode) null, fillNode, (XmlNode) tcStyle.getFillRef(), this.theme, context);
        CellBorderSet borders = tcStyle.getBorders();
        if (borders != null) {
            ColorRef borderLeft = borders.getLeft();
            ColorRef borderRight = borders.getRight();
            ColorRef borderTop = borders.getTop();
            ColorRef borderBottom = borders.getBottom();
            ColorRef borderInsideH = borders.getInsideH();
            ColorRef borderInsideV = borders.getInsideV();
            ColorRef borderTlToBr = borders.getTlToBr();
            ColorRef borderBlToTr = borders.getBlToTr();
            ThemeProvider colorMapping = this.theme;
            tdfill.left = createLine(getBorderLine(borderLeft), fillNode, getBorderColorNode(borderLeft),
                    colorMapping);
            tdfill.right = createLine(getBorderLine(borderRight), fillNode, getBorderColorNode(borderRight),
                    colorMapping);
            tdfill.top = createLine(getBorderLine(borderTop), fillNode, getBorderColorNode(borderTop),
                    colorMapping);
            tdfill.bottom = createLine(getBorderLine(borderBottom), fillNode, getBorderColorNode(borderBottom),
                    colorMapping);
            tdfill.insideH = createLine(getBorderLine(borderInsideH), fillNode, getBorderColorNode(borderInsideH),
                    colorMapping);
            tdfill.insideV = createLine(getBorderLine(borderInsideV), fillNode, getBorderColorNode(borderInsideV),
                    colorMapping);
            tdfill.tlToBr = createLine(getBorderLine(borderTlToBr), fillNode, getBorderColorNode(borderTlToBr),
                    colorMapping);
            tdfill.blToTr = createLine(getBorderLine(borderBlToTr), fillNode, getBorderColorNode(borderBlToTr),
                    colorMapping);
        }
        return tdfill;
    }

    /**
     * A theme line selected by lnRef replaces the inline ln when a theme is set; with no theme, or
     * no lnRef, the inline line is returned.
     */
    private LineProps getBorderLine(ColorRef border) {
        if (border == null) {
            return null;
        }
        LineProps line = border.getLine();
        StyleReference lineRef = border.getLineRef();
        if (lineRef != null) {
            int idx = lineRef.getIndex();
            ThemeProvider colorMapping = this.theme;
            if (colorMapping != null) {
                line = colorMapping.getLine(idx);
            }
        }
        return line;
    }

    /**
     * The embedded table style is returned only when no style id is given; with an id this returns
     * null.
     */
    private TableStyleDef getTableStyleNode(CellProps tcPr) {
        if (tcPr == null) {
            return null;
        }
        if (tcPr.getTableStyleId() == null) {
            return tcPr.getTableStyle();
        }
        return null;
    }

    /**
     * Creates a picture that carries only an image path; when the new picture's geometry has zero
     * width or height, the page size is used for both.
     */
    public PictureShape createPlaceholder(float pageShapeWidth, float pageShapeHeight, String path,
            ExcelReaderContext graphics) {
        PictureShape picture2 = new PictureShape();
        BitmapFill fill = new ImageFill(context);
        fill.path = path;
        if (Float.compare(picture2.getCurrentGeometry().width, 0.0F) == 0
                || Float.compare(picture2.getCurrentGeometry().height, 0.0F) == 0) {
            picture2.getCurrentGeometry().width = pageShapeWidth;
            picture2.getCurrentGeometry().height = pageShapeHeight;
        }
        picture2.fill = fill;
        return picture2;
    }

    /**
     * Reduces an angle by whole turns while keeping its sign: positives land in (0, 2PI] and
     * negatives in [-2PI, 0), so 7PI becomes PI and -5PI/2 becomes -PI/2, while 0 is returned
     * unchanged.
     */
    private static double normalizeAngle(double angle) {
        if (angle > 0.0) {
            while (angle - 2 * Math.PI > 0.0) {
                angle -= 2 * Math.PI;
            }
            return angle;
        }
        if (angle < 0.0) {
            while (angle + 2 * Math.PI < 0.0) {
                angle += 2 * Math.PI;
            }
            return angle;
        }
        return angle;
    }

    private DrawingShape findLayoutShape(String placeholderIdx, String placeholderType) {
        return null;
    }

    private DrawingShape findMasterShape(String placeholderIdx, String placeholderType) {
        return null;
    }
}

/*
 * Turns one Word binary paragraph, read through Apache POI HWPF, into layout content.
 * applyParagraphProperties first fills a ParagraphProperties from the section, the paragraph and
 * an optional style, using private helpers for borders and line spacing and the public
 * applyShading for the paragraph shading. convertParagraph then walks the render state's drawing
 * elements in order: it appends text runs itself and hands pictures, OLE objects, drawn shapes,
 * groups, text shapes and tables to other converters. A text run can split the paragraph: the node
 * filled so far goes to the loader inside a ContinuedFrameLayout, and a new ParagraphNode sharing
 * the same properties object takes the remaining elements. The class keeps no state; everything
 * flows through the arguments.
 */
package app.docx.drawing.convert;

import app.doc.section.DocxUnitUtils;
import app.doc.section.ReaderContext;
import app.layout.table.ContentElement;
import app.layout.table.ContinuedFrameLayout;
import app.layout.table.LayoutNode;
import app.layout.table.ParagraphNode;
import app.layout.table.ShadingModel;
import app.layout.table.TableLayout;
import app.layout.table.TableShape;
import app.layout.table.TableWrapper;
import app.doc.loader.DocumentLoader;
import app.office.formats.word.binary.drawing.model.DrawingElement;
import app.docx.drawing.model.GroupInfo;
import app.docx.drawing.model.OleRun;
import app.docx.drawing.model.PictureInfo;
import app.docx.drawing.model.PictureShapeInfo;
import app.docx.drawing.model.RenderState;
import app.docx.drawing.model.ShapeContext;
import app.office.formats.word.binary.drawing.model.StyleInfo;
import app.office.formats.word.binary.drawing.model.TableInfo;
import app.docx.drawing.model.TextSegment;
import app.docx.drawing.model.TextShapeInfo;
import app.docx.render.shape.Border;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.BorderSet;
import app.docx.render.shape.ParagraphBorderSpec;
import app.text.layout.ColorValue;
import app.text.layout.NumberingRun;
import app.office.text.NumberingTextResolver;
import app.text.layout.ParagraphProperties;
import app.text.layout.TabStop;

import android.text.TextUtils;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.Colorref;
import org.apache.poi.hwpf.model.StyleSheet;
import org.apache.poi.hwpf.model.TabDescriptor;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.BrcOperand;
import org.apache.poi.hwpf.usermodel.LineSpacingDescriptor;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Section;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;

/**
 * Builds layout elements from DOC {@link Paragraph} objects.
 */
public class ParagraphConverter {
    /**
     * Returns whatever element `out` holds when the loop ends: the first or a later ParagraphNode,
     * or a TableWrapper if a table element replaced it. Earlier split-off parts have already been
     * handed to docLoader.
     */
    public static ContentElement convertParagraph(ReaderContext readerContext, DocumentLoader docLoader, Section sec,
                                           Paragraph para, RenderState renderState, Object parent) {
        ParagraphProperties pPr = new ParagraphProperties();
        applyParagraphProperties(pPr, sec, para, renderState.style);
        ParagraphNode pNode = new ParagraphNode(pPr);
        ContentElement out = pNode;
        if (!renderState.elements.isEmpty()) {
            // One-based position of the current element, compared with the list size to tell
            // whether more elements follow.
            int counter = 0;
            for (DrawingElement item : renderState.elements) {
                counter++;
                if (item instanceof TextSegment) {
                    TextRunConverter.appendRun(readerContext, (ParagraphNode) out, (TextSegment) item, renderState.color);
                    // Because && binds tighter than ||, this reads as (more elements follow, no
                    // parent and displayMode 1) or displayMode 2. For example, with three elements
                    // and a first text run giving displayMode 1 while parent is null, 1 < 3 forces
                    // a split; the same mode on the last element does not.
                    if (counter < renderState.elements.size() && parent == null && out.displayMode == 1 ||
                            out.displayMode == 2) {
                        LayoutNode cont = new ContinuedFrameLayout(out);
                        // The split-off part is tagged with the paragraph's end offset before it
                        // is passed to the loader with the render flags.
                        cont.setPriority(para.getEndOffset());
                        docLoader.addLayoutNode(cont, renderState.flags);
                        // The new node reuses the same pPr instance, so later changes to these
                        // properties reach every part of the paragraph.
                        out = new ParagraphNode(pPr);
                    }
                } else if (item instanceof PictureInfo) {
                    ImageShapeProcess.process(readerContext, docLoader, (ParagraphNode) out, (PictureInfo) item, parent,
                            para.getEndOffset());
                    // Each picture, OLE picture and office drawing picture adds one to the
                    // reader's image count; drawn shapes, groups and text shapes do not.
                    readerContext.addImageCount(1L);
                } else if (item instanceof OleRun) {
                    // OLE objects are rendered through the picture they carry, by the same routine
                    // as plain pictures.
                    ImageShapeProcess.process(readerContext, docLoader, (ParagraphNode) out, ((OleRun) item).picture, parent,
                            para.getEndOffset());
                    readerContext.addImageCount(1L);
                } else if (item instanceof PictureShapeInfo) {
                    OfficeDrawingPictureProcess.process(readerContext, docLoader, (ParagraphNode) out, (PictureShapeInfo) item, parent, para.getEndOffset());
                    readerContext.addImageCount(1L);
                } else if (item instanceof ShapeContext) {
                    DrawnShapeProcess.convertShape(readerContext, docLoader, (ParagraphNode) out, (ShapeContext) item, parent, para.getEndOffset());
                } else if (item instanceof GroupInfo) {
                    GroupShapeProcess.process(readerContext, docLoader, (ParagraphNode) out, (GroupInfo) item, parent, renderState.flags, para.getEndOffset());
                } else if (item instanceof TextShapeInfo) {
                    ParagraphNode node = (ParagraphNode) out;
                    // The paragraph counts as empty when it has no paragraph object or nothing
                    // visible, and ShapeTextProcess receives that flag.
                    boolean empty = node.getParagraph() == null || !node.getParagraph().hasVisibleContent();
                    ShapeTextProcess.process(readerContext, node, (TextShapeInfo) item, empty);
                } else if (item instanceof TableInfo) {
                    TableWrapper wrapper = new TableWrapper(pPr);
                    // The enclosing table shape is passed only when the render state has a parent
                    // layout; that layout is cast to TableLayout.
                    TableShape tbl = renderState.parentLayout != null ? ((TableLayout) renderState.parentLayout).getTable() : null;
                    TableConverter.buildTable(readerContext, docLoader, (HWPFDocument) sec.getDocument(), wrapper, tbl, (TableInfo) item, para.getEndOffset());
                    readerContext.addTableCount(1L);
                    // From here on the result is the table wrapper, not the paragraph node.
                    out = wrapper;
                }
            }
        } else if (!renderState.skipDefault) {
            // Reached only when the paragraph has no drawing elements and skipDefault is false; a
            // text fill is then applied to the original node.
            ShapeConverter.applyTextFill(readerContext, pNode);
        }
        // The end offset is stamped only on the final element, and only if it exposes a paragraph.
        if (out.getParagraph() != null)
            out.getParagraph().setEndOffset(para.getEndOffset());
        return out;
    }

    /**
     * Fills pPr in a fixed order that later steps depend on: snapToGrid is decided before auto
     * spacing is computed (applyLineSpacing may clear it again), and hangingIndent is set before
     * the left indent uses it. The numbering step runs last because it rewrites the finished
     * indents.
     */
    private static void applyParagraphProperties(ParagraphProperties pPr, Section sec, Paragraph para,
                                                 StyleInfo style) {
        // Fallback size for converting character-unit indents to pixels. It is replaced by the
        // paragraph style's character font size when the style index is in range and the style has
        // a CHP.
        float defaultFontSize = 13.3333f;
        short defaultStyleIndex = para.getStyleIndex();
        StyleSheet sheet = sec.getDocument().getStyleSheet();
        if (sheet != null && defaultStyleIndex < sheet.numStyles() && sheet.getStyleDescription(defaultStyleIndex) != null) {
            if (sheet.getStyleDescription(defaultStyleIndex).getCHP() != null) {
                defaultFontSize = DocxUnitUtils.halfPointToPixel(sheet.getStyleDescription(defaultStyleIndex).getCHP().getFontSize());
            }
        }
        // paragraph properties
        if (sec != null) {
            if (((HWPFDocument) sec.getDocument()).getDocProperties() != null) {
                pPr.defaultTabWidth = (int) DocxUnitUtils.twipToPixel(((HWPFDocument) sec.getDocument()).getDocProperties().getDxaTab());
            }
            // No column count disables grid snapping. A positive line pitch sets the grid pitch
            // and takes snapping from the paragraph's FUsePgsuSettings flag. Otherwise snapping is
            // off.
            if (sec.getClm() == 0) {
                pPr.snapToGrid = false;
            } else if (sec.getLinePitch() > 0) {
                pPr.gridPitch = DocxUnitUtils.twipToPixel(sec.getLinePitch());
                pPr.snapToGrid = para.cloneProperties().getFUsePgsuSettings();
            } else {
                pPr.snapToGrid = false;
            }
        }
        // suppressLineNumbers is set from the paragraph's FBiDi flag as it stands.
        pPr.suppressLineNumbers = para.cloneProperties().getFBiDi();
        int justification = para.getJustification();
        // Justification 1 maps to 3, 2 to 2, 3 to 4 and 4 to 5; 0 and every other value fall back
        // to 1.
        switch (justification) {
            case 1:
                pPr.alignment = 3;
                break;
            case 2:
                pPr.alignment = 2;
                break;
            case 3:
                pPr.alignment = 4;
                break;
            case 4:
                pPr.alignment = 5;
                break;
            default:
                pPr.alignment = 1;
                break;
        }

        int[] tabPositions = para.getTabStopsPositions();
        TabDescriptor[] rgtbd = para.cloneProperties().getRgtbd();
        // Tab stops are added only when there are positions and their count equals the descriptor
        // count, so the two arrays can be paired by index. Otherwise pPr.tabs gets nothing from
        // this paragraph.
        if (tabPositions.length > 0 && tabPositions.length == rgtbd.length) {
            // Parse all tab stops; bar and clear tabs are skipped.
            int positionIndex = 0;
            for (TabDescriptor tabDescriptor : rgtbd) {
                // Bar (4) and clear (5) stops are skipped here, so the matching cases in the
                // switch below never run; positionIndex still advances past them.
                if (tabDescriptor.getJc() == 4 || tabDescriptor.getJc() == 5) {
                    positionIndex++;
                    continue;
                }
                TabStop tabStop = new TabStop();
                switch (tabDescriptor.getJc()) {
                    case 1:
                        tabStop.alignment = "center";
                        break;
                    case 2:
                        tabStop.alignment = "right";
                        break;
                    case 3:
                        tabStop.alignment = "decimal";
                        break;
                    case 4:
                        tabStop.alignment = "bar";
                        break;
                    case 5:
                        tabStop.alignment = "clear";
                        break;
                    case 6:
                        tabStop.alignment = "num";
                        break;
                    default:
                        tabStop.alignment = "left";
                        break;
                }
                String lineStyle;
                // Leader codes 3 and 4 both give an underscore leader with a solid line. Any code
                // outside 1 to 5 gives leader "none" and no leader line.
                switch (tabDescriptor.getTlc()) {
                    case 1:
                        tabStop.leader = "dot";
                        lineStyle = "sysDash";
                        break;
                    case 2:
                        tabStop.leader = "hyphen";
                        lineStyle = "hyphen";
                        break;
                    case 3:
                        tabStop.leader = "underscore";
                        lineStyle = "solid";
                        break;
                    case 4:
                        tabStop.leader = "underscore";
                        lineStyle = "solid";
                        break;
                    case 5:
                        tabStop.leader = "middleDot";
                        lineStyle = "shortDash";
                        break;
                    default:
                        tabStop.leader = "none";
                        lineStyle = null;
                        break;
                }

                if (lineStyle != null) {
                    // Each leader line is opaque black with auto color turned off; only its dash
                    // style varies with the leader.
                    BorderLine leaderLine = new BorderLine();
                    leaderLine.border = new Border();
                    leaderLine.border.autoColor = false;
                    leaderLine.border.color = 0xFF000000;
                    leaderLine.dashStyle = lineStyle;
                    tabStop.leaderLine = leaderLine;
                }

                // The post-increment keeps positions paired with descriptors, including the
                // skipped bar and clear stops.
                tabStop.position = DocxUnitUtils.twipToPixel(tabPositions[positionIndex++]);
                pPr.tabs.add(tabStop);
            }
        }
        boolean beforeAuto = para.cloneProperties().getFDyaBeforeAuto(), afterAuto = para.cloneProperties().getFDyaAfterAuto();
        // Auto spacing defaults to 20.8 pixels. With grid snapping it is recomputed from the
        // section line pitch, which is cast to int first.
        float autoSpacing = 20.8f;
        if (pPr.snapToGrid) {
            float linePitch = 20.8f;
            if (sec != null)
                linePitch = sec.getLinePitch();
            autoSpacing = DocxUnitUtils.linePitchToPixel((int) linePitch);
        }

        if (beforeAuto) {
            pPr.beforeAutospacing = true;
            pPr.spacingBefore = autoSpacing;
        } else {
            pPr.spacingBefore = DocxUnitUtils.twipToPixel(para.getSpacingBefore());
        }
        pPr.verticalAlignment = para.getFontAlignment();
        // Negative spacing is clamped to zero, both here and for spacing after.
        pPr.spacingBefore = Math.max(0, pPr.spacingBefore);
        if (afterAuto) {
            pPr.afterAutospacing = true;
            pPr.spacingAfter = autoSpacing;
        } else {
            pPr.spacingAfter = DocxUnitUtils.twipToPixel(para.getSpacingAfter());
        }

        pPr.spacingAfter = Math.max(0, pPr.spacingAfter);
        int firstLineIndentInt = para.getFirstLineIndent();
        String msg = "getFirstLineIndent value = " + firstLineIndentInt;
        // A negative first-line indent is stored as a hanging indent, and firstLineIndent is then
        // left untouched. For example, -360 twips sets hangingIndent to twipToPixel(360).
        if (firstLineIndentInt < 0) {
            pPr.indentation.hangingIndent = DocxUnitUtils.twipToPixel(-firstLineIndentInt);
        } else {
            pPr.indentation.firstLineIndent = DocxUnitUtils.twipToPixel(firstLineIndentInt);
        }
        msg = "getFirstLineCharsIndent value = " + para.cloneProperties().getDxcLeft1();
        // The same sign split is applied to the character-based first-line indent, giving
        // hangingChars or firstLineChars.
        if (para.cloneProperties().getDxcLeft1() < 0) {
            pPr.indentation.hangingChars = DocxUnitUtils.charUnitsToChars(-para
                    .cloneProperties().getDxcLeft1());
        } else {
            pPr.indentation.firstLineChars = DocxUnitUtils.charUnitsToChars(para
                    .cloneProperties().getDxcLeft1());
        }

        msg = "getIndentFromLeft value = " + para.getIndentFromLeft();
        // A value of 31680 leaves leftIndent unset. Otherwise a hanging indent is subtracted: a
        // left indent of 720 twips with a first-line indent of -360 gives twipToPixel(720) -
        // twipToPixel(360).
        if (para.getIndentFromLeft() != 31680) {
            pPr.indentation.leftIndent = DocxUnitUtils.twipToPixel(para.getIndentFromLeft());
            if (pPr.indentation.hangingIndent != null) {
                pPr.indentation.leftIndent = pPr.indentation.leftIndent - pPr.indentation.hangingIndent;
            }
        }
        // A positive character-based left indent overrides the twip result, including any hanging
        // adjustment: characters times defaultFontSize.
        if (para.cloneProperties().getDxcLeft() > 0) {
            pPr.indentation.leftIndent = DocxUnitUtils.charUnitsToChars(para.cloneProperties().getDxcLeft()) * defaultFontSize;
        }

        msg = "getIndentFromRight value = " + para.getIndentFromRight();
        if (para.getIndentFromRight() != 31680) {
            pPr.indentation.rightIndent = DocxUnitUtils.twipToPixel(para.getIndentFromRight());
        }
        // Same override for the right indent, again measured in characters times the style font
        // size.
        if (para.cloneProperties().getDxcRight() > 0) {
            pPr.indentation.rightIndent = DocxUnitUtils.charUnitsToChars(para.cloneProperties().getDxcRight()) * defaultFontSize;
        }

        if (para.getShading() != null) {
            ShadingModel shade = new ShadingModel();
            applyShading(shade, para.getShading());
            // applyShading creates colors for any non-empty descriptor, even when it sets no type.
            // The type, argb and value are copied into bulletStyle, which is created if absent.
            if (shade.colors != null) {
                if (pPr.bulletStyle == null) {
                    pPr.bulletStyle = new ColorValue();
                }

                pPr.bulletStyle.type = shade.colors.type;
                pPr.bulletStyle.argb = shade.colors.argb;
                pPr.bulletStyle.value = shade.colors.value;
            }
        }
        applyLineSpacing(pPr, para.getLineSpacing());
        // borders
        pPr.borders = convertParagraphBorders(para);
        pPr.pageBreakBefore = para.pageBreakBefore();

        // numbering
        if (style != null) {
            if (pPr.numbering == null) {
                pPr.numbering = new NumberingRun();
                pPr.numbering.format = null;
            }
            // With a style present, numbering text is resolved from the style id, and a newly
            // created numbering run has a null format.
            pPr.numbering.text = NumberingTextResolver.resolve(style.styleId);
            pPr.numbering.setFixedText(pPr.numbering.text);
            if (!TextUtils.isEmpty(pPr.numbering.text) && pPr.indentation.firstLineIndent != null &&
                    pPr.indentation.leftIndent != null && pPr.indentation.leftIndent >= pPr.indentation.firstLineIndent) {
                pPr.indentation.hangingIndent = pPr.indentation.firstLineIndent;
                pPr.indentation.leftIndent = pPr.indentation.leftIndent - pPr.indentation.firstLineIndent;
                pPr.indentation.firstLineIndent = null;
            }
        }
    }

    /**
     * Yields null when there is no converted line or the code is null or empty. Width and type are
     * copied raw from the code, unconverted; color comes from the converted line.
     */
    private static ParagraphBorderSpec createBorderSpec(BorderCode code, BorderLine line) {
        if (line == null || code == null || code.isEmpty()) {
            return null;
        } else {
            ParagraphBorderSpec spec = new ParagraphBorderSpec();
            spec.width = code.getLineWidth();
            spec.type = code.getBorderType();
            if (line.border != null) {
                spec.color = line.border.color;
            }
            return spec;
        }
    }

    /**
     * Returns null for a null or empty code or a negative width. The width is in eighths of a
     * point: 12 gives pointToPixel(12) / 8, that is 1.5 points in pixels.
     */
    private static BorderLine convertBorder(BorderCode code) {

        BorderLine line = null;

        if (code != null && !code.isEmpty()) {
            int widthEight = code.getLineWidth();
            if (widthEight < 0) {
                return null;
            }
            line = new BorderLine();
            line.width = DocxUnitUtils.pointToPixel(widthEight) / 8.0f;
            int borderType = code.getBorderType();
            // Type 0 maps to none, 6 and 9 to dotted, and 8, 22 and 23 to dashSmallGap; any other
            // type keeps BorderLine's default line style.
            if (borderType == 0) {
                line.lineType = BorderLine.LineStyle.none;
            } else if (borderType == 6 || borderType == 9) {
                line.lineType = BorderLine.LineStyle.dotted;
            } else if (borderType == 8 || borderType == 22 || borderType == 23) {
                line.lineType = BorderLine.LineStyle.dashSmallGap;
            }

            line.border = new Border();
            // A BrcOperand supplies its own color reference, converted from BGR to ARGB, which is
            // applied only when non-empty. Other codes map their color index through the legacy
            // palette.
            if (code instanceof BrcOperand) {
                Colorref cv = ((BrcOperand) code).getCv();
                if (cv != null && !cv.isEmpty()) {
                    line.border.color = DocxUnitUtils.bgrToArgbValue(cv.getValue());
                }
            } else {
                line.border.color = DocxUnitUtils.legacyPaletteColor(
                        code.getColor());
            }
        }
        return line;
    }

    /**
     * Converts the five sides (bottom, top, left, right and between) the same way: first the line,
     * then a spec built from the same code and line. The three indents are then copied as raw
     * twips, without pixel conversion.
     */
    private static BorderSet convertParagraphBorders(Paragraph para) {
        BorderSet bdr = new BorderSet();
        // bottom
        {
            BorderCode code = para.getBottomBorder();
            bdr.bottomLine = convertBorder(code);
            bdr.bottomSpec = createBorderSpec(code, bdr.bottomLine);
        }

        // top
        {
            BorderCode code = para.getTopBorder();
            bdr.topLine = convertBorder(code);
            bdr.topSpec = createBorderSpec(code, bdr.topLine);
        }

        // left
        {
            BorderCode code = para.getLeftBorder();
            bdr.leftLine = convertBorder(code);
            bdr.leftSpec = createBorderSpec(code, bdr.leftLine);
        }

        // right
        {
            BorderCode code = para.getRightBorder();
            bdr.rightLine = convertBorder(code);
            bdr.rightSpec = createBorderSpec(code, bdr.rightLine);
        }

        // between
        {
            BorderCode code = para.cloneProperties().getBrcBetween();
            bdr.betweenLine = convertBorder(code);
            bdr.betweenSpec = createBorderSpec(code, bdr.betweenLine);
        }
        bdr.firstLineIndent = para.getFirstLineIndent();
        bdr.indentFromLeft = para.getIndentFromLeft();
        bdr.indentFromRight = para.getIndentFromRight();

        return bdr;

    }

    /**
     * Fill the paragraph's linespacing.
     */
    private static void applyLineSpacing(ParagraphProperties pPr, LineSpacingDescriptor spacing) {
        // The low 16 bits of toInt() are read as a signed line value and the high 16 bits as a
        // mode, where mode 1 means multiple spacing. A low value from -2 to -31680 uses its
        // magnitude. A low value of -1 or above 31680 uses 240. Mode 0 uses the low value floored
        // at 0. Any mode other than 0 or 1 uses 240.
        int mult = 240;
        if ((short) spacing.toInt() < -1 && (short) spacing.toInt() >= -31680) {
            mult = 0 - (short) spacing.toInt();
        } else if ((short) spacing.toInt() < 0 || (short) spacing.toInt() > 31680) {
            mult = 240;
        } else if ((short) (spacing.toInt() >> 16) == 0)
            mult = Math.max((short) spacing.toInt(), 0);
        else if ((short) (spacing.toInt() >> 16) != 1)
            mult = 240;
        else
            mult = (short) spacing.toInt();
        // Outside multiple mode, a negative low value gives lineRuleValue 0 with the converted
        // height; for example, -280 gives twipToPixel(280). A non-negative one gives lineRuleValue
        // -1, and a zero height also turns off grid snapping.
        if ((short) (spacing.toInt() >> 16) != 1) {
            pPr.lineHeight = DocxUnitUtils.twipToPixel(mult);
            if ((short) spacing.toInt() < 0 && pPr.lineHeight >= 0)
                pPr.lineRuleValue = 0.0f;
            else {
                pPr.lineRuleValue = -1;
                pPr.lineHeight = Math.abs(pPr.lineHeight);
                if (pPr.lineHeight == 0)
                    pPr.snapToGrid = false;
            }
        } else {
            // In multiple mode only the ratio is set, so 360 gives 1.5, and lineHeight keeps its
            // previous value.
            pPr.lineRuleValue = mult / 240f;
        }
        // Any height above 561 pixels is replaced by 33.33 pixels with lineRuleValue -1.
        if (pPr.lineHeight > 561) {
            pPr.lineHeight = 33.33f;
            pPr.lineRuleValue = -1.0f;
        }
    }

    /**
     * Leaves shade untouched for a null or empty descriptor; otherwise fills shade.colors,
     * creating it if needed. A color whose top byte is 0xFF in the raw value becomes 0 in the
     * clear and solid cases. Clear fills value only, while solid fills both argb and value from
     * the foreground color.
     */
    public static void applyShading(ShadingModel shade, ShadingDescriptor sd) {
        if (sd == null || sd.isEmpty()) {
            return;
        }

        if (shade.colors == null) {
            shade.colors = new ColorValue();
        }
        if (sd.getIpat() == 0) {
            // None pattern
            if (!sd.getCvBack().isEmpty()) {
                shade.colors.type = "clear";
                if ((sd.getCvBack().getValue() & 0xFF000000) == 0xFF000000) {
                    shade.colors.value = 0x00000000;
                } else {
                    shade.colors.value = DocxUnitUtils.bgrToArgbValue(sd.getCvBack().getValue());
                }
            }
        } else if (sd.getIpat() == 1) {
            // Solid pattern
            if (!sd.getCvFore().isEmpty()) {
                shade.colors.type = "solid";
                if ((sd.getCvFore().getValue() & 0xFF000000) == 0xFF000000) {
                    shade.colors.argb = 0x00000000;
                } else {
                    shade.colors.argb = DocxUnitUtils
                            .bgrToArgbValue(sd.getCvFore().getValue());
                }
                shade.colors.value = shade.colors.argb;
            }
        } else {
            if (!sd.getCvBack().isEmpty()) {
                // Map the pattern index to a percentage pattern name.
                switch (sd.getIpat()) {
                    case 2:
                    case 3:
                        shade.colors.type = "pct" + (sd.getIpat() - 1) * 5;
                        break;
                    case 4:
                    case 5:
                    case 6:
                        shade.colors.type = "pct" + sd.getIpat() * 5;
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        shade.colors.type = "pct" + (sd.getIpat() - 3) * 10;
                        break;
                    case 11:
                        shade.colors.type = "pct75";
                        break;
                    case 12:
                    case 13:
                        shade.colors.type = "pct" + (sd.getIpat() - 4) * 10;
                        break;
                    case 37:
                    case 38:
                        shade.colors.type = "pct" + ((sd.getIpat() - 37) * 3 + 12);
                        break;
                    case 43:
                    case 44:
                        shade.colors.type = "pct" + ((sd.getIpat() - 43) * 2 + 35);
                        break;
                    case 46:
                        shade.colors.type = "pct45";
                        break;
                    case 49:
                        shade.colors.type = "pct55";
                        break;
                    case 60:
                        shade.colors.type = "pct95";
                        break;
                    case 51:
                    case 52:
                        shade.colors.type = "pct" + ((sd.getIpat() - 51) * 3 + 62);
                        break;
                    case 57:
                    case 58:
                        shade.colors.type = "pct" + ((sd.getIpat() - 57) * 2 + 85);
                        break;
                    default:
                        break;
                }
                // Pattern shading clears argb and converts the background color without the
                // top-byte check.
                shade.colors.argb = null;
                shade.colors.value = DocxUnitUtils
                        .bgrToArgbValue(sd.getCvBack().getValue());
            }
        }
    }

}

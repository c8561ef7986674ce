/*
 * Static helpers that apply one parsed RTF control word to the converter's current ConverterState
 * or to a border being built. Character controls edit the top state's RunFormat, paragraph
 * controls its ParagraphProperties, text controls add break and tab runs to the current paragraph,
 * and table controls fill in a BorderLine. Color parameters are indexes into the sink's pending id
 * list and are ignored when out of range. Most lengths arrive in twips and are converted to px
 * through DocxUnitUtils; character-based indents are instead scaled by a font size.
 */
package app.docx.shape;

import app.doc.rtfkit.control.ControlWord;
import app.docx.render.shape.Border;
import app.docx.render.shape.BorderLine;
import app.docx.render.build.Run;
import app.doc.section.DocxUnitUtils;
import app.text.layout.ParagraphProperties;
import app.text.layout.PositionMode;
import app.text.layout.RunFormat;
import app.text.layout.RunProperties;
import app.layout.table.ContentElement;
import app.layout.table.ParagraphNode;
import app.layout.table.TextParagraph;

public class RtfControlHandler {

    public RtfControlHandler(){
    }

    /**
     * True only for an index from 0 to size−1 of a non-null list. With three entries, \cf2 is
     * accepted and \cf3 is ignored, so the run keeps its previous color.
     */
    private static boolean isColorIndex(ConverterSink sink, int index) {
        return sink.getPendingIds() != null && index >= 0 && index < sink.getPendingIds().size();
    }


    public static void applyCharProperty(ControlWord id, int param, boolean hasParam, ConverterState currentState, ConverterSink sink) {
        switch (id) {
            case BOLD: {
                RunFormat format = currentState.getRunFormat();
                // A bare \b turns bold on; \b0 turns it off and any other number turns it on.
                // ITALIC follows the same rule.
                format.format.bold = hasParam ? param != 0 : true;
                break;
            }
            case ITALIC: {
                RunFormat format = currentState.getRunFormat();
                format.format.italic = hasParam ? param != 0 : true;
                break;
            }
            case UNDERLINE_COLOR:{
                RunFormat format = currentState.getRunFormat();
                if (isColorIndex(sink, param))
                    format.format.underlineColor = sink.getPendingIds().get(param);
                break;
            }
            // all these underline styles are rendered as a single underline
            case UNDERLINE_STYLE_1:
            case UNDERLINE_STYLE_2:
            case UNDERLINE_STYLE_3:
            case UNDERLINE_STYLE_4:
            case UNDERLINE_STYLE_5:
            case UNDERLINE_STYLE_6:
            case UNDERLINE_STYLE_7:
            case UNDERLINE_STYLE_8:
            case UNDERLINE_STYLE_9:
            case UNDERLINE_STYLE_10:
            case UNDERLINE_STYLE_11:
            case UNDERLINE_STYLE_12:
            case UNDERLINE_STYLE_13:
            case UNDERLINE_STYLE_14:
            case UNDERLINE_STYLE_15:
            case UNDERLINE_STYLE_16:
            case UNDERLINE_STYLE_17:
            case UNDERLINE_STYLE_18:
                {
                RunFormat format = currentState.getRunFormat();
                format.format.underlineStyle = "single";
                break;
            }
            case COLOR:
                if (isColorIndex(sink, param))
                    currentState.getRunFormat().format.color=sink.getPendingIds().get(param);
                break;
            case FONT_SIZE:
                // \fs is in half points; the run's font size is in px.
                currentState.getRunFormat().format.fontSize = DocxUnitUtils.halfPointToPixel(param);
                break;
        }
    }

    public static void applyParagraphProperty(ControlWord id, int param, boolean hasParam, ConverterState currentState, ConverterSink sink) {
        // Fallback size used for character-based indents when the paragraph's run format has no
        // properties.
        float baseFontSize = 13.3333F;
        switch (id) {
            case PARAGRAPH_DEFAULTS:
                // Resets the state's paragraph format from the shared section format and clears
                // the flag that IN_TABLE sets, so the paragraph no longer counts as in a table.
                currentState.applyParagraphFormat(sink.getSectionFormat());
                currentState.setFlag(false);
                break;
            case NEW_PARAGRAPH:
                // The current paragraph is committed before the state's format is applied again
                // for the next one.
                sink.pushTextBlock(currentState);
                currentState.applyParagraphFormat(currentState.getParagraphFormat());
                break;
            case IN_TABLE:
                currentState.setFlag(true);
                break;
            case ALIGN_LEFT:
                currentState.getParagraphFormat().alignment = 3;
                break;
            case ALIGN_RIGHT:
                currentState.getParagraphFormat().alignment = 4;
                break;
            case ALIGN_JUSTIFY:
                currentState.getParagraphFormat().alignment = 5;
                break;
            case ALIGN_CENTER:
                currentState.getParagraphFormat().alignment = 1;
                break;

            case ALIGN_DISTRIBUTED:
                currentState.getParagraphFormat().alignment = 2;
                break;
            // Start and end sides follow the paragraph direction: in lr and lrV modes start is
            // left, in rl and rlV modes start is right. In any other mode the indent is not
            // stored.
            case START_INDENT:
                ParagraphProperties style=currentState.getParagraphFormat();
                if (style.positionMode==PositionMode.lr||style.positionMode==PositionMode.lrV)
                    style.indentation.left = DocxUnitUtils.longTwipsToPxF(param);
                else if (style.positionMode==PositionMode.rl||style.positionMode==PositionMode.rlV)
                    style.indentation.right = DocxUnitUtils.longTwipsToPxF(param);
                break;
            case END_INDENT:
                ParagraphProperties style2=currentState.getParagraphFormat();
                if (style2.positionMode==PositionMode.lr||style2.positionMode==PositionMode.lrV)
                    style2.indentation.right = DocxUnitUtils.longTwipsToPxF(param);
                else if (style2.positionMode==PositionMode.rl||style2.positionMode==PositionMode.rlV) {
                    style2.indentation.left = DocxUnitUtils.longTwipsToPxF(param);
                }
                break;
            // Unlike START_INDENT, these set the named side whatever the paragraph direction.
            case LEFT_INDENT:
                currentState.getParagraphFormat().indentation.left = DocxUnitUtils.longTwipsToPxF( param);
                break;
            case RIGHT_INDENT:
                currentState.getParagraphFormat().indentation.right = DocxUnitUtils.longTwipsToPxF(param);
                break;
            case RIGHT_TO_LEFT:
                currentState.getParagraphFormat().positionMode = PositionMode.rl;
                break;
            case LEFT_TO_RIGHT:
                currentState.getParagraphFormat().positionMode = PositionMode.lr;
                break;
            // The parameter is converted with hundredthsToFloat and multiplied by the paragraph
            // run's font size, or by 13.3333 when that run format has no properties. The raw
            // parameter is also kept as hangingMode, but only for the start side.
            case START_INDENT_CHARS:
                ParagraphProperties styl=currentState.getParagraphFormat();
                float baseSize=baseFontSize;
                RunProperties format=styl.runFormat.format;
                if (format!=null)  baseSize=format.fontSize;
                if (styl.positionMode==PositionMode.lr||styl.positionMode==PositionMode.lrV) {
                    styl.indentation.hangingMode=param;
                    styl.indentation.left=DocxUnitUtils.hundredthsToFloat(param)*baseSize;
                }else if ( styl.positionMode==PositionMode.rl||styl.positionMode==PositionMode.rlV)
                    styl.indentation.right=DocxUnitUtils.hundredthsToFloat(param)*baseSize;
                break;
            // Mirror of START_INDENT_CHARS: in right-to-left modes the end side is the left one,
            // so that branch also stores hangingMode.
            case END_INDENT_CHARS:
                ParagraphProperties styl1=currentState.getParagraphFormat();
                float baseSize1=baseFontSize;
                RunProperties format1=styl1.runFormat.format;
                if (format1!=null)  baseSize1=format1.fontSize;
                if (styl1.positionMode==PositionMode.lr||styl1.positionMode==PositionMode.lrV)
                    styl1.indentation.right=DocxUnitUtils.hundredthsToFloat(param)*baseSize1;
                else if (styl1.positionMode==PositionMode.rl||styl1.positionMode==PositionMode.rlV) {
                    styl1.indentation.hangingMode=param;
                    styl1.indentation.left=DocxUnitUtils.hundredthsToFloat(param)*baseSize1;
                }
                break;

            case KEEP_LINES:
                currentState.getParagraphFormat().keepLines = true;
                break;
            case KEEP_NEXT:
                currentState.getParagraphFormat().widowPolicy = "avoid";
                break;

        }
    }

    public static void applyTextElement(ControlWord id, int param, boolean hasParam, ConverterState currentState, ContentElement currentText, ConverterSink sink) {
        // Nothing is added when any input is missing or the target is not a ParagraphNode; a
        // paragraph without a TextParagraph gets a new one first.
        if (id == null || currentState == null || currentText == null) {
            return;
        }
        if (!(currentText instanceof ParagraphNode)) {
            return;
        }
        ParagraphNode thisText = (ParagraphNode) currentText;
        TextParagraph actualText = currentText.getParagraph();
        if (actualText==null){
            actualText=new TextParagraph(sink.getContext(),currentText.getContext());
            thisText.setParagraph(actualText);
        }

        // Each break becomes a non-plain run and sets the paragraph's breakType: line break kind 1
        // with breakType 3, column break kind 2 with breakType 1, page break kind 3 with breakType
        // 2. Only the line break carries "\n" as text.
        if (id == ControlWord.LINE_BREAK
                || id == ControlWord.COLUMN_BREAK
                || id == ControlWord.PAGE_BREAK) {
            Run c = new Run();
            c.plain = false;
            c.setKind(1);
            thisText.breakType = 3;
            if (id == ControlWord.COLUMN_BREAK) {
                c.setKind(2);
                thisText.breakType = 1;
            }else if (id == ControlWord.PAGE_BREAK){
                c.setKind(3);
                thisText.breakType = 2;
            }else {
                c.setText("\n");
            }
            actualText.addRun(c);
            // A break also ends the paragraph, so the text after it goes into a new block.
            sink.pushTextBlock(currentState);
        }else if (id == ControlWord.TAB){
            // A tab is a kind-5 run and does not end the paragraph.
            Run c = new Run("\t");
            c.plain = false;
            c.setKind(5);
            actualText.addRun(c);
        }
    }

    /**
     * Fills in one BorderLine from a table border control. Width is in twips converted to px, and
     * the color is an index checked by isColorIndex.
     */
    public static void applyTableProperty(ControlWord id, int param, BorderLine borderLine, ConverterSink sink) {
        switch (id) {
            case BORDER_WIDTH:
                borderLine.width = DocxUnitUtils.twipsToPx(param);
                break;
            case BORDER_COLOR:
                // A color is stored only once a style control has created the Border. Since every
                // style control replaces the Border, a color read earlier in the same border is
                // lost.
                if (borderLine.border != null && isColorIndex(sink, param))
                    borderLine.border.color = sink.getPendingIds().get(param);
                break;
            case BORDER_NONE:
                borderLine.style = BorderLine.Style.none;
                break;
            case BORDER_CLEAR_1:
            case BORDER_CLEAR_2:
            case BORDER_CLEAR_3:
                // Clearing drops the Border object, so later color controls are ignored until a
                // style control creates a new one.
                borderLine.border = null;
                break;
            case BORDER_STYLE_1:
            case BORDER_STYLE_2:
            case BORDER_STYLE_3:
            case BORDER_STYLE_4:
            case BORDER_STYLE_5:
            case BORDER_STYLE_6:
            case BORDER_STYLE_7:
            case BORDER_STYLE_8:
            case BORDER_STYLE_9:
            case BORDER_STYLE_10:
            case BORDER_STYLE_11:
            case BORDER_STYLE_12:
            case BORDER_STYLE_13:
            case BORDER_STYLE_14:
            case BORDER_STYLE_15:
            case BORDER_STYLE_16:
            case BORDER_STYLE_17:
            case BORDER_STYLE_18:
            case BORDER_STYLE_19:
            case BORDER_STYLE_20:
            case BORDER_STYLE_21:
            case BORDER_STYLE_22:
            case BORDER_STYLE_23:
            case BORDER_STYLE_24:
            case BORDER_STYLE_25:
            case BORDER_STYLE_26:
            case BORDER_STYLE_27:
            case BORDER_STYLE_28:
            case BORDER_STYLE_29:
                borderLine.border = new Border();
                break;
        }
    }
}

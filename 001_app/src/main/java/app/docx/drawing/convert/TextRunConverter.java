/*
 * Adds one TextSegment to a paragraph node as runs, creating the node's TextParagraph on first
 * use. A segment whose text, with spaces removed, starts with eq\ is parsed as an equation,
 * rendered to a bitmap and added as a picture inside a FieldCharRun. A segment with tabs, in a
 * paragraph that has tab stops, is split into separate runs around each tab, and any other segment
 * becomes a single run. appendSegment styles each run, adds it to the paragraph and updates the
 * context's character, word and byte counts unless the node's breakState is 1 or 2.
 */
package app.docx.drawing.convert;

import app.text.graphics.render.bitmap.BitmapRenderer;
import app.text.graphics.build.ImageBuilder;
import app.text.graphics.image.source.ImageSource;
import app.text.math.parse.EquationParser;
import app.docx.drawing.model.TextSegment;
import app.docx.render.build.FieldCharRun;
import app.docx.render.build.Run;
import app.docx.render.shape.PictureShape;
import app.doc.section.DocxUnitUtils;
import app.doc.section.Limits;
import app.doc.section.ReaderContext;
import app.layout.table.ParagraphNode;
import app.layout.table.PictureDrawable;
import app.layout.table.TextParagraph;
import app.text.layout.FieldKind;
import app.text.layout.ParagraphProperties;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Appends text segments to a paragraph node as runs. Text is split at tabs when the
 * paragraph defines tab stops, and EQ field formulas are rendered into a picture run.
 */
public class TextRunConverter {

    public static void appendRun(ReaderContext context, ParagraphNode para, TextSegment segment, int level) {
        TextParagraph parentElem;
        if (para.getParagraph() != null) {
            parentElem = para.getParagraph();
        } else {
            parentElem = new TextParagraph(context, para.getContext());
            para.setParagraph(parentElem);
        }

        boolean pageSeparator = false;
        // A segment made of exactly one 0x0C or 0x0E character, seen while breakState is 0, sets
        // breakState to 1 or 2 and is added as an empty run. While breakState stays 1 or 2,
        // appendSegment skips the counts for this node.
        if (para.breakState == 0 && segment.text.length() == 1) {
            char ch = segment.text.charAt(0);
            switch (ch) {
                case (char)0x0C:
                    para.breakState = 1;
                    pageSeparator = true;
                    break;
                case (char)0x0E:
                    para.breakState = 2;
                    pageSeparator = true;
                    break;
                default:
                    break;
            }
        }

        String text = segment.text;
        String eq = text.replace(" ", "");
        // Spaces are stripped and the first three characters compared case-insensitively, so both
        // "EQ \" and "eq\" match, but the unstripped text is what goes to the parser. If parsing
        // throws or returns null, nothing at all is added for the segment.
        if (eq.length() > 3 && eq.substring(0, 3).toLowerCase().equals("eq\\")) {

            ParagraphProperties context2 = para.getContext();
            if (parentElem == null) {
                parentElem = new TextParagraph(context, context2, 0);
                para.setParagraph(parentElem);
            }

            ImageSource image = null;
            try {
                EquationParser parser = new EquationParser();
                image = parser.parse(context.getContext(), text);

            } catch (Exception e) {
                String err = "" + e;
            }

            if (image == null) return;

            ImageBuilder builder = new ImageBuilder(context.getContext());
            builder.setSource(image);

            BitmapRenderer formula = new BitmapRenderer(builder);
            formula.setFontSize(22);
            formula.setPadding(15.0F);

            // The formula is rendered at font size 22 with padding 15. The bitmap's size becomes
            // the picture geometry, and the same renderer is kept on the drawable, marked as
            // cached.
            Bitmap bitmap = formula.render();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            // the rendered formula is added to the paragraph as a picture run
            PictureShape picture = new PictureShape();

            picture.getCurrentGeometry().width = bitmap.getWidth();
            picture.getCurrentGeometry().height = bitmap.getHeight();

            picture.drawable =  new PictureDrawable(context);

            ((PictureDrawable) picture.drawable).renderer = formula;

            ((PictureDrawable) picture.drawable).cached = true;

            FieldCharRun fieldChar = new FieldCharRun();
            fieldChar.hidden = false;

            fieldChar.setContainer(picture);
            parentElem.onAdded(fieldChar);

        } else if (containsTab(segment.text) && para.getContext().tabs.size() != 0) {
            String src = segment.text;
            String str = src;

            List<String> result = new ArrayList<>();

            int pos1 = 0;
            // Splits the text into pieces with every tab as its own piece and no empty pieces; for
            // example "a\t\tb" gives a, tab, tab, b.
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == '\t') {
                    if (i != pos1) {
                        result.add(str.substring(pos1, i));
                    }

                    //append tab char
                    result.add("\t");
                    pos1 = i + 1;
                }
            }

            if (pos1 != str.length()) {
                result.add(str.substring(pos1, str.length()));
            }

            String[] parts = result.toArray(new String[result.size()]);

            for (int i = 0; i < parts.length; i++) {
                // The segment text is counted with the first part only; later parts skip the counts.
                boolean muted = i > 0 && para.breakState == 0;
                // Setting breakState to 1 makes appendSegment skip counting for this part. It is
                // reset to 0 only when it was 0 before, so an existing break state is kept.
                if (muted) para.breakState = 1;
                Run run = new Run(parts[i]);
                appendSegment(context, parentElem, run, para, segment, level);
                if (muted) para.breakState = 0;
                // For an invalid segment each part is colored red and underlined.
                if (segment.isInvalid()) {
                    // set the color font to red
                    run.style.format.color = Color.RED;
                    run.style.format.underlineStyle = "single";
                }
            }
        } else {

            // A separator segment becomes an empty run, so the control character is not kept in
            // the run text.
            Run run = pageSeparator ? new Run() : new Run(segment.text);
            appendSegment(context, parentElem, run, para, segment, level);

            if (segment.isInvalid()) {
                // set the color font to red
                run.style.format.color = Color.RED;
                run.style.format.underlineStyle = "single";
            }
        }

    }

    private static boolean containsTab(String s) {
        return s != null && s.length() >= 1 && s.contains("\t");
    }

    /**
     * Starts from the paragraph's run format and then applies the segment's character run. The
     * first styled run's style becomes the numbering format when the paragraph has numbering
     * without one. A special character is styled but neither counted nor added to the paragraph.
     */
    public static void appendSegment(ReaderContext context, TextParagraph paragraph, Run result, ParagraphNode para, final TextSegment segment, int level) {
        result.setFormat(para.getContext().runFormat);

        ShapeConverter.applyRunStyle(result.style, segment.characterRun, level);

        if (para.getContext().numbering != null) {
            if (para.getContext().numbering.format == null) {
                para.getContext().numbering.format = result.style;
            }
        }

        // Only segments flagged pageBreak get the PAGE field kind; all others are NONE.
        if (segment.pageBreak) {
            result.fieldKind = FieldKind.PAGE;
        } else {
            result.fieldKind = FieldKind.NONE;
        }

        if (segment.characterRun == null || !segment.characterRun.isSpecialCharacter()) {

            if (para.breakState != 1 && para.breakState != 2) {
                if (!TextUtils.isEmpty(segment.text)) {
                    // count characters, words and bytes of the text
                    int[] counts = DocxUnitUtils.countCharClasses(segment.text);
                    context.addCharCount(counts[Limits.CHAR_COUNT]);
                    context.addWordCount(counts[Limits.WORD_COUNT]);
                    context.addByteCount(counts[Limits.BYTE_COUNT]);
                }
            }

            paragraph.onAdded(result);
        }
    }
}

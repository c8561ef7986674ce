/*
 * Adds a text marker run for a shape to the parent's paragraph. A newline marker becomes a "\n"
 * run in the run format, and any other marker becomes an empty run in the paragraph-mark format.
 * Hidden text is drawn red and underlined instead of vanishing. The first run handled while a
 * break owner is waiting is recorded as its break node.
 */
package app.docx.drawing.convert;

import android.graphics.Color;

import app.docx.drawing.model.TextShapeInfo;
import app.docx.render.build.Run;
import app.docx.render.shape.Shape2;
import app.layout.table.ParagraphNode;
import app.layout.table.TextParagraph;

import breaking.DocumentContext;

public class ShapeTextProcess {
    public static void process(DocumentContext context, ParagraphNode parent, TextShapeInfo textInfo, boolean handleDrawing){
        TextParagraph paragraph;
        if(parent.getParagraph() != null){
            paragraph = parent.getParagraph();
        }else{
            paragraph = new TextParagraph(context, parent.getContext());
            parent.setParagraph(paragraph);
        }

        Run run = new Run();
        if(textInfo.newline){
            run.setText("\n");
            run.setFormat(parent.getContext().runFormat);
        }else{
            run.setText("");
            run.setFormat(parent.getContext().paragraphMarkFormat);
        }

        // The run carries no shape.
        run.setContainer((Shape2)null);

        // Without handleDrawing, the run keeps the context format alone and ignores the info's
        // character run.
        if(handleDrawing) {
            ShapeConverter.applyRunStyle(run.style, textInfo.run, -1);
        }
        // Clearing vanish means a hidden marker is always added to the paragraph, shown with its
        // red underline.
        if(textInfo.isHidden()) {
            run.style.format.color = Color.RED;
            run.style.format.underlineStyle = "single";
            run.style.format.vanish = false;
        }

        if(!run.style.format.vanish) {
            paragraph.onAdded(run);
        }

        // Only the first run sets breakNode; its style is recorded even when the run was vanished
        // and not added.
        if(parent.getContext().breakOwner != null && parent.getContext().breakOwner.breakNode == null) {
            parent.getContext().breakOwner.breakNode = run.style;
        }
    }
}

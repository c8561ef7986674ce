package app.docx.drawing.convert;

import android.graphics.Color;

import app.docx.drawing.model.TextShapeInfo;
import app.docx.render.build.Run;
import app.docx.render.shape.Shape2;
import app.layout.table.ParagraphNode;
import app.layout.table.TextParagraph;

import breaking.DocumentContext;

/**
 * Appends a text-only run for a shape: either a newline or an empty placeholder with the alternate
 * style.
 */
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
            run.setStyle(parent.getContext().defaultStyle);
        }else{
            run.setText("");
            run.setStyle(parent.getContext().alternateStyle);
        }

        run.setLayout((Shape2)null);

        if(textInfo.isHidden()) {
            // Hidden text is shown in red rather than omitted.
            run.node.element.textColor = Color.RED;
            run.node.element.colorMode = 1;
        }
        // Run styling from the source run is applied only when the caller asks for drawing
        // handling.
        if(handleDrawing) {
            ShapeConverter.applyRunStyle(run.node, textInfo.run, -1);
        }

        if(!run.node.element.suppressed) {
            paragraph.onAdded(run);
        }

        // The first run created while a break owner is waiting becomes its break node, and later
        // runs do not replace it.
        if(parent.getContext().breakOwner != null && parent.getContext().breakOwner.breakNode == null) {
            parent.getContext().breakOwner.breakNode = run.node;
        }
    }
}

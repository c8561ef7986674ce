/*
 * Converts the single drawn shape held in a ShapeContext into a layout Shape2 and appends it,
 * wrapped in a Run, to the parent node's paragraph. The drawing is built first. Then the paragraph
 * is reused or created and stored on the parent, and the run takes the parent context's run format
 * before the shape run's own style is laid over it. Returns null, leaving the paragraph untouched,
 * when the context has no shape.
 */
package app.docx.drawing.convert;

import app.doc.loader.DocumentLoader;
import app.doc.section.ReaderContext;
import app.docx.drawing.model.ShapeContext;
import app.docx.render.build.Run;
import app.docx.render.shape.DrawingStyle;
import app.docx.render.shape.Shape2;
import app.layout.table.ParagraphNode;
import app.layout.table.TextParagraph;

import org.apache.poi.hwpf.model.shape.Shape;

public class DrawnShapeProcess {
    static final String DRAWN_SHAPE_TAG = "DocxDrawnShapeProcess";

    public static Shape2 convertShape(ReaderContext readerContext, DocumentLoader loader, ParagraphNode parent, ShapeContext shapeContext, Object shapePos, int index){
        Shape officeShape = shapeContext.shape;
        if(officeShape == null){
            return null;
        }
        String officeShapeLog = "OneShape officeShape TWIPS left = " + officeShape.getRectangleLeft();
        officeShapeLog = "OneShape officeShape TWIPS right = " + officeShape.getRectangleRight();
        officeShapeLog = "OneShape officeShape TWIPS top = " + officeShape.getRectangleTop();
        officeShapeLog = "OneShape officeShape TWIPS bottom = " + officeShape.getRectangleBottom();

        // No group transform is passed, unlike the group code, so the shape is placed without any
        // inherited group scaling.
        Shape2 layoutShapeChild = ShapeConverter.createDrawing(readerContext, loader, officeShape, null, shapePos, 0, index);

        TextParagraph paragraph;
        // Reusing the parent's paragraph keeps successive runs in one paragraph, and storing a
        // newly created one lets later processors find it.
        if(parent.getParagraph() != null){
            paragraph = parent.getParagraph();
        }else{
            paragraph = new TextParagraph(readerContext, parent.getContext());
            parent.setParagraph(paragraph);
        }

        Run run = new Run();
        // The context format is set before applyRunStyle so that the shape run's own style
        // overrides it.
        run.setFormat(parent.getContext().runFormat);
        ShapeConverter.applyRunStyle(run.style, shapeContext.run, -1);

        run.setContainer(layoutShapeChild);
        // A hidden shape is still converted and returned; only its drawing style changes.
        if(shapeContext.isHidden()) {
            layoutShapeChild.setStyle(new DrawingStyle(-203020));
        }
        // A vanished run is left out of the paragraph, but the shape is still returned to the
        // caller.
        if(!run.style.format.vanish) {
            paragraph.onAdded(run);
        }

        return layoutShapeChild;
    }
}

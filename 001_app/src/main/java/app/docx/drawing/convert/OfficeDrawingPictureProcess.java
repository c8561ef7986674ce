/*
 * Builds a picture Shape2 from picture data already collected in a PictureShapeInfo, registers
 * that data with the loader's header-footer set, and appends the picture as a run to the parent's
 * paragraph. Registration happens before the vanish check, so even a vanished picture is recorded.
 */
package app.docx.drawing.convert;

import app.doc.loader.DocumentLoader;
import app.docx.drawing.model.PictureShapeInfo;
import app.docx.render.build.Run;
import app.docx.render.shape.Shape2;
import app.layout.table.ParagraphNode;
import app.layout.table.TextParagraph;

import breaking.DocumentContext;

public class OfficeDrawingPictureProcess {

    static final String OFFICE_DRAWING_PICTURE_TAG = "DocxOfficeDrawingPictureProcess";

    public static void process(DocumentContext context, DocumentLoader loader, ParagraphNode parent, PictureShapeInfo pictureInfo, Object shapePos, int index){
        // No group transform is given, and the info's link name goes in the slot where the group
        // code passes the stored stream path.
        Shape2 imageChild = ShapeConverter.createPicture(context, pictureInfo.shape, pictureInfo.bytes, pictureInfo.type, pictureInfo.linkName, null, shapePos, index, pictureInfo.stream);


        TextParagraph paragraph;
        if(parent.getParagraph() != null){
            paragraph = parent.getParagraph();
        }else{
            paragraph = new TextParagraph(context, parent.getContext());
            parent.setParagraph(paragraph);
        }

        Run run = new Run();
        run.setFormat(parent.getContext().runFormat);
        ShapeConverter.applyRunStyle(run.style, pictureInfo.run, -1);

        // Bytes take priority; only when they are null is the info's stream registered through
        // addStream instead.
        if(pictureInfo.bytes != null) {
            loader.getHeaderFooterSet().addPicture(imageChild.createHandler(null), pictureInfo.bytes, pictureInfo.type, pictureInfo.suggestedName, pictureInfo.width, pictureInfo.height);
        }else{
            loader.getHeaderFooterSet().addStream(imageChild.createHandler(null), pictureInfo.stream, pictureInfo.type, pictureInfo.suggestedName);
        }

        run.setContainer(imageChild);
        if(!run.style.format.vanish) {
            paragraph.onAdded(run);
        }
    }
}

/*
 * Turns an inline Picture into a PictureShape and appends it as a run to the parent's paragraph.
 * The shape gets pixel bounds and a PictureDrawable holding either a link path or the picture
 * bytes, plus blip and crop settings. convertImageXfm sizes the box from the picture's goal size,
 * scaling factors, rotation and flips, using the shape read from the data stream, and getCropRect
 * turns the four crop values into fractions. Nothing is built or stored when the goal width or
 * height is zero.
 */
package app.docx.drawing.convert;

import android.graphics.RectF;
import android.text.TextUtils;

import app.doc.loader.DocumentLoader;
import app.doc.section.DocxUnitUtils;
import app.docx.drawing.model.PictureInfo;
import app.docx.render.build.Run;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.PictureShape;
import app.layout.table.ParagraphNode;
import app.layout.table.PictureDrawable;
import app.layout.table.TextParagraph;

import breaking.DocumentContext;

import org.apache.poi.hwpf.model.shape.Shape;
import org.apache.poi.hwpf.usermodel.CharacterRunAccess;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;

public class ImageShapeProcess {

    static final String IMAGE_SHAPE_TAG = "DocxImageShapeProcess";

    public static void process(DocumentContext context, DocumentLoader loader, ParagraphNode parent, PictureInfo info, Object shapePos, int index){
        // The picture's shape (rotation, flips, blip flags) is kept with its data in the data stream.
        Shape pictureShape = Shape.inlinePicture(CharacterRunAccess.document(info.run), info.picture.getStartOffset());
        // The size check runs before any picture data is read or registered, so zero-sized
        // pictures leave no trace.
        Bounds bounds = convertImageXfm(info.picture, pictureShape);
        if(bounds == null){
            return;
        }

        PictureShape imageChild = new PictureShape();

        imageChild.setGeometry(bounds);

        PictureDrawable pictureDrawable = new PictureDrawable(context);
        // A linked picture keeps only its path; its bytes are not read, so it is never registered
        // below.
        if(!TextUtils.isEmpty(info.linkPath)){
            pictureDrawable.path = info.linkPath;
        }else{
            pictureDrawable.bytes = info.picture.getContent();
            // POI's Picture holds its content in bytes (getContent), never as a stream.
            pictureDrawable.stream = null;
            if(pictureDrawable.bytes != null){
                // The type comes from the byte header, not from the picture's suggested type.
                pictureDrawable.pictureType = PictureType.findMatchingType(pictureDrawable.bytes);
            }
            if(pictureDrawable.stream != null){
                pictureDrawable.pictureType = info.picture.suggestPictureType();

                String path = loader.getHeaderFooterSet().storePictureStream(pictureDrawable.stream, pictureDrawable.pictureType, info.picture.suggestFullFileName());
                pictureDrawable.setPath(path);
                pictureDrawable.stream = null;
            }
        }
        // Bytes are registered only when the caller asked for it through storeBytes.
        if(info.storeBytes && pictureDrawable.bytes != null){
            loader.getHeaderFooterSet().addPicture(pictureDrawable, pictureDrawable.bytes, pictureDrawable.pictureType, info.picture.suggestFullFileName(), info.width, info.height);
        }

        int blipFlag = pictureShape.getBlipFlag();
        // blipFlagSet is true only when both flags are present in the blip flag; either one alone
        // leaves it false.
        boolean containsTightFlag = DocxUnitUtils.hasFlag(blipFlag, 0x40000);
        boolean containsCompressFlag = DocxUnitUtils.hasFlag(blipFlag, 0x4);
        if(containsTightFlag && containsCompressFlag){
            pictureDrawable.blipFlagSet = true;
        }else{
            pictureDrawable.blipFlagSet = false;
        }

        if(info.picture != null) {
            // getCropRect returns null when all four crop values are zero, so an uncropped picture
            // carries no crop rect.
            pictureDrawable.cropRect = getCropRect(info.picture);
        }

        imageChild.drawable = pictureDrawable;

        TextParagraph paragraph;
        if(parent.getParagraph() != null){
            paragraph = parent.getParagraph();
        }else{
            paragraph = new TextParagraph(context, parent.getContext());
            parent.setParagraph(paragraph);
        }

        Run run = new Run();
        run.setFormat(parent.getContext().runFormat);
        ShapeConverter.applyRunStyle(run.style, info.run, -1);

        // The index is given to the shape itself before the run wraps it.
        imageChild.setIndex2(index);
        run.setContainer(imageChild);
        if(!run.style.format.vanish) {
            paragraph.onAdded(run);
        }
    }

    /**
     * Goal sizes are in twips, and scaling factors are in thousandths, so a 1440 goal with factor
     * 500 becomes 720. A factor of zero or less leaves that side unscaled.
     */
    private static Bounds convertImageXfm(Picture officeImageShape, Shape pictureShape){
        float width = officeImageShape.getDxaGoal();
        float height = officeImageShape.getDyaGoal();
        if(width == 0 || height == 0){
            return null;
        }
        int horizontalScalingFactor = officeImageShape.getHorizontalScalingFactor();
        int verticalScalingFactor = officeImageShape.getVerticalScalingFactor();
        if(horizontalScalingFactor > 0){
            width = width * horizontalScalingFactor / 1000f;
        }
        if(verticalScalingFactor > 0){
            height = height * verticalScalingFactor / 1000f;
        }

        float rotation = pictureShape.getRotationPos()/60000f;
        rotation = rotation % 360;
        if(rotation < 0) {
            rotation += 360;
        }
        // Near 90 or 270 the sides are swapped, but unlike the group code the origin stays at 0,0
        // with no centring shift.
        if(rotation >= 45.0f && rotation < 135.0f || rotation >= 225.0f && rotation < 315.0f){
            float temp = width;
            width = height;
            height = temp;
        }

        Bounds bounds = new Bounds();
        bounds.x = DocxUnitUtils.floatTwipsToPxF(0f);
        bounds.y = DocxUnitUtils.floatTwipsToPxF(0f);
        bounds.width = DocxUnitUtils.floatTwipsToPxF(width);
        bounds.height = DocxUnitUtils.floatTwipsToPxF(height);

        bounds.flipH = pictureShape.getFlipHorizontal();
        bounds.flipV = pictureShape.getFlipVertical();
        // Exactly one flip negates the angle, then 360 is added back if it went negative.
        if(bounds.flipH ^ bounds.flipV) {
            rotation = -rotation;
            if (rotation < 0) {
                rotation += 360;
            }
        }
        bounds.rotation = rotation * 60000;

        String boundsXLog = "imageshape  pos xFrm.x = " + bounds.x;
        boundsXLog = "imageshape  pos xFrm.y = " + bounds.y;
        boundsXLog = "imageshape  pos xFrm.w = " + bounds.width;
        boundsXLog = "imageshape  pos xFrm.h = " + bounds.height;
        boundsXLog = "imageshape  pos flipH = " + bounds.flipH;
        boundsXLog = "imageshape  pos xFrm.flipV = " + bounds.flipV;
        boundsXLog = "imageshape  pos xFrm.rotate= " + bounds.rotation;

        return bounds;
    }

    /**
     * Each crop value is divided by 65536, so 16384 becomes 0.25. RectF takes left, top, right,
     * bottom in that order.
     */
    private static RectF getCropRect(Picture officeImageShape){
        RectF result;
        float left = officeImageShape.getDxaCropLeft() / 65536f ;
        float right = officeImageShape.getDxaCropRight() / 65536f ;
        float top = officeImageShape.getDyaCropTop() / 65536f ;
        float bottom = officeImageShape.getDyaCropBottom() / 65536f ;
        if(left == 0 && right == 0 && top == 0 && bottom == 0){
            result = null;
        }else{
            result = new RectF(left, top, right, bottom);
        }
        return result;
    }
}

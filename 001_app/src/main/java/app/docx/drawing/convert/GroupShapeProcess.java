/*
 * Converts a shape group, with any nested groups, into a tree of GroupRun containers and appends
 * the root to the parent's paragraph as one run. process starts the recursion with a fresh
 * GroupTransform. At each level, convertGroup computes the group's geometry with convertGroupXfm
 * and then folds that level's child origin and scale into the GroupTransform handed to its
 * children. A child becomes a picture built from byte data, a picture built from a stream, a plain
 * drawing, or a nested group. Picture bytes and streams are also registered with the loader's
 * header-footer set, and header peeks at a stream to find its picture type.
 */
package app.docx.drawing.convert;

import android.graphics.Rect;

import app.doc.loader.DocumentLoader;
import app.doc.section.DocxUnitUtils;
import app.doc.section.ReaderContext;
import app.docx.drawing.model.GroupInfo;
import app.docx.render.build.Run;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.GroupRun;
import app.docx.render.shape.GroupTransform;
import app.docx.render.shape.Shape2;
import app.docx.render.shape.ShapeTransform;
import app.layout.table.ParagraphNode;
import app.layout.table.TextParagraph;

import java.util.List;

import org.apache.poi.hwpf.model.shape.Shape;
import org.apache.poi.hwpf.model.shape.ShapeGroup;
import org.apache.poi.hwpf.usermodel.PictureType;
import java.io.IOException;
import java.io.InputStream;

public class GroupShapeProcess {
    static String GROUP_SHAPE_TAG = "DocxGroupShapeProcess";

    /**
     * The container can be null when the group is missing or has no shapes; it is still set on the
     * run and added unless the run is vanished.
     */
    public static void process(ReaderContext readerContext, DocumentLoader loader, ParagraphNode parent, GroupInfo groupInfo, Object shapePos, int index, int bidi){
        GroupTransform superGroupXfm = new GroupTransform();

        // The new top-level transform acts as the parent of the outermost group, which copies its
        // starting scale from it.
        GroupRun groupContainer = convertGroup(readerContext, loader, groupInfo.group, superGroupXfm, shapePos, index, bidi);

        TextParagraph paragraph;
        if(parent.getParagraph() != null){
            paragraph = parent.getParagraph();
        }else{
            paragraph = new TextParagraph(readerContext, parent.getContext());
            parent.setParagraph(paragraph);
        }

        Run run = new Run();
        run.setFormat(parent.getContext().runFormat);
        ShapeConverter.applyRunStyle(run.style, groupInfo.run, -1);

        run.setContainer(groupContainer);
        if(!run.style.format.vanish) {
            paragraph.onAdded(run);
        }
    }



    /**
     * Returns null for a missing or empty group; a nested call that returns null is still passed
     * to addChild.
     */
    private static GroupRun convertGroup(ReaderContext readerContext, DocumentLoader loader, ShapeGroup shapeGroup, GroupTransform superGroupXfm, Object shapePos, int index, int bidi){
        if(shapeGroup == null){
            return null;
        }

        List<Shape> shapes = shapeGroup.getGroupShapeList();
        if(shapes == null || shapes.size() < 1){
            return null;
        }

        // Each level gets its own transform, so scaling applied here never changes the parent's
        // object, which sibling subgroups also read.
        GroupTransform groupXfm = new GroupTransform();

        // Only the scale is inherited; the child offset x and y come from this group's own
        // geometry below.
        if(superGroupXfm != null){
            groupXfm.scaleX = superGroupXfm.scaleX;
            groupXfm.scaleY = superGroupXfm.scaleY;
            String superGroupXfmLog = "convertGrSpShape superGroupXfm.scaleX= " + groupXfm.scaleX;
            superGroupXfmLog = "convertGrSpShape superGroupXfm.scaleY= " + groupXfm.scaleY;
        }

        GroupRun groupContainer = new GroupRun();

        groupContainer.setHidden(ShapeConverter.isFlagPairSet(shapeGroup.getPrint()));
        groupContainer.setAttachment(ShapeConverter.createWrapSettings(shapeGroup, shapePos));

        // convertGroupXfm reads groupXfm's scale before it is multiplied below. The group box
        // therefore uses the parent's accumulated scale, while children get parent scale times
        // this group's scale. For example, parent scale 2, a 1000-twip-wide group and a
        // 500-unit-wide child rect give xfrm.scaleX 2, so children use 4.
        Bounds xfrm = convertGroupXfm(shapeGroup, groupXfm);
        //先convertGroupXfm，确保groupXfm适用于每个子item
        if(xfrm != null){
            groupContainer.setGeometry(xfrm);
            groupXfm.x = xfrm.childX;
            groupXfm.y = xfrm.childY;

            groupXfm.scaleX *= xfrm.scaleX;
            groupXfm.scaleY *= xfrm.scaleY;

        }
        String groupXfmLog = "convertGrSpShape groupXfm.scaleX= " + groupXfm.scaleX;
        groupXfmLog = "convertGrSpShape groupXfm.scaleY= " + groupXfm.scaleY;
        // Null entries are skipped, and the children keep the order of the group's shape list.
        for (int i = 0; i < shapes.size(); i++) {
            Shape officeShape = shapes.get(i);
            if (officeShape == null) {
                continue;
            }

            //解析shape
            if (officeShape.isGroupShape()) {
                // Recursing with this level's transform makes scale compound through every nesting
                // level.
                GroupRun subGroup = convertGroup(readerContext, loader, (ShapeGroup) officeShape, groupXfm, shapePos, index, bidi);
                groupContainer.addChild(subGroup);
            } else {
                // Byte data is tried first, and only a shape without bytes falls back to a stream
                // or a plain drawing.
                byte[] picture = officeShape.getPictureData(index);
                Shape2 layoutShapeChild = null;
                if (picture != null) {
                    PictureType pictureType = PictureType.findMatchingType(picture);
                    layoutShapeChild = ShapeConverter.createPicture(readerContext, officeShape, picture, pictureType, null, groupXfm, shapePos, bidi, null);
                    // The byte picture is registered through a handler created from the new shape,
                    // together with the shape's suggested name and size.
                    loader.getHeaderFooterSet().addPicture(layoutShapeChild.createHandler(null), picture, pictureType, officeShape.getSuggestName(index, pictureType), officeShape.getWidth(), officeShape.getHeight());
                } else {
                    InputStream stream = officeShape.getPictureStream(index);
                    if (stream != null) {
                        // header restores the stream position, so storePictureStream still
                        // receives the stream from its first byte.
                        PictureType pictureType = PictureType.findMatchingType(header(stream));
                        String extractPath = loader.getHeaderFooterSet().storePictureStream(stream, pictureType, officeShape.getSuggestName(index, pictureType));
                        layoutShapeChild = ShapeConverter.createPicture(readerContext, officeShape, picture, pictureType, extractPath, groupXfm, shapePos, bidi, stream);
                    } else {
                        // A shape with neither bytes nor a stream is built as a drawing under the
                        // group transform.
                        layoutShapeChild = ShapeConverter.createDrawing(readerContext, loader, officeShape, groupXfm, shapePos, index, bidi);
                    }
                }
                groupContainer.addChild(layoutShapeChild);
            }
        }

        groupContainer.setIndex(bidi);
        return groupContainer;
    }

    /**
     * Computes a group's pixel box from its twips rectangle scaled by the parent scale, its
     * rotation and flips, and, when getSpgrRect is present, the child origin and the scale that
     * maps child units onto the group box.
     */
    private static ShapeTransform convertGroupXfm(Shape officeGroupShape, GroupTransform groupXfm){
        if(officeGroupShape == null){
            return null;
        }

        float xScale = 1.0f;
        float yScale = 1.0f;

        // Without a transform, both scales stay at 1.
        if(groupXfm != null){
            xScale = groupXfm.scaleX;
            yScale = groupXfm.scaleY;
        }
        String groupXfmLog = "convertGroupXfm ，groupXfm.scaleX = " + groupXfm.scaleX;
        groupXfmLog = "convertGroupXfm ，groupXfm.scaleY = " + groupXfm.scaleY;

        int left   = officeGroupShape.getRectangleLeft();
        int top    = officeGroupShape.getRectangleTop();
        int right  = officeGroupShape.getRectangleRight();
        int bottom = officeGroupShape.getRectangleBottom();
        int twips_cx = right - left;
        int twips_cy = bottom - top;
        boolean flipV = officeGroupShape.getFlipVertical() ;
        boolean flipH = officeGroupShape.getFlipHorizontal();
        String rotateLog = "convertGroupXfm flipH = " + flipH;
        rotateLog = "convertGroupXfm flipV = " + flipV;
        rotateLog = "convertGroupXfm officeGroupShape.getRotationPos() = " + officeGroupShape.getRotationPos();
        // Only a zero width or height returns null; a negative extent passes through.
        if(twips_cx == 0 || twips_cy == 0){
            return null;
        }
        int twips_x = left;
        int twips_y = top;
        rotateLog = "convertGroupXfm twips_x = " + twips_x;
        rotateLog = "convertGroupXfm twips_y = " + twips_y;
        rotateLog = "convertGroupXfm twips_cx = " + twips_cx;
        rotateLog = "convertGroupXfm twips_cy = " + twips_cy;

        float absX = DocxUnitUtils.longTwipsToPxF(twips_x);
        float absY = DocxUnitUtils.longTwipsToPxF(twips_y);
        float absWidth = DocxUnitUtils.longTwipsToPxF(twips_cx);
        float absHeight = DocxUnitUtils.longTwipsToPxF(twips_cy);

        float absXt = absX * xScale;
        float absYt = absY * yScale;
        float absWt  = absWidth * xScale ;
        float absHt  = absHeight * yScale;

        // Rotation is held in 60000ths of a degree and normalised to the range 0 to 360, so
        // -5400000 becomes -90 and then 270.
        float rotation = officeGroupShape.getRotationPos()/60000f;
        rotation = rotation % 360;
        if(rotation < 0) {
            rotation += 360;
        }

        // For angles near 90 or 270, width and height are swapped and the box is shifted to keep
        // its centre. For example, w=100 and h=40 move x by +30 and y by -30, then give w=40 and
        // h=100, so the centre stays at (x+50, y+20).
        if(rotation >= 45.0f && rotation < 135.0f || rotation >= 225.0f && rotation < 315.0f){
            absXt = absXt - (absHt - absWt) / 2;
            absYt = absYt + (absHt - absWt) / 2;

            float temp = absWt;
            absWt = absHt;
            absHt = temp;
        }

        ShapeTransform mXfm = new ShapeTransform();

        mXfm.x = absXt;
        mXfm.y = absYt;
        mXfm.height = absHt;
        mXfm.width = absWt;

        mXfm.flipH = flipH;
        mXfm.flipV = flipV;
        // Exactly one flip mirrors the direction of turn, so the angle is negated and
        // renormalised; 30 with flipH alone becomes 330.
        if(flipH ^ flipV ) {
            rotation = -rotation;
            if (rotation < 0) {
                rotation += 360;
            }
        }
        mXfm.rotation = rotation * 60000;

        String mXfmLog = "convertGroupXfm mXfm.x = " + mXfm.x;
        mXfmLog = "convertGroupXfm mXfm.y = " + mXfm.y;
        mXfmLog = "convertGroupXfm mXfm.width = " + mXfm.width;
        mXfmLog = "convertGroupXfm mXfm.height = " + mXfm.height;
        mXfmLog = "convertGroupXfm flipH = " + flipH;
        mXfmLog = "convertGroupXfm flipV = " + flipV;
        mXfmLog = "convertGroupXfm degrees = " + rotation;


        Rect grect = officeGroupShape.getSpgrRect();
        if(grect != null) {
            String grectLog = "convertGroupXfm grect.x = " + grect.left;
            grectLog = "convertGroupXfm grect.y = " + grect.top;
            grectLog = "convertGroupXfm grect.width = " + grect.width();
            grectLog = "convertGroupXfm grect.height = " + grect.height();

            // The child origin takes the parent scale, but the child scale divides the unscaled
            // group size by the child rect size; e.g. 2000 twips over a 1000-unit rect gives 2.
            mXfm.childX = DocxUnitUtils.longTwipsToPxF(grect.left) * xScale;
            mXfm.childY = DocxUnitUtils.longTwipsToPxF(grect.top) * yScale;

            float gw = DocxUnitUtils.longTwipsToPxF(grect.width());
            // A zero or near-zero child extent leaves that scale at the ShapeTransform's own
            // value.
            if(gw != 0 && absWidth != 0  && Math.abs(gw) > 0.001 ) {
                mXfm.scaleX = absWidth / gw ;
            }
            float gh = DocxUnitUtils.longTwipsToPxF(grect.height());
            if(gh != 0 && absHeight != 0 && Math.abs(gh) > 0.001 ){
                mXfm.scaleY = absHeight / gh ;
            }

            String mXfmxxLog = "convertGroupXfm mXfm.chx = " + mXfm.childX;
            mXfmxxLog = "convertGroupXfm mXfm.chy = " + mXfm.childY;
            mXfmxxLog = "convertGroupXfm mXfm.scalex = " + mXfm.scaleX;
            mXfmxxLog = "convertGroupXfm mXfm.scaleY = " + mXfm.scaleY;
        }

        return mXfm;
    }

    /** The stream's first bytes, read without consuming them (the stream supports mark). */
    private static byte[] header(InputStream stream) {
        // Eight bytes are peeked; a shorter read or an IOException yields an empty array, so
        // findMatchingType gets no header to match.
        byte[] header = new byte[8];
        try {
            stream.mark(header.length);
            int read = stream.read(header);
            stream.reset();
            return read == header.length ? header : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }
}

/*
 * Wraps an OLE object's Picture, with its character run, in a PictureInfo sized in pixels, then in
 * an OleRun added to the render state; no link path is set.
 */
package app.docx.drawing.model;

import app.doc.section.DocxUnitUtils;

import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.OleObject;
import org.apache.poi.hwpf.usermodel.Picture;

public class OlePictureRunFactory {

    public void buildRun(CharacterRun run, Picture picture, RenderState state, OleObject oleObject){
        // Goal sizes in twips are converted as they stand; scaling factors are not applied here,
        // unlike in ImageShapeProcess.
        float picWidth = picture.getDxaGoal();
        float picHeight = picture.getDyaGoal();

        float widthValue = DocxUnitUtils.floatTwipsToPxF(picWidth);
        float heightValue = DocxUnitUtils.floatTwipsToPxF(picHeight);

        PictureInfo pictureInfo = new PictureInfo(run, picture, null, widthValue, heightValue);
        OleRun oleRun = new OleRun(pictureInfo, oleObject);
        state.add(oleRun);
    }
}

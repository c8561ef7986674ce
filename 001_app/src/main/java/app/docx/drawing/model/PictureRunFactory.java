/*
 * Wraps a character run's Picture in a PictureInfo sized in pixels and adds it to the render
 * state, with no link path.
 */
package app.docx.drawing.model;

import app.doc.section.DocxUnitUtils;

import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Picture;

public class PictureRunFactory {

    public void buildRun(CharacterRun run, boolean storeBytes, Picture picture, RenderState state){
        // The size uses the raw goal width and height in twips, with no scaling factors applied.
        float picWidth = picture.getDxaGoal();
        float picHeight = picture.getDyaGoal();

        float widthValue = DocxUnitUtils.floatTwipsToPxF(picWidth);
        float heightValue = DocxUnitUtils.floatTwipsToPxF(picHeight);

        PictureInfo info = new PictureInfo(run, picture, null, widthValue, heightValue);
        state.add(info);
    }
}

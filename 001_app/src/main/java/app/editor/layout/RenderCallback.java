package app.editor.layout;

import app.docx.render.build.Run;

/**
 * What the picture handler and its layout pass tell the view of a picture edit: an edit begins
 * (beginUpdate), and the run holding a picture changed (onPictureChanged: position is where the
 * caret stands, null for a removal; done runs once the view has taken the change, may be null).
 */
public interface RenderCallback {
    void beginUpdate();

    /**
     * LayoutPass gives a null run when no segment holds the shape.
     */
    void onPictureChanged(CaretPosition position, Run run, Runnable done);
}

package docx.model.drawing;

import app.docx.render.shape.Bounds;

/**
 * wp:anchor, a floating drawing; built and written like an inline one, with its own extent.
 */
public class Anchor extends Inline {

    public Anchor() {
    }

    public void setExtent(Bounds bound) {
        ShapeProperties.setEmuAttribute("cx", bound.width, findChild("extent"));
        ShapeProperties.setEmuAttribute("cy", bound.height, findChild("extent"));
    }
}

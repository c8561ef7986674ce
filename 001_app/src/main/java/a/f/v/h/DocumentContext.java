package a.f.v.h;

import app.format.ooxml.XmlNode;

/**
 * A shape style's reference into the theme's style matrix (lnRef, fillRef, ...): the colour it is
 * drawn in as its child; the style holds it under the reference's name.
 */
public class DocumentContext extends XmlNode {
    /**
     * Runs the no-argument XmlNode constructor; no tag name is set here.
     */
    public DocumentContext() {
    }
}

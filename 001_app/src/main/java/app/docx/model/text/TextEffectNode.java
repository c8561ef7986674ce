package app.docx.model.text;

import app.format.ooxml.XmlNode;

/**
 * A text effect of a run's effect list (outerShdw, innerShdw, glow, ...): its kind (name), colour,
 * blur radius, distance and direction, read from its attributes and colour child as it is made.
 */
public class TextEffectNode extends XmlNode {
    public int color;
    public float radius;
    public float distance;
    public float direction;

    public TextEffectNode() {
    }
}

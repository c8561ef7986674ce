package app.docx.model.text;

import android.graphics.Color;

import app.docx.model.DocumentTree;
import app.docx.sheet.EmuUnits;
import app.format.ooxml.XmlNode;

/**
 * A text effect of a run's effect list (outerShdw, innerShdw, glow, ...): its kind (name), colour,
 * blur radius and distance (pixels), and direction (degrees), read from its attributes and colour child.
 */
public class TextEffectNode extends XmlNode {
    public int color;
    public float radius;
    public float distance;
    public float direction;

    public TextEffectNode() {
    }

    /** the effect element read: blurRad/rad, dist (EMU) and dir (60000ths of a degree), its colour child */
    public static TextEffectNode read(XmlNode effect) {
        TextEffectNode node = new TextEffectNode();
        effect.copyTo(node);
        node.name = effect.tagName != null ? effect.tagName : effect.name;
        // blurRad wins over rad when both are present.
        String radius = effect.getAttr("blurRad") != null ? effect.getAttr("blurRad") : effect.getAttr("rad");
        node.radius = EmuUnits.emuToPixels(radius);
        node.distance = EmuUnits.emuToPixels(effect.getAttr("dist"));
        String dir = effect.getAttr("dir");
        try {
            // dir 2700000 gives 45 degrees; a value that is not a whole number gives 0.
            node.direction = dir != null ? Long.parseLong(dir) / 60000f : 0f;
        } catch (NumberFormatException e) {
            node.direction = 0f;
        }
        String color = DocumentTree.resolveColor(effect, null, null, null);
        // Without a resolvable colour, color stays 0, which is transparent black.
        if (color != null) {
            node.color = Color.parseColor(color);
        }
        return node;
    }
}

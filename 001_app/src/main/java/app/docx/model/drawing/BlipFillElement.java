package app.docx.model.drawing;

import app.docx.model.NodeCast;
import app.docx.model.fill.SrcRectNode;
import app.docx.model.fill.TileNode;
import app.format.ooxml.XmlNode;

/**
 * A picture fill (blipFill): the blip, its crop (srcRect) and its stretch (stretch/fillRect) or tile.
 */
public class BlipFillElement extends XmlNode {
    public BlipFillElement() {
        super("blipFill");
        name = "blipFill";
    }

    public XmlNode getCropRect() {
        // Only a direct srcRect child counts.
        return NodeCast.as(NodeCast.first(this, "srcRect"), XmlNode.class);
    }

    public SrcRectNode getStretchRect() {
        // With no stretch child the result is null, because first accepts a null parent.
        XmlNode stretch = getChild("stretch");
        return NodeCast.as(NodeCast.first(stretch, "fillRect"), SrcRectNode.class);
    }

    public TileNode getTile() {
        return NodeCast.as(NodeCast.first(this, "tile"), TileNode.class);
    }
}

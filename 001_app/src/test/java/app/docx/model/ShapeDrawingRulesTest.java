package app.docx.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.docx.model.geometry.BoundsRect;
import app.docx.model.geometry.GeometryBase;
import app.docx.model.geometry.PathBuilder;
import app.docx.model.geometry.PathMove;
import app.docx.model.geometry.PathSink;
import app.docx.model.geometry.PresetGeometry;
import app.docx.model.style.ThemeProvider;
import app.format.ooxml.XmlNode;
import app.format.ooxml.geometry.AdjustValueList;

import org.junit.Test;

/** The sheet drawing converter's geometry and colour rules: preset guides and paths, theme colours. */
public class ShapeDrawingRulesTest {

    /**
     * Unlike the section test's helper, a trailing name without a value is dropped.
     */
    private static XmlNode node(String tag, String... attributes) {
        XmlNode n = new XmlNode(tag);
        n.name = tag;
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            n.setAttr(attributes[i], attributes[i + 1]);
        }
        return n;
    }

    /**
     * The children are added in order and the parent is returned, so calls nest into a tree.
     */
    private static XmlNode with(XmlNode parent, XmlNode... children) {
        for (XmlNode c : children) {
            parent.addChild(c);
        }
        return parent;
    }

    /**
     * The box is 1000 by 500, so the shorter side (ss) is 500.
     */
    private static PathBuilder roundRect(AdjustValueList adjust) {
        BoundsRect box = new BoundsRect();
        box.right = 1000;
        box.bottom = 500;
        GeometryBase preset = PresetGeometry.get("roundRect");
        PathBuilder builder = new PathBuilder(box);
        builder.build(preset, adjust);
        return builder;
    }

    @Test
    public void presetGuidesGiveTheTextRectAndPathsWithTheShapesAdjustValues() {
        // default adj 16667: corner x1 = ss * adj / 100000 = 83.335; text inset il = x1 * 29289 / 100000
        PathBuilder plain = roundRect(null);
        assertEquals(83.335 * 0.29289, plain.bounds.left, 1e-6);
        PathSink path = (PathSink) plain.getPath().getChildAt(0);
        PathMove start = (PathMove) path.getChildAt(0);
        // The path starts on the left edge, at the corner's height.
        assertEquals(0, plain.resolveX(start.getX(), path.getW()), 1e-9);
        assertEquals(83.335, plain.resolveY(start.getY(), path.getH()), 1e-9);
        // Angles are in 60000ths of a degree, so cd2 is 180 degrees.
        assertEquals(10800000, plain.resolveAngle("cd2"), 0);

        AdjustValueList half = new AdjustValueList();
        // With adj at 50000, the corner is 500 * 50000 / 100000 = 250, half the short side.
        half.addChild(node("gd", "name", "adj", "fmla", "val 50000"));
        PathBuilder round = roundRect(half);
        // The same inset of 250 * 0.29289 applies from the left, the right and the bottom.
        assertEquals(250 * 0.29289, round.bounds.left, 1e-6);
        assertEquals(1000 - 250 * 0.29289, round.bounds.right, 1e-6);
        assertEquals(500 - 250 * 0.29289, round.bounds.bottom, 1e-6);

        // An unknown preset name gives null, not an empty geometry.
        assertNull(PresetGeometry.get("noSuchPreset"));
    }

    @Test
    public void customPathCoordinatesScaleFromThePathSizeToTheBox() {
        BoundsRect box = new BoundsRect();
        box.right = 1000;
        box.bottom = 500;
        GeometryBase custom = new GeometryBase();
        // The path is 100 by 100, so x scales by 1000 / 100 and y by 500 / 100: (50, 20) becomes
        // (500, 100).
        XmlNode path = with(node("path", "w", "100", "h", "100"),
                with(node("moveTo"), node("pt", "x", "50", "y", "20")));
        custom.addChild(with(node("pathLst"), path));
        PathBuilder builder = new PathBuilder(box);
        builder.build(custom, null);
        PathSink sink = (PathSink) builder.getPath().getChildAt(0);
        PathMove move = (PathMove) sink.getChildAt(0);
        assertEquals(500, builder.resolveX(move.getX(), sink.getW()), 1e-9);
        assertEquals(100, builder.resolveY(move.getY(), sink.getH()), 1e-9);
        // A path without a fill attribute is filled.
        assertTrue(sink.isFill());
    }

    @Test
    public void themeColoursResolveThroughTheSchemeWithTheirModifiersAndPlaceholders() {
        XmlNode theme = with(node("theme"), with(node("themeElements"), with(node("clrScheme"),
                with(node("accent1"), node("srgbClr", "val", "4472C4")),
                with(node("dk1"), node("sysClr", "val", "windowText", "lastClr", "000000")))));
        ThemeProvider provider = new ThemeProvider(theme);

        // lumMod 75000 scales the luminance to 75%, so 4472C4 becomes 2F5597.
        XmlNode darker = with(node("solidFill"), with(node("schemeClr", "val", "accent1"), node("lumMod", "val", "75000")));
        assertEquals("#2F5597", DocumentTree.resolveColor(darker, null, null, provider));
        // tx1 resolves through dk1, whose sysClr gives lastClr 000000; alpha 50000 becomes the 80
        // in front of it.
        XmlNode text = with(node("solidFill"), with(node("schemeClr", "val", "tx1"), node("alpha", "val", "50000")));
        assertEquals("#80000000", DocumentTree.resolveColor(text, null, null, provider));

        // a placeholder colour takes the colour of the style reference it is drawn for
        XmlNode ref = with(node("lnRef", "idx", "1"), node("srgbClr", "val", "FF0000"));
        // shade 50000 halves the reference's FF0000 to 800000.
        XmlNode placeholder = with(node("solidFill"), with(node("schemeClr", "val", "phClr"), node("shade", "val", "50000")));
        assertEquals("#800000", DocumentTree.resolveColor(placeholder, null, ref, provider));
        // A scheme slot the theme doesn't define gives null.
        assertNull(DocumentTree.resolveColor(with(node("solidFill"), node("schemeClr", "val", "accent6")), null, null, provider));
    }
}

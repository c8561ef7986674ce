package app.text.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.text.breaking.BreakUtils;
import docx.model.io.xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A run's properties written back as w:rPr, its automatic colour, and cluster-wide deletes. */
@RunWith(RobolectricTestRunner.class)
public class RunPropertiesTest {

    @Test
    public void writesRunPropertiesInDocxUnitsWithBundleOverrides() {
        RunProperties props = new RunProperties();
        props.bold = true;
        props.fontSize = 16f;
        // The alpha byte is dropped on write, so the colour comes out as six hex digits, FF0000.
        props.color = 0xFFFF0000;
        props.position = 2f;
        Bundle edits = new Bundle();
        // The bundle's "i" entry is applied on top of the properties, so italic is written though
        // props never sets it.
        edits.putBoolean("i", true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlWriter writer = new XmlWriter(out, false);
        props.writeProperties(writer, edits);
        // The bytes are read only after finish(), so the checks see everything written.
        writer.finish();
        String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<b val=\"1\"/>"));
        assertTrue(xml, xml.contains("<i val=\"1\"/>"));
        // 16 px = 12 pt = 24 half-points
        assertTrue(xml, xml.contains("<sz val=\"24\"/>"));
        assertTrue(xml, xml.contains("<color val=\"FF0000\"/>"));
        // a raised run is written lowered by its negated position: 2 px = 3 half-points
        assertTrue(xml, xml.contains("<position val=\"-3\"/>"));
    }

    @Test
    public void automaticTextColourFollowsTheShading() {
        RunProperties props = new RunProperties();
        props.colorValue = new ColorValue();
        props.colorValue.value = 0xFF202020;
        // The text colour is picked against the shading: dark 0x202020 gives white text, light
        // yellow 0xFFFF00 gives black.
        assertEquals(0xFFFFFFFF, props.resolveColor(null, null));
        props.colorValue.value = 0xFFFFFF00;
        assertEquals(0xFF000000, props.resolveColor(null, null));
        // a solid pattern shows its pattern colour, not the fill
        props.colorValue.type = "solid";
        props.colorValue.argb = 0xFF000000;
        assertEquals(0xFFFFFFFF, props.resolveColor(null, null));
    }

    @Test
    public void deletingTheLowHalfOfAPairRemovesThePair() {
        String text = "a\uD83D\uDE00b";
        // Index 2 is the low half of the pair at 1..2, so the range widens to both chars starting
        // at 1. A plain char at 0 stays one char.
        assertArrayEquals(new int[]{2, 1}, BreakUtils.findBreakRange(text, 0, 2));
        assertArrayEquals(new int[]{1, 0}, BreakUtils.findBreakRange(text, 0, 0));
    }
}

package rtf.convert;

import static org.junit.Assert.assertEquals;

import app.format.ooxml.XmlNode;
import app.office.geometry.path.PathSink;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An RTF shape's pVerticies/pSegmentInfo turned into path commands. */
@RunWith(RobolectricTestRunner.class)
public class RtfValuesTest {

    @Test
    public void segmentInfoDrivesThePathCommands() throws Throwable {
        // Four vertices, the corners of a 100 by 100 square.
        ArrayList<?> vertices = RtfValues.parseArray("8;4;(0,0);(100,0);(100,100);(0,100)");
        // move to (1 point), line to 3 points, close, end
        ArrayList<?> segments = RtfValues.parseArray("2;4;16384;3;24577;32768");
        PathSink path = new PathSink();
        int offset = 0;
        for (Object segment : segments) {
            // Each segment takes its points from offset and returns the next offset. moveTo 1 +
            // lnTo 3 = 4; close and end take none.
            offset = RtfValues.applyPathNodes(vertices, offset, (Integer) segment, path);
        }
        assertEquals(4, offset);
        StringBuilder tags = new StringBuilder();
        for (XmlNode command : path.childList) {
            tags.append(command.tagName).append(' ');
        }
        assertEquals("moveTo lnTo lnTo lnTo close ", tags.toString());
        // The third lnTo takes the last vertex (0,100). Its coordinates come back as strings.
        XmlNode last = path.childList.get(3).getChildAt(0);
        assertEquals("0", last.getAttribute("x"));
        assertEquals("100", last.getAttribute("y"));
    }
}

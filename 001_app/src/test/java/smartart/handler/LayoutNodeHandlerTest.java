package smartart.handler;

import static org.junit.Assert.assertEquals;

import a.f.v.diagram.Constraint;
import a.f.v.diagram.SmartArtShape;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** A SmartArt layout node read from its XML: constraints picked by the diagram's direction. */
@RunWith(RobolectricTestRunner.class)
public class LayoutNodeHandlerTest {

    private static final String LAYOUT = "<dgm:layoutNode xmlns:dgm=\"d\" name=\"diagram\">"
            + "<dgm:choose name=\"Name0\">"
            + "<dgm:if name=\"Name1\" func=\"var\" arg=\"dir\" op=\"equ\" val=\"norm\">"
            + "<dgm:constrLst><dgm:constr type=\"w\" forName=\"node\" refType=\"w\" fact=\"0.5\"/></dgm:constrLst>"
            + "</dgm:if>"
            + "<dgm:else name=\"Name2\">"
            + "<dgm:constrLst><dgm:constr type=\"w\" forName=\"node\" refType=\"w\" fact=\"0.8\"/></dgm:constrLst>"
            + "</dgm:else></dgm:choose>"
            + "<dgm:layoutNode name=\"node\"><dgm:alg type=\"sp\"/></dgm:layoutNode>"
            + "</dgm:layoutNode>";

    @Test
    public void readsLayoutNodesAndPicksTheBranchByDirection() throws Exception {
        final LayoutNodeHandler handler = new LayoutNodeHandler(null);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(LAYOUT.getBytes(StandardCharsets.UTF_8)),
                new DefaultHandler() {
                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes attributes) {
                        handler.startElement(uri, localName, qName, attributes);
                    }

                    @Override
                    public void endElement(String uri, String localName, String qName) {
                        handler.endElement(uri, localName, qName);
                    }
                });
        SmartArtShape root = (SmartArtShape) handler.getResult();
        assertEquals("diagram", root.getName());
        SmartArtShape inner = (SmartArtShape) root.childList.get(1);
        assertEquals("node", inner.getName());
        assertEquals(true, inner.usesSpAlgorithm());

        List<Constraint> norm = new ArrayList<>();
        root.collectConstraintsFor("norm", norm);
        assertEquals(0.5f, norm.get(0).getFactor(), 0.0001f);
        List<Constraint> rev = new ArrayList<>();
        root.collectConstraintsFor("rev", rev);
        assertEquals(0.8f, rev.get(0).getFactor(), 0.0001f);
    }
}

package a.f.v.diagram;

import static org.junit.Assert.assertEquals;

import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A layout node's constraints (constrLst) sizing a shape: a factor of its own width. */
@RunWith(RobolectricTestRunner.class)
public class TreeLayoutTest {

    private static XmlNode constr(String... attrs) {
        XmlNode node = new XmlNode("constr");
        for (int i = 0; i < attrs.length; i += 2) {
            node.setAttr(attrs[i], attrs[i + 1]);
        }
        return node;
    }

    @Test
    public void constraintScalesTheShapeWidth() {
        SmartArtShape layout = new SmartArtShape();
        XmlNode list = new XmlNode("constrLst");
        list.addChild(null, constr("type", "w", "forName", "node", "op", "gte", "val", "5"));
        list.addChild(null, constr("type", "w", "forName", "node", "refType", "w", "fact", "0.25"));
        layout.addChild(list);
        List<Constraint> constraints = new ArrayList<>();
        layout.collectConstraints(constraints);
        assertEquals(1, constraints.size());

        ShapeNode shape = new ShapeNode(layout);
        shape.xfrm = Anchor.createTransform(0, 0, 1000, 500, false, false);
        TreeLayout tree = new TreeLayout(shape);
        Constraint width = tree.findConstraint(constraints, "node", "w", 1.0F);
        assertEquals(250.0, tree.measure(width, shape), 0.001);
    }

    @Test(timeout = 10000)
    public void textOfTwoRunsMeetsAShapeParagraphWithoutRuns() {
        XmlNode text = new XmlNode("p");
        for (int i = 0; i < 2; i++) {
            XmlNode run = new XmlNode("r");
            run.addChild(new XmlNode("t"));
            text.addChild(run);
        }
        XmlNode shape = new XmlNode("p");
        new LayoutTraverser().matchRunChildren(text, shape);
        assertEquals(0, shape.childNodes.size());
    }
}

package app.docx.model.chart;

import app.docx.model.NodeCast;
import app.docx.model.drawing.ChartBody;
import app.format.ooxml.XmlNode;
import breaking.DocumentContext;

/**
 * A drawing's chart (c:chart), with the chart part it names (chartSpace) as its child once the
 * package is read.
 */
public class Chart extends XmlNode {
    public Chart() {
        super("chart");
        name = "chart";
    }

    public ChartBody getChartSpace() {
        // Null until a chartSpace child is attached. A plain child is copied into a ChartBody on
        // each call.
        return NodeCast.as(getChild("chartSpace"), ChartBody.class);
    }

    /** the chart model handed to the chart view: the chart part under the document's context */
    public XmlNode build(DocumentContext context) {
        // Returns the chartSpace child as getChartSpace gives it, or null before the part is read.
        return getChartSpace();
    }
}

package app.doc.xml.chart;

import app.format.ooxml.XmlNode;

/**
 * A chart part of a document (c:chartSpace), found by its relationship id.
 */
public class Chart {
    private final XmlNode chartSpace;

    /**
     * chartSpace is the root element parsed from the chart part.
     */
    public Chart(XmlNode chartSpace) {
        this.chartSpace = chartSpace;
    }

    public XmlNode getChartSpace() {
        return chartSpace;
    }
}

package com.hfdocument.cchart.component;

import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;
import app.format.ooxml.XmlNode;

/** A chart as the chart view draws it: the chart model, its area's background and outline. */
public class ChartPeer {
    public final XmlNode chart;
    /**
     * background and line stay null until they are set; chart is fixed when the peer is built.
     */
    public Background background;
    public BorderLine line;

    public ChartPeer(XmlNode chart) {
        this.chart = chart;
    }
}

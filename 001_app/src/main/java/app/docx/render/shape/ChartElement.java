package app.docx.render.shape;

import com.hfdocument.cchart.component.ChartPeer;

/** The shape a converter makes for a chart of the document. */
public class ChartElement {
    /**
     * Never replaced; getBounds hands out this live object.
     */
    private final Bounds bounds = new Bounds();
    private ChartPeer chart;

    public Bounds getBounds() {
        return bounds;
    }

    public void updateBounds(Bounds other) {
        // A null other leaves the bounds unchanged; the fields are copied, so later changes to
        // other do not move the chart.
        if (other != null) {
            bounds.set(other);
        }
    }

    public void setChart(ChartPeer chart) {
        this.chart = chart;
    }

    public ChartPeer getChart() {
        return chart;
    }
}

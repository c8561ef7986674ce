package app.xls.chart.model;

/**
 * The same block of a style format record (the format a cell format names as its parent); its
 * apply flags are not written, since a style's attribute bits mean the opposite.
 */
public class ChartObjectState extends PlainXf {

    /**
     * Adds no state: both versions go straight to PlainXf's constructor.
     */
    public ChartObjectState(int biffVersion, int sheetVersion) {
        super(biffVersion, sheetVersion);
    }
}

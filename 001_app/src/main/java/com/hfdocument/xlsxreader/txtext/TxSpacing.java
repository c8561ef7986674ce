package com.hfdocument.xlsxreader.txtext;

/** Paragraph spacing: a share of the line (percent, 1 = single) or points. */
public class TxSpacing {
    public boolean percent;
    public float value;

    /**
     * 1 means single spacing, and 1.5 means one and a half lines.
     */
    public void setPercentValue(float share) {
        percent = true;
        value = share;
    }

    public void setPointsValue(float points) {
        percent = false;
        value = points;
    }
}

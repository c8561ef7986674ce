package com.tencent.mtt.external.reader.internal;

/**
 * State of a reader session's bars as its format reader sets it: the file and document type
 * shown, the render result, the bar state (1 shown normally, 4 failed) and whether the bars are
 * visible.
 */
public class CellInfo {

    public String fileType;

    private String filePath;

    private String docType;

    private int renderResult;

    private int barState;

    /**
     * Bars start visible; reset returns them to this.
     */
    private boolean barVisible = true;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setRenderResult(int renderResult) {
        this.renderResult = renderResult;
    }

    /** Back to no state, bars visible; file and types stay. */
    public void reset() {
        // 0 is no state, unlike 1 (shown normally) and 4 (failed).
        barState = 0;
        barVisible = true;
    }

    public void setBarState(int barState) {
        this.barState = barState;
    }

    public void setBarVisible(boolean barVisible) {
        this.barVisible = barVisible;
    }
}

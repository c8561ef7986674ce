package app.sheet.localview;

/**
 * One sheet tab of the tab bar: the sheet index, its extent on the bar and its label.
 */
class TabItem {
    int index;
    /**
     * left and width give the tab's extent; textX and textY place its label.
     */
    float left;
    float width;
    String text;
    float textWidth;
    float textX;
    float textY;
}

package com.tencent.tbs.ug.component.business.ui;

/**
 * One button of the file toolbar: its label and icon type.
 */
public class ToolbarButton {

    public final String text;

    public final int type;

    /**
     * Both fields are final, so a button does not change after construction.
     */
    public ToolbarButton(String text, int type) {
        this.text = text;
        this.type = type;
    }
}

/*
 * Plain holder for a table row's properties: height and height rule, cantSplit, grid and width
 * before and after, shading, cell margins, spacing and the header flag. setHeightRule maps the
 * attribute text onto the HeightRule enum, and the row reports "trPr" and "tblPrEx" as its child
 * element names.
 */
package app.layout.table;

import android.text.TextUtils;

import app.docx.render.shape.BorderSet;
import docx.model.ParentNode;

public class TableRowProperties extends ParentNode {
    enum HeightRule { atLeast, auto, exact };
    public String styleId;
    public String styleName;
    public BorderSet shadingInfo = null;
    public Float height = null;
    public CellMargins cellMargins = new CellMargins();
    public float spacing = 0f;

    /**
     * Rows start with atLeast until setHeightRule changes it.
     */
    public HeightRule heightRule = HeightRule.atLeast;
    public boolean cantSplit = false;
    public int gridBefore = 0;
    public int gridAfter = 0;
    public int widthAfter = 0;
    public int widthBefore = 0;
    public boolean header = false;

    private final static String[] tagNames = new String[] { "trPr", "tblPrEx" };

    public boolean isHeader() { return header; }
    /**
     * Null, empty or "atLease" select atLeast, and "auto" and "exact" select their cases, all
     * ignoring case. Any other text leaves heightRule unchanged.
     */
    public void setHeightRule(String _v) {
        if(TextUtils.isEmpty(_v) || _v.equalsIgnoreCase("atLease")) // 0
            heightRule = HeightRule.atLeast;
        else if(_v.equalsIgnoreCase("auto")) // 1
            heightRule = HeightRule.auto;
        else if(_v.equalsIgnoreCase("exact")) // 2
            heightRule = HeightRule.exact;
    }

    @Override
    public String[] getChildNames() {
        return tagNames;
    }

}

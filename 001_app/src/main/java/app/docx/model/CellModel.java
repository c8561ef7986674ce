package app.docx.model;

import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;
import app.layout.table.ContentElement;

import java.util.ArrayList;

/**
 * One cell of an RTF table row as its words describe it (\clbrdr*, \clvertal*, \cellx, \clmg*),
 * and the paragraphs gathered for it; the table handler turns it into a TxCellShape.
 */
public class CellModel {
    private BorderLine left;
    private BorderLine top;
    private BorderLine right;
    private BorderLine bottom;
    private Background fill;
    private boolean noFill;
    private boolean filled;
    /**
     * Stays "top" when no \clvertal word is read.
     */
    private String verticalAlign = "top";
    /**
     * A cell covers one column until setSpan says otherwise.
     */
    private int span = 1;
    /** \clftsWidth: 3 is twips. */
    private int widthUnit;
    /**
     * Read in the unit widthUnit names.
     */
    private float width;
    private boolean mergeFirst;
    private boolean mergeNext;
    /** The cell's right edge (\cellx) in pixels. */
    private Integer edge;
    /**
     * getElements hands out this list itself, so adding to the returned list adds to the cell.
     */
    private final ArrayList<ContentElement> elements = new ArrayList<>();

    public BorderLine getLeft() { return left; }
    public BorderLine getTop() { return top; }
    public BorderLine getRight() { return right; }
    public BorderLine getBottom() { return bottom; }
    public void setLeftBorder(BorderLine border) { left = border; }
    public void setTopBorder(BorderLine border) { top = border; }
    public void setRightBorder(BorderLine border) { right = border; }
    public void setBottomBorder(BorderLine border) { bottom = border; }
    public Background getFill() { return fill; }
    public boolean isNoFill() { return noFill; }
    public boolean isFilled() { return filled; }
    public String getVerticalAlign() { return verticalAlign; }
    public void setVerticalAlign(String align) { verticalAlign = align; }
    public void setSpan(int span) { this.span = span; }
    public int getWidthUnit() { return widthUnit; }
    public void setWidth(float width) { this.width = width; }
    public void setMergeFirst(boolean merge) { mergeFirst = merge; }
    public void setMergeNext(boolean merge) { mergeNext = merge; }

    /** Sets the right edge; the edge is kept in whole pixels. */
    public void setEnd(float end) { edge = (int) end; }
    public Integer getEdge() { return edge; }
    public ArrayList<ContentElement> getElements() { return elements; }
}

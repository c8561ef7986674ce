package app.docx.model;

import app.layout.table.TableBorders2;
import app.layout.table.TableProps;
import app.layout.table.TableRowProperties;

import java.util.ArrayList;

/**
 * One RTF table row (\trowd ... \row): its cells, the table properties its row words set
 * (\trleft, \trkeep, ...), its height (\trrh) and the table's floating position (\tpos*, \tdfr*).
 */
public class RowModel {
    /**
     * Cells are kept in the order addCell receives them.
     */
    private final ArrayList<CellModel> cells = new ArrayList<>();
    /**
     * Each row's property objects are created once and never replaced. Callers write into the ones
     * the getters return.
     */
    private final TableProps rowProps = new TableProps();
    private final TableRowProperties heightProps = new TableRowProperties();
    private final TableBorders2 tableProps = new TableBorders2();
    /** The nesting level (\itap), 1 for a table in the body. */
    private int level = 1;

    public ArrayList<CellModel> getCells() { return cells; }
    public void addCell(CellModel cell) { cells.add(cell); }
    public TableProps getRowProps() { return rowProps; }
    public TableRowProperties getHeightProps() { return heightProps; }
    public TableBorders2 getTableProps() { return tableProps; }
    public int getLevel() { return level; }
}

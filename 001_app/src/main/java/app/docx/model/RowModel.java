package app.docx.model;

import app.layout.table.FloatingTablePosition;
import app.layout.table.TableProps;
import app.layout.table.TableRowProperties;

import java.util.ArrayList;

/**
 * One RTF table row (\trowd ... \row): its cells, the table properties its row words set
 * (\trleft, \trkeep, ...), its height (\trrh) and the table's floating position (\tpos*, \tdfr*).
 */
public class RowModel {
    private final ArrayList<CellModel> cells = new ArrayList<>();
    private final TableProps rowProps = new TableProps();
    private final TableRowProperties heightProps = new TableRowProperties();
    private final FloatingTablePosition tableProps = new FloatingTablePosition();
    /** The nesting level (\itap), 1 for a table in the body. */
    private int level = 1;

    public ArrayList<CellModel> getCells() { return cells; }
    public void addCell(CellModel cell) { cells.add(cell); }
    public TableProps getRowProps() { return rowProps; }
    public TableRowProperties getHeightProps() { return heightProps; }
    public FloatingTablePosition getTableProps() { return tableProps; }
    public int getLevel() { return level; }
}

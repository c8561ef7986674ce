package app.layout.table;

/** A length of a table part (a cell padding side), in px. */
public class CellWidth {
    public float value;
}

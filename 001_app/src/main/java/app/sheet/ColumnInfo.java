package app.sheet;

public class ColumnInfo {}

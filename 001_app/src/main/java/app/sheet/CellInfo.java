package app.sheet;

public class CellInfo {}

package app.sheet;

public class RowStore {}

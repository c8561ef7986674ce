package app.sheet.type;

public class CellTypes {}

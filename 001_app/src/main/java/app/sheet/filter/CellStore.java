package app.sheet.filter;

public class CellStore {}

package app.sheet.filter;

public class FilterRow {}

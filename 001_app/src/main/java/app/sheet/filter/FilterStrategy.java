package app.sheet.filter;

public class FilterStrategy {}

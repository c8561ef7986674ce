package app.sheet.result;

public class FilterResult {}

package app.sheet.localview;

/**
 * Set on the tab bar by whoever hosts it; the bar tells the workbook of a selection itself.
 */
public interface TabSelectListener {
}

package app.text.layout;

/**
 * The style rule of a numbering label; NumberingRun holds it and never resolves one.
 */
public class NumberStyle {
}

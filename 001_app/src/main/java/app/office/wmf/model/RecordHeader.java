package app.office.wmf.model;

/**
 * A graphics object a metafile creates and selects (pen, brush, font).
 */
public abstract class RecordHeader {
}

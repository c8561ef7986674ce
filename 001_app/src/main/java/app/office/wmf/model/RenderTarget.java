package app.office.wmf.model;

/**
 * Where a metafile is played: a canvas that records it or a bitmap that shows it.
 */
public class RenderTarget {
}

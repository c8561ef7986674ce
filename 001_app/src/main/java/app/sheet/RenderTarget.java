package app.sheet;

/**
 * Has no fields or methods of its own.
 */
public class RenderTarget {}

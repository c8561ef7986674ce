package app.sheet.block;

/**
 * Holds no state or behaviour; nothing in this class filters blocks.
 */
public class BlockFilter {}

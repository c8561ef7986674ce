package app.cache;

/** Block ranges of the entries PageCache keeps in its block file. */
public class BlockIndex {

    /** Blocks [start, end) that hold one entry; start stays -1 until the first block is written. */
    public static class Entry {
        public int start = -1;
        /**
         * The end is exclusive, so blocks 3 to 5 make two blocks.
         */
        public int end;
    }
}

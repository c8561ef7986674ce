package app.sheet;

/**
 * Told when a block of rows a reader loads in the background is ready.
 */
public interface BlockListener {

    /** A block load event: the sheet and the first and last row of the block. */
    class Event {
        public final SheetReader sheet;
        /**
         * Both rows belong to the block.
         */
        public final int firstRow;
        public final int lastRow;

        public Event(SheetReader sheet, int firstRow, int lastRow) {
            this.sheet = sheet;
            this.firstRow = firstRow;
            this.lastRow = lastRow;
        }
    }

    /**
     * Only the sheet is passed; the row range lives in Event.
     */
    void onBlockReady(SheetReader sheet);
}

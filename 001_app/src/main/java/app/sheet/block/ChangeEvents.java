package app.sheet.block;

import app.sheet.SheetReader;

/**
 * Events about a sheet's content the render thread passes on to the painter.
 */
public class ChangeEvents {

    /** The sheet's cells changed (an edit or revert): the painter drops what it drew of them. */
    public static class ContentChangeEvent extends RenderTask {
        public final SheetReader sheet;

        public ContentChangeEvent(SheetReader sheet) {
            // The task has no painter, so render returns false and skip only marks it done.
            super(null, TaskType.EVENT, sheet);
            this.sheet = sheet;
        }
    }
}

/*
 * Wraps one sheet or workbook operation so it can be queued and run later by execute, which picks
 * the target from the command type.
 */
package app.sheet.block;

import app.error.SheetException;
import app.sheet.ExcelReaderContext;
import app.sheet.SheetReader;

import android.os.Bundle;

public class SheetCommand {
    private SheetReader sheet = null;
    private ExcelReaderContext workbook = null;
    private CommandType type = CommandType.NONE;
    private Bundle data = null;

    public enum CommandType {
        NONE,
        SHEET_DATA,
        BLOCK,
        CLEANUP_SHEET,
        CLEANUP_EXPIRED_BLOCK,
        DRAWING,
        HANDLE_MODIFICATION,
        HANDLE_REVERT,
        SAVE_FILE,
        INIT_FILTER_COLUMN,
        APPLY_FILTER,
    }

    public SheetCommand(SheetReader sheet, CommandType type) {
        this.sheet = sheet;
        this.type = type;
    }

    public SheetCommand(SheetReader sheet, CommandType type, Bundle data) {
        this.sheet = sheet;
        this.type = type;
        this.data = data;
    }

    public SheetCommand(ExcelReaderContext workbook, Bundle data, CommandType type) {
        this.workbook = workbook;
        this.data = data;
        this.type = type;
    }

    /**
     * SAVE_FILE, HANDLE_MODIFICATION and HANDLE_REVERT use workbook, so they need the third
     * constructor; every other type uses sheet, which only the first two constructors set.
     */
    public void execute() throws SheetException {
        if (CommandType.SAVE_FILE == type) {
            workbook.flushModification(data);
        } else if (CommandType.HANDLE_MODIFICATION == type) {
            workbook.handleModificationEvent(data);
        } else if (CommandType.HANDLE_REVERT == type) {
            workbook.handleRevertEvent(data);
        } else {
            sheet.loadDrawable(type, data);
            // If loading left the sheet in FAILED, the same type is then passed to setDrawable.
            if (sheet.getState() == SheetReader.ParseState.FAILED) {
                sheet.setDrawable(type);
            }
        }
    }

    public SheetReader getSheet() {
        return sheet;
    }

    public CommandType getType() {
        return type;
    }
}

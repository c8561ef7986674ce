package app.sheet.block;

import java.util.concurrent.LinkedBlockingQueue;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.sheet.ExcelReaderContext;
import app.sheet.SheetReader;

/**
 * The parse thread: runs the queued sheet commands in turn; a command that fails is reported to
 * the workbook as its sheet's parse error.
 */
public class ParseTaskManager implements Runnable {
    private static final String TAG = "ParseTaskManager";
    private final ExcelReaderContext workbook;
    private final LinkedBlockingQueue<SheetCommand> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = false;
    private Thread thread = null;

    public ParseTaskManager(ExcelReaderContext workbook) {
        this.workbook = workbook;
    }

    /**
     * Synchronized with release. A second start while a thread exists does nothing.
     */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        running = true;
        thread = new Thread(this, TAG);
        thread.start();
    }

    /**
     * The queue is unbounded, so commands added before start wait until the thread takes them.
     */
    public void add(SheetCommand command) {
        queue.add(command);
    }

    /**
     * Clearing running stops the loop after the current command. Pending commands are dropped, and
     * the interrupt wakes a blocked take.
     */
    public synchronized void release() {
        running = false;
        queue.clear();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        while (running) {
            SheetCommand command;
            try {
                // Blocks until a command arrives; an interrupt from release ends the loop.
                command = queue.take();
            } catch (InterruptedException e) {
                break;
            }
            try {
                command.execute();
            } catch (SheetException e) {
                Log2.error(TAG, "command " + command.getType() + " failed: " + e.code);
                SheetReader sheet = command.getSheet();
                // A failed command with no sheet is only logged.
                if (sheet != null) {
                    workbook.onParseError(sheet, e.code);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                SheetReader sheet = command.getSheet();
                if (sheet != null) {
                    workbook.onParseError(sheet, ErrorCode.UNKNOWN_ERROR);
                }
            }
        }
    }
}

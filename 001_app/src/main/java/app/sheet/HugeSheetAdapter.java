/*
 * Loads a very large worksheet block by block instead of parsing its whole XML at once. On
 * SHEET_DATA a splitter cuts the sheet stream into a head, row blocks and a tail. Head and tail
 * are parsed for sheet-wide settings and row blocks are queued, and the first block is shown as
 * soon as it is known while splitting goes on. If splitting fails, the adapter switches to NORMAL
 * mode and the parent class parses the whole sheet. Saving writes the source's head and tail
 * around the blocks' own output.
 */
package app.sheet;

import android.os.Bundle;

import app.sheet.block.SheetCommand;
import app.sheet.modify.WriteContext;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.vtd.PathSelector;
import app.vtd.FormatException;
import app.vtd.LabelException;
import app.vtd.VtdParseException;
import app.vtd.ReadOnlyException;
import app.vtd.ValueException;
import app.vtd.VtdDocument;
import app.vtd.VtdNav;
import app.vtd.WriteException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class HugeSheetAdapter extends SheetProvider {
    /**
     * Largest block size, in bytes, the splitter is opened with: 5 MiB.
     */
    public static final int MAX_BLOCK_SIZE = 5242880;
    private static final String TAG = "HugeSheetAdapter";
    SheetSplitter sheetParser = null;
    /**
     * Set when parsing the head or tail finds sheet-wide settings, and cleared when the first
     * block is shown early; onSplitDone tells the host if it is still set.
     */
    boolean updateCommonFlag = true;
    /**
     * Listeners keyed by row index; filled by setStyleAt and created on first use.
     */
    private HashMap<Integer, ArrayList<BlockListener>> blockListeners;

    HugeSheetAdapter(ExcelReaderContext excel, int sheetId, String part, String name) {
        super(excel, sheetId, part, name);
        sheetSize = SheetReader.LoadMode.HUGE;
    }

    /**
     * Calls every listener registered for each index the block contains. Listeners are not
     * removed, so a later block that also contains the index calls them again.
     */
    private void notifyBlockListeners(RowBlock block) {
        if (blockListeners == null || blockListeners.isEmpty()) {
            return;
        }
        for (Integer index : blockListeners.keySet()) {
            if (block.contains(index)) {
                ArrayList<BlockListener> list = blockListeners.get(index);
                for (BlockListener listener : list) {
                    listener.onBlockReady(this);
                }
            }
        }
    }

    @Override
    public void setStyleAt(int index, BlockListener listener) {
        if (this.blockListeners == null) {
            this.blockListeners = new HashMap<>();
        }
        ArrayList<BlockListener> cellListeners = this.blockListeners.get(index);
        if (cellListeners == null) {
            cellListeners = new ArrayList<>();
            this.blockListeners.put(index, cellListeners);
        }
        cellListeners.add(listener);
    }

    @Override
    public void loadDrawable(SheetCommand.CommandType event, Bundle arg) throws SheetException {
        try {
            Log2.debug(TAG, "onParse ... type:" + event);
            // After a fallback to NORMAL, every command goes to the parent class.
            if (sheetSize == SheetReader.LoadMode.NORMAL) {
                super.loadDrawable(event, arg);
            } else {
                if (event == SheetCommand.CommandType.SHEET_DATA) {
                    clearVtd();
                    // Splitting failed: queued rows and blocks from the partial split are dropped,
                    // and the whole sheet is parsed the normal way.
                    if (getState() == SheetReader.ParseState.FAILED) {
                        sheetSize = SheetReader.LoadMode.NORMAL;
                        sheetData.pendingRows.clear();
                        sheetData.clearRowBlocks();
                        super.loadDrawable(event, arg);
                    }
                    // Still failed after the fallback, so the error is reported and the view
                    // refreshed.
                    if (getState() == SheetReader.ParseState.FAILED) {
                        context.onParseError(this, ErrorCode.PARSE_FAILED);
                        context.refreshView();
                    }
                } else if (event == SheetCommand.CommandType.BLOCK) {
                    checkCancelled();
                    // Loads the next queued block, then wakes any listeners waiting on its rows.
                    RowBlock block = sheetData.loadNextBlock();
                    if (block != null)
                        notifyBlockListeners(block);
                } else if (event == SheetCommand.CommandType.CLEANUP_EXPIRED_BLOCK) {
                    checkCancelled();
                    // Passes the layout's current start and end to the block store for recycling
                    // blocks.
                    sheetData.recycleBlocks(layout.start, layout.end);
                } else if (event == SheetCommand.CommandType.CLEANUP_SHEET) {
                }
            }
        } catch (Exception e) {
            // Every exception, cancellation included, is logged and dropped; the state is not
            // changed here.
            e.printStackTrace();
        }
    }

    /**
     * In HUGE mode, and under the lock, writes the source sheet's head, then every block's rows,
     * then the source's tail. The source stream is opened separately for the head and for the
     * tail. Any failure reports WRITE_FAILED and returns false.
     */
    @Override
    public boolean flushModification(OutputStream output, WriteContext writer) throws IOException, WriteException, FormatException, LabelException, ValueException, ReadOnlyException {
        if (sheetSize == SheetReader.LoadMode.NORMAL) {
            return super.flushModification(output, writer);
        }
        try {
            lock.lock();
            InputStream input = openSheetStream();
            if (input != null) {
                sheetParser.writeHead(input, output);
                input.close();
            }
            sheetData.flushAllBlocks(output, writer);
            input = openSheetStream();
            if (input != null) {
                sheetParser.writeTail(input, output);
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.reportError(ErrorCode.WRITE_FAILED, "Exception:" + e.getMessage());
            return false;
        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Parses relationships, then splits the sheet stream through callbacks. The splitter is
     * created and opened once and reused on later calls. Any exception from split sets FAILED.
     */
    private void clearVtd() {
        Log2.debug(TAG, "handleSheetParse ...");
        parseRelationship();

        if (sheetParser == null) {
            sheetParser = new SheetSplitter();
            sheetParser.open(openSheetStream(), MAX_BLOCK_SIZE);
        }
        try {
            sheetParser.split(context, new SheetSplitter.SplitCallback() {
                @Override
                public void onSheetDataPre(int offset) throws IOException, VtdParseException, SheetException {
                    InputStream input = openSheetStream();
                    try {
                        Log2.debug(TAG, "handleSheetParse ...onSheetDataPre:" + offset);
                        int position = 0;
                        int dataLen = offset;
                        // The 12 extra bytes hold the closing tag added below, which is exactly 12
                        // bytes long.
                        byte[] data = new byte[dataLen + 12];
                        SheetSplitter.readFully(input, data, position, dataLen);
                        // close the root element so the sheet head parses as a whole document
                        System.arraycopy("</worksheet>".getBytes(), 0, data, dataLen, 12);
                        VtdDocument doc = new VtdDocument();
                        doc.setDoc(data);
                        doc.parse(context, true);
                        VtdNav nav = doc.getNav();
                        PathSelector ap = new PathSelector(nav);
                        updateCommonFlag = processSheetCommon(nav, ap);
                    } finally {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onRowBlockBegin(int lastRow) throws SheetException {
                    checkCancelled();
                    Log2.debug(TAG, "handleSheetParse ...onRowBlockBegin:" + lastRow);
                    sheetData.enqueueRow(lastRow);
                    // On the second queued row start while no block is loaded yet, the first block
                    // is loaded and the sheet is set READY and shown before splitting finishes.
                    if (sheetData.pendingRows.size() == 2 && sheetData.getRowBlockCount() == 0) {
                        updateCommonFlag = false;
                        sheetData.loadNextBlock();
                        setState(SheetReader.ParseState.READY);
                        context.onParseDone(HugeSheetAdapter.this);
                        Log2.debug(TAG, "handleSheetParse ...onRowBlockBegin updateDraw:" + lastRow);
                    }
                }

                @Override
                public void onSheetDataPost(final int position, final int lastRow, final byte[] body) throws IOException {
                    Log2.debug(TAG, "handleSheetParse ...onSheetDataPost:" + lastRow);
                    InputStream input = openSheetStream();
                    try {
                        // Joins the source's first position bytes with body into one document and
                        // parses it for sheet-wide settings.
                        int offset = position;
                        byte[] data = new byte[offset];
                        SheetSplitter.readFully(input, data, 0, offset);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        out.write(data);
                        out.write(body);
                        data = out.toByteArray();
                        if (parseVtd(data)) {
                            VtdNav nav = vtdNav;
                            if (processSheetCommon(nav, autoPilot)) {
                                updateCommonFlag = true;
                            }
                        }
                        // The last block ends at the row before lastRow.
                        sheetData.setLastRowId(lastRow - 1);
                    } finally {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSplitDone() throws SheetException {
                    Log2.debug(TAG, " onSpliteDone updateCommonFlag:" + updateCommonFlag);
                    // Loads the next block, then sheet views, relations, merged cells and the
                    // background picture, in that order.
                    sheetData.loadNextBlock();
                    SheetProvider.DrawingState state = parseSheetViews();
                    boolean result = false;
                    if (state == SheetProvider.DrawingState.NORMAL) {
                        try {
                            result = loadRelations(true);
                        } catch (IllegalThreadStateException e) {
                            state = SheetProvider.DrawingState.HUGE;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mergeCells != null) {
                        // Merged cells are applied to the blocks between flush and refresh.
                        flush();
                        sheetData.applyFilter(mergeCells);
                        refresh();
                    }
                    boolean drawResult = parseBgPicture();
                    // The host is told only if relations, the background picture or sheet-wide
                    // settings produced something.
                    if (result || drawResult || updateCommonFlag) {
                        Log2.debug(TAG, " onSpliteDone updateDraw ...");
                        context.onParseDone(HugeSheetAdapter.this);
                    }
                    if (state == SheetProvider.DrawingState.HUGE) {
                        try {
                            loadRelations(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        context.onParseDone(HugeSheetAdapter.this);
                    }
                    // READY is set last, after the host has been told.
                    setState(SheetReader.ParseState.READY);
                }

                @Override
                public void onError(final Throwable e) {
                    setState(SheetReader.ParseState.FAILED);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            setState(SheetReader.ParseState.FAILED);
        } catch (SheetException e) {
            e.printStackTrace();
            setState(SheetReader.ParseState.FAILED);
        } catch (Throwable e) {
            e.printStackTrace();
            setState(SheetReader.ParseState.FAILED);
        }

        SheetReader.ParseState state = getState();
        // No callback changed the state, so the sheet is treated as ready.
        if (state == SheetReader.ParseState.INIT) {
            setState(SheetReader.ParseState.READY);
        }
    }
}

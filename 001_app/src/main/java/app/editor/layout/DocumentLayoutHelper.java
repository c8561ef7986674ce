/*
 * Maps caret positions and touch points to single cells of one table shape, and passes editing,
 * selection, focus and export work to each cell's render helper. Nearly every public method first
 * turns the CaretPosition's row and cell index into a cell with getFrameFor. When that fails it
 * returns a neutral value (null, false, 0, -1 or an empty string). Hit testing goes through
 * hitTestAt: with no page id it scans the page cursors of the page under the table's lock; with a
 * known id it tries the repeated header rows before that page's own rows. A hit writes the row and
 * cell back into the CaretPosition, and a page scan also writes the page id, so later calls can
 * resolve the same cell.
 */
package app.editor.layout;

import app.layout.table.DocumentPage;
import app.layout.table.PageCursor;
import app.layout.table.TableRow;
import app.layout.table.TableShape;
import app.layout.table.TxCellShape;
import app.editor.textedit.HitResult;
import app.docx.writer.ElementTree;
import app.docx.writer.ElementTree.Element;
import app.docx.render.shape.Shape2;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Hit testing and editing operations on the cells of a table shape.
 */
public class DocumentLayoutHelper {

	private TableShape document = null;
	/**
	 * Lock object taken from the table at construction; hitTestSections holds it while it walks
	 * the page cursors.
	 */
	private Object lock;
	
	public DocumentLayoutHelper(TableShape document) {
		this.document = document;
		lock = document.getLock();
	}

	private boolean hitTestSections(CaretPosition index, float px, float py, DocumentPage docPage, boolean edit) {
		synchronized(lock){
			
			SparseArray<PageCursor> cursors = document.getPageInfos();
			if(cursors != null && cursors.size()>0){
				// SparseArray keeps its keys in ascending order, so once a key's page index is
				// past the requested page, no later key can match and the loop returns early.
				for (int i = 0; i < cursors.size(); i++) {
					 int key = cursors.keyAt(i);
					 // Keys hold the page index in the digits above 10000
					 int pageIndex = key/10000;
					 if(pageIndex == docPage.getPageIndex()){
						 // Each cursor key is passed as a concrete page id, so hitTestAt takes its
						 // row-range path here rather than coming back into this scan.
						 boolean scan = hitTestAt(index, px, py, docPage, edit, key);
						 if(scan){
							 index.pageId = key;
							 return scan;
						 }		 
					 }
					 else if(pageIndex>docPage.getPageIndex())
						 return false;
				}
			}
			return false;
		} // END SYNCHRONIZED
	}
	
	/**
	 * Returns -1 when the index names no cell; otherwise it returns the caret state the cell's
	 * helper reports.
	 */
	public int getFrameOffset(CaretPosition index) {
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return -1;
		
		return graphic.getRenderHelper().getCaretState(index);
	}
	
	public TableShape placeObject(RenderQueue textFrame, CaretPosition index) {		
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return null;
		
		if(graphic.getRenderHelper().advanceFocus(textFrame, index))
		{
			return document;
		}
		return null;
	}
	
	public TxCellShape getFrameFor(CaretPosition index){
		// Rejects a null index and any row outside 0..rowCount-1. For example, with 3 rows a
		// rowIndex of 3 returns null before getRow is reached.
		if(index==null || index.rowIndex <0 || index.rowIndex>= document.rows.getRowCount())
			return null;
		
		TableRow row = document.rows.getRow(index.rowIndex);
		if(index.cellIndex <0 || index.cellIndex>= row.getCellCount())
			return null;
		
		return row.getCell(index.cellIndex);
	}

	public boolean checkFrame(CaretPosition index) {
		// True only when the caret sits in the first row of its page segment and the cell's helper
		// allows moving back from the start.
		PageCursor pageInfo = document.getOrCreatePageInfo((DocumentPage) null, index.pageId);
		if(pageInfo == null)
			return false;
		else if(pageInfo.startRow != index.rowIndex)
			return false;
		
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return false;
		
		return graphic.getRenderHelper().canMoveBackAtStart(index);
	}
	
	public boolean canDelete(CaretPosition index) {
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return false;
		
		return graphic.getRenderHelper().seekEnd(index);
	}
	
	public boolean canInsert(RenderQueue stack, CaretPosition index) {
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return false;
		
		return graphic.getRenderHelper().moveToPrevious(stack, index);
	}
	
	public int getLength(CaretPosition index) {
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null){
			return 0;
		}
			
		
		return graphic.getRenderHelper().measureItem(index);
	}
	
	public boolean hitTestFrame(CaretPosition index, PointF out, DocumentPage docPage, int pageId, boolean edit, boolean header) {
		int start = 0;
		int end = 0;

		float px = out.x;
		float py = out.y;

		// Header rows run from 0 to headerRows-1, so headerRows 2 tests rows 0 and 1 on every
		// page.
		if(header && document.headerRows >0){
			start = 0;
			end = document.headerRows-1;
		}
		else{ // Start/End from the page info
			PageCursor pageInfo = document.getOrCreatePageInfo((DocumentPage) null, pageId);
			if(pageInfo == null)
				return false;
		
			start = pageInfo.startRow;	
			end = pageInfo.endRow;
		}
		
		// The end row is inclusive, and rows past the table's current row count are cut off by the
		// break below.
		for (int i = start; i <= end; i++) {
			
			if(i>= document.rows.getRowCount())
				break;
			TableRow tableRow = document.rows.getRow(i);
			TxCellShape cell = null;
			// Stops at the first unmerged single-column cell, else keeps the last cell
			for(TxCellShape _cell: tableRow){
				cell = _cell;
				if(cell.getMergeEnd() == null && cell.colSpan == 1)
					break;
			}
			
			if(cell == null)
				continue;
			
			// The representative cell gives the row's vertical extent on this page, and the bounds
			// test below includes both edges.
			float ownerY = cell.getBottomOffset(pageId, true);
			float ownerHeight = cell.getHeightForPage(pageId, true);
							
			// Once a row matches vertically, only that row's cells are tried; if none accepts the
			// touch the method returns false without looking at later rows.
			if(matchesLayer(index.rowIndex, i) && py>=ownerY && py <= ownerY+ownerHeight)
			{
				for(TxCellShape _cell: tableRow){

					// A merged cell is replaced by its merge-end cell, which gets the touch and
					// supplies the reported row and cell index.
					if(_cell.getMergeEnd()!=null)
						_cell = _cell.getMergeEnd();
					
					if(!matchesIndex(index.cellIndex, _cell.cellIndex))
						continue;
					
					if(_cell.getRenderHelper().dispatchTouch(index, px, py, docPage, edit, pageId)){
						index.rowIndex = _cell.getRowIndex();
						index.cellIndex = _cell.cellIndex;
						if(docPage.isVertical() && document.parentShape == null){
							// Scales the hit rectangle about the table's top-left corner. With
							// left 100 and scale 0.5, an x of 300 becomes 200, then 100, then 200.
							Matrix matrix = new Matrix();
							matrix.setTranslate(-document.getLeft(pageId), -document.getTop(pageId));
							matrix.postScale(document.getScale(), document.getScale());
							matrix.postTranslate(document.getLeft(pageId), document.getTop(pageId));
							matrix.mapRect(index.rect);
						}
						return true;
					}
				}
				return false;
			}
		}
		
		return false;
	}
	
	public boolean hitTestAt(CaretPosition index, float px, float py, DocumentPage docPage, boolean edit, int pageId) {
		
		// A page id of -1 means the page is not known yet, so every cursor belonging to docPage is
		// scanned instead.
		if(pageId == -1)
			return hitTestSections(index, px, py, docPage, edit);
		
		boolean hit = false;
		// Header rows are tested first, so a touch on a repeated header row resolves there before
		// the page's body rows are tried.
		if(document.headerRows >0)
			hit = hitTestFrame(index, new PointF(px, py), docPage, pageId, edit, true);
			

		if(!hit)
			hit = hitTestFrame(index, new PointF(px, py), docPage, pageId, edit, false);
		
		return hit;
	}
	
	public void collectRects(CaretPosition index, CaretPosition end, ArrayList<RectF> result, int pageId, StringBuilder blob) {
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return;
		
		graphic.getRenderHelper().extractTextRects(index, end, result, pageId, blob);
		
		
	}

	public Boolean getFlagAt(CaretPosition index, DocumentPage docPage) {
		TxCellShape graphic = getFrameFor(index);
		
		// Returns a boxed false when there is no cell, so callers never get null from this method.
		if(graphic == null)
			return false;
		
		return graphic.getRenderHelper().handleClick(index, docPage);
	}

	public void applyText(RenderQueue pool, String tenKey, TextStyle inputVO, CaretPosition index, boolean bSpace) {
		
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return;
		
		graphic.getRenderHelper().applyText(pool, tenKey, inputVO, index, bSpace);
	}
	
	/**
	 * Applies the object in the cell at index and moves it to the hit point.
	 */
	public void applyObject(RenderQueue pool, CaretPosition index, Shape2 instance){
		
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return;
		
		// The shape's offset is set from the index's point only after the helper has inserted it.
		graphic.getRenderHelper().insertItem(pool, index, instance);

		instance.setOffset(new PointF(index.pointX, index.pointY));
	}
	
	/**
	 * Applies the object in the cell at index and moves it to the hit point.
	 */
	public void applyObjectAt(RenderQueue pool, Shape2 used, CaretPosition index) {
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return;
		
		graphic.getRenderHelper().replaceItem(pool, used, index);
		
		used.setOffset(new PointF(index.pointX, index.pointY));
	}
	
	/**
	 * Lays out the object in the cell at index and moves it to the cell's text position.
	 */
	public void layoutObject(Shape2 used, CaretPosition index) {
		
		TxCellShape graphic = getFrameFor(index);
		if(graphic == null)
			return;
		
		graphic.getRenderHelper().dispatchItem(used, index);
		
		// Horizontal position is the cell's x offset on the caret's page; vertical position is the
		// cell's bottom offset plus its text offset on that page.
		float left = graphic.getCellXOffset(index.pageId, true);
		
		float bottomY = graphic.getBottomOffset(index.pageId, true); 
		
		bottomY = bottomY+ graphic.getTextOffset(index.pageId);

		
		used.setOffset(new PointF(left, bottomY));
		
	}
		
	/**
	 * @param testPoint
	 *            within table or cell, or null
	 * 
	 * @return the hit result of the cell that was hit, or null
	 */
	public HitResult hitTestPoint(PointF testPoint, DocumentPage docPage, int pageId) {
		CaretPosition index = new CaretPosition();
		// A null test point becomes the coordinates (-1, -1). The hit result is not checked, so
		// the lookup below uses whatever row and cell the index holds afterwards.
		float pdx = -1;
		float pdy = -1;
		if(testPoint!=null){
			pdx = testPoint.x;
			pdy = testPoint.y;
		}
		hitTestAt(index, pdx, pdy, docPage, false, pageId);
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return null;
		
		return graphic.getRenderHelper().hitTest(testPoint, docPage, pageId, index);

	}
	
	public boolean applyTo(RenderQueue pool, CaretPosition index) {
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return false;
		
		return graphic.getRenderHelper().moveBackward(pool, index);

	}
	
	/**
	 * Collects the elements of the active cells row by row and adds them to the tree as a table.
	 */
	
	public void exportTables(ElementTree tree, int sectionId, String storyId, boolean manners) {
		LinkedHashMap<String, Element> top = new LinkedHashMap<String, Element>();
		for (TableRow row: document.rows) {
			// Only cells whose helper reports running add entries, and a row with no such entries
			// produces no tr element.
			LinkedHashMap<String, Element> rowMap = new LinkedHashMap<String, Element>();
			for (TxCellShape cell : row) {
				if(cell.getRenderHelper().isRunning()){
					cell.getRenderHelper().buildTrackingKeys(rowMap, sectionId, cell.getRowIndex(), cell.cellIndex, storyId);
				}
			}
			if(rowMap.size()>0) {
				// Keys are sectionId_rowIndex, prefixed with storyId_ when a story id is given.
				// For example, section 3, row 2 and story "s" give "tr_s_3_2".
				String rowKey = sectionId+"_"+row.getIndex();
				if(!TextUtils.isEmpty(storyId))
					rowKey = storyId+"_"+rowKey;
				String trKey = "tr_"+rowKey;
				Element tr = tree.createElement("tr");
				tr.setChildren(rowMap);
				top.put(trKey, tr);
			}
		}
		if(top.size()>0) {
			// The table tag follows the same pattern without a row part, such as "s_3", and
			// nothing is added when no row produced entries.
			String tag = "" + sectionId;
			if(!TextUtils.isEmpty(storyId))
				tag = storyId+"_" + tag;
			Element table = tree.newEmptyElement();
			table.setChildren(top);
			tree.addParagraph("tbl", tag, top, manners, false);
		}
	}

	public int resolveIndex(int attempt, CaretPosition index) {
		TxCellShape graphic = getFrameFor(index);
		if(graphic == null)
			return 0;
		return graphic.getRenderHelper().getKindAt(attempt, index);
	}

	
	/**
	 * Resets the animation of every cell whose helper reports running and leaves the other cells
	 * untouched.
	 */
	public void refreshAll(){
		for(TableRow row: document.rows)
		{
			for(TxCellShape cell: row)
			{
				if(cell.getRenderHelper().isRunning())
				{
					cell.getRenderHelper().resetAnimation();
				}
			}
		}
	}
	
	public boolean setFlag(CaretPosition index, boolean val){
		
		TxCellShape graphic = getFrameFor(index);
		
		if(graphic == null)
			return false;
		
		return graphic.getRenderHelper().setFocusItem(index, val);
	}

	public void applyState(CaretPosition hit) {
		TxCellShape graphic = getFrameFor(hit);
		
		if(graphic == null)
			return;
		
		graphic.getRenderHelper().restoreFocus(hit);
		
	}
	
	public String describeRange(CaretPosition hitStartIndex, CaretPosition hitEndIndex, int maxLength) {
		TxCellShape graphic = getFrameFor(hitStartIndex);
		
		if(graphic == null){
			return "";
		}
		
		return graphic.getRenderHelper().extractText(hitStartIndex, hitEndIndex, maxLength);
	}
		
	public boolean processRange(RenderQueue pool, CaretPosition hitStartIndex, CaretPosition hitEndIndex, CaretPosition fingerPrint, TextStyle inEmptyBlock) {
		TxCellShape graphic = getFrameFor(hitEndIndex);
		
		if(graphic == null){
			return false;
		}
		
		return graphic.getRenderHelper().selectRange(pool, hitStartIndex, hitEndIndex, fingerPrint, inEmptyBlock);
	}

	public boolean isRangeValid(CaretPosition hitStartIndex, CaretPosition hitEndIndex, TextStyle inEmptyBlock) {
		TxCellShape graphic = getFrameFor(hitStartIndex);
		if(graphic == null){
			// Unlike the other lookups, a missing start cell counts as a valid range and returns
			// true.
			return true;
		}
		return graphic.getRenderHelper().allItemsIn(hitStartIndex, hitEndIndex, inEmptyBlock); 
	}

	// A negative index matches every cell
	private boolean matchesIndex(int index, int thisIndex) {
		if(index < 0)
			return true;
		return thisIndex == index;
	}
	
	// A negative index matches every row
	private boolean matchesLayer(int index, int thisIndex) {
		if(index < 0)
			return true;
		return thisIndex == index;
	}
}

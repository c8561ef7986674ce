/*
 * Holds one table row's cells and lays them out page by page, keeping one PageCellBounds per page
 * in pageCells under the id from getPageId. layoutRange places the cells left to right, keeps the
 * tallest cell content as the row height, then sets the row's end and builds its border segments
 * in resetCellBorders. Rows are chained through previousRow and nextRow, so when a row fails to
 * fit, layoutPage rebuilds the previous row's merges and borders. drawCells paints cells or lines
 * under the same page id, and write emits the row as a "tr" element.
 */
package app.layout.table;

import app.graphics.PageCanvas;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TableRow implements Iterable<TxCellShape> {
	/**
	 * SUCCESS when every cell fit, INCOMPLETE when content runs past the limit and the row is left
	 * split, FAILED when the row was not placed and its page data was released.
	 */
	enum LayoutResult { SUCCESS, FAILED, INCOMPLETE };

	private static final String TAG_NAME = "TxTableRow";
	TableRowProperties style = null;
	List<TxCellShape> cells = new ArrayList<TxCellShape>();
	/**
	 * Keyed by the result of getPageId, filled by layoutRange and cleared by releasePage; the
	 * pageWidth in each entry is the row's height on that page.
	 */
	HashMap<Integer, PageCellBounds> pageCells = new HashMap<Integer, PageCellBounds>();
	int index = -1;
	private SdtBlock listener = null;
	/**
	 * Both links are set by TableRowCollection.addRow; a null previousRow marks the first row and
	 * a null nextRow the last.
	 */
	TableRow previousRow = null;
	TableRow nextRow = null;
	/**
	 * Starts true only for header rows; isVisible can later clear it for good.
	 */
	boolean visible = false;
	private ParentNode pageState = null;
	boolean drawEverything = false;

	/**
	 * Flags the first cell as top row and the last as end of row; an empty list sets neither. A
	 * null style is accepted here, but the layout methods read style without a check.
	 */
	public TableRow( int index, TableRowProperties style, List<TxCellShape> cells ) {
		this.index = index;
		this.style = style;
		this.cells = cells;
		this.visible = null != style && style.header;
		if( ! cells.isEmpty() ) {
			cells.get( 0 ).setTopRow( true );
			cells.get( cells.size() -1 ).setEndOfRow( true );
		}
	}
	
	/**
	 * True for an exact height rule; layoutRange then caps the first page's end at pageStart plus
	 * the row spacing.
	 */
	private boolean hasExactWidth() {
		return TableRowProperties.HeightRule.exact == style.heightRule;
	}

	private String describeCells() {
		StringBuilder text = new StringBuilder();
		for( TxCellShape cell : cells ) {
			text.append( cell.cellIndex + ":" + cell.getText() +"|" );
		}
		return text.toString();
	}

	public void setDrawEverything( boolean drawEverything ) {
		this.drawEverything = drawEverything;
	}
	public void setPreviousRow( TableRow previousRow ) {
		this.previousRow = previousRow;
	}

	/**
	 * Returns gridAfter, which collectPositions, initializeCells and layoutCells use as the count
	 * of grid columns before the first cell.
	 */
	public int getLeadingSpan() {
		return null == style ? 0 : style.gridAfter;
	}
	
	public int getIndex() {
		return index;
	}
	public TableRowProperties getStyle() {
		return style;
	}
	
	public int getTrailingSpan() {
		return null == style ? 0 : style.widthAfter;
	}

	public int getLeadingOffset() {
		return null == style ? 0 : style.widthBefore;
	}
	public List<TxCellShape> getCells() {
		return cells;
	}
	public boolean isDrawEverything() {
		return drawEverything;
	}

	public boolean isLastRow() {
		return null == nextRow;
	}

	@Override
	public Iterator<TxCellShape> iterator() {
		return cells.iterator();
	}

	/**
	 * Each call walks back through every previous row, and once a previous row is invisible the
	 * field is overwritten, so the row stays invisible from then on. Example: rows 0 and 1 are
	 * headers, row 2 is not, row 3 is a header; row 3 still reports false.
	 */
	public boolean isVisible() {
		// if _any_ previous row isn't visible then 
		// this row cannot be visible either.
		if( null != previousRow && ! previousRow.isVisible() ) {
			visible = false;
		}
		return visible;
	}

	public boolean isFirstRow() {
		return null == previousRow;
	}

	/**
	 * During final layout this returns false; otherwise it returns the style's cantSplit flag, and
	 * layoutCells shows cells only when the result is false.
	 */
	private boolean isSplittable( LayoutContext pageInfo ) {
		if( pageInfo.isFinal() ) {
			return false;
		}
		
		return style.cantSplit;
	}
	
	/**
	 * Sets the end to start plus the recorded height; a page with no bounds is left alone.
	 */
	private void computePageEnd( int pageId ) {
		PageCellBounds data = pageCells.get( pageId );
		if( null == data ) {
			return;
		}
		data.pageEnd = data.pageStart + data.pageWidth;
	}
	
	private float getPageStart( int pageId ) {
		PageCellBounds data = pageCells.get( pageId );
		if( null == data ) {
			return 0f;
		}
		return data.pageStart;
	}

	/**
	 * Reports the column boundaries of this row: the leading grid columns first, then the right edge of each cell.
	 */
	public void collectPositions( PositionVisitor visitor ) {
		// Column 0 at offset 0 is always reported first. Leading columns report NaN except the
		// last, which carries widthBefore, and each cell then moves the column by its shadowWidth
		// with a running offset. Example: gridAfter 2, widthBefore 100, cells 200 wide (span 1)
		// and 300 wide (span 2) give (0,0), (1,NaN), (2,100), (3,300), (5,600).
		ColumnPosition position = new ColumnPosition( 0, 0f );
		visitor.visit( position );
		if( getLeadingSpan() > 0 ) {
			for( int col = 0; col < getLeadingSpan(); col++ ) {
				float offset = col == getLeadingSpan() -1 ? getLeadingOffset() : Float.NaN;
				position = new ColumnPosition( position.column + 1, offset );
				visitor.visit( position );
			}
		}
		float offset = getLeadingOffset();
		for( int cellIdx = 0; cellIdx < cells.size(); cellIdx++ ) {
			TxCellShape cell = cells.get( cellIdx );
			offset += cell.getWidth();
			position = new ColumnPosition( position.column + cell.shadowWidth, offset );
			visitor.visit( position );
		}
	}

	public int getGridBefore() {
		return null == style ? 0 : style.gridBefore;
	}

	private float getPageFarEdge( int pageId ) {
		PageCellBounds data = pageCells.get( pageId );
		if( null == data ) {
			return 0f;
		}
		return data.pageStart + data.pageWidth;
	}
	
	private float getPageWidth( int pageId ) {
		PageCellBounds data = pageCells.get( pageId );
		if( null == data ) {
			return 0f;
		}
		return data.pageWidth;
	}
	protected float getPageEnd( int pageId ) {
		PageCellBounds data = pageCells.get( pageId );
		if( null == data ) {
			return 0f;
		}
		return data.pageEnd;
	}

	public PageCellBounds getPageCell( int pageId ) {
		return pageCells.get( pageId );
	}
	/**
	 * Every lookup, release and draw of page data goes through this, so they all use the same key:
	 * -10000 for a visible row unless drawEverything is set, otherwise the caller's id.
	 */
	public int getPageId( int pageId ) {
		// visible header rows keep their layout under one shared page id
		return drawEverything || ! isVisible() ? pageId : -10000;
	}

	/**
	 * Adds border segments for each cell on the page.
	 * Where a cell has a top line, the previous row's bottom border beneath it is erased.
	 */
	private void resetCellBorders( LayoutContext pageInfo ) {
		int pageId = getPageId( pageInfo.getPageId() );
		String text = "resetCellBorders row:"+ index +" pageID:"+ pageId;
		TxCellShape previous = null;
		for( TxCellShape shape : cells ) {
			// A merged cell's borders live on its merge end, so that shape takes the segments.
			TxCellShape cellShape = shape.isStandalone() ? shape : shape.getMergeEnd(); 
			
			// For a merged cell, this is how far this row's top lies below the top of the row
			// where the merge begins on this page. The vertical segments below are shifted by it,
			// so they sit at this row's place within the merged cell.
			float startY = shape.isStandalone() ? 0f : getCellTopOffset( pageInfo, shape );
			float pageWidth = getPageWidth( pageId );
			cellShape.alignVertically( pageInfo.getPage(), pageId, getPageFarEdge( pageId ), getPageEnd( pageId ) );

			// The left line is only drawn when the previous cell has no right line of its own.
			CellBorder border = cellShape.getLeftLine();
			if( null != border ) {
				// If the previous cell is standalone, its start border (right line or inside line)
				// is erased over this row by addLeftBorderPath, and this cell's left line is drawn
				// there instead. For a merged previous cell with no right line, nothing is erased.
				if( null == previous || previous.isStandalone() || null == previous.getRightLine() ) {
					addLeftBorderPath( pageInfo, previous );
					border.addSegment( startY, startY + pageWidth, CellBorder.Orientation.VER, pageId );
				}
			}

			border = getStartBorder( cellShape );
			if( null != border ) {
				border.addSegment( startY, pageWidth + startY, CellBorder.Orientation.VER, pageId );
			}
			
			// Before the top line is drawn, the previous row's bottom borders under this cell's
			// columns are erased, so only one horizontal line remains.
			border = cellShape.getTopLine();
			if( null != border ) {
				eraseBottomBorders( pageInfo, shape );
				border.addSegment( 0f, cellShape.getWidth() + 0f, CellBorder.Orientation.HOR, pageId );
			}
			border = getEndBorder( cellShape );
			if( null != border) {
				border.addSegment( 0f, cellShape.getWidth() + 0f, CellBorder.Orientation.HOR, pageId );
				text = "Page:"+ pageId +" Row:"+ index +" cell:"+ shape.cellIndex +" bottomBorder.addDrawPath: ("+ 0f +", "+ (cellShape.getWidth() + 0f ) +")"
					 +" text:"+ shape.getText();
			}
			// The merge end is stored, so the next cell's left-line test checks the shape that
			// actually owns the borders.
			previous = cellShape;
		}
	}
	
	public float getPageStartFor( LayoutContext pageInfo ) {
		return getPageStart( getPageId( pageInfo.getPageId() ) );
	}
	/**
	 * Prefers the right line. A standalone cell that is not last in its row falls back to its
	 * inside vertical line; otherwise the result is null.
	 */
	private CellBorder getStartBorder( TxCellShape cell ) {
		CellBorder border = cell.getRightLine();
		if( null != border ) {
			return border;
		}
		return cell.isStandalone() && ! cell.isEndOfRow() && null != cell.getInsideVLine() ? cell.getInsideVLine() : border;
	}
	/**
	 * layoutRange calls this when the row can't be placed. It drops this row's bounds and cell
	 * content for the page, then lays out the previous row's unfinished vertical merges again and
	 * rebuilds that row's borders.
	 */
	public void layoutPage( LayoutContext pageInfo ) {
		releasePage( pageInfo.getPage(), pageInfo.getPageId(), pageInfo.getCursor() );
		if( null == previousRow ) {
			return;
		}
		layoutVerticalMerges(pageInfo, previousRow );
		previousRow.resetCellBorders( pageInfo );
	}
	public void setListener( SdtBlock listener ) {
		this.listener = listener;
	}

	/**
	 * Assigns indexes and grid columns to the cells and applies the row style and widths.
	 */
	public void initializeCells( final TableShape layout, final CellVisitor visitor ) {
		if( cells == null || cells.isEmpty() ) {
			return;
		}
		
		// Grid columns are counted from gridAfter, after the leading columns. Example: gridAfter 1
		// and spans 2 and 1 give restartPageId 1 and 3.
		int gridOffset = style.gridAfter;
		int cellIndex = 0;
		for( TxCellShape shape : cells ) {
			shape.setOwner( this );
			shape.cellIndex = cellIndex++;
			// Only cells still at -1 take the computed column; a column set beforehand is kept.
			if( -1 == shape.restartPageId ) {
				shape.restartPageId = gridOffset;
			}
			shape.lockedFlag = TableRowProperties.HeightRule.exact == style.heightRule;
			gridOffset += shape.shadowWidth;
			// The visitor sees each cell before the row style is applied to it.
			visitor.visitCell( shape );
			layout.applyStyle( shape, style );	// apply row style
			// Only standalone cells and cells that start a merge get the layout, border style and
			// grid width; cells that continue a merge keep theirs.
			if( shape.isStandalone() || shape.isRestartMergeCell() ) {
				shape.textLayout = layout;
				shape.applyBorderStyle( layout.getBorders() );
				synchronized( TableGrid.class ) {
					// grid widths are shared; read them under the lock
					shape.setWidth( resolveWidth( layout.getCache(), shape.restartPageId, shape.shadowWidth, shape.cellProps ) );
				}
			}
		}
	}
	
	private void eraseBottomBorders( LayoutContext pageInfo, TxCellShape cell ) {
		// a row with a positive height keeps the previous row's bottom line
		Float height = style.height;
		if( null != height && Float.compare( height, 0f ) > 0 ) {
			return;
		}
		
		// A first row, or a row after an empty row, has no bottom lines to erase.
		if( null == previousRow || previousRow.cells.isEmpty() ) {
			return;
		}
		// The cell covers grid columns startCol to endCol, both inclusive.
		int startCol = cell.restartPageId;
		int endCol = startCol + cell.shadowWidth -1;
		int pageId = getPageId( pageInfo.getPageId() );

		for( TxCellShape prev : previousRow.cells ) {
			CellBorder border = getEndBorder( prev );
			if( null == border ) {
				continue;
			}
			int firstCol = prev.restartPageId;
			// Any previous-row cell whose columns overlap this cell's has its bottom line erased
			// over the overlap only, measured from that cell's own left column. Example: prev
			// covers columns 1 to 4 and this cell 2 to 3, each column 100 wide with column 1 at
			// 100; the erased span is 100 to 300.
			if( firstCol <= endCol && (firstCol + prev.shadowWidth -1) >= startCol ) {
				int startIdx = Math.max( firstCol, startCol );
				int lastIdx = Math.min( prev.restartPageId +prev.shadowWidth -1, endCol );
				float startX = 0f;
				float endX = 0f;
				synchronized( TableGrid.class ) {
					// offsets are relative to the first column of the previous row's cell
					TableGrid grid = pageInfo.getTableGrid();
					float pageStart = grid.getColumn( prev.restartPageId ).left;
					startX = grid.getColumn( startIdx ).left - pageStart;
					endX = grid.getColumn( lastIdx ).right - pageStart;
				}
				
				border.eraseSegment( CellBorder.Orientation.HOR, startX, endX, pageId );
				String text = "Page:"+ pageId +" Row:"+ index +" cell:"+ prev.cellIndex +" eraseBottomLine: ("+ startX +", "+ endX +") col:("
						 +prev.restartPageId +","+ (prev.restartPageId +prev.shadowWidth -1 ) +") text:"+ prev.getText();
			}
		}
	}
	/**
	 * Erases the given cell's start border down this row's height on the page, shifted by the
	 * merge offset. It does nothing for a null cell or a cell with no start border.
	 */
	private void addLeftBorderPath( LayoutContext pageInfo, TxCellShape cell ) {
		// a row with a positive height keeps the previous cell's vertical line
		Float height = style.height;
		if( null != height && Float.compare( height, 0f ) > 0 ) {
			return;
		}
		
		if( null == cell ) {
			return;
		}
		CellBorder border = getStartBorder( cell );
		if( null == border ) {
			return;
		}
		
		int pageId = getPageId( pageInfo.getPageId() );
		float startY = cell.isStandalone() ? 0f : getCellTopOffset( pageInfo, cell );
		float pageWidth = getPageWidth( pageId );
		border.eraseSegment( CellBorder.Orientation.VER, startY, pageWidth + startY, pageId );
	}
	/**
	 * Only the cells that got widths in initializeCells are scaled; cells that continue a merge
	 * are left as they are.
	 */
	public void scaleCellWidths( float scale ) {
		for( TxCellShape shape : cells ) {
			if( shape.isStandalone() || shape.isRestartMergeCell() ) {
				shape.setWidth( shape.getWidth() * scale );
			}
		}
	}
	
	/**
	 * With grid columns, the width is the sum of span columns starting at index. Without them, a
	 * nonzero border width is used, else the fixed default.
	 */
	private float resolveWidth( TableGrid tableGrid, int index, int span, CellBorders borders ) {
		// use the border width if the grid is not set
		if( ! tableGrid.hasColumns() ) {
			float width = null != borders ? borders.width : 0f;
			if( 0f != width ) {
				return width;
			}
			return 280; // if neither is available then return a default value
		}
		
		return tableGrid.sumWidth( index, span ); 
	}
	public void setNextRow( TableRow nextRow ) {
		this.nextRow = nextRow;
	}
	/**
	 * The index is a position in the cell list, not a grid column; an index out of range throws
	 * from List.get.
	 */
	public TxCellShape getCell( int columnIndex ) {
		return cells.get( columnIndex );
	}
	
	/**
	 * 
	 * @return list of cells that overlap the given (start, end) range.
	 */
	public ArrayList<TxCellShape> getCellsSpanning( int startColumn, int endColumn ) {
		ArrayList<TxCellShape> matches = new ArrayList<TxCellShape>();
		// A cell matches if any column in the inclusive range falls within [restartPageId,
		// restartPageId + shadowWidth). When startColumn > endColumn the list is empty. Example:
		// range 3 to 4 matches a cell at 2 with span 2, but not one at 5.
		for( TxCellShape shape : cells ) {
			for( int col = startColumn; col <= endColumn; col++ ) {
				if( col >= shape.restartPageId && col < (shape.restartPageId + shape.shadowWidth) ) {
					matches.add( shape );
					break;
				}
			}
		}
		return matches;
	}

	public int getCellCount() {
		return cells.size();
	}
	public float getPageWidthFor( LayoutContext pageInfo ) {
		return getPageWidth( getPageId( pageInfo.getPageId() ) );
	}
	/**
	 * Does nothing when the page has no bounds yet.
	 */
	private void setPageWidth( int pageId, float pageWidth ) {
		PageCellBounds data = pageCells.get( pageId );
		if( null == data ) {
			return;
		}
		
		data.pageWidth = pageWidth;
	}
	/**
	 * Table layout is actually carried out here.
	 * 
	 * @param pageStart is the top of the row on the page
	 * @param pageLimit is the (possibly infinite) max page that the row is allowed to consume
	 */	
	public LayoutResult layoutRange( LayoutContext pageInfo, float pageStart, float pageLimit ) {
		// Fails early when even the row's spacing won't fit and the context can't split. Example:
		// start 700, spacing 120, limit 800 gives 820 > 800, so the result is FAILED.
		if( Float.compare( pageStart +style.spacing, pageLimit ) > 0 && ! pageInfo.canSplit() ) {
			layoutPage( pageInfo );
			return LayoutResult.FAILED;
		}
		
		int pageId = getPageId( pageInfo.getPageId() );
		// for exact row height do not exceed the exact height!
		float pageEnd = ! pageInfo.isContinuation() && hasExactWidth() ? pageStart + style.spacing : pageLimit;
		// The spacing goes in as the initial height, so layoutCells can only raise the row height
		// from there. The put replaces any earlier bounds for this page id.
		PageCellBounds data = new PageCellBounds( pageStart, pageLimit, pageEnd, style.spacing );
		pageCells.put( pageId, data );
		boolean success = layoutCells( pageInfo, pageStart );
		// The row overflows when a cell layout failed or its height passes the limit. A cantSplit
		// row is then either kept whole, if the context can split, or released as FAILED; any
		// other row becomes INCOMPLETE after its merge heads are laid out again.
		if( ! success || Float.compare( pageStart +data.pageWidth, pageLimit ) > 0 ) {
			if( style.cantSplit ) {
				if( pageInfo.canSplit() ) {
					// If space is available, then ignore that the row would exceed
					// the available space and fit it anyway.
					success = true;
				} else {
					layoutPage( pageInfo );
					return LayoutResult.FAILED;
				}
			} else {
				success = false;
				layoutVerticalMerges(pageInfo, this );
			}
		}
		// Replaces the end chosen above with start plus the final height, before resetCellBorders
		// reads it.
		computePageEnd( pageId );
		resetCellBorders( pageInfo );		// need to reset because cell positions changed
		return ( success ? LayoutResult.SUCCESS : LayoutResult.INCOMPLETE );
	}

	private boolean layoutCells( LayoutContext pageInfo, float startY ) {
		// column widths are shared; read them under the grid lock
		ColumnSpan span;
		synchronized( TableGrid.class ) {
			// Cells start at the right edge of the last leading grid column, or at 0 when there is
			// none.
			span = style.gridAfter > 0 ? pageInfo.getTableGrid().getColumn( style.gridAfter -1 ) : null;
		}
		float startX = null != span ? span.right : 0f;
		int pageId = getPageId( pageInfo.getPageId() );
		boolean success = true;
		// x moves by each cell's width; for a merged cell the merge end's width is used.
		for( TxCellShape cell : cells ) {
			cell.setOrigin( startX, startY );
			cell.setVisible( ! isSplittable( pageInfo ) );
			// While measuring, the merge end of a continued cell is moved to the same origin.
			if( pageInfo.isMeasuring() && cell.isMergeContinued() ) {
				cell.getMergeEnd().setOrigin( startX, startY );
			}
			
			if( cell.isStandalone() ) {
				if( ! cell.layoutCell( pageInfo, this ) ) {
					String debugText = "(LAYOUT) page:"+ pageId +" row:"+ index +" cell layout failed:"+ cell.cellIndex +" text:"+ cell.getText();
					success = false;
				}
				setPageWidth( pageId, Math.max( cell.getContentHeight( pageId ), getPageWidth( pageId ) ) );
			} else if( cell.isLastMergeCell() ) {
				TxCellShape mergeHead = cell.mergeInfo.getHead();
				if( ! mergeHead.layoutCell( pageInfo, this ) ) {
					String debugText = "(LAYOUT) page:"+ pageId +" row:"+ index +" vMerge cell layout failed:"+ cell.cellIndex +" text:"+ cell.getText();
					success = false;
				}
				setPageWidth( pageId, Math.max( computeCellHeight( pageId, mergeHead ), getPageWidth( pageId ) ) );
			}
			float nextX = startX + (cell.isStandalone() ? cell.getWidth() : cell.getMergeEnd().getWidth() );
			startX = nextX;
		}
		
		return success;
	}
	/**
	 * Lays out the head of each merged cell in the row that does not end its merge.
	 */
	private void layoutVerticalMerges( LayoutContext pageInfo, TableRow row ) {
		if( row.cells.isEmpty() ) {
			return;
		}

		for( TxCellShape shape : row ) {
			if( shape.isStandalone() || shape.isLastMergeCell() ) {
				continue;
			}
			TxCellShape mergeHead = shape.mergeInfo.getHead();
			mergeHead.layoutCell( pageInfo, row );
		}
		
	}
	
	/**
	 * Drops the row's bounds for the page and clears each cell's content there, using the merge
	 * end for merged cells.
	 */
	public void releasePage( DocumentPage page, int pageId, PageCursor cursor ) {
		pageId = getPageId( pageId );
		pageCells.remove( pageId );
		for( TxCellShape cell : cells ) {
			if( cell.isStandalone() ) {
				// clear borders so they can be redrawn
				cell.clearPage( page, true, pageId );
			} else {
				TxCellShape parent = cell.getMergeEnd();
				parent.removeCellContent( page, true, pageId );
			} 
		}
	}
	
	/**
	 * Returns the head's content height minus the heights, on this page, of previous rows back to
	 * the head's row. Rows with no bounds add 0. Example: content 300 with rows above of 100 and
	 * 80 gives 120.
	 */
	private float computeCellHeight( int pageId, TxCellShape mergeHead ) {
		if( mergeHead.isStandalone() ) {
			return mergeHead.getContentHeight( pageId );
		}
		
		float height = mergeHead.getContentHeight( pageId );
		int startIndex = mergeHead.mergeInfo.getHeadIndex();
		TableRow priorRow = previousRow;
		float priorHeight = 0f;
		while( null != priorRow && priorRow.getIndex() >= startIndex ) {
			priorHeight += priorRow.getPageWidth( pageId );
			priorRow = priorRow.previousRow;
		}
		return height - priorHeight;
	}
	
	/**
	 * For a cell that starts a merge, the bottom line is first copied from its merge start.
	 * Otherwise the bottom line is used, or the inside horizontal line for a standalone cell not
	 * in the last row.
	 */
	private CellBorder getEndBorder( TxCellShape cellShape ) {
		if( cellShape.isRestartMergeCell() ) {
			TxCellShape mergeHead = cellShape.getMergeStart();
			if( null != mergeHead ) {
				cellShape.setBottomLine( mergeHead.getBottomLine() );
			}
			return cellShape.getBottomLine(); 
		} 

		CellBorder border = cellShape.getBottomLine();
		if( null != border ) {
			return border;
		}
		return cellShape.isStandalone() && ! isLastRow() && null != cellShape.getInsideHLine() ? cellShape.getInsideHLine() : border;
	}
	
	/**
	 * Returns 0 for standalone cells and while measuring. Otherwise it scans from the merge's head
	 * row to the first row with bounds on this page (at least one row is checked) and returns this
	 * row's start minus that row's start. Example: head at 200 and this row at 350 give 150; if no
	 * row is found, the result is this row's own start.
	 */
	private float getCellTopOffset( LayoutContext pageInfo, TxCellShape cellShape ) {
		if( cellShape.isStandalone() ) {
			return 0f;
		}
		if( pageInfo.isMeasuring() ) {
			return 0f;
		}
		
		int pageId = getPageId( pageInfo.getPageId() );
		TableRowCollection rowCollection = pageInfo.getRowCollection();
		float cellStart = 0f;
		float ownerStart = 0f; 
		int startIndex = cellShape.mergeInfo.getHeadIndex();
		do {
			TableRow row = rowCollection.getRow( startIndex );
			PageCellBounds data = row.getPageCell( pageId );
			if( null != data ) {
				cellStart = data.pageStart;
				break;
			}
			startIndex++;
		} while( startIndex < index );

		ownerStart = getPageStart( pageId );
		return ownerStart -cellStart;
	}

	/**
	 * The page state switches to the shared id for visible rows, to match getPageId, and is
	 * restored in the finally block even if drawing throws. Each cell runs inside its own canvas
	 * save and restore. A merged cell is drawn, through its merge end, only when it starts the
	 * merge or drawAllCells is set.
	 */
	public void drawCells( PageCanvas canvas, DrawMode mode, DocumentPage page, boolean drawAllCells ) {
		if( cells.isEmpty() ) {
			return;
		}

        int restoreId = page.getState();
	
		if( ! isDrawEverything() && isVisible() ) {
			page.setState( -10000 );
		}
		String debugText = "=== draw page ID:"+ page.getState() +" table:"+ this +" row:"+ index +" total cells:"+ cells.size() +" ===";
		try {
			for( TxCellShape shape : cells ) {
				try {
					canvas.save();
					TxCellShape cellShape = null;
					if( shape.isStandalone() ) {
						cellShape = shape;
					} else if( shape.isRestartMergeCell() || drawAllCells ) {
						cellShape = shape.getMergeEnd();
					}
					
					if( null != cellShape ) {
						if( DrawMode.FILL == mode ) {
							cellShape.drawCell( canvas, page.getState() );
						} else {
							cellShape.drawLines( canvas, page.getPageIndex(), page.getState() );
							debugText = "(Draw) Page:"+ page.getState() +" row:"+ index +" Cell:"+ shape.cellIndex +" "+ shape.describe( page.getState() );
						}
					}
				} finally {
					canvas.restore();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			page.setState( restoreId );
		}
	}
	static enum DrawMode { FILL, BORDER_AND_CONTENTS };
	
	/**
	 * pageWidth holds the row's height on the page, and pageLimit the largest end it may reach.
	 */
	class PageCellBounds {
		float pageStart = 0f;
		float pageLimit = 0f;
		float pageEnd = 0f;
		float pageWidth = 0f;

		public PageCellBounds( float pageStart, float pageLimit, float pageEnd, float pageWidth ) {
			this.pageStart = pageStart;
			this.pageLimit = pageLimit;
			this.pageEnd = pageEnd;
			this.pageWidth = pageWidth;
		}
		
	}
	private void setPageState( ParentNode pageState ) {
		this.pageState = pageState;
	}

	public interface CellVisitor {
		void visitCell( TxCellShape cell );
	}

	/**
	 * Writes a "tr" element with the style, if any, followed by each cell in order.
	 */
	public void write( XmlWriter out ) {
		out.startElement( "", "tr", "" );
		if( null != style ) {
			style.write( out );
		}
		for( TxCellShape cell : cells ) {
			cell.write( out );
		}
		out.endElement();
	}
	
	static interface PositionVisitor {
		void visit( ColumnPosition span );
	}
	
	/**
	 * A NaN offset means the boundary's position is unknown; comparisons look only at the column.
	 */
	public static class ColumnPosition {
		int column;
		float offset = Float.NaN;
		public ColumnPosition( int column, float offset ) {
			this.column = column;
			this.offset = offset;
		}
		boolean isSameColumn( ColumnPosition test ) {
			return column == test.column;
		}
		boolean isAfter( ColumnPosition test ) {
			return column > test.column;
		}
		boolean isBefore( ColumnPosition test ) {
			return column < test.column;
		}
	}

}

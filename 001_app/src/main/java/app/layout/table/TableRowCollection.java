/*
 * Builds a table's rows in order, giving each its index, linking it to the previous row and
 * counting header rows. It is the CellVisitor each row calls while setting up its cells, and it
 * groups cells into ElementChains by their hasDefaultFill flag. collectColumnWidths merges every
 * row's column boundaries into one column-sorted list and turns it into TableGrid columns.
 */
package app.layout.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableRowCollection implements Iterable<TableRow>, TableRow.CellVisitor {
	private static final String TAG_NAME = "TxTableRowCollection";
	TableShape tableLayout = null;
	public List<TableRow> rows = new ArrayList<TableRow>();
	/**
	 * A false flag starts a new chain at the front. A true flag joins the first chain that accepts
	 * it, or else starts a chain at the end. A null flag is ignored.
	 */
	ArrayList<ElementChain> borders = new ArrayList<>();
	TableRow lastRow = null;
	int headerRows = 0;
	boolean rowsFrozen = false;
	

	public TableRowCollection( TableShape tableLayout ) {
		this.tableLayout = tableLayout;
	}
	
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Iterator<TableRow> iterator() {
		return rows.iterator();
	}
	
	/**
	 * Keeps the list sorted by column, scanning from the end. A duplicate column only fills in a
	 * NaN offset. Example: columns 0, 2, 5 plus 3 give 0, 2, 3, 5.
	 */
	private static void addColumnPosition( TableRow.ColumnPosition span, ArrayList<TableRow.ColumnPosition> vSpans ) {
		if( vSpans.isEmpty() ) {
			vSpans.add( span );
			return;
		}
		
		int spot = vSpans.size();
		for( int i = vSpans.size() -1; i >= 0; i-- ) {
			TableRow.ColumnPosition test = vSpans.get( i );
			if( span.isBefore( test ) ) {
				spot = i;
			} else if( span.isAfter( test ) ) {
				break;		// new end
			} else if( span.isSameColumn( test ) ) {
				if( Float.isNaN( test.offset ) && ! Float.isNaN( span.offset ) ) {
					test.offset = span.offset;
				}
				return;
			}
		}
		
		vSpans.add( spot, span );
		
	}
	public int getHeaderRowCount() {
		return headerRows;
	}
	public TableRow getRow( int i ) {
		return rows.get( i );
	}
	/**
	 * When header rows exist and includeHeaders is false, the headers are visited first and
	 * firstRow is raised past them. lastRow is clamped to the final row.
	 */
	public void visitRows( RowVisitor listener, boolean includeHeaders, int firstRow, int lastRow ) {
		if( headerRows > 0 && ! includeHeaders) {
			int i = 0;
			for( ; i < headerRows; i++ ) {
				listener.visitRow( rows.get( i ) );
			}
			firstRow = Math.max( i, firstRow );
		}
		
		lastRow = Math.min( lastRow, rows.size() -1 );
		for( int i = firstRow; i <= lastRow; i++ ) {
			listener.visitRow( rows.get( i ) );
		}
	}
	
	/**
	 * style must be non-null. visitCell runs on each cell inside initializeCells, before the row
	 * is linked or added.
	 */
	public void addRow( TableRowProperties style, List<TxCellShape> cells, SdtBlock listener ) {
		if( style.header ) {
			headerRows++;
		}
		TableRow row = new TableRow( rows.size(), style, cells );
		row.initializeCells( tableLayout, this );
		if( null != lastRow ) {
			row.setPreviousRow( lastRow );
			lastRow.setNextRow( row );
		}
		row.setListener( listener );
		rows.add( row );
		lastRow = row;
	}
	
	@Override
	public void visitCell( TxCellShape cell ) {
		Boolean hasShading = cell.hasDefaultFill;
		if( null == hasShading ) {
			return;
		}
		
		if( ! hasShading.booleanValue() ) {
			borders.add( 0, new ElementChain( cell ) );
		} else {
			boolean handled = false;
			for( ElementChain chain : borders ) {
				if( chain.append( cell ) ) {
					handled = true;
					break;
				}
			}
			if( ! handled ) {
				borders.add( new ElementChain( cell ) );
			}
		}
	}

	/**
	 * Merges the column boundaries of all rows and adds one grid column per boundary.
	 */
	public void collectColumnWidths( final TableGrid columns ) {
		final ArrayList<TableRow.ColumnPosition> vSpans = new ArrayList<>();
		for( TableRow row : rows ) {
			row.collectPositions( 
				new TableRow.PositionVisitor() {
					@Override public void visit( TableRow.ColumnPosition span ) {
						addColumnPosition( span, vSpans );
					}
				} 
			);
		}

		// Each boundary after column 0 adds a column from width to width plus its offset, and
		// width then grows by that offset; a NaN offset carries into all later columns.
		float width = 0f;
		for( TableRow.ColumnPosition span : vSpans ) {
			if( 0 == span.column ) {
				continue;
			}
			
			ColumnSpan column = new ColumnSpan( 0, width, width +span.offset );
			columns.addColumn( column );
			width += span.offset;
		}
		
	}
	public void scaleRows( float autoFitScale ) {
		for( TableRow row : rows ) {
			row.scaleCellWidths( autoFitScale );
		}
	}

	interface RowVisitor {
		void visitRow( TableRow row );
	}

}

/*
 * Lays out, draws and hit-tests a grid of TableCell rows. layout calls layoutRows to find each
 * row's height from its base height and its cells' content, then gives every cell bounds from
 * column widths and those heights. draw runs layout on every call, paints the geometry, the
 * style's border background and the cells, then resets the cells. Layout, drawing, hit-testing and
 * getLabel act only when rowHeights and cells hold the same number of rows. Cells flagged hMerged
 * or vMerged are slots covered by a spanning cell and are skipped for sizing, drawing and
 * hit-testing.
 */
package text.table;

import app.graphics.PageCanvas;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.Shape2;
import app.docx.render.shape.SpanInfo;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class TextTableShape extends Shape2 {

	public int columnCount = 0;
	public int rowCount = 0;

	public List<Float> columnWidths = new ArrayList<Float>();
	public List<Float> rowHeights = new ArrayList<Float>();
	public List<Float> rowLayoutHeights = new ArrayList<Float>(); // calulated row height depend on children and row span.

	public List<List<TableCell>> cells = new ArrayList<List<TableCell>>();

	public TableLook tableLook = null;

	public float totalHeight = 0;

	/**
	 * For cells ending on this row, subtracts the already laid-out heights of the rows above that
	 * they span, and returns the largest leftover or rowHeight. Example: a cell over rows 2 to 4
	 * needing 100, with rows 2 and 3 at 30 and 40, still needs 30, so a row with base 25 becomes
	 * 30.
	 */
	private float maxRowBottom(List<SpanInfo> rowSpans, float rowHeight) {

		float remaining = rowHeight;

		for (int i = 0; i < rowSpans.size(); ++i) {

			SpanInfo spanInfo = rowSpans.get(i);
			float bot = spanInfo.bottom;
			int startRow = spanInfo.startRow;
			int rowSpan = spanInfo.rowSpan;

			// Covers every spanned row except the last; those earlier rows already have entries in
			// rowLayoutHeights.
			for (int j = startRow; j < startRow + rowSpan - 1; ++j) {
				bot -= rowLayoutHeights.get(j);
			}

			if (bot > remaining) {
				remaining = bot;
			}
		}

		return remaining;
	}

	// Measures every row; cells spanning several rows are settled on their last row.
	private void layoutRows() {

		int nRow = cells.size();

		if (rowHeights.size() != nRow) {
			return;
		}

		rowLayoutHeights.clear();

		List<SpanInfo> spanInfo = new ArrayList<SpanInfo>();

		for (int row = 0; row < cells.size(); ++row) {

			List<TableCell> rowCell = cells.get(row);

			float height = rowHeights.get(row);

			for (int col = 0; col < rowCell.size(); ++col) {

				TableCell tableCell = rowCell.get(col);

				boolean hMerged = tableCell.hMerged;
				boolean vMerged = tableCell.vMerged;

				if (hMerged || vMerged) {
					continue;
				}

				int rowSpan = tableCell.rowSpan;
				int colSpan = tableCell.colSpan;
				float width = 0;

				RectF rcRet = new RectF();

				for (int i = 0; i < colSpan; ++i) {

					float w = columnWidths.get(col + i);
					width += w;
				}

				for (int i = 0; i < rowSpan; ++i) {

					@SuppressWarnings("unused")
					float h = rowHeights.get(row + i);
				}

				// The style's cell format is applied before measuring, replacing the cell's own
				// background and border.
				CellFormat cellBorder = resolveBorder(row, col);

				boolean hasBorderTemplate = (cellBorder != null);

				if (hasBorderTemplate) {
					tableCell.background = cellBorder.background;
					tableCell.border = cellBorder.border;
				}

				// Width is the sum of the spanned columns: colSpan 2 over widths 50 and 70 gives
				// 120.
				tableCell.setWidth(width);

				float cellHeight = tableCell.computeHeight(width);

				// A single-row cell grows its row at once; a spanning cell is recorded and only
				// settled on its last row.
				if (rowSpan == 1) {
					if (height < cellHeight) {
						height = cellHeight;
					}
				} else {
					SpanInfo cellSpanInfo = new SpanInfo();
					cellSpanInfo.startRow = row;
					cellSpanInfo.rowSpan = rowSpan;
					cellSpanInfo.bottom = cellHeight;
					spanInfo.add(cellSpanInfo);
				}
			}

			// Matched spans are removed from the shared list, so each one is counted exactly once.
			List<SpanInfo> currentRowSpans = extractRowSpans(spanInfo, row);

			height = maxRowBottom(currentRowSpans, height);

			// The list is cleared at the start of each call, so entries match the current layout.
			rowLayoutHeights.add(height);
		}
	}

	@Override
	public String getLabel() {
		// Scans in row-major order, merged slots included, and returns the first cell label found.
		if (rowHeights.size() == cells.size()) {

			for (int r = 0; r < cells.size(); ++r) {

				List<TableCell> rowCell = cells.get(r);

				for (int c = 0; c < rowCell.size(); ++c) {

					TableCell tableCell = rowCell.get(c);

					if (tableCell.hasLabel()) {
						return tableCell.getLabel();
					}
				}
			}
		}

		return "";
	}

	public void resetCells() {

		int rowNum = cells.size();

		for (int row = 0; row < rowNum; ++row) {

			List<TableCell> rowCell = cells.get(row);

			for (int col = 0; col < rowCell.size(); ++col) {

				TableCell tableCell = rowCell.get(col);

				boolean hMerged = tableCell.hMerged;
				boolean vMerged = tableCell.vMerged;

				if (hMerged || vMerged) {
					continue;
				}

				{
					tableCell.reset();
				}
			}
		}
	}

	public void layout() {

		try {
			if (rowHeights.size() == cells.size()) {
				layoutRows();

				float fTop = 0;

				for (int row = 0; row < cells.size(); ++row) {

					List<TableCell> rowCell = cells.get(row);

					float fLeft = 0;

					for (int col = 0; col < rowCell.size(); ++col) {

						TableCell tableCell = rowCell.get(col);

						boolean hMerged = tableCell.hMerged;
						boolean vMerged = tableCell.vMerged;

						int rowSpan = tableCell.rowSpan;
						int colSpan = tableCell.colSpan;
						float width = 0;
						float height = 0;

						if (hMerged || vMerged) {

							// Every merged slot takes up its own column width, and a starting
							// cell advances by its first column only, so cells stay aligned.
							fLeft += columnWidths.get(col);
							continue;
						}

						RectF rcRet = new RectF();

						for (int i = 0; i < colSpan; ++i) {

							float w = columnWidths.get(col + i);
							width += w;
						}

						// A cell's height sums the laid-out heights of its rows: rowSpan 2 over
						// rows of 30 and 40 gives 70.
						for (int i = 0; i < rowSpan; ++i) {

							float h = rowLayoutHeights.get(row + i);
							height += h;
						}

						rcRet.left = fLeft;
						rcRet.top = fTop;
						rcRet.right = rcRet.left + width;
						rcRet.bottom = rcRet.top + height;

						// With colSpan 2 over widths 50 and 70 at column 0, the cell ends at 120
						// while fLeft moves to 50; the merged slot at column 1 adds 70, giving
						// 120.
						fLeft += columnWidths.get(col);

						tableCell.setBounds(rcRet);
					}

					fTop += rowLayoutHeights.get(row);
				}

				// totalHeight is the sum of all laid-out row heights.
				totalHeight = fTop;
			}
		} catch (Exception e) {
			String err = "TxTableShape layout exception" + e.toString();
		}
	}

	private List<SpanInfo> extractRowSpans(List<SpanInfo> srcSpans, int currentRow) {

		List<SpanInfo> currentRowSpans = new ArrayList<SpanInfo>();

		for (int i = srcSpans.size() - 1; i >= 0; --i) {
			SpanInfo info = srcSpans.get(i);

			if (currentRow == (info.startRow + info.rowSpan - 1)) {
				currentRowSpans.add(info);
				srcSpans.remove(i);
			}
		}

		return currentRowSpans;
	}

	@Override
	public void draw(PageCanvas canvas) {

		if (this.hidden) {
			return;
		}

		canvas.save();

		try {

			layout();

			if (rowHeights.size() == cells.size()) {
				geometry.drawTo(canvas);

				{
					Background border = null;

					// The border background fills the whole geometry before the cells, so cells
					// paint over it.
					if (tableLook != null && tableLook.borders != null) {
						border = tableLook.borders.background;
					}
					if (border != null) {

						RectF rect = new RectF(0, 0, geometry.width, geometry.height);
						border.draw(canvas, rect);
					}
				}

				for (int row = 0; row < cells.size(); ++row) {

					List<TableCell> rowCell = cells.get(row);
					for (int col = 0; col < rowCell.size(); ++col) {

						TableCell tableCell = rowCell.get(col);

						boolean hMerged = tableCell.hMerged;
						boolean vMerged = tableCell.vMerged;

						int rowSpan = tableCell.rowSpan;
						int colSpan = tableCell.colSpan;

						if (hMerged || vMerged) {
							continue;
						}

						tableCell.drawTo(canvas);
					}
				}
			}
		} catch (Exception e) {
			String err = "TxTableShape draw exception" + e.toString();
		}

		// Runs even after a caught exception, before the canvas is restored.
		resetCells();

		canvas.restore();
	}

	// Picks the style's cell format: first/last row and column win over banding, whole table is the fallback.
	private CellFormat resolveBorder(int row, int col) {

		if (tableLook != null && tableLook.borders != null) {

			TableBorderSet borders = tableLook.borders;

			// With a header row or first column enabled, banding counts from index 1, so with
			// firstRow and bandedRows set, row 1 gives (1 - 1) % 2 == 0 and takes oddRow, while
			// row 2 takes evenRow.
			int rowBase = 0;
			int colBase = 0;

			CellFormat rep = null;

			if (tableLook.firstRow) {
				if (row == 0) {
					return borders.firstRow;
				}

				rowBase = 1;
			}

			if (tableLook.bandedRows) {

				if (((row - rowBase) % 2) == 0) {
					rep = tableLook.borders.oddRow;
				} else {
					rep = tableLook.borders.evenRow;
				}
			}

			// The header row returns before this test; the last row is compared with rowCount, not
			// with the number of rows in cells.
			if (tableLook.lastRow) {
				if (row == rowCount - 1) // last
				{
					return borders.lastRow;
				}
			}

			if (tableLook.firstColumn) // first col
			{
				if (col == 0) {
					return borders.firstColumn;
				}

				colBase = 1;
			}

			// Column banding, when set, overwrites any row-band choice already in rep.
			if (tableLook.bandedColumns) {

				if (((col - colBase) % 2) == 0) {
					rep = tableLook.borders.oddColumn;
				} else {
					rep = tableLook.borders.evenColumn;
				}
			}

			if (tableLook.lastColumn) // last col
			{
				if (col == columnCount - 1) {
					return borders.lastColumn;
				}
			}

			if (rep == null) {
				rep = tableLook.borders.wholeTable;
			}

			return rep;
		}

		return null;
	}

	@Override
	public boolean hitPath(Path targetPath, float x, float y) {

		int rowNum = cells.size();

		if (rowHeights.size() != rowNum) {
			return false;
		}

		selected = false;

		// Makes the point relative to the table origin; points left of or above the table are
		// rejected.
		x = x - geometry.x;
		y = y - geometry.y;

		if (x < 0 || y < 0) {
			return false;
		}

		if (rowHeights.size() == cells.size()) {

			for (int row = 0; row < cells.size(); ++row) {

				List<TableCell> rowCell = cells.get(row);

				for (int col = 0; col < rowCell.size(); ++col) {

					TableCell tableCell = rowCell.get(col);

					boolean hMerged = tableCell.hMerged;
					boolean vMerged = tableCell.vMerged;

					int rowSpan = tableCell.rowSpan;
					int colSpan = tableCell.colSpan;

					if (hMerged || vMerged) {
						continue;
					}

					// Each cell appends its own hit shape to targetPath in table coordinates.
					tableCell.hitPath(targetPath, x, y);
				}
			}
		}

		if (!targetPath.isEmpty()) {

			// The gathered path is moved back to page coordinates before being returned to the
			// caller.
			Matrix matrix = new Matrix();
			matrix.postTranslate(geometry.x, geometry.y);

			targetPath.transform(matrix);

			selected = true;
		} else {
			return false;
		}

		return true;
	}

	@Override
	public Background createHandler(Anchor anchor) {
		return null;
	}
}

/*
 * Holds one column's filter condition. collectContent gathers the distinct, non-empty formatted
 * texts of visible rows below a threshold row. applyFilter turns those texts into a
 * content-in-list strategy and builds a FilterResult whose bounds are the column's range at the
 * threshold row. saveState and restoreState move the condition through a Bundle. matchesCriteria
 * lets every row through until restoreState has set a criterion, so rows must be collected before
 * applyFilter, and restored before they can be filtered.
 */
package app.sheet.filter;

import app.error.SheetException;
import app.sheet.Cell2;
import app.sheet.ExcelReaderContext;
import app.sheet.LayoutNode;
import app.sheet.RowElement;
import app.sheet.RowLayout;
import app.sheet.SheetReader;
import app.sheet.result.FilterResult;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FilterColumnCriteria implements Cloneable {

    public int col;
    public int row;
    public int sheetIndex;
    FilterResult filterResult;
    private FilterStrategy criterion;
    private String[] selectedContents; //可选内容
    /**
     * Texts are held in a set, so a value repeated in many rows is offered once; applyFilter
     * returns -2 while it is empty.
     */
    Set<String> contents = new HashSet<>();
    /**
     * 过滤条件，返回 true 允许通过，反之
     */
    HashMap<XlsToXlsxConverter.ConvertCallback, FilterStrategy> strategies = new HashMap<>();

    public FilterColumnCriteria(int sheetIndex, int row, int col){
        this.sheetIndex = sheetIndex;
        this.row = row;
        this.col = col;
    }

    /**
     * While row is 0, each call looks for the first non-hidden row, makes it the threshold and
     * returns false for it, so the threshold row's own text is never collected. If that row's
     * index is itself 0, row stays 0 and the search runs again on the next call. Example: rows 0
     * hidden and 1 visible with row 0 make 1 the threshold, and only rows 2 and later pass.
     */
    private boolean isAfterThreshold(RowElement rowElement){
        /**
         * 确定过滤的分界行
         */
        int rowIndex = row;
        if (rowIndex == 0) { //找到第一个没有被隐藏的行后作为分界线
            if (rowElement.isHidden()) return false;
            rowIndex = rowElement.getRowIndex();
            row = rowIndex;
            return false;
        }
        return rowElement.getRowIndex() > rowIndex;

    }
    public void collectContent(RowLayout renderer, SheetReader sheet, RowElement row) {
        // The threshold check runs before the cell and hidden checks, so the threshold is fixed
        // even by a row with no cell in this column.
        if (!isAfterThreshold(row)) return;

        Cell2 cell = row.getCell(col);
        if (cell == null) return;
        if (row.isHidden()) return;
        String text = renderer.formatCell(sheet, cell, null);;
        if (TextUtils.isEmpty(text)) return;
        contents.add(text);
    }
    public String[] getStrategyNames(){
        String[] strings = new String[strategies.size()];
        for (Map.Entry<XlsToXlsxConverter.ConvertCallback, FilterStrategy> entry :
                strategies.entrySet()) { //类型只有一种
            strings[0] = entry.getKey().toString();
        }
        return strings;
    }
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the strategies map and selectedContents stay
        // shared; contents gets a new set so collecting into the copy leaves the original alone.
        FilterColumnCriteria columnCriteria = (FilterColumnCriteria)super.clone();
        columnCriteria.contents = new HashSet<>();
        for (String content : this.contents) {
            columnCriteria.contents.add(content);
        }
        return columnCriteria;
    }

    public FilterResult getFilterResult() {
        return filterResult;
    }

    public int applyFilter(ExcelReaderContext context, SheetReader sheet) {
        if (contents.isEmpty()) return -2;
        // The strategy is created from the enum's name only the first time and then reused.
        // selectedContents is a snapshot in the set's iteration order, which has no defined
        // ordering.
        FilterStrategy target = strategies.get(XlsToXlsxConverter.ConvertCallback.CONTENT_IN_LIST);
        if (target == null) {
            target = XlsToXlsxConverter.createStrategy(XlsToXlsxConverter.ConvertCallback.CONTENT_IN_LIST.toString());
            strategies.put(XlsToXlsxConverter.ConvertCallback.CONTENT_IN_LIST, target);
        }
        selectedContents = new String[contents.size()];
        contents.toArray(selectedContents);
        return buildResult(context, sheet);
    }

    /**
     * 根据过滤条件所在单元格的区域生成暴露给外部的过滤结果对象
     */
    private int buildResult(ExcelReaderContext context, SheetReader sheet) {
        try {
            // Bounds join the column's horizontal range with the threshold row's vertical extent.
            // For example, range 100..180 and row top 40, bottom 60 give RectF(100, 40, 180, 60).
            // A missing range or row, or a SheetException, yields -2 and leaves filterResult as it
            // was.
            LayoutNode.Range range = sheet.getRange(col);
            if (range == null) return -2;
            RowElement rowAt = sheet.getRowAt(row);
            if (rowAt == null) return -2;
            filterResult = new FilterResult(context);
            RectF rect = new RectF(range.left, rowAt.getTop(), range.right, rowAt.getBottom());
            filterResult.setBounds(rect);
            return 0;
        } catch (SheetException e) {
            e.printStackTrace();
            return -2;
        }

    }

    public boolean restoreState(Bundle state) {
        String activeStrategy = state.getString("strategy");
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException when the key is absent. A known name with no entry in the map
        // returns false. criterion is set only when the strategy accepts the bundle; otherwise it
        // is cleared.
        FilterStrategy strategy = strategies.get(XlsToXlsxConverter.ConvertCallback.valueOf(activeStrategy));
        if (strategy == null) return false;
        selectedContents = state.getStringArray("selcontents");
        criterion = strategy.restoreState(state) ? strategy : null;
        return criterion != null;
    }

    public Bundle saveState() {
        // Returns null when there is nothing to save. selectedContents is null until applyFilter
        // or restoreState has filled it.
        if(strategies.isEmpty() || contents.isEmpty()) return null;
        Bundle bundle = new Bundle();
        bundle.putInt("sheet", sheetIndex);
        bundle.putInt("col", col);
        bundle.putInt("row", row);
        String[] strategyNames = this.getStrategyNames();
        bundle.putStringArray("strategy", strategyNames);
        bundle.putStringArray("columncontents", selectedContents);
        return bundle;
    }

    public boolean matchesCriteria(RowLayout renderer, SheetReader sheet, RowElement row) {

        // Order matters: with no criterion every row passes; rows at or above the threshold pass
        // as headers; a row with no cell in the column fails; only then is the formatted text
        // tested.
        if(criterion == null) return true;
        if (row.getRowIndex() <= this.row) return true; //分界行及以上默认为表头
        Cell2 cell = row.getCell(col);
        if (cell == null) return false;

        String text = renderer.formatCell(sheet, cell, null);
        return criterion.matches(text);
    }
}

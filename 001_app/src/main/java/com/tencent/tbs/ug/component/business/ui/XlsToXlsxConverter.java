package com.tencent.tbs.ug.component.business.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.tbs.ug.component.DisplayUtils;
import com.tencent.tbs.ug.component.business.DisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's title-bar popup menu: a list of entries (icon and text) in a popup window. The
 * styles differ in colours only.
 */
public abstract class XlsToXlsxConverter {

    /** The menu's entries; getItem gives the entry of a row. */
    public class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public LayoutPass getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The text colour is asked of the subclass for every row built.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DisplayUtils.dpToPx(14);
            row.setPadding(padding, padding, padding, padding);
            LayoutPass item = getItem(position);
            // Without an icon the text starts at the row's padding, with no gap kept for the icon.
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                int size = DisplayUtils.dpToPx(20);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DisplayUtils.dpToPx(10);
                row.addView(icon, params);
            }
            TextView text = new TextView(context);
            text.setText(item.getText());
            text.setTextSize(15);
            text.setTextColor(getTextColor());
            row.addView(text);
            return row;
        }
    }

    protected final Context context;

    protected final DisplayConfig config;

    /**
     * Entries in menu order: setItems puts its list first and addItem appends. Each change
     * notifies the adapter so the list redraws.
     */
    private final List<LayoutPass> items = new ArrayList<>();

    private final MenuAdapter adapter = new MenuAdapter();

    private final ListView listView;

    private final PopupWindow popup;

    public XlsToXlsxConverter(Context context, DisplayConfig config) {
        this.context = context;
        this.config = config;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        // getBackgroundColor and getTextColor run before the subclass constructor. They may use
        // context and config, which are set above, but not the subclass's own fields.
        listView.setBackgroundColor(getBackgroundColor());
        // Focusable, so the popup takes key events and Back closes it.
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background, together with outside touchable, lets a touch outside the popup dismiss
        // it.
        popup.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        popup.setOutsideTouchable(true);
    }

    /** Colour of the menu's background. */
    protected abstract int getBackgroundColor();

    /** Colour of the entries' text. */
    protected abstract int getTextColor();

    public MenuAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns this for chaining. width is a pixel size or a LayoutParams constant.
     */
    public XlsToXlsxConverter setWidth(int width) {
        popup.setWidth(width);
        return this;
    }

    /** The given entries go first, before those added one by one. */
    public XlsToXlsxConverter setItems(List<LayoutPass> entries) {
        // The list is inserted at index 0, so a second setItems call puts its list before the
        // first one.
        items.addAll(0, entries);
        adapter.notifyDataSetChanged();
        return this;
    }

    public void addItem(LayoutPass item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    public XlsToXlsxConverter setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        return this;
    }

    /** Shows the menu at x, y of the window the anchor is in. */
    public void showAt(View anchor, int x, int y) {
        // y is moved down by the anchor's height, so a y taken at the anchor's top opens the menu
        // just below it.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y + anchor.getHeight());
    }

    public void dismiss() {
        popup.dismiss();
    }
}

/*
 * Presents an "open with" picker in a dialog. Each entry of the package-to-icon map becomes a row,
 * in the map's iteration order, and the first row starts selected. Tapping a row moves the
 * selection, and the adapter redraws the check marks. The "once" button points the share intent at
 * the selected package and starts it. The "always" button does the same and also stores that
 * package asynchronously in ReaderSettings under DEFAULT_BROWSER_KEY. If the launch fails, a toast
 * is shown instead.
 */
package com.tencent.tbs.ug.component.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.mtt.external.reader.resource.ReaderResourceHelper;
import com.tencent.tbs.ug.component.business.ReaderSettings;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtherOpenDialog extends Dialog {
    private static final String LOG_TAG = "OtherOpenDialog";
    /**
     * Settings key written by the "always" button, holding the chosen package name.
     */
    public static String DEFAULT_BROWSER_KEY = "reader_default_browser";
    private View contentView;
    /**
     * Rows backing the adapter: first is a package name, second is its icon. A null map leaves the
     * list empty.
     */
    private List<Pair<String, Drawable>> appList = new ArrayList<Pair<String, Drawable>>();
    private AppListAdapter appAdapter;
    /**
     * Index into appList shared by the row click handler, the adapter's check marks and both
     * buttons; it defaults to the first row.
     */
    int selectedIndex = 0;
    private Intent shareIntent;
    private Context context;

    public OtherOpenDialog(Context context, Map<String, Drawable> appIconMap, Intent shareIntent) {
        super(context);
        this.shareIntent = shareIntent;
        this.context = context;
        if (appIconMap != null) {
            for (Map.Entry<String, Drawable> appEntry : appIconMap.entrySet()) {
                appList.add(new Pair<String, Drawable>(appEntry.getKey(), appEntry.getValue()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from ReaderResourceHelper by name rather than a generated R id.
        contentView = ReaderResourceHelper.getLayoutInflater().inflate(
                ReaderResourceHelper.getResourceId("other_open_view", "layout"), null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        final int[] location = new int[]{0};
        // The window background is made transparent and the decor padding removed, so the inflated
        // layout defines the visible shape. The width is fixed at 320dp and the height wraps the
        // content.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics d = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(d);

            if (lp != null) {
                lp.width = ReaderResourceHelper.dpToPx(320);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (location.length == 2) {
                    int x = location[0];
                    int y = location[1];
                    Logger.info(LOG_TAG, "onCreate: " + x + "  " + y + "  " + lp.x + " " + lp.y + "  " +
                            lp.height + lp.width);
                    //避免朝上弹出狗带
                    if (lp.height >= 0 && (y - lp.height - 20) >= (-d.heightPixels / 2)) {
                        lp.y = y - lp.height / 2 - 10;
                    } else if (lp.height >= 0 && (y - lp.height - 20) < (-d.heightPixels / 2)) {
                        lp.y = y + lp.height / 2 + 10;
                    }
                    lp.x = x;
                }
                window.setAttributes(lp);
            }
            window.setGravity(Gravity.CENTER);
        }

        // The list must be set up after setContentView, since both helpers look up views inside
        // contentView.
        initList();
        bindButtons();
    }


    private void bindButtons() {
        View once = contentView.findViewById(ReaderResourceHelper.getResourceId("other_open_tv_once", "id"));
        once.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before launching. With an empty list, get(selectedIndex)
                // throws, and the catch turns that, or a failed startActivity, into the toast.
                try {
                    OtherOpenDialog.this.dismiss();
                    String pkg = appList.get(selectedIndex).first;
                    shareIntent.setPackage(pkg);
                    context.startActivity(shareIntent);
                } catch (Throwable e) {
                    Toast.makeText(getContext(), "无法使用该应用打开", Toast.LENGTH_SHORT).show();
                }
            }
        });

        View always = contentView.findViewById(ReaderResourceHelper.getResourceId("other_open_tv_always", "id"));
        always.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    OtherOpenDialog.this.dismiss();
                    String pkg = appList.get(selectedIndex).first;
                    shareIntent.setPackage(pkg);
                    // The default is saved before startActivity, so it is stored even if the
                    // launch then fails and the toast appears.
                    setDefaultBrowser(pkg);
                    context.startActivity(shareIntent);
                } catch (Throwable e) {
                    Toast.makeText(getContext(), "无法使用该应用打开", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initList() {
        ListView listView = (ListView) contentView.findViewById(ReaderResourceHelper.getResourceId("other_open_iv_list", "id"));
        appAdapter = new AppListAdapter();
        listView.setAdapter(appAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index changes; notifyDataSetChanged makes getView rerun so the check
                // mark moves to the tapped row.
                selectedIndex = position;
                appAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Package-private, and writes asynchronously, so a read made right after may still return the
     * old value.
     */
    void setDefaultBrowser(String pkg) {
        ReaderSettings.getInstance().putStringAsync(DEFAULT_BROWSER_KEY, pkg);
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView checkView;
    }

    class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appList.size();
        }

        @Override
        public Pair<String, Drawable> getItem(int position) {
            return appList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means a new row is inflated and its holder attached; otherwise
            // the recycled row's holder is reused.
            if (convertView == null) {
                convertView = ReaderResourceHelper.getLayoutInflater().inflate(ReaderResourceHelper.getResourceId("other_open_view_item", "layout"), parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iconView = (ImageView) convertView.findViewById(ReaderResourceHelper.getResourceId("other_open_iv_icon", "id"));
                viewHolder.checkView = (ImageView) convertView.findViewById(ReaderResourceHelper.getResourceId("other_open_iv_check", "id"));
                viewHolder.nameView = (TextView) convertView.findViewById(ReaderResourceHelper.getResourceId("other_open_tv_app_name", "id"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.iconView.setImageDrawable(getItem(position).second);
            // Both branches set a background, because a recycled row may still carry the check
            // state of the item it last showed.
            if (position == selectedIndex) {
                viewHolder.checkView.setBackgroundResource(ReaderResourceHelper.getResourceId("reader_other_open_checked", "drawable"));
            } else {
                viewHolder.checkView.setBackgroundResource(ReaderResourceHelper.getResourceId("reader_other_open_unchecked", "drawable"));
            }
            // The label is resolved from the package name at bind time, not stored in appList.
            viewHolder.nameView.setText(ComponentUtils.getAppLabel(context, getItem(position).first));
            return convertView;
        }
    }
}

/*
 * Shows a full-screen list of recently opened files beneath a ReaderTopBarView and reopens the
 * reader on the file the user taps. The list is filled from RecentFilesManager when the dialog is
 * built. A tap writes the file's path, extension and content height into the shared DisplayConfig.
 * reloadReader then closes this dialog, retitles the reader's bar and reinitialises the callback
 * holder with the updated host. Because the dialog passes itself to ReaderTopBarView, its bar
 * shows a fixed title and no menu.
 */
package com.tencent.tbs.ug.component.business.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.external.reader.resource.ReaderResourceHelper;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.ug.component.CallbackHolder;
import com.tencent.tbs.ug.component.business.DialogParams;
import com.tencent.tbs.ug.component.business.DisplayConfig;
import com.tencent.tbs.ug.component.business.RecentFilesManager;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;
import com.tencent.tbs.ug.component.business.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class RecentFilesDialog extends Dialog {

    /**
     * Turns each recent file into a row with a type icon, a truncated name and last-read text. Row
     * holders are stored in view tags, so recycled rows skip findViewById.
     */
    public class RecentFileAdapter extends BaseAdapter {

        private final ArrayList<RecentFileInfo> files;

        public RecentFileAdapter(final ArrayList<RecentFileInfo> files) {
            this.files = files;
        }
    
        class RecentFileViewHolder {
            ImageView icon;
            TextView nameView;
            TextView timeView;
        }

        public void bindView(RecentFileViewHolder holder, int pos) {
            // The icon name is chosen from the file extension and then resolved as a drawable
            // resource id.
            String ext = ComponentUtils.getFileExt(files.get(pos).fileName);
            String icon = RecentFileInfo.getIconByExtension(ext);

            holder.icon.setBackgroundResource(ReaderResourceHelper.getResourceId(icon, "drawable"));
            String fileName = ComponentUtils.truncateFileName(getItem(pos).fileName, ext); 
            holder.nameView.setText(fileName);
            String time = buildLastReadText(files.get(pos));
            holder.timeView.setText(time);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, but getItem does no such check.
            return files == null ? 0 : files.size();
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public RecentFileInfo getItem(int pos) {
            return files.get(pos);
        }

        /**
         * Produces text only when extraData is a Bundle holding a non-empty "lastReadTime" string,
         * and returns "" otherwise. DateUtils.getDayDiff chooses the prefix: 1 gives today, 2
         * yesterday, 3 the day before yesterday, 4 a formatted date, and any other value no
         * prefix. For example, dayDiff 2 at 14:05 gives "上次阅读: 昨天14:05", with no space before the
         * time.
         */
        private String buildLastReadText(final RecentFileInfo fileInfo) {
            String lastReadText = "";
            if (fileInfo.extraData != null && fileInfo.extraData instanceof Bundle) {
                String value = ((Bundle) fileInfo.extraData).getString("lastReadTime");
                if (!TextUtils.isEmpty(value)) {
                    Long timeValue = Long.valueOf(value);
                    Calendar calendar = DateUtils.toCalendar(timeValue);
                    String lastReadDay = "";
                    int dayDiff = DateUtils.getDayDiff(calendar);
                    if (dayDiff == 4) {
                        lastReadDay = DateUtils.formatDate(calendar);
                    } else if (dayDiff == 1){
                        lastReadDay = "今天";
                    } else if (dayDiff == 2){
                        lastReadDay = "昨天";
                    } else if (dayDiff == 3) {
                        lastReadDay = "前天";
                    }
                    lastReadText = "上次阅读: " + lastReadDay + DateUtils.formatTime(timeValue, "HH:mm");
                }
            }
            return lastReadText;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            RecentFileViewHolder holder;
            // Inflates a row only when no recycled view is passed in and stores its holder in the
            // tag; a recycled row reuses the tagged holder.
            if (convertView == null) {
                convertView = ReaderResourceHelper.getLayoutInflater().inflate(
                        ReaderResourceHelper.getResourceId("recent_list_item", "layout"), parent, false);
                holder = new RecentFileViewHolder();
                holder.icon = (ImageView) convertView.findViewById(ReaderResourceHelper.getResourceId("recent_item_icon", "id"));
                holder.nameView = (TextView) convertView.findViewById(ReaderResourceHelper.getResourceId("recent_item_name", "id"));
                holder.timeView = (TextView) convertView.findViewById(ReaderResourceHelper.getResourceId("recent_item_time", "id"));
                convertView.setTag(holder);
            } else {
                holder = (RecentFileViewHolder) convertView.getTag();
            }
            this.bindView(holder, pos);
            return convertView;
        }
    }

    private final RelativeLayout rootLayout;

    private RelativeLayout topBar;

    private View listContainer;

    private ListView listView;

    private RecentFileAdapter adapter;

    private FrameLayout listFrame;

    private ArrayList<RecentFileInfo> recentFiles;

    private DisplayConfig settings;

    private final Context context;

    private final CallbackHolder docCallback;

    private final FileReaderDialog readerView;

    private DialogParams host;

    /**
     * The id given to the top bar, which the list's BELOW rule refers to.
     */
    private final int TOP_BAR_ID = 1;

    public RecentFilesDialog(DialogParams host, FileReaderDialog readerView) {
        // Both views are built here, so rootLayout is complete before onCreate sets it as the
        // content view.
        super(host.getContext(), android.R.style.Theme_Light);
        this.host = host;
        this.context = host.getContext();
        this.docCallback = host.getCallbackHolder();
        this.readerView = readerView;
        this.settings = host.getSettings();

        rootLayout = new RelativeLayout(context);

        initTopBar();
        initListView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ComponentUtils.setupFullScreenWindow(getWindow(), rootLayout, settings);
    }

    private void initListView() {

        listFrame = new FrameLayout(context);
        RelativeLayout.LayoutParams listParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list fills the space between the top bar and the bottom of the root layout.
        listParam.addRule(RelativeLayout.BELOW, TOP_BAR_ID);
        listParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        LayoutInflater inflater = ReaderResourceHelper.getLayoutInflater();
        listContainer = inflater.inflate(ReaderResourceHelper.getResourceId("recent_list", "layout"), null);
        listView = (ListView) listContainer.findViewById(ReaderResourceHelper.getResourceId("recent_listview", "id"));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Read once at construction and handed to the adapter.
        recentFiles = RecentFilesManager.getInstance().getRecentFiles();

        adapter = new RecentFileAdapter(recentFiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final RecentFileInfo fileInfo = adapter.getItem(position);
                // The shared DisplayConfig is changed in place, and reloadReader then hands it to
                // the host through setDisplayConfig.
                settings.setFilePath(fileInfo.filePath);
                String fileExt = ComponentUtils.getFileExt(fileInfo.fileName);
                settings.setFileExt(fileExt);
                // The content height is the display height minus the configured top bar height,
                // for example 1920 − 150 = 1770. The cast requires the context to be an Activity.
                int contentHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() - settings.getTopBarHeight();
                settings.setContentHeight(contentHeight);
                reloadReader();
            }
        });

        listFrame.addView(listContainer);
        rootLayout.addView(listFrame, listParam);
    }

    private void initTopBar() {
        // The top bar is fixed at 150 px high and pinned to the top of the root layout.
        RelativeLayout.LayoutParams topBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150);
        topBarParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBar = new ReaderTopBarView(host, this);
        topBar.setId(TOP_BAR_ID);
        rootLayout.addView(topBar, topBarParam);

    }

    /**
     * The callback is read before destroy so the same callback can be attached again afterwards.
     * The order is then init, setDisplayConfig with the updated settings, and finally attaching
     * the host. The reader's title comes from the file name in settings, truncated with its
     * extension.
     */
    void reloadReader() {
        this.dismiss();
        ITbsReaderCallback cb = docCallback.getCallback();
        readerView.getTitleBar().setTitle(
                ComponentUtils.truncateFileName(settings.getFileName(), settings.getFileExt()));
        docCallback.destroy();
        docCallback.attach(cb);
        docCallback.init(context);
        host.setDisplayConfig(settings);
        docCallback.attach(host);
        
    }

}

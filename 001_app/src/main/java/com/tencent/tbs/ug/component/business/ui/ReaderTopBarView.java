/*
 * Builds the reader's top bar: a title, a back button that dismisses the hosting dialog, and a
 * menu button that is shown only when the host is a FileReaderDialog. The constructor copies the
 * context, DisplayConfig, callback holder and menu JSON from the DialogParams, then initViews
 * inflates the layout and applies drawables and colours for the current style. Each menu-button
 * click collects the built-in entries, creates a fresh popup, adds the configured entries and
 * shows it. A selected entry is routed by its id to sending, the recent-files dialog, opening with
 * another app, clearing the saved default app, or an intent built by the config.
 */
package com.tencent.tbs.ug.component.business.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mtt.external.reader.resource.ReaderResourceHelper;
import com.tencent.tbs.reader.ServiceManager;
import com.tencent.tbs.reader.service.ITbsUg;
import com.tencent.tbs.ug.component.business.DialogParams;
import com.tencent.tbs.ug.component.business.DisplayConfig;
import com.tencent.tbs.ug.component.business.DisplayConfig.ReaderStyle;
import com.tencent.tbs.ug.component.business.ReaderSettings;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;
import com.tencent.tbs.ug.component.CallbackHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderTopBarView extends RelativeLayout {

    private RelativeLayout mTopBarView;

    private DisplayConfig mConfig;

    private final Context mContext;

    private TextView mTitleView;

    private ImageView mBackButton;

    private ImageView mMenuButton;

    /**
     * Replaced by a new instance on every menu-button click, so entries added by loadMenuConfig
     * never carry over from an earlier opening; the item click listener reads whichever instance
     * is current.
     */
    private XlsToXlsxConverter mPopupMenu;

    private final Dialog mDialog;
    
    private final CallbackHolder mCallbackHolder;
    
    /**
     * Configured menu entries, read once in the constructor; when null, loadMenuConfig adds
     * nothing and only the built-in entries appear.
     */
    private final JSONArray mMenu;
    
    private DialogParams mReader;
    
    /**
     * Settings key holding the package chosen as the default open-with app, where empty means
     * none. A non-empty value adds the clear-default entry to the menu and makes
     * openWithAppChooser launch that package directly.
     */
    public static String DEFAULT_BROWSER_KEY = "reader_default_browser";

    public ReaderTopBarView(DialogParams reader, Dialog dialog) {
        super(reader.getContext());
        mReader = reader;
        mContext = reader.getContext();
        mConfig = reader.getSettings();
        mDialog = dialog;
        mCallbackHolder = reader.getCallbackHolder();
        mMenu = mConfig.getMenuConfig();
        // All fields must be assigned before this call, because initViews reads mConfig, mDialog
        // and mContext.
        initViews();
    }

    /**
     * Adds built-in entries in a fixed order, each only when the config enables its id. The icon
     * uses a WeChat variant in the WeChat style and a default variant in every other style. These
     * ids are the same ones the item click listener switches on.
     */
    private List getDefaultMenuItem() {
        List<LayoutPass> popupItems = new ArrayList<LayoutPass>();
        String iconName;
        if (mConfig.isMenuItemEnabled(268435456)) {
            if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_WECHAT_STYLE.ordinal()) {
                iconName = "reader_popup_send_wechat";
            } else {
                iconName = "reader_popup_send_default";
            }
            popupItems.add(new LayoutPass(268435456,
                    ReaderResourceHelper.getDrawable(iconName), "发送"));
        }
        if (mConfig.isMenuItemEnabled(1048576)) {
            if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_WECHAT_STYLE.ordinal()) {
                iconName = "reader_popup_recent_wechat";
            } else {
                iconName = "reader_popup_recent_default";
            }
            popupItems.add(new LayoutPass(1048576,
                    ReaderResourceHelper.getDrawable(iconName), "最近打开文件"));
        }
        if (mConfig.isMenuItemEnabled(16777216)) {
            if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_WECHAT_STYLE.ordinal()) {
                iconName = "reader_popup_thirdparty_wechat";
            } else {
                iconName = "reader_popup_thirdparty_default";
            }
            popupItems.add(new LayoutPass(16777216,
                    ReaderResourceHelper.getDrawable(iconName), "其他应用打开"));
            // The clear-default entry sits inside the third-party branch and reuses its icon, so
            // it is hidden whenever that entry is disabled, even if a default package is saved.
            String defaultPackage = ReaderSettings.getInstance().getString(DEFAULT_BROWSER_KEY, "");
            if (!TextUtils.isEmpty(defaultPackage)) {
                popupItems.add(new LayoutPass(33554432,
                        ReaderResourceHelper.getDrawable(iconName), "取消默认第三方应用"));
            }
        }
        return popupItems;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    // 点击菜单响应
    private AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the tapped row back to its menu id; the popup is dismissed before the
                // chosen action runs.
                int popmenuItemId = mPopupMenu.getAdapter().getItem(position).getId();
                mPopupMenu.dismiss();
                switch (popmenuItemId) {
                    // Send and open-with both call openWithThirdParty: forSend true goes through
                    // the system chooser, and false goes through openWithAppChooser.
                    case 268435456:
                        openWithThirdParty(mContext, mConfig.getFilePath(), true);
                        break;
                    case 1048576:
                        showRecentFilesDialog();
                        break;
                    case 16777216:
                        openWithThirdParty(mContext, mConfig.getFilePath(), false);
                        break;
                    case 33554432:
                        // Clears the saved default package asynchronously, so the next open-with
                        // shows the app list again.
                        ReaderSettings.getInstance().putStringAsync(DEFAULT_BROWSER_KEY, "");
                        break;
                    default:
                        // Any id other than the four built-in ones comes from the configured menu
                        // JSON.
                        dispatchMenuAction(popmenuItemId);
                }
            }
        };
    }

    private void initViews() {

        LayoutInflater inflater = ReaderResourceHelper.getLayoutInflater();

        mTopBarView = (RelativeLayout) inflater.inflate(ReaderResourceHelper.getResourceId(
                "reader_top", "layout"), null);
        mTopBarView.setBackgroundColor(mConfig.getTopBarColor());

        mTitleView = (TextView) mTopBarView.findViewById(ReaderResourceHelper.getResourceId(
                "reader_top_title", "id"));
        // Only a FileReaderDialog host shows the file title. Other hosts get a fixed label, such
        // as RecentFilesDialog, which passes itself as the dialog.
        if (mDialog instanceof FileReaderDialog) {
            String title;
            // A custom title takes precedence over the file name, and either one goes through
            // truncateFileName together with the file extension.
            if (mConfig.hasCustomTitle()) {
                title = mConfig.getCustomTitle();
            } else {
                title = mConfig.getFileName();
            }

            String showTitle = ComponentUtils.truncateFileName(title, mConfig.getFileExt());
            mTitleView.setText(showTitle);
        } else {
            mTitleView.setText("最近打开文件");
        }

        TextView subTitle = (TextView) mTopBarView.findViewById(ReaderResourceHelper
                .getResourceId("reader_top_sub_title", "id"));
        subTitle.setVisibility(View.GONE);

        mBackButton = (ImageView) mTopBarView.findViewById(ReaderResourceHelper.getResourceId(
                "reader_top_back", "id"));

        // A style that matches none of the three branches keeps the layout's default back drawable
        // and title colour.
        if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_DEFAULT_STYLE.ordinal()) {
            mBackButton.setBackgroundResource(
                    ReaderResourceHelper.getResourceId("reader_topbar_back_selector_default",
                            "drawable"));
            mTitleView.setTextColor(Color.BLACK);
        } else if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_WECHAT_STYLE.ordinal()) {
            mBackButton.setBackgroundResource(
                    ReaderResourceHelper.getResourceId("reader_topbar_back_selector_wechat",
                            "drawable"));
            mTitleView.setTextColor(Color.WHITE);
        } else if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_QQ_STYLE.ordinal()) {
            mBackButton.setBackgroundResource(
                    ReaderResourceHelper.getResourceId("reader_topbar_back_selector_default",
                            "drawable"));
            mTitleView.setTextColor(Color.BLACK);
        }

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mMenuButton = (ImageView) mTopBarView.findViewById(ReaderResourceHelper.getResourceId(
                "reader_top_more", "id"));
        // The menu button's drawable follows the same style mapping as the back button; outside a
        // FileReaderDialog the button is hidden.
        if(mDialog instanceof FileReaderDialog) {
            if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_DEFAULT_STYLE.ordinal()) {
                mMenuButton.setBackgroundResource(ReaderResourceHelper
                        .getResourceId("reader_topbar_more_selector_default", "drawable"));
            } else if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_WECHAT_STYLE.ordinal()) {
                mMenuButton.setBackgroundResource(ReaderResourceHelper
                        .getResourceId("reader_topbar_more_selector_wechat", "drawable"));
            } else if (mConfig.getStyle() == ReaderStyle.MINIQB_FILEREADER_QQ_STYLE.ordinal()) {
                mMenuButton.setBackgroundResource(ReaderResourceHelper
                        .getResourceId("reader_topbar_more_selector_default", "drawable"));
            }
            
            // The remote feature switch can turn the menu off by clearing the config's
            // menu-visible flag, and this happens before isMenuAllowed is checked.
            if(!isMenuEnabled()) {
                mConfig.setMenuVisible(false);
            }

            if (mConfig.isMenuAllowed()) {
                mMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a new popup on each click: DefaultPopupMenu for the default style
                        // and StylePopupMenu for every other style.
                        List delegates = getDefaultMenuItem();
                        if (mConfig.getStyle() == DisplayConfig.ReaderStyle.MINIQB_FILEREADER_DEFAULT_STYLE
                                .ordinal()) {
                            mPopupMenu = new DefaultPopupMenu(mContext, mConfig);
                        } else {
                            mPopupMenu = new StylePopupMenu(mContext, mConfig);
                        }
                        showPopupMenu(delegates);
                    }
                });
            } else {
                mMenuButton.setVisibility(View.GONE);
            }
        } else {
            mMenuButton.setVisibility(View.GONE);
        }
        
        // The inflated bar fills this view, so its height is set by the parent; RecentFilesDialog,
        // for example, uses 150 px.
        RelativeLayout.LayoutParams tpLayout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTopBarView, tpLayout);
    }
    
    /**
     * The switch string "fail" enables the menu. Any other value must be a JSON object whose
     * "menu" boolean decides, and a missing key gives false. A parse error also gives false. For
     * example, {"menu":true} enables the menu, while {} or "abc" disables it.
     */
    private boolean isMenuEnabled() {
        ITbsUg tbsUsingCustomer = ServiceManager.getService(ITbsUg.class);
        String v = tbsUsingCustomer.getTBSGeneralFeatureSwitchString("FILE_COMPONENT_TOP_RIGHT_MENU");
        try {
            if("fail".equals(v)) {
                return true;
            }
            JSONObject str = new JSONObject(v);
            return str.optBoolean("menu");         
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the recent-files list only when the host is a FileReaderDialog and the context is an
     * Activity that is not finishing; otherwise the tap does nothing.
     */
    private void showRecentFilesDialog() {
        Dialog dialog = mDialog;
        if (dialog instanceof FileReaderDialog) {
            FileReaderDialog reader = (FileReaderDialog) dialog;
            RecentFilesDialog recentFilesDialog = new RecentFilesDialog(mReader, reader);
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (!activity.isFinishing()) {
                    recentFilesDialog.show();
                }
            }
        }
    }
    
    /**
     * Always wraps the intent in a system chooser, so the user picks the target even when only one
     * app matches.
     */
    public static void startChooser(Context context, Intent tarIntent) {
        Intent chooseIntent = Intent.createChooser(tarIntent, "选择其他软件发送");
        context.startActivity(chooseIntent);
    }

    /**
     * Configured entries are added to the popup first, and then the built-in list goes to
     * setItems. The width is 45% of the screen width, offset to the right edge: on a 1080 px wide
     * screen the menu is 486 px wide and is passed to showAt with x 594 and y 0.
     */
    private void showPopupMenu(List data) {
        loadMenuConfig();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        double ratio = 0.45;
        int menuWidth = (int) (screenWidth * ratio);
        mPopupMenu.setWidth(menuWidth).setItems(data)
                .setOnItemClickListener(createItemClickListener())
                .showAt(mTopBarView, screenWidth - menuWidth, 0);
    }
    
    /**
     * Each JSON entry needs "id" and "text". If either is missing or has the wrong type, getInt or
     * getString throws JSONException, and only that entry is skipped. "iconResId" is optional and
     * defaults to -1.
     */
    private void loadMenuConfig() {
        if (null == mMenu)
            return;
        for(int i = 0; i < mMenu.length(); i++) {
            try {
                JSONObject obj = (JSONObject) mMenu.getJSONObject(i);
                int menuId = obj.getInt("id");
                int iconResId = -1;
                if(obj.has("iconResId"))
                    iconResId = obj.getInt("iconResId");
                Drawable icon = null;
                // An invalid id such as -1 makes getDrawable throw, and the error is swallowed.
                // The icon then falls back by style, but the default style has no fallback, so
                // there the entry keeps a null icon.
                try {
                    icon = mContext.getResources().getDrawable(iconResId);
                } catch (Throwable e) {
                }
                if(icon == null) {
                    if (mConfig.getStyle() == DisplayConfig.ReaderStyle.MINIQB_FILEREADER_QQ_STYLE
                            .ordinal()) {
                        icon = ReaderResourceHelper.getDrawable("reader_popup_thirdparty_default");
                    } else if (mConfig.getStyle() == DisplayConfig.ReaderStyle.MINIQB_FILEREADER_WECHAT_STYLE
                            .ordinal()) {
                        icon = ReaderResourceHelper.getDrawable("reader_popup_thirdparty_wechat");
                    }
                }
                String text = obj.getString("text");
                LayoutPass pass = new LayoutPass(menuId, icon, text);
                mPopupMenu.addItem(pass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动其他应用打开指定文件
     */
    public void openWithThirdParty(Context context, String url, boolean forSend) {
        
        try {
            Intent intent = ComponentUtils.buildFileIntent(context, url, forSend);
            try {
                Method mtd = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                mtd.invoke(null);
            } catch (Exception e) {
            }
            // A null intent from buildFileIntent ends the call silently, without a toast.
            if (intent == null) {
                return;
            }
            if (forSend) {
                startChooser(context, intent);
            } else {
                openWithAppChooser(context, intent);
            }
        } catch (Throwable e) {
            Toast.makeText(context, "无法使用其他应用打开", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * With a saved default package, the intent is pinned to that package and started directly,
     * skipping the list. Otherwise the matching activities are filtered and offered in
     * OtherOpenDialog, keyed by package name.
     */
    public void openWithAppChooser(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> launchers = pm.queryIntentActivities(intent, 0x10000);
        String defaultPackage = ReaderSettings.getInstance().getString(DEFAULT_BROWSER_KEY, "");
        if (!TextUtils.isEmpty(defaultPackage)) {
            try {
                intent.setPackage(defaultPackage);
                context.startActivity(intent);
            } catch (Throwable e) {
                Toast.makeText(context, "无法使用其他应用打开", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Removes two hard-coded packages and this app's own package. contains() matches
        // substrings, so any package name that merely includes one of these strings is removed
        // too.
        for (Iterator localIterator = launchers.iterator(); localIterator.hasNext();) {
            ResolveInfo app = (ResolveInfo) localIterator.next();
            String name = app.activityInfo.packageName;
            if ((name.contains("com.tencent.mobileqq"))
                    || (name.contains("com.tencent.FileManager"))) {
                localIterator.remove();
            } else if (name.contains(context.getPackageName())) {
                localIterator.remove();
            }
        }

        // The map is keyed by package name, so several activities from one package collapse into a
        // single entry that keeps the icon of the last one.
        final Map<String, Drawable> packages = new HashMap<String, Drawable>();
        for (ResolveInfo info : launchers) {
            Drawable icon = info.loadIcon(pm);
            packages.put(info.activityInfo.packageName, icon);
        }
        // An empty result after filtering shows a "no app available" toast instead of an empty
        // dialog.
        if (packages.isEmpty() || packages.size() == 0) {
            Toast.makeText(context, "暂无可用应用", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new OtherOpenDialog(context, packages, intent);
            dialog.show();
        }
    }

    /**
     * 处理Reader菜单操作回调
     */
    private void dispatchMenuAction(int menuId) {
        // The config builds the intent for this menu id, which is broadcast in broadcast mode and
        // started as an activity otherwise. Failures, such as ActivityNotFoundException, are only
        // printed.
        try {
            Intent intent = mConfig.buildMenuIntent(mContext, menuId);

            if (mConfig.isBroadcastMode()) {
                mContext.sendBroadcast(intent);
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows a full-screen light-themed dialog that hosts an externally supplied reader container, with
 * an optional top title bar. All inputs come from DialogParams: context, container, callback
 * holder and display config. The container is placed below the view with id 1, which is the title
 * bar when the entry type keeps it. On configuration changes, the screen size minus the title-bar
 * height is pushed to TbsFileInterfaceImpl. Dismissing sends callback action 7000 with a
 * "fileReaderClosed" bundle.
 */
package com.tencent.tbs.ug.component.business.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.external.reader.utils.FileTypeUtils;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.tencent.tbs.ug.component.CallbackHolder;
import com.tencent.tbs.ug.component.business.DialogParams;
import com.tencent.tbs.ug.component.business.DisplayConfig;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;

public class FileReaderDialog extends Dialog {

    private final Context context;
    private final FrameLayout readerContainer;
    private final CallbackHolder callbackHolder;

    private DisplayConfig displayConfig;
    private ReaderTopBarView titleBar;

    private final RelativeLayout rootLayout;

    private final int dialogId = 1;

    public FileReaderDialog(DialogParams dialogParams) {
        super(dialogParams.getContext(), android.R.style.Theme_Light);
        context = dialogParams.getContext();
        readerContainer = dialogParams.getReaderContainer();
        callbackHolder = dialogParams.getCallbackHolder();
        displayConfig = dialogParams.getDisplayConfig();

        // The root layout overrides onConfigurationChanged so the reader is resized on rotation.
        // For example, a 1080x2340 display with a 150px title bar reports 1080x2190. This path
        // casts the context to Activity.
        rootLayout = new RelativeLayout(context) {
            @Override
            protected void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);

                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels - displayConfig.getTitleBarHeight();

                TbsFileInterfaceImpl.getInstance().onSizeChanged(width, height);
            }
        };

        // The reader is added before the title bar, but the BELOW rule resolves by id, so child
        // order does not affect placement.
        addReaderView();

        if (!FileTypeUtils.isTitleBarHidden(displayConfig.getEntryType())) {
            addTitleBar(dialogParams);
        }
    }

    private void addReaderView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the reader under id 1, which addTitleBar assigns to the title bar. When the bar
        // is not added, RelativeLayout finds no such sibling and ignores the rule, so the reader
        // starts at the top.
        layoutParams.addRule(RelativeLayout.BELOW, 1);
        rootLayout.addView(readerContainer, layoutParams);
    }

    @Override
    public void dismiss() {
        // The callback is invoked only after the window is dismissed, and only when the holder has
        // a callback.
        super.dismiss();

        if (callbackHolder.getCallback() != null) {
            notifyCallback(1, "fileReaderClosed");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, because Android rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ComponentUtils.setupFullScreenWindow(getWindow(), rootLayout, displayConfig);
    }

    private void addTitleBar(DialogParams dialogParams) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, displayConfig.getTitleBarHeight());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        titleBar = new ReaderTopBarView(dialogParams, this);
        titleBar.setId(1);
        rootLayout.addView(titleBar, layoutParams);
    }

    public ReaderTopBarView getTitleBar() {
        return titleBar;
    }

    private void notifyCallback(int typeId, String typeDes) {
        Bundle extras = new Bundle();
        extras.putInt("typeId", typeId);
        extras.putString("typeDes", typeDes);
        // Sends a fixed action code 7000, with typeId and typeDes carried in the extras bundle and
        // null as the third argument.
        callbackHolder.getCallback().onCallBackAction(7000, extras, null);
    }

    public FrameLayout getReaderContainer() {
        return readerContainer;
    }
}

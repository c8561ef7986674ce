/*
 * Shows a download progress card for one position id. It is a vertical column with a progress
 * ring, a status label, a divider and a cancel button, tinted for night or day mode. The
 * constructor registers the card with BaseUgFunctionManager and calls auto(posId), after which the
 * manager's onStatusUpdate callbacks drive the ring and the label. Tapping the ring calls auto
 * again and reports "pause". Releasing the cancel button reports "cancel", uploads a cancel
 * statistic and closes the dialog. The dialog is closed by looking up the presenter that owns this
 * position id through UgController.
 */
package com.tencent.tbs.ug.component.business.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.tbs.ug.component.DisplayUtils;
import com.tencent.tbs.ug.core.TbsServiceProxy;
import com.tencent.tbs.ug.core.framework.BaseUgFunctionManager;
import com.tencent.tbs.ug.core.framework.IUgCallback;
import com.tencent.tbs.ug.core.framework.IUgPresenter;
import com.tencent.tbs.ug.core.framework.IUgView;
import com.tencent.tbs.ug.core.framework.UgController;
import com.tencent.tbs.ug.core.framework.UgTask;

public class DownloadProgressDialog2 extends LinearLayout implements IUgCallback, IUgView {

    private final static String TAG = "DownloadProgressDialog";
    /**
     * Built in the constructor before initUi runs, because initUi adds this view as the first
     * child of the column.
     */
    private ProgressView progressView;

    private TextView cancelButton;
    private TextView statusText;
    /**
     * Key shared with BaseUgFunctionManager and UgController, used both to register this callback
     * and to find the owning presenter and dialog.
     */
    private String posId;
    private Context context;
    private boolean nightMode;

    /**
     * The order is required: initUi creates cancelButton and statusText, and setListeners attaches
     * touch handling to cancelButton, so swapping the two calls would hit a null button.
     */
    public DownloadProgressDialog2(final Context context, String posId, boolean nightMode) {
        super(context);
        this.context = context;
        this.posId = posId;
        this.nightMode = nightMode;
        progressView = new ProgressView(context, nightMode);
        initUi();
        setListeners();
    }

    @Override
    public void onStatusUpdate(UgTask.STATUS status, UgTask task) {
        if (task.status == UgTask.STATUS.UG_STATUS_DL_PAUSE) {
            statusText.setText("已暂停");
        } else {
            statusText.setText("加载中...");
        }
        if (task.status == UgTask.STATUS.UG_STATUS_DL_PROGRESS) {
            // The percentage is computed in float before truncating to int, so 512 of 2048 bytes
            // gives 25.0 and then 25; integer division would round small ratios down to 0 first.
            float progress = task.downloadedSize * 100.0F / task.totalSize;
            progressView.setProgress((int) progress);
        }
        if (task.status == UgTask.STATUS.UG_STATUS_DL_COMPLETE) {
            dismissDialog();
        }
    }

    private void setListeners() {
        // The listener is registered before auto is called, so status updates caused by that first
        // call can reach this view.
        BaseUgFunctionManager.getInstance().registerListener(posId, this);
        BaseUgFunctionManager.getInstance().auto(posId);
        progressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUgFunctionManager.getInstance().auto(posId);

                // pause download
                UgController.getInstance().reportExtra(posId, "pause");
            }

        });
        cancelButton.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so the button never receives a click.
                // ACTION_DOWN shows the pressed shade, and ACTION_UP restores the normal colour
                // and then performs the cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nightMode) {
                            cancelButton.setBackgroundColor(Color.parseColor("#1A1A1A"));
                        } else {
                            cancelButton.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (nightMode) {
                            cancelButton.setBackgroundColor(Color.BLACK);
                        } else {
                            cancelButton.setBackgroundColor(Color.WHITE);
                        }
                        // report to dispatcher
                        UgController.getInstance().reportExtra(posId, "cancel");
                        TbsServiceProxy.getInstance().downLoadUpload("file_dl_cancel", "下载取消");

                        dismissDialog();
                        break;
                }
                return true;
            }
        });
    }

    public void dismissDialog() {
        // Returns quietly when no presenter or dialog exists for posId. Any Throwable thrown while
        // dismissing is logged and not rethrown, so a failed dismiss cannot crash the touch
        // handler or the status callback.
        IUgPresenter presenter = UgController.getInstance().getUgPresenterByPosId(posId);
        if (null != presenter) {
            try {
                if (presenter.getUgDialog() != null) {
                    presenter.getUgDialog().dismiss();
                }
            } catch (Throwable e) {
                Logger.error(TAG, "dismiss: " + e);
            }
        }
    }

    protected void initUi() {
        Logger.info(TAG, "initUi: ");

        // set the view's background
        if (nightMode) {
            setBackgroundColor(Color.parseColor("#262626"));
        } else {
            setBackgroundColor(Color.WHITE);
        }
        setOrientation(LinearLayout.VERTICAL);

        // The ring is a fixed 100dp square, centred, with a 30dp gap above it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(100));
        lp.topMargin = DisplayUtils.dpToPx(30);
        lp.gravity = Gravity.CENTER;
        addView(progressView, lp);

        statusText = new TextView(context);
        statusText.setText("加载中...");
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        if (nightMode) {
            statusText.setTextColor(Color.parseColor("#999999"));
        } else {
            statusText.setTextColor(Color.parseColor("#878B99"));
        }
        statusText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = DisplayUtils.dpToPx(16);
        lp2.gravity = Gravity.CENTER;
        addView(statusText, lp2);

        // add a line
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EBEDF5"));
        // The divider is 2 pixels tall with a 32-pixel top margin, both raw pixel values and not
        // converted from dp.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lp3.topMargin = 32;
        lp3.gravity = Gravity.CENTER;
        addView(line, lp3);

        cancelButton = new TextView(context);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        if (nightMode) {
            cancelButton.setTextColor(Color.parseColor("#999999"));
        } else {
            cancelButton.setTextColor(Color.BLACK);
        }
        cancelButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(60));
        lp4.gravity = Gravity.CENTER;
        addView(cancelButton, lp4);

        // The rounded-corner outline is set through post, so it runs on a later pass of the view's
        // message queue. The Lollipop check is needed because ViewOutlineProvider and
        // setClipToOutline exist only from API 21, and older devices keep square corners.
        post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setOutlineProvider(new ViewOutlineProvider() {
                        @Override public void getOutline(View view, Outline outline) {
                            int width = view.getWidth();
                            int height = view.getHeight();
                            int radius = DisplayUtils.dpToPx(6);
                            // Computed from the view's current size each time an outline is
                            // requested, so the 6dp rounding follows later size changes.
                            outline.setRoundRect(0, 0, width, height, radius);
                        }
                    });
                    setClipToOutline(true);
                }
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }
}

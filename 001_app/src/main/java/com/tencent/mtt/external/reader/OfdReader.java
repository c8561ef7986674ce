/*
 * Shows an OFD document inside a host container and turns the viewer's events into numbered
 * actions on the reader callback. The constructor registers a message handler with eventDispatcher
 * and passes the file details to barController. showDocument then adds a progress tip, builds the
 * OFDView and a page indicator. The view's listener only posts messages, and onMessage does the
 * real work. That handler uses progressView and pageIndicator, so showDocument must run before any
 * render-finish message arrives. A failed render switches to a fallback reader, and the first
 * render result alone updates barController.
 */
package com.tencent.mtt.external.reader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.internal.CellInfo;
import com.tencent.mtt.external.reader.internal.FallbackReader;
import com.tencent.mtt.external.reader.internal.ProgressTipView;
import com.tencent.mtt.external.reader.overlay.CharStats;
import com.tencent.mtt.external.reader.overlay.PageIndicator;
import com.tencent.mtt.external.reader.resource.ReaderResourceHelper;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.ug.component.SettingsStore;
import com.tencent.tbs.ug.component.business.DialogParams;
import com.tencent.tbs.ug.component.business.DisplayConfig;

import java.io.File;

import work.touchfish.ofdlib.OFDListener;
import work.touchfish.ofdlib.OFDView;

public class OfdReader {
    /**
     * Message codes run from 0 to 5, each one more than the last. They serve both as the "what"
     * posted by the OFDView listener and as the cases in onMessage, so they must stay distinct.
     */
    private static final int MSG_PAGE_CHANGED = 0;
    private static final int MSG_SCROLL_STATE = MSG_PAGE_CHANGED + 1;
    private static final int MSG_SCALE_END = MSG_SCROLL_STATE + 1;
    private static final int MSG_SCALE_BEGIN = MSG_SCALE_END + 1;
    private static final int MSG_RENDER_FINISH = MSG_SCALE_BEGIN + 1;
    private static final int MSG_ITEM_CLICKED = MSG_RENDER_FINISH + 1;

    Context context;
    DisplayConfig fileInfo;

    /**
     * Connects the viewer to the callback: the OFDView listener posts into it, and the
     * EventCallback registered in initEventListener receives the messages.
     */
    CharStats eventDispatcher = new CharStats();
    /**
     * Gets the file path, type and document type in initController, and the render outcome once,
     * in onRenderResult.
     */
    CellInfo barController = new CellInfo();

    ITbsReaderCallback readerCallback;
    ProgressTipView progressView;
    PageIndicator pageIndicator;

    CharStats.EventCallback eventCallback = null;
    FrameLayout container;
    OFDView ofdView = null;
    /**
     * Set after the first render-finish message. Later ones, such as after a resize, still hide
     * the tip and send code 19, but do not touch barController again.
     */
    boolean progressReported = false;

    public OfdReader(DialogParams dialogParams) {
        context = dialogParams.getContext();
        fileInfo = dialogParams.getDisplayConfig();
        ITbsReaderCallback readerCallback = dialogParams.getCallback().getReaderCallback();
        this.readerCallback = readerCallback;

        // The handler is registered here, before showDocument creates the view whose listener
        // posts to the dispatcher.
        initEventListener();
        initController();
    }

    private void initEventListener() {
        eventCallback = new CharStats.EventCallback() {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PAGE_CHANGED:
                        // arg1 is treated as a zero-based page and arg2 as the total. For example,
                        // arg1 0 and arg2 10 are reported as page 1 of 10.
                        notifyPageChanged(msg.arg1 + 1, msg.arg2);
                        break;
                    case MSG_SCROLL_STATE:
                        // Only states 1 and 0 map to a callback action; any other scroll state is
                        // dropped.
                        switch (msg.arg1) {
                            case 1:
                                readerCallback.onCallBackAction(3001, null, null);
                                break;
                            case 0:
                                readerCallback.onCallBackAction(3002, null, null);
                                break;
                        }
                        break;
                    case MSG_ITEM_CLICKED:
                        readerCallback.onCallBackAction(3000, null, null);
                        break;
                    case MSG_SCALE_BEGIN:
                        readerCallback.onCallBackAction(3004, null, null);
                        break;
                    case MSG_SCALE_END:
                        readerCallback.onCallBackAction(3005, null, null);
                        break;
                    case MSG_RENDER_FINISH:
                        final int result = msg.arg1;
                        // progressView was created by addProgressTip, either in showDocument or in
                        // a later resizeView.
                        progressView.hide();
                        // Error code 0 is the success path: refresh the indicator and report the
                        // current page. Any other code replaces the view with the fallback reader.
                        if (result == 0) {
                            pageIndicator.refresh();
                            if (ofdView != null) {
                                notifyPageChanged(ofdView.getCurrentPage() + 1, ofdView.getTotalPageNum());
                            }

                            readerCallback.onCallBackAction(12, null, null);
                        } else {
                            showFallbackReader();
                        }

                        // Code 19 is sent on every render finish with the raw error code, whether
                        // or not the render succeeded.
                        readerCallback.onCallBackAction(19, msg.arg1, null);
                        if (!progressReported) {
                            onRenderResult(result);
                            progressReported = true;
                        }
                        break;
                }
            }

        };

        eventDispatcher.addCallback(eventCallback);
    }

    private void initController() {
        barController.setFilePath(fileInfo.getFilePath());
        barController.fileType = fileInfo.getFileType();
        barController.setDocType("OFDrw");
    }

    /**
     * Each call removes the previous tip view before adding a new one, so the render-finish
     * handler hides the only tip shown.
     */
    private void addProgressTip(FrameLayout container, String message, int height) {
        if (progressView != null) {
            container.removeView(progressView.getView());
        }
        progressView = new ProgressTipView(context, false);
        progressView.setText(message);
        container.addView(progressView.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public int showDocument(FrameLayout container, int height) {
        this.container = container;
        addProgressTip(container, ReaderResourceHelper.getString("reader_progress_tip"), height);

        // The context must be an Activity; any other Context fails this cast.
        Activity activity = (Activity) context;
        // The screen width at display time becomes the render width; resizeView later passes a new
        // width through onSizeChanged.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();

        // Arguments are the source document, a font file under the "installationDirectory"
        // setting, the output directory from the display config, and the width.
        OFDView ofdView = new OFDView((Activity) context,
                new File(fileInfo.getFilePath()),
                new File(SettingsStore.instance().getString("installationDirectory"), "ofd_assets/fonts/SourceHanSerifCN-Regular.ttf"),
                new File(fileInfo.getOutputDir()),
                width,
                new OFDListener() {
                    @Override
                    public void onScrollStateChanged(int state) {
                        // The listener callbacks only post message codes with their arguments; the
                        // reactions live in onMessage.
                        eventDispatcher.post(MSG_SCROLL_STATE, state);
                    }

                    @Override
                    public void onPageChanged(int currentPage, int totalPages) {
                        eventDispatcher.post(MSG_PAGE_CHANGED, currentPage, totalPages);
                    }

                    @Override
                    public void onRenderFinish(int errorCode) {
                        eventDispatcher.post(MSG_RENDER_FINISH, errorCode);
                    }

                    @Override
                    public void onItemClicked(int button) {
                        eventDispatcher.post(MSG_ITEM_CLICKED, button);
                    }

                    @Override
                    public void onScaleBegin(float scale) {
                        // Scale events send only the code; the scale value is not forwarded.
                        eventDispatcher.send(MSG_SCALE_BEGIN);
                    }

                    @Override
                    public void onScaleEnd(float scale) {
                        eventDispatcher.send(MSG_SCALE_END);
                    }
                }
        );
        container.addView(ofdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        this.ofdView = ofdView;

        pageIndicator = new PageIndicator(context);
        pageIndicator.attach(container);

        // Always returns 0; failures surface later through the render-finish message.
        return 0;
    }

    /**
     * A nonzero code sets bar state 4 and zero sets bar state 1. The bar is hidden in both cases
     * after the result is recorded and the controller reset.
     */
    private void onRenderResult(int code) {
        barController.setRenderResult(code);
        barController.reset();

        if (code != 0) {
            barController.setBarState(4);
        } else {
            barController.setBarState(1);
        }

        barController.setBarVisible(false);
    }

    /**
     * Callers pass one-based pages. The indicator is updated, and the same numbers go to the
     * callback as action 5048 under "cur_page" and "page_count".
     */
    private void notifyPageChanged(int currentPage, int totalPage) {
        Bundle bundle = new Bundle();
        bundle.putInt("cur_page", currentPage);
        bundle.putInt("page_count", totalPage);

        pageIndicator.update(currentPage, totalPage);
        readerCallback.onCallBackAction(5048, bundle, null);
    }

    private void showFallbackReader() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FILE_TYPE", fileInfo.getFileType());

        // container is set only by showDocument, so before that no fallback is created.
        if (container != null) {
            new FallbackReader(context, container, null,
                    FallbackReader.MODE_FALLBACK, bundle);
        }
    }

    /**
     * Acts only on action 307 once a view exists, and then param1 must be a Bundle. The "progress"
     * value is clamped to the range from 0 to total minus 1. With 10 pages, 15 becomes 9 and -3
     * becomes 0.
     */
    public void handleSeekAction(Integer action, Object param1, Object param2) {
        if (ofdView != null && action == 307) {
            Bundle bundle = (Bundle) param1;
            int totalPageCount = ofdView.getTotalPageNum();
            int currentPage = bundle.getInt("progress", 0);

            currentPage = currentPage < 0 ? 0 : currentPage;
            currentPage = currentPage >= totalPageCount ? totalPageCount - 1 : currentPage;

            ofdView.gotoPage(currentPage, false);
        }
    }

    /**
     * Shows the size-change tip in place of the current tip, then resizes the view to the new
     * height and width. The next render-finish message hides the tip again.
     */
    public void resizeView(Integer width, Integer height) {
        if (container != null) {
            addProgressTip(container, ReaderResourceHelper.getString("reader_size_change_progress_tip"), height);
        }

        if (ofdView != null) {
            ofdView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height));
            ofdView.onSizeChanged(width);
        }
    }

}

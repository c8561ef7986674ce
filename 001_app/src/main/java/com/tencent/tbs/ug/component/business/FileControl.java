/*
 * Connects a document reader session to its host callback: it relays reader events to the host,
 * answers the reader's queries, and drives a bottom tool bar and a password prompt. The
 * constructor takes the context, callback holder and file info from the DialogParams, reports the
 * opened status, primes StatsReporter and may add the footer. After that the reader calls invoke,
 * which lands in handleCallBackAction. That method first relays the event to the host callback,
 * then acts on the action code, writing answers into the result Bundle for queries. Encrypted
 * files can cycle between showPasswordInput and showPasswordError.
 */
package com.tencent.tbs.ug.component.business;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.ReaderFileTypes;
import com.tencent.mtt.external.reader.internal.InternalReader;
import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.mtt.external.reader.proxy.ReaderProxy;
import com.tencent.mtt.external.reader.utils.FileTypeUtils;
import com.tencent.mtt.external.reader.utils.ScreenUtils;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.ug.component.CallbackHolder;
import com.tencent.tbs.ug.component.DisplayUtils;
import com.tencent.tbs.ug.component.business.ui.ConfirmDialog;
import com.tencent.tbs.ug.component.business.ui.FileToolBar;
import com.tencent.tbs.ug.component.business.ui.PasswordDialog;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;
import com.tencent.tbs.ug.core.UgUtils;

public class FileControl implements ReaderProxy {

    private static final String TAG = "ComponentFileControl";

    /**
     * Null until showFileFooter builds it, so every tool bar update checks for null first.
     */
    FileToolBar toolBar;

    Context context;

    /**
     * Supplies the host ITbsReaderCallback and carries the doCommand calls with codes 5062 and 58.
     */
    CallbackHolder dispatcher;

    /**
     * Filled from the reply to command 58 when action 12 arrives; false until then.
     */
    private boolean canUseScrollFullScreen = false;

    /**
     * 48 dp converted to pixels once, at construction.
     */
    private int titleHeight = DisplayUtils.dpToPx(48.0F);

    private DisplayConfig fileInfo = null;

    /**
     * notifyReaderStatus only logs an error when the holder has no callback, so construction does
     * not fail without one.
     */
    public FileControl(DialogParams session) {
        context = session.getContext();
        dispatcher = session.getCallbackHolder();
        fileInfo = session.getFileInfo();
        // Status 0 reaches the host as action 7000 before any reader event is relayed.
        notifyReaderStatus(0, "fileReaderOpened");
        StatsReporter.getInstance().prepare(fileInfo.getFileExt(),
                ComponentUtils.computeKey(fileInfo.getFileKey()));
        StatsReporter.getInstance().setExtra(null);
        // The footer is built only when the feature is on and the host does not both recognise and
        // handle this extension itself.
        if (ComponentUtils.isEnabledFeature()) {
            if (!FileTypeUtils.isHostFileType(fileInfo.getFileExt())
                    || !InternalReader.isHostHandled(fileInfo.getFileExt())) {
                showFileFooter(context, session.getContainer());
            }
        }
    }

    /**
     * Shown after a rejected password; releasing its confirm button dismisses it and reopens the
     * password input, so the user can retry any number of times.
     */
    private void showPasswordError() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setOnConfirmTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes ACTION_DOWN, which is what lets this listener receive
                // the matching ACTION_UP; DOWN only tints the button as pressed feedback.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    dialog.dismiss();
                    showPasswordInput();
                    break;
                }
                default:
                    break;
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Asks for the password of an encrypted file; cancel closes the reader through onReaderClosed,
     * and confirm sends the entry for checking.
     */
    private void showPasswordInput() {
        final PasswordDialog dialog = new PasswordDialog(context);
        dialog.setOnCancelTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    dialog.dismiss();
                    // Sends status 1 to the host as action 7000.
                    onReaderClosed();
                    break;
                }
                default:
                    break;
                }
                return true;
            }
        });

        dialog.setOnConfirmTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    Bundle bundle = new Bundle();
                    String inputPwd = dialog.getPassword();
                    // An empty entry returns false and keeps the dialog open, so nothing is sent.
                    if (TextUtils.isEmpty(inputPwd))
                        return false;
                    bundle.putString("pwd", inputPwd);
                    Bundle outBundle = new Bundle();
                    // Command 5062 carries the entry under pwd, and the verdict is read back
                    // synchronously from outBundle under validpass.
                    dispatcher.doCommand(
                            Integer.valueOf(5062),
                            bundle, outBundle);
                    // Without a validpass key the dialog closes and no error prompt is shown.
                    if (!outBundle.containsKey("validpass")) {
                        Logger.debug("MINIQBfile",
                                "commandHandler:check");
                        dialog.dismiss();
                        return false;
                    }
                    dialog.dismiss();
                    // 密码输入有误，重新输入
                    if (!outBundle.getBoolean("validpass", false)) {
                        showPasswordError();
                        Logger.debug("MINIQBfile",
                                "commandHandler:check err");
                    }
                    break;
                }
                default:
                    break;
                }
                return true;
            }
        });
        // The dialog is shown only on an Activity that is not finishing; for any other context
        // nothing appears.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public void showFileFooter(Context context, FrameLayout container) {
        // Any host package other than the literal checked here returns before a view is built.
        if (!"com.tencent.mobileqq".equals(UgUtils.getPkgName())) {
            return;
        }
        Logger.info(TAG,
                "showFileFooter: " + fileInfo.getFileName());
        // Unsupported extensions get no footer even in that host.
        if (!ReaderFileTypes.isSupported(fileInfo.getFileExt())) {
            Logger.debug(TAG,
                    "showFileFooter: ext not support");
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width and content height, pinned to the container's bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        toolBar = new FileToolBar(context, fileInfo,
                dispatcher.getCallback());
        // An unavailable bar is still added, only as GONE, so toolBar is non-null and keeps
        // receiving updateVisibility calls; only a shown bar is counted in stats.
        if (!toolBar.isAvailable()) {
            toolBar.setVisibility(View.GONE);
        } else {
            StatsReporter.getInstance()
                    .report("initToolBar_showBottomBar", "");
        }
        container.addView(toolBar, layoutParams);
    }

    /** The session's reader callbacks, as its ReaderCallbackDispatcher hands them on. */
    @Override
    public void invoke(int what, Object args, Object result) {
        handleCallBackAction(what, args, result);
    }

    /**
     * actionType is unboxed by the comparisons and the switch, so a null value throws; invoke
     * always passes a boxed int.
     */
    public void handleCallBackAction(Integer actionType, Object args,
            Object result) {
        Logger.debug(TAG,
                "onCallBackAction actionType:" + actionType + " args" + args
                        + " result" + result);
        // The relay is skipped entirely when no host callback is set, but the switch below still
        // runs.
        if (dispatcher.getCallback() != null) {
            Logger.debug(TAG,
                    "onCallBackAction: iTbsReaderCallback not null");
            // Events pass unfiltered only when the host both recognises and handles the extension.
            // In the other branch, action 5001 with full screen suppressed skips the host, yet the
            // switch below still shows the tool bar.
            if (FileTypeUtils.isHostFileType(fileInfo.getFileExt())
                    && InternalReader.isHostHandled(fileInfo.getFileExt())) {
                dispatcher.getCallback().onCallBackAction(actionType, args, result);
            } else {
                // full screen enter/exit notifications are held back when suppressed
                if (!ScreenUtils.isFullScreenSuppressed(context)
                        || (actionType != 5001
                        && actionType != 5002)) {
                    dispatcher.getCallback().onCallBackAction(actionType, args, result);
                }
            }
        }
        switch (actionType) {
        // 5001 shows and 5002 hides the tool bar, both animated.
        case 5001: {
            updateToolBar(true, true);
            break;
        }
        case 5002: {
            updateToolBar(false, true);
            break;
        }
        // Asks through command 58 whether scroll full screen is supported; a reply without
        // extra_supported counts as false. The preview page exposure event is also reported here.
        case 12: {
            Bundle bundle = new Bundle();
            bundle.putBoolean(
                    "extra_scroll_query_support", true);
            Bundle outBundle = new Bundle();
            dispatcher
                    .doCommand(Integer.valueOf(58),
                            bundle, outBundle);
            canUseScrollFullScreen = outBundle.getBoolean(
                    "extra_supported", false);
            StatsReporter.getInstance().reportEvent("file_pg_show", "预览页曝光",
                    context);
            Logger.debug(
                    TAG,
                    "mCanUseScrollFullScreenMode:"
                            + canUseScrollFullScreen);
            break;
        }
        case 5000: {
            // Answers in the caller's result Bundle that the bar is not animating; a result of any
            // other type is ignored.
            if (result instanceof Bundle) {
                ((Bundle) result).putBoolean(
                        "is_bar_animating",
                        false);
            }
            break;
        }
        case 5050: {
            // The tool bar takes the opposite of args: true hides it, false shows it, animated.
            if (args instanceof Boolean) {
                boolean show = ((Boolean) args).booleanValue();
                if (toolBar != null) {
                    toolBar.updateVisibility(!show, true);
                }
            }
            break;
        }
        case 5046: {
            if (args instanceof Integer) {
                Logger.debug(TAG,
                        "mCurrScrollY: ");
            }
            break;
        }
        case 5047: {
            // Replies with titleHeight, for example 144 px on a density-3 screen, under the
            // VisbleTitleHeigh key.
            if (result instanceof Bundle) {
                ((Bundle) result).putInt(
                        "VisbleTitleHeigh",
                        titleHeight);
                Logger.debug(TAG, "VisbleTitleHeigh: ");
            }
            break;
        }
        case 5049: {
            if (args instanceof Bundle) {
                Logger.debug(TAG,
                        "NOTIFY_COMMON_INFO type: " + ((Bundle) args).getInt("action_type", -1));
            }
            break;
        }
        case 5060: {
            Logger.debug("MINIQBfile",
                    "NOTIFY_QUERY_ENCRYPT_SUPPORT: ");
            if (result != null && result instanceof Bundle)
                ((Bundle) result).putBoolean("encrypt_support", true);
            break;
        }
        // 加密文档，需要输入密码
        case 5061: {
            Logger.debug("MINIQBfile1",
                    "NOTIFY_REQUEST_ENCRYPT_INPUT_PWD: ");
            showPasswordInput();
            break;
        }
        // 密码输入有误，重新输入
        case 5063: {
            Logger.debug("MINIQBfile",
                    "NOTIFY_RESPONSE_ENCRYPT_PASSWORD_VERIFY: ");
            // A Bundle whose validpass is false or missing opens the error dialog; args of any
            // other type are ignored.
            if (args instanceof Bundle
                    && !((Bundle) args).getBoolean("validpass", false)) {
                Logger.debug(
                        "MINIQBfile",
                        "NOTIFY_RESPONSE_ENCRYPT_PASSWORD_VERIFY: err");
                showPasswordError();
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Status reports reach the host as action 7000 with typeId and typeDes; without a host
     * callback they are only logged, not queued.
     */
    public void notifyReaderStatus(int id, String description) {
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", id);
        bundle.putString("typeDes", description);
        ITbsReaderCallback iTbsReaderCallback = dispatcher
                .getCallback();
        if (iTbsReaderCallback != null) {
            iTbsReaderCallback.onCallBackAction(
                    7000,
                    bundle, null);
        } else {
            Logger.error(TAG,
                    "notifyReaderStatusInfo but callback is null typeId:" + id
                            + " des:" + description);
        }
    }

    private void onReaderClosed() {
        notifyReaderStatus(1, "fileReaderClosed");
    }

    private void updateToolBar(boolean show, boolean animate) {
        if (toolBar != null) {
            toolBar.updateVisibility(show, animate);
        }
    }
}

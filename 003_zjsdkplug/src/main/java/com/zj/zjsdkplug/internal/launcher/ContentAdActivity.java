/*
 * Full-screen content-ad page. It builds a root FrameLayout holding an ad container and a back
 * button, then on the next UI message reads ad parameters from the intent and derives task
 * settings from the first strategy's extras. It starts ContentAdLoader with itself as listener. On
 * load, the ad is shown in the container, and a TaskView is overlaid unless the task style is 0;
 * video callbacks then drive the task's start, pause, resume and completion. Every exit path
 * writes a close result through reportResult before finishing. Codes -1 to -4 mark local failure
 * stages, and 0 means a normal close or a completed task.
 */
package com.zj.zjsdkplug.internal.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zj.zjsdk.R;
import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdInteractionListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdItem;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdVideoListener;
import com.zj.zjsdkplug.internal.adloader2.ContentAdLoader;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config3.AdExtras;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.task.TaskConfig;
import com.zj.zjsdkplug.internal.task.TaskStyle;
import com.zj.zjsdkplug.internal.task.TaskView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ContentAdActivity extends BaseActivity implements ZJContentAdLoadListener, ZJContentAdInteractionListener, ZJContentAdVideoListener {
    public static final String TAG = "ContentAd";

    /**
     * Root view; the back button and the task view are added to it above the ad container.
     */
    public FrameLayout frameLayout;

    /**
     * Set by the task listener and read by every later reportResult, so a close after completion
     * still reports task true.
     */
    public boolean taskCompleted;
    /**
     * View id that showAd passes to the ad so it renders into the container created in
     * onPageCreate.
     */
    public int adContainerId;

    public TaskView taskView;
    public TaskConfig taskConfig;
    public TaskStyle taskStyle;

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        frameLayout = new FrameLayout(getActivity());

        FrameLayout adFrameLayout = new FrameLayout(getActivity());
        // generateViewId gives an id that will not clash with resource-generated ids in the same
        // layout.
        adFrameLayout.setId(adContainerId = View.generateViewId());
        frameLayout.addView(adFrameLayout);

        // 关闭按钮
        frameLayout.addView(createBackButton(getActivity()));

        getActivity().setContentView(frameLayout);

        try {
            // Loading waits for a later UI-thread message, after setContentView has attached the
            // container. The catch covers only post itself; failures inside loadContentAd are
            // handled there with code -2.
            adFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadContentAd();
                }
            });
        } catch (Throwable e) {
            reportResult(-1, e.getClass().getSimpleName());
            getActivity().finish();
        }
    }

    public final void loadContentAd(){
        try {
            // If the intent has no extras, this throws and the page closes with code -2.
            String adParams = this.getActivity().getIntent().getExtras().getString("a");

            // Takes the second element of the checkAd result as a PlatformConfig, then the extras
            // of its first group's first strategy; empty lists throw and end in code -2.
            AdExtras extras = ((PlatformConfig) ConfigManager.ConfigInstanceHolder.INSTANCE.checkAd(8, adParams).second).groups.get(0).strategies.get(0).extras;

            TaskConfig.Builder ctdTaskConfigBuilder = new TaskConfig.Builder();
            // Missing keys fall back to style 1, target 3 and valid duration 10. A style of 0
            // later stops showAd from creating a TaskView.
            ctdTaskConfigBuilder.style = extras.getInt("task_style", 1);
            ctdTaskConfigBuilder.target = extras.getInt("task_target", 3);
            ctdTaskConfigBuilder.validDuration = extras.getInt("task_valid_duration", 10);
            this.taskConfig = new TaskConfig(ctdTaskConfigBuilder);

            TaskStyle.Builder ctdTaskStyleBuilder = new TaskStyle.Builder();
            ctdTaskStyleBuilder.width = extras.getInt("task_width", 140);
            ctdTaskStyleBuilder.height = extras.getInt("task_height", 140);
            ctdTaskStyleBuilder.template = extras.getInt("task_template", 1);
            // parseColor throws on a malformed color string, which aborts the whole load with code
            // -2.
            ctdTaskStyleBuilder.textColor = Color.parseColor(extras.getString("task_text_color", "#FFFFFF"));
            ctdTaskStyleBuilder.foregroundColor = Color.parseColor(extras.getString("task_foreground_color", "#FF0000"));
            ctdTaskStyleBuilder.backgroundColor = Color.parseColor(extras.getString("task_background_color", "#FFFFFF"));

            // The empty default produces an empty map.
            ctdTaskStyleBuilder.imageUrlMap = this.parseImageUrlMap(extras.getString("task_image_url_map", ""));
            this.taskStyle = new TaskStyle(ctdTaskStyleBuilder);

            startTask(adParams);
        } catch (Throwable e) {
            reportResult(-2, e.getClass().getSimpleName());
            getActivity().finish();
        }
    }

    public final View createBackButton(Context context) {
        // 创建返回按钮
        int size = DisplayUtils.dp2px(context, 48);
        // Quarter of the button size: if dp2px turns 48 into 144 pixels, the margin on each side
        // is 36.
        int padding = size / 4;

        ImageView backButton = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.setMargins(padding, padding, padding, padding);
        backButton.setLayoutParams(params);

        backButton.setImageResource(R.drawable.zj_sdk_ic_back);

        // 设置点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the on-screen button and the hardware back key
                // share one close path.
                onBackPressed(KeyEvent.KEYCODE_BACK);
            }
        });

        return backButton;
    }
    /**
     * Parses "key:value;key:value" into float keys with URL-decoded UTF-8 values. For
     * "0.5:a%2Fb;x:c;-1:z;3", only 0.5 maps to "a/b". "x" fails to parse, -1 fails the k > 0
     * check, and "3" has no value, so kv[1] throws. Each bad entry is skipped on its own, and a
     * repeated key keeps the last value.
     */
    public final Map<Float, String> parseImageUrlMap(String imageUrlMap){
        HashMap<Float, String> map = new HashMap<>();
        if(StringUtils.isNotEmpty(imageUrlMap)) {
            try {
                // 按;拆分
                String[] map1 = imageUrlMap.split(";");

                for (String kvp: map1) {
                    try {
                        // 按:拆分
                        String[] kv = kvp.split(":", 2);

                        float k = Float.parseFloat(kv[0]);
                        String v = URLDecoder.decode(kv[1], "UTF-8");
                        if (StringUtils.isNotEmpty(v) && k > 0) {
                            map.put(k, v);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) { }
        }
        return map;
    }

    public final void startTask(String json) {
        // This page receives the outcome, either onAdLoaded or onError.
        new ContentAdLoader(json, 0, this).load();
    }
    @Override
    public void onAdLoaded(@NonNull ZJContentAd o) {
        this.bindAd(o);
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        this.reportResult(code, msg);
        getActivity().finish();
    }

    @Override
    public void onContentAdShow() {

    }

    @Override
    public void onContentAdShowError(int code, @NonNull String msg) {
        this.reportResult(code, msg);
        getActivity().finish();
    }

    @Override
    public void onVideoPlayStart(@NonNull ZJContentAdItem zjContentAdItem) {
        if (this.taskView != null) {
            TaskView.CtdTask task = this.taskView.getCtdTask();
            if (task != null) {
                task.onStart(zjContentAdItem.id);
            }
        }
    }

    @Override
    public void onVideoPlayCompleted(@NonNull ZJContentAdItem zjContentAdItem) {
        if (this.taskView != null) {
            TaskView.CtdTask task = this.taskView.getCtdTask();
            if (task != null) {
                task.onComplete();
            }
        }
    }

    @Override
    public void onVideoPlayPaused(@NonNull ZJContentAdItem zjContentAdItem) {
        if (this.taskView != null) {
            TaskView.CtdTask task = this.taskView.getCtdTask();
            if (task != null) {
                task.onPause();
            }
        }
    }

    @Override
    public void onVideoPlayResume(@NonNull ZJContentAdItem zjContentAdItem) {
        if (this.taskView != null) {
            TaskView.CtdTask task = this.taskView.getCtdTask();
            if (task != null) {
                task.onResume();
            }
        }
    }

    @Override
    public void onVideoPlayError(@NonNull ZJContentAdItem zjContentAdItem, int what, int extra) {

    }
    /**
     * Both listeners are attached before showing, so callbacks raised during display reach this
     * page.
     */
    public void bindAd(@NonNull ZJContentAd contentAd) {
        contentAd.setInteractionListener(this);
        contentAd.setVideoListener(this);
        this.showAd(contentAd);
    }

    private void showAd(ZJContentAd contentAd) {
        // A failure to show ends with code -3 and returns before any task view is created.
        try {
            contentAd.showAd(getActivity(), adContainerId);
        } catch (Throwable e) {
            Logger.warnWithStack(TAG, "reflect error", e);
            reportResult(-3, e.getClass().getSimpleName());
            getActivity().finish();
            return;
        }

        // 显示任务
        if (taskConfig != null && taskConfig.style != 0) {
            try {
                // 任务位于内容广告上层
                taskView = new TaskView(getActivity(), taskConfig, taskStyle);
                taskView.setTaskListener(new TaskView.TaskListener() {
                    @Override
                    public void onTaskCompleted() {
                        // Flag is set before reporting, so this result carries task true with code
                        // 0.
                        taskCompleted = true;
                        reportResult(0, null);
                    }
                });
                frameLayout.addView(taskView);
                taskView.setVisibility(View.VISIBLE);

                taskView.startTask(); // 开始任务
            } catch (Throwable e) {
                reportResult(-4, e.getClass().getSimpleName());
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean onBackPressed(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK){
            return false;
        }
        this.reportResult(0, null);
        if(taskView != null){
            try {
                taskView.endTask();
            }
            catch(Throwable ex){
                Logger.logThrowable(ex);
            }
        }
        getActivity().finish();
        return true;
    }

    /**
     * Each call replaces the activity's previous result, so the last call before finish wins.
     * Example: code 0, msg null, task done gives {"code":0,"msg":"null","task":true}, because %s
     * prints null as "null".
     */
    public final void reportResult(int code, String msg) {
        Intent data = new Intent();
        data.putExtra("event", "close");
        // 任务是否完成
        data.putExtra("msg", String.format(Locale.getDefault(), "{\"code\":%d,\"msg\":\"%s\",\"task\":%b}", code, msg,taskCompleted));
        getActivity().setResult(Activity.RESULT_OK, data);
    }
}

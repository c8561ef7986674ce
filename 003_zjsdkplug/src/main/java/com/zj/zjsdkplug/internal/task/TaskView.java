package com.zj.zjsdkplug.internal.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zj.zjsdkplug.internal.log.DisplayUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The watch task over a content ad: a ring that fills as items are watched, with "done/target"
 * in it. The content ad's video events drive its CtdTask; an item counts once, when it has
 * played validDuration seconds or played to its end, and the listener hears once when target
 * items have counted.
 */
public class TaskView extends View {
    public final TaskConfig config;
    public final TaskStyle style;
    public final CtdTask ctdTask = new CtdTask();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ring = new RectF();
    public TaskListener listener;

    public TaskView(Context context, TaskConfig config, TaskStyle style) {
        super(context);
        this.config = config;
        this.style = style;
        // The view sits at the end, vertically centred. It stays hidden until something sets it
        // visible.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, style.width),
                DisplayUtils.dp2px(context, style.height), Gravity.END | Gravity.CENTER_VERTICAL);
        setLayoutParams(params);
        setVisibility(GONE);
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    public CtdTask getCtdTask() {
        return ctdTask;
    }

    public void startTask() {
        ctdTask.started = true;
        invalidate();
    }

    public void endTask() {
        ctdTask.pause();
        // Play time already banked is kept. While stopped, nothing resumes and nothing counts.
        ctdTask.started = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, and the ring is inset by it. A 100x100 view
        // gives a stroke of 10 and a ring from 10 to 90.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.backgroundColor);
        canvas.drawOval(ring, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(style.foregroundColor);
        // This clamp keeps a target of 0 from dividing by zero. The arc stops at a full circle: 2
        // of 5 gives 144°, and 7 of 5 gives 360°.
        int target = Math.max(config.target, 1);
        // At -90 the arc starts at the top and runs clockwise.
        canvas.drawArc(ring, -90, 360f * Math.min(ctdTask.done, target) / target, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.textColor);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label shows the raw target even when it is 0. The baseline is shifted by half of
        // ascent plus descent so the text is centred vertically.
        canvas.drawText(ctdTask.done + "/" + config.target, getWidth() / 2f,
                getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }

    public interface TaskListener {
        void onTaskCompleted();
    }

    /** Play-time bookkeeping of the items the content ad plays. */
    public class CtdTask {
        public final Set<String> counted = new HashSet<>();
        public final Handler handler = new Handler(Looper.getMainLooper());
        public boolean started;
        public boolean completed;
        public int done;
        public String itemId;
        public long playedMs;
        public long resumedAt = -1;
        public final Runnable check = new Runnable() {
            @Override
            public void run() {
                // Seconds are turned into ms, so 15 gives 15000. The check repeats every second
                // while playing, so an item can count up to 1 s late.
                if (playedNow() >= config.validDuration * 1000L) {
                    count();
                } else if (resumedAt >= 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        public void onStart(String id) {
            // Pausing first banks the previous item's time and stops its check. Then the new item
            // starts from 0.
            pause();
            itemId = id;
            playedMs = 0;
            resume();
        }

        public void onPause() {
            pause();
        }

        public void onResume() {
            resume();
        }

        public void onComplete() {
            // An item that plays to its end counts even if it is shorter than validDuration.
            count();
            pause();
        }

        public long playedNow() {
            // uptimeMillis does not advance in deep sleep, so that time is not counted as play.
            return playedMs + (resumedAt >= 0 ? SystemClock.uptimeMillis() - resumedAt : 0);
        }

        public void resume() {
            // This resumes only while the task runs, an item is set, no timer is already running,
            // and the item has not yet counted.
            if (started && itemId != null && resumedAt < 0 && !counted.contains(itemId)) {
                resumedAt = SystemClock.uptimeMillis();
                handler.post(check);
            }
        }

        public void pause() {
            // Calling pause twice is harmless. With resumedAt at -1, nothing more is added.
            playedMs = playedNow();
            resumedAt = -1;
            handler.removeCallbacks(check);
        }

        public void count() {
            // A second count of the same item is refused by the Set, so each item counts once.
            if (!started || itemId == null || !counted.add(itemId)) {
                return;
            }
            pause();
            done++;
            invalidate();
            // completed makes sure the listener hears once, even if done goes past target.
            if (!completed && done >= config.target) {
                completed = true;
                if (listener != null) {
                    listener.onTaskCompleted();
                }
            }
        }
    }
}

/*
 * Runs a countdown on the Handler of the thread that builds the timer, calling onTick at about
 * countDownInterval steps and onFinish once the deadline stopTimeMillis passes. The deadline is on
 * the elapsedRealtime clock. start sets the deadline and posts the first MSG_TICK, and each
 * handled tick reports the time left and reposts itself. The chain ends on finish, on cancel or on
 * pause. handleMessage, start, resume and cancel all lock the timer, so scheduling changes don't
 * interleave with a tick, and subclasses supply onTick and onFinish.
 */
package com.zj.zjsdkplug.internal.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {
    public static final int MSG_TICK = 1;
    public final long millisInFuture;
    public final long countDownInterval;
    public long millisRemaining;
    public long stopTimeMillis;
    public boolean cancelled = false;
    public volatile boolean paused = false;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the timer must be
     * created on a thread that has one; tick-driven onTick and onFinish calls run there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                // A tick already queued when pause or cancel ran still arrives; returning here
                // without reposting is what stops the chain.
                if (cancelled || paused) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    final long timeToTick = SystemClock.elapsedRealtime();
                    millisRemaining = millisLeft;
                    onTick(millisLeft);
                    final long delay;
                    // Subtracting the time onTick took keeps ticks on the interval grid: with
                    // interval 1000 and a 150 ms onTick, the next tick comes after 850 ms.
                    final long lastTickDuration = SystemClock.elapsedRealtime() - timeToTick;
                    if (millisLeft < countDownInterval) {
                        // In the last partial interval the next tick aims at the deadline: 400 ms
                        // left and a 100 ms onTick give 300, and the delay is clamped at 0.
                        delay = millisLeft - lastTickDuration >= 0 ? millisLeft - lastTickDuration : 0;
                    } else {
                        long delay2 = countDownInterval - lastTickDuration;
                        while (delay2 < 0) delay2 += countDownInterval;
                        delay = delay2;
                    }
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void resume() {
        if (millisRemaining > 0) {
            // Rebuilds the deadline from the last reported remaining time minus one interval: 5000
            // remaining with interval 1000 puts the deadline 4000 ms away. If no remaining time
            // was ever stored, the old deadline is kept.
            stopTimeMillis = SystemClock.elapsedRealtime() + millisRemaining - countDownInterval;
        }

        paused = false;
        // Dropping queued ticks before posting one keeps a single tick chain alive.
        handler.removeMessages(MSG_TICK);
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
    }

    public final synchronized CountdownTimer start() {
        cancelled = false;
        // A zero or negative duration finishes at once, on the caller's thread, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
        }

        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        if (handler != null) {
            handler.removeMessages(MSG_TICK);
        }
    }

    public final synchronized boolean isStopped() {
        return paused || cancelled;
    }

    public final void pause() {
        paused = true;
    }

    public final void resumeWithRemaining(long remaining) {
        // Only updates the stored time and reports it; nothing is posted, so ticking restarts only
        // through resume.
        millisRemaining = remaining;
        onTick(remaining);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    // Static accessors for the timer state
    public static boolean isCancelled(CountdownTimer timer) {
        return timer.cancelled;
    }

    public static boolean isPaused(CountdownTimer timer) {
        return timer.paused;
    }

    public static long getStopTime(CountdownTimer timer) {
        return timer.stopTimeMillis;
    }

    public static long getCountDownInterval(CountdownTimer timer) {
        return timer.countDownInterval;
    }

    /**
     * Same effect as resumeWithRemaining; these static helpers read and write the fields without
     * taking the timer's lock.
     */
    public static void setRemainingOf(CountdownTimer timer, long remaining) {
        timer.millisRemaining = remaining;
        timer.onTick(remaining);
    }
}

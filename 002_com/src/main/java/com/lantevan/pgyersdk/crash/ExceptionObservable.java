/*
 * Keeps a list of ExceptionObserver instances and calls each one's onCrash in the order they were
 * added. Duplicates, as judged by equals, are refused, so each observer runs once per crash.
 */
package com.lantevan.pgyersdk.crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExceptionObservable {
    public static final String TAG = "PGY_PgyerObservable";
    public List<ExceptionObserver> observers = new ArrayList<ExceptionObserver>();

    public void addObserver(ExceptionObserver observer) {

        if (!observers.contains(observer)) {
            observers.add(observer);
        } else {
            Log.d(TAG, "This observer is already attached.");
        }
    }

    public void removeObserver(ExceptionObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * If an observer throws, the loop stops and later observers are not called.
     */
    public void notifyCrash(Thread thread, Throwable ex) {
        for (ExceptionObserver observer : observers) {
            Log.d(TAG, "catch exception");
            observer.onCrash(thread, ex);
        }
    }
}

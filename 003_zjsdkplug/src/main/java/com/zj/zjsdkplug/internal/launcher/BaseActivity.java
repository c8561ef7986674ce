/*
 * Base for plugin pages driven by a separate host object: the host calls the public lifecycle and
 * dispatch methods, and each one forwards to an overridable hook. onCreate goes to the abstract
 * onPageCreate, the result, permission and back dispatchers go to their handlers, and onDestroy
 * goes to releaseResources. The host's own declared methods getActivity, showActionBar and
 * showCloseBtn are reached by reflection, so setHost must run before any of them. Without a host
 * those calls fail silently and getActivity returns null.
 */
package com.zj.zjsdkplug.internal.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zj.zjsdk.api.IActivityLifeCycle;

import java.lang.reflect.Method;

public abstract class BaseActivity implements IActivityLifeCycle {

    /**
     * Looked up with getDeclaredMethod, so the named methods must be declared on the host's own
     * class; inherited ones are not found.
     */
    public Object host;
    /**
     * Filled on the first successful getActivity lookup and never refreshed from the host after
     * that.
     */
    public AppCompatActivity activity;

    public void setHost(Object host) {
        this.host = host;
    }

    public void onCreate(Bundle savedInstanceState) {
        this.onPageCreate(savedInstanceState);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        this.onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        this.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean dispatchBackPressed(int keyCode) {
        return this.onBackPressed(keyCode);
    }

    public void onInit() { }

    public void onStart() { }

    public void onResume() { }

    public void onPause() { }

    public void onStop() { }

    public void onDestroy() {
        this.releaseResources();
    }

    public void onRestart() { }

    public void onUserLeave() { }

    public void onLowMemory() { }

    public void onWindowFocus() { }

    public void onPostCreate() { }

    /**
     * Anything that is not a MenuItem, including null, reaches onMenuItem as null, so overrides
     * must accept a null item.
     */
    public boolean onMenuSelected(Object menuItem) { return this.onMenuItem(menuItem instanceof MenuItem ? (MenuItem) menuItem: null); }

    /**
     * Default leaves the key unconsumed; dispatchBackPressed passes the returned flag straight
     * back to the host.
     */
    public boolean onBackPressed(int keyCode){ return false; }

    /**
     * 从此方法中初始化页面
     * @param savedInstanceState 用于还原页面状态的数据
     */
    public abstract void onPageCreate(Bundle savedInstanceState);

    /**
     * 菜单点击
     */
    public boolean onMenuItem(@Nullable MenuItem item){ return false; }

    public void releaseResources() { }

    public void onError2(Throwable error) { }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) { }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }


    /**
     * Any failure, such as a null host or a missing method, is swallowed, so the call quietly does
     * nothing.
     */
    public void invokeShowActionBar(){
        try{
            Method m = this.host.getClass().getDeclaredMethod("showActionBar");
            m.setAccessible(true);
            m.invoke(this.host);
        } catch (Throwable ignored){}
    }
    public void invokeShowCloseBtn(){
        try{
            Method m = this.host.getClass().getDeclaredMethod("showCloseBtn");
            m.setAccessible(true);
            m.invoke(this.host);
        } catch (Throwable ignored){}
    }

    /**
     * Final, so subclasses change error handling by overriding onError2 instead.
     */
    public final void reportError(Throwable e) { this.onError2(e); }

    /**
     * While the field is still null, each call retries the reflective lookup; a failed lookup
     * returns null.
     */
    public AppCompatActivity getActivity(){
        if(activity == null) {
            try {
                Method m = this.host.getClass().getDeclaredMethod("getActivity");
                m.setAccessible(true);
                activity = (AppCompatActivity) m.invoke(this.host);
            } catch (Throwable ignored) { }
        }
        return activity;
    }

    /**
     * The fragment is added and shown in one transaction, so containerViewId must belong to a view
     * in the activity's current content.
     */
    public void addFragment(Fragment fragment, int containerViewId) throws NullPointerException {
        AppCompatActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException("getActivity() from loader return null");
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction()
                .add(containerViewId, fragment)
                .show(fragment)
                .commit();
        // 确保立刻执行
        fm.executePendingTransactions();
    }
}

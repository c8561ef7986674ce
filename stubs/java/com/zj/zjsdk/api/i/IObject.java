// Stand-in for the host ad SDK interface com.zj.zjsdk.api.i.IObject (not served): a value holder the plug-in hands back.
package com.zj.zjsdk.api.i;

public interface IObject<T> {
    T get();
}

// Stand-in for AndroidAutoSize's CancelAdapt: marks an activity that keeps the system's density (nothing adapts density here).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}

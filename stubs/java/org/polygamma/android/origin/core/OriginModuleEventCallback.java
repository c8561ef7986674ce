// Plain stand-in for the Origin (org.polygamma.android.origin) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package org.polygamma.android.origin.core;

public interface OriginModuleEventCallback {
}

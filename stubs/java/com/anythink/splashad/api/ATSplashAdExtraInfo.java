// Plain stand-in for the TopOn (com.anythink) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.anythink.splashad.api;

/** How a splash ad ended. */
public class ATSplashAdExtraInfo {
}

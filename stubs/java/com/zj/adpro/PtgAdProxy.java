// Plain stand-in for the Ptg (com.zj.adpro) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adpro;

public class PtgAdProxy {
}

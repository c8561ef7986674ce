// Stand-in for XPopup's popup options (part of the XPopup stand-in).
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public XPopupCallback callback;
}

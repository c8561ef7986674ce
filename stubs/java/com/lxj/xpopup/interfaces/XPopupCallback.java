// Stand-in for XPopup's popup callback interface.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Only onShow and onDismiss here; the library's callback also has other hooks, such as onCreated
 * and beforeDismiss.
 */
public interface XPopupCallback {
    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}

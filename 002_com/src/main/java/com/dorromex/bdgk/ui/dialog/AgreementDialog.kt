package com.dorromex.bdgk.ui.dialog

import android.app.Activity
import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.ui.page.agreenment.AgreementActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.mmkv
import com.lxj.xpopup.core.CenterPopupView

/**
 * 服务协议和隐私政策: shown at first start. Accepting stores "agreement_flag" (read by the splash
 * screen and UDIDUtils) and hands on to [onAccept]; refusing closes the app's screen.
 */
class AgreementDialog(
    context: Context,
    private val onAccept: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_agreement
    }

    override fun onCreate() {
        super.onCreate()
        // Both links open in-app pages and leave the dialog open, so the user can read and come
        // back.
        contentView.findViewById<android.view.View>(R.id.tvService).clickWithTrigger {
            AgreementActivity.launch(context, "服务协议", "http://app.company.example/Index/index/agreement/type/1")
        }
        contentView.findViewById<android.view.View>(R.id.tvPrivacy).clickWithTrigger {
            AgreementActivity.launch(context, "隐私协议", "http://app.company.example/Index/index/agreement/type/2")
        }
        contentView.findViewById<android.view.View>(R.id.tvConfirm).clickWithTrigger {
            // The flag is stored before onAccept runs, so whatever onAccept starts already sees
            // the agreement accepted.
            mmkv().putBoolean("agreement_flag", true)
            dismiss()
            onAccept()
        }
        contentView.findViewById<android.view.View>(R.id.tvCancel).clickWithTrigger {
            // The dialog finishes only an Activity host. With any other context it just closes,
            // and the flag stays unset.
            dismiss()
            (context as? Activity)?.finish()
        }
    }
}

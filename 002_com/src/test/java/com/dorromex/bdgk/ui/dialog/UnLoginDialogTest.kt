package com.dorromex.bdgk.ui.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.R
import com.dorromex.libs.core.mmkv
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// MainActivity's prompt to a logged-out user, shown as MainActivity shows it: "login" hands on,
// "don't ask again" stores the flag MainActivity reads before showing it.
@RunWith(RobolectricTestRunner::class)
class UnLoginDialogTest {

    /**
     * Neither a touch outside nor the back key closes it, so only its buttons dismiss it.
     */
    private fun show(activity: AppCompatActivity, onLogin: () -> Unit) =
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(UnLoginDialog(activity, onLogin))
            .show()

    @Test
    fun loginHandsOnAndDontAskAgainIsRemembered() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var loginAsked = false

        val first = show(activity) { loginAsked = true }
        first.findViewById<View>(R.id.btnLogin).performClick()
        // The click's dismissal and callback run on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loginAsked)
        assertFalse(first.isShow)
        // Login leaves the flag unset, so the prompt may still show later.
        assertFalse(mmkv().getBoolean("NoShowUnLoginDialog", false))

        val second = show(activity) {}
        assertTrue(second.isShow)
        second.findViewById<View>(R.id.tvCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(second.isShow)
        // tvCancel both dismisses the dialog and sets the flag.
        assertTrue(mmkv().getBoolean("NoShowUnLoginDialog", false))
    }
}

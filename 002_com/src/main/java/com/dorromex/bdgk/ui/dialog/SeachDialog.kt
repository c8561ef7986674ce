/*
 * Shows a bottom popup that displays a text and has two buttons reporting 0 or 1 to onOk. It stays
 * open after those buttons, so the caller can update the text with setInfo. The close text and the
 * llG area dismiss it.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dorromex.bdgk.R
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.BottomPopupView

class SeachDialog(context: Context, private val num: String, private val onOk: (Int) -> Unit) : BottomPopupView(context){
    /**
     * Null until onCreate runs, so setInfo calls made before the popup is created are ignored.
     */
    var tvSeach: TextView?=null
    /**
     * Read only once in onCreate, so changing it afterwards has no effect on the view.
     */
    var initialText:String=num
    override fun onCreate() {
        super.onCreate()
        tvSeach=findViewById(R.id.tvSeach)
        val tvShang=findViewById<TextView>(R.id.tvShang)
        val llG=findViewById<LinearLayout>(R.id.llG)
        val tvGb=findViewById<TextView>(R.id.tvGb)
        val tvXiay=findViewById<TextView>(R.id.tvXiay)

        tvSeach?.setText( this.initialText )
        tvShang.clickWithTrigger {
         onOk(0)
        }
        tvGb.clickWithTrigger {
          dismiss()
        }
        tvXiay.clickWithTrigger {
            onOk(1)
        }
        llG.clickWithTrigger {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_seach
    }

    /**
     * Updates the shown text while the popup is open, for example after onOk.
     */
    fun setInfo(msg: String) {
        tvSeach?.setText(msg)
    }
}

/*
 * Shows the document library's file count and an entry point to search. initData asks the view
 * model for the count. startObserve turns each StateData emitted by getDocumentLibraryNumData into
 * a call on a ResultBuilder. Those calls show or hide loading and write the count into
 * tvDataNumContent. initImmersionBar styles the status and navigation bars around the title bar.
 */
package com.dorromex.bdgk.ui.page.data

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.DocumentLibraryNumBean
import com.dorromex.bdgk.databinding.ActivityDataBinding
import com.dorromex.bdgk.ui.page.data.search.SearchDataActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments

class DataActivity : BaseVMActivity<DataViewModel, ActivityDataBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        binding.titleBar.leftImageView().clickWithTrigger {
            finish()
        }
        binding.llSearch.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, SearchDataActivity::class.java).fillIntentArguments()
            // Starting from outside an activity needs a new task
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // This page is not finished, so going back from search returns here.
            context.startActivity(intent)
        }

    }

    override fun initData() {
        vm.getDocumentLibraryNum()
    }

    override fun startObserve() {
        // The handlers are built once and reused for every emission observed below.
        val result = ResultBuilder<DocumentLibraryNumBean>().apply {
            onLoading = {
                showLoading()
            }
            // On failure the count reads 0, and the message is shown as a toast.
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
                binding.tvDataNumContent.setNumberString("0","0")
            }
            onSuccess = {
                dismissLoading()
                binding.tvDataNumContent.setNumberString("0",it?.file_num.toString())
            }
        }
        // The observer is bound to this activity's lifecycle. Each Loading, Success or Error state
        // goes to the matching handler in result.
        vm.getDocumentLibraryNumData.observe(
            this@DataActivity,
            Observer<StateData<DocumentLibraryNumBean>> { data ->
                when (data) {
                    is StateData.Loading -> result.onLoading()
                    is StateData.Success -> result.onSuccess(data.data)
                    is StateData.Error -> result.onError(data.code, data.msg)
                }
            }
        )
    }

    override fun initImmersionBar() {
        // The status bar is transparent with light icons, and the navigation bar is white with
        // dark icons. The title bar gets a top margin so it sits below the status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.transparent)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

}

/*
 * Shows a paged list of orders and lets the user open an order's detail screen, its institution
 * page or its material file. Paging state lives in pageNo and list: refresh and the empty-view
 * retry reset pageNo to 1, load-more increments it, and startObserve feeds each result of
 * vm.getOrder into setupData. When an error comes back on a later page, pageNo is stepped back.
 * Opening a material first asks for storage permission. readBook then reuses a stored download
 * record if its file still exists, and otherwise downloads the file and records it before
 * launching the reader.
 */
package com.dorromex.bdgk.ui.page.mine

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.PermissionUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.OrderBean2
import com.dorromex.bdgk.databinding.FragmentOrderTab2Binding
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.page.mine.adapter.Order2Adapter
import com.dorromex.bdgk.ui.page.organization.OrganizationActivity
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.WebSocketUtils
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import org.litepal.LitePal
import java.io.File

class OrderTab2Fragment : BaseVMFragment<OrderTab2ViewModel, FragmentOrderTab2Binding>() {

    /**
     * The adapter is built on this same list instance, so the positions passed to the click
     * callbacks index directly into it.
     */
    var list = arrayListOf<OrderBean2>()
    /**
     * The page to request next; 1 means the first page.
     */
    var pageNo = 1
    lateinit var adapter: Order2Adapter
    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(activity)
        adapter = Order2Adapter(list)
        binding.rv.adapter = adapter
        adapter.setCustomEmptyData {
            pageNo = 1
            getNet()
        }
        // Only these two child views reach the child click listener; every other tap goes to the
        // item click listener.
        adapter.addChildClickViewIds(R.id.tvOpen, R.id.institutionName)
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = list[position]
            if (view.id == R.id.institutionName) {
                OrganizationActivity.launch(
                    requireActivity(), bean.institution_id
                )
            } else {
                // Here the tapped child is tvOpen, the only other registered id, so the material
                // is opened once storage permission is granted.
                PermissionUtils.permission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        readBook(bean.material_url, bean.material_name)
                    }

                    override fun onDenied() {
                        toast("权限被拒绝, 无法打开文件")
                    }

                })
                    .request()
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(activity, OrderDetailActivity3::class.java)
                .fillIntentArguments("order_id" to list[position].order_id)
            // a fragment is never an activity, so the new task flag is always set
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    fun readBook(url: String, material_name: String?) {
        // The type is the extension of the last path segment: for "files/report.pdf" the segment
        // is "report.pdf" and the type is "pdf". A segment with no dot becomes the whole type.
        val type = url.split("/").last().split(".").last()
        // A cached download must match url, type, title and the current user's id as a string;
        // with no user, the id part becomes the string "null".
        var bean: DownloadBean? = LitePal.where(
            "url == ? and type == ? and title == ? and userId = ?",
            url,
            type,
            material_name,
            AccountUtils.user?.user_id.toString()
        ).findFirst(DownloadBean::class.java)
        if (bean != null) {
            val file = File(bean!!.path)
            // A record whose file has been deleted falls through to a fresh download.
            if (file.exists()) {
                WebSocketUtils.getInstance().initSocket(id)
                TbsReaderActivity.launch(
                    requireActivity(), bean!!.path, bean!!.title, bean!!.type, bean!!.url
                )
                return
            }
        }
        // The dialog can't be dismissed by Back or by an outside touch, and its callback receives
        // the local path of the finished download.
        XPopup
            .Builder(requireActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(DownloadProgressDialog(requireActivity(), url) { path ->
                LitePal.deleteAll(
                    DownloadBean::class.java,
                    "url == ? and type == ? and title == ? and userId = ?", url, type,
                    material_name, AccountUtils.user?.user_id.toString()
                )
                // Matching records were deleted just before this save, so one row remains per url,
                // type, title and user. A null title is stored as "" and a missing user as 0.
                bean = DownloadBean(url, material_name ?: "", path, type, AccountUtils.user?.user_id ?: 0)
                bean!!.save()
                WebSocketUtils.getInstance().initSocket(id)
                TbsReaderActivity.launch(requireActivity(), path, material_name ?: "", type, url)
            })
            .show()
    }


    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Refresh and load-more listeners are attached on the first lazy load, and then the first page
     * is requested.
     */
    override fun lazyLoadData() {
        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            getNet()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            pageNo++
            getNet()
        }
        getNet()
    }

    private fun getNet() {
        vm.getOrder("page" to pageNo)
    }


    override fun startObserve() {
        // A "ShouHuoSuccess" event reloads the list from page 1.
        LiveEventBus.get("ShouHuoSuccess", Boolean::class.java).observe(this){
            pageNo = 1
            getNet()
        }
        val result = ResultBuilder<List<OrderBean2>>()
        result.onLoading = {
            showLoading()
        }
        // On failure, an empty result is still passed to setupData to close the refresh state. For
        // pages past the first, pageNo is stepped back so the next load-more retries the same
        // page.
        result.onError = { code: String, msg: String ->
            dismissLoading()
            binding.refreshLayout.setupData(emptyList(), list, adapter, pageNo)
            if (pageNo > 1) pageNo--
        }
        result.onSuccess = {
            dismissLoading()
            binding.refreshLayout.setupData(it, list, adapter, pageNo)
        }
        // Each StateData state from the ViewModel is routed to the matching ResultBuilder
        // callback.
        vm.getOrder.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> result.onLoading()
                is StateData.Success -> result.onSuccess(data.data)
                is StateData.Error -> result.onError(data.code, data.msg)
            }
        })
    }

}

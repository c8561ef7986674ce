/*
 * Shows a list of categories for a classification id passed in the intent, loaded either as
 * parameter or as command categories depending on the type extra. initData reads the extras,
 * starts the first request, and wires up the search button and the list clicks. startObserve
 * routes both view-model streams into the one shared typeList behind the adapter. A leaf entry
 * opens a detail page with the breadcrumb as its name, and an entry with children toggles its
 * expanded flag.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.City
import com.dorromex.bdgk.bean.CityClickListener
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.databinding.ActivityGzBinding
import com.dorromex.bdgk.ui.adapter.ZlAdapter
import com.dorromex.bdgk.ui.page.main.newadd.BankDetail2Activity
import com.dorromex.bdgk.ui.page.main.newadd.BankDetail3Activity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.ext.util.hideSoftInput
import com.dorromex.libs.utils.toast

class ZlActivity : BaseVMActivity<FeedbackViewModel, ActivityGzBinding>(),CityClickListener  {
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
    }
    /**
     * Set from the intent in initData, where 0 loads through getZl and any other value loads
     * through getZl2. In tiaoz and the click handler, only 1 picks BankDetail2Activity, so a type
     * of 2 loads via getZl2 yet opens BankDetail3Activity.
     */
    var type =0
    override fun choice(base: City) {

    }

    override fun clear() {

    }

    override fun location() {

    }
    var city: City? = null

    override fun remove(base: City) {

    }

    override fun showHot() {

    }

    override fun hideHot() {

    }

    /**
     * Backing list the adapter is built on. Both success handlers clear and refill it in place, so
     * the adapter keeps working with the same instance.
     */
    var typeList = arrayListOf<Item0>()
    lateinit var adapter: ZlAdapter

    /**
     * Opens the detail page for a fault code id, using the same type rule and extras as the leaf
     * click in the list.
     */
    fun tiaoz(id:Int){
        if(type==1){
            val intent = Intent(this, BankDetail2Activity::class.java).fillIntentArguments("faultcode_id" to id,"name" to breadcrumb)
            if (this !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }else{
            val intent = Intent(this, BankDetail3Activity::class.java).fillIntentArguments("faultcode_id" to id,"name" to breadcrumb)
            if (this !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }

    override fun initData() {
        type=intent.getIntExtra("type",0)
        var ids=intent.getIntExtra("ids",0)
        // May be null if the extra is absent; it is shown in tvName and forwarded as the name
        // extra to the detail page.
        breadcrumb=intent.getStringExtra("name")
        if(type==0){
            binding.appBar.tvTitle.text="参数查询"
            vm.getZl("classification_id" to ids)
        }else{
            binding.appBar.tvTitle.text="指令查询"
            vm.getZl2("classification_id" to ids)
        }
        // Must be assigned before the first success arrives, because both success handlers call
        // notifyDataSetChanged on it.
        adapter= ZlAdapter(typeList)
        binding.tvName.visible()
        binding.tvName.text=breadcrumb
        binding.tvSs.clickWithTrigger {
            // The typed text is kept in manual_name and sent with the same classification id, so a
            // search replaces the shown list with a new server result instead of filtering the
            // rows already loaded.
            manual_name=binding.etDesc.text.toString()
            if(manual_name.isNullOrBlank()){
                toast("搜索内容不能为空")
                return@clickWithTrigger
            }
            hideSoftInput()
            if(type==0){
                vm.getZl("classification_id" to ids,"manual_name" to manual_name)
            }else{
                vm.getZl2("classification_id" to ids,"manual_name" to manual_name)
            }
        }

        binding.rvList.layoutManager= LinearLayoutManager(this)
        binding.rvList.adapter=adapter
        // Entries without children open the detail page, the others expand or collapse
        adapter.setOnItemClickListener { _, view, position ->
            if(typeList.get(position).child.size==0){
                if(type==1){
                    var faultcode_id=typeList.get(position).id
                    val intent = Intent(this, BankDetail2Activity::class.java).fillIntentArguments("faultcode_id" to faultcode_id,"name" to breadcrumb)
                    if (this !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }else{
                    var faultcode_id=typeList.get(position).id
                    val intent = Intent(this, BankDetail3Activity::class.java).fillIntentArguments("faultcode_id" to faultcode_id,"name" to breadcrumb)
                    if (this !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }
            }else{
                // Any flag other than 0 counts as expanded, so both 1 and 2 become 0; only this
                // row is redrawn.
                if(typeList.get(position).isZk==0){
                    typeList.get(position).isZk=1
                }else{
                    typeList.get(position).isZk=0
                }
                adapter.notifyItemChanged(position)
            }
        }
    }
    var breadcrumb: String? =""
    var manual_name=""

    fun setData(base: City?) {
        this.city=base
    }

    override fun startObserve() {
        // Both streams write into the same typeList, so whichever result arrives last is what the
        // list shows.
        vm.getZl.observe(this, ZlActivityParamCategoryObserver(ResultBuilder<ArrayList<Item0>>().apply {
            onLoading = {
                showLoading()
            }
            onSuccess = {
                dismissLoading()
                if(it!=null){
                    typeList.clear()
                    typeList.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
            // Errors keep the previous rows and show the message as a toast.
            onError = { code, message ->
                dismissLoading()
                toast(message)
            }
        }))
        vm.getZl2.observe(this, ZlActivityCommandCategoryObserver(ResultBuilder<ArrayList<Item0>>().apply {
            onLoading = {
                showLoading()
            }
            onSuccess = {
                dismissLoading()
                if(it!=null){
                    typeList.clear()
                    typeList.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
            onError = { code, message ->
                dismissLoading()
                toast(message)
            }
        }))

    }


}

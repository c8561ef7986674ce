/*
 * Shows a three-level category browser: a horizontal top row, a second-level list and a
 * third-level list, each filled from view-model requests. initData reads the intent extras, wires
 * the three adapters and requests the top level; the getInfoData observer fills the top row and
 * requests the second level for one chosen item, and the getInfoData2 observer fills the second
 * list and picks the initial third-level contents. Selection lives in the beans' iszk flags, set
 * to 1 on the chosen entry after the others are reset to 0. The breadcrumb string joins category
 * names with ">" and is passed on when a third-level item is opened.
 */
package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.BankInfoBean
import com.dorromex.bdgk.databinding.ActivityMyBankBinding
import com.dorromex.bdgk.ui.adapter.BankInfoAdapter
import com.dorromex.bdgk.ui.adapter.BankInfoAdapter2
import com.dorromex.bdgk.ui.adapter.Type3Adapter
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.startActivity

class BankInfoActivity : BaseVMActivity<MyOrderViewModel, ActivityMyBankBinding>() {

    /**
     * The three lists are handed to the adapters by reference, so every refresh clears and refills
     * them in place and then calls notifyDataSetChanged.
     */
    lateinit var adapter: Type3Adapter
    lateinit var adapter2: BankInfoAdapter
    lateinit var adapter3: BankInfoAdapter2
    var typeList = arrayListOf<BankInfoBean>()
    var typeList2 = arrayListOf<BankInfoBean>()
    var typeList3 = arrayListOf<BankInfoBean>()
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
    }

    /**
     * Holds the path shown on the next screen; it is rebuilt on each second-level click and
     * extended by the third-level name when a screen is launched.
     */
    var breadcrumb = ""
    var category_name: String? = ""
    var sort: String? = ""
    /**
     * Resets iszk everywhere, taking the children's flags when an entry's first child has children
     * and the entry's own flag otherwise, then marks one child and shows the given list as the
     * third level. layoutPosition and position must be valid indices into typeList2 and its child
     * list.
     */
    fun setData(child: ArrayList<BankInfoBean>, layoutPosition: Int, position: Int) {
        typeList2.forEach {
            if (it.child.size > 0) {
                if (it.child[0].child.size > 0) {
                    it.child.forEach { b ->
                        b.iszk = 0
                    }
                } else {
                    it.iszk = 0
                }
            } else {
                it.iszk = 0
            }

        }
        // For example, category_name "A", second-level name "B" and child name "C" give "A>B>C".
        breadcrumb =
            "$category_name" + ">" + typeList2[layoutPosition].category_name + ">" + typeList2[layoutPosition].child[position].category_name
        typeList2[layoutPosition].child[position].iszk = 1
        typeList3.clear()
        typeList3.addAll(child)
        adapter3.notifyDataSetChanged()
        adapter2.notifyDataSetChanged()
    }

    override fun initData() {
        val parent_id = intent.getStringExtra("parent_id")
        category_name = intent.getStringExtra("category_name")
        sort = intent.getStringExtra("sort")
        binding.ivAvatar.load(intent.getStringExtra("url"))
        binding.appBar.tvTitle.text = category_name
        adapter = Type3Adapter(typeList)
        // The loading indicator is dismissed by the getInfoData observer on success or error.
        showLoading()
        vm.getInfoData("parent_id" to parent_id)

        binding.rvType.layoutManager = LinearLayoutManager(this)
            .apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvType.adapter = adapter
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList2.layoutManager = LinearLayoutManager(this)
        adapter2 = BankInfoAdapter(typeList2)
        adapter3 = BankInfoAdapter2(typeList3)
        binding.rvList.adapter = adapter2
        binding.rvList2.adapter = adapter3
        // Clicking a second-level entry shortens the breadcrumb to two names before the third
        // level is rebuilt.
        adapter2.setOnItemClickListener { _, _, position ->
            breadcrumb = category_name + ">" + typeList2[position].category_name
            extracted(position)
            adapter2.notifyDataSetChanged()
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setMyIndex(position)
            // The reply arrives in the getInfoData2 observer, which replaces both lower lists.
            vm.getInfoData2("parent_id" to typeList[position].id)
        }
        // The destination is picked by exact match on the item's category name: two names open
        // ZlActivity with type 1 or 0, one opens ScActivity, and any other name opens
        // GuZhangActivity.
        adapter3.setOnItemClickListener { _, _, position ->
            when (typeList3[position].category_name) {
                "手册" -> startActivity<ScActivity>(
                    "ids" to typeList3[position].id,
                    "name" to breadcrumb + ">" + typeList3[position].category_name
                )

                "指令查询" -> startActivity<ZlActivity>(
                    "ids" to typeList3[position].id,
                    "type" to 1,
                    "name" to breadcrumb + ">" + typeList3[position].category_name
                )

                "参数查询" -> startActivity<ZlActivity>(
                    "ids" to typeList3[position].id,
                    "type" to 0,
                    "name" to breadcrumb + ">" + typeList3[position].category_name
                )

                else -> startActivity<GuZhangActivity>(
                    "ids" to typeList3[position].id,
                    "name" to breadcrumb + ">" + typeList3[position].category_name
                )
            }

        }
    }

    /**
     * Clears every entry's and child's flag, marks the clicked entry, and fills the third list
     * with its children only when those children have no children of their own; otherwise the
     * third list stays empty.
     */
    private fun extracted(position: Int) {
        typeList2.forEach {
            it.child.forEach { b ->
                b.iszk = 0
            }
            it.iszk = 0
        }
        typeList2[position].iszk = 1
        typeList3.clear()
        if (typeList2[position].child.size > 0) {
            if (typeList2[position].child[0].child.size > 0) {


            } else {
                typeList3.addAll(typeList2[position].child)
            }
        }
        adapter2.notifyDataSetChanged()
        adapter3.notifyDataSetChanged()
    }

    override fun startObserve() {
        vm.getInfoData2.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                it?.let {
                    typeList2.clear()
                    typeList2.addAll(it)
                    typeList3.clear()
                    if (typeList2.size > 0) {

                        // The first entry is selected by default; when its first child has
                        // children, the third list shows those grandchildren, otherwise the first
                        // entry's children.
                        if (typeList2[0].child.size > 0) {
                            typeList2[0].iszk = 1
                            typeList2[0].child[0].iszk = 1
                            if (typeList2[0].child[0].child.size > 0) {
                                typeList3.addAll(typeList2[0].child[0].child)
                            } else {
                                typeList3.addAll(typeList2[0].child)
                            }
                        } else {
                            // This branch runs only when the child list is empty, so the third
                            // list ends up empty.
                            typeList3.addAll(typeList2[0].child)
                        }
                    }
                    adapter2.notifyDataSetChanged()
                    adapter3.notifyDataSetChanged()
                }
            }
        }

        vm.getInfoData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                it?.let {s->
                    typeList.clear()
                    typeList.addAll(s)
                    if (s.size > 0) {
                        // With no sort extra, the first top-level item is loaded; its highlight is
                        // left to the adapter's default.
                        if (sort.isNullOrBlank()){
                            vm.getInfoData2("parent_id" to s[0].id)
                            adapter.notifyDataSetChanged()
                        }else{
                            var isGet=false
                            // There is no break, so every item whose name equals sort issues its
                            // own request and moves the highlight and scroll to its index.
                            typeList.forEachIndexed { index, typeListBean ->
                                if (typeListBean.category_name==sort){
                                    isGet=true
                                    vm.getInfoData2("parent_id" to typeList[index].id)
                                    adapter.setMyIndex(index)
                                    binding.rvType.scrollToPosition(index)
                                }
                            }
                            // With no match, the row is only redrawn and no second-level request
                            // is made, leaving the lower lists empty.
                            if (!isGet){
                                adapter.notifyDataSetChanged()
                            }
                        }

                    }
                }
            }
        }
    }
}

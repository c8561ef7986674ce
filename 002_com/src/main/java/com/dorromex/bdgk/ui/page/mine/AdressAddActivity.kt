/*
 * Screen for entering a new delivery address. It loads the bundled province.json into three
 * index-aligned lists, shows them in a three-level options picker, and keeps the chosen province,
 * city and area in fields. The save click checks the text inputs and the picked region, then sends
 * them, with the address_id extra, to the view model's addAdress. startObserve reacts to that
 * call: it shows loading, toasts the error message, or sets result code 200 and closes.
 */
package com.dorromex.bdgk.ui.page.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.JsonBean
import com.dorromex.bdgk.databinding.ActivityAdressAddBinding
import com.dorromex.bdgk.utils.GetJsonDataUtil
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import org.json.JSONArray

class AdressAddActivity : BaseVMActivity<AdressAddViewModel, ActivityAdressAddBinding>() {




    /**
     * These fields are written only by the picker callback and stay empty until a region is
     * chosen.
     */
    var province = ""
    var area = ""
    var city = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "新增地址"
    }

    override fun initData() {
        initJsonData()
        val intent = intent
        // getStringExtra returns null when the extra is absent, and the value is passed to
        // addAdress as is.
        val address_id = intent.getStringExtra("address_id")
        binding.tvSave.clickWithTrigger {
            val consignee = binding.tvConsignee.text.toString()
            val mobile = binding.tvMobile.text.toString()
            val address = binding.tvAddress.text.toString()
            if (consignee.isNullOrBlank()) {
                toast("请输入收货人姓名")
                return@clickWithTrigger
            }
            if (mobile.isNullOrBlank()) {
                toast("请输入收货人手机号")
                return@clickWithTrigger
            }
            if (address.isNullOrBlank()) {
                toast("请输入详细街道门牌号")
                return@clickWithTrigger
            }
            // An empty province means the picker was never confirmed; city and area are not
            // checked separately.
            if (province.isNullOrBlank()) {
                toast("请选择地区")
                return@clickWithTrigger
            }
            vm.addAdress(
                "consignee" to consignee,
                "mobile" to mobile,
                "province" to province,
                "city" to city,
                "area" to area,
                "address_id" to address_id,
                "address" to address,
            )
        }

        binding.tvProvince.clickWithTrigger {
            //防止同时弹出键盘
            hideKeyboard()
            showPickerView()
        }
    }


    fun hideKeyboard() {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden only when a view has focus, and any exception is swallowed,
            // so this never interrupts opening the picker.
            if (imm.isActive && currentFocus?.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        } catch (e: Exception) {

        }
    }




   /**
    * Position i in all three lists is the same province. If province 0 has 2 cities,
    * options2Items[0] holds 2 names and options3Items[0] holds 2 area lists.
    */
   private  var options1Items = ArrayList<JsonBean>()
   private val options2Items = ArrayList<ArrayList<String>>()
   private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * If the input is not a JSON array, the result is empty. If element k fails to parse, the loop
     * stops and only the entries before k are returned.
     */
    fun parseData(result: String): ArrayList<JsonBean> {
        //Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity: JsonBean = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    private fun initJsonData() {
        // options2Items and options3Items are appended to, not replaced, so this must run once
        // before the picker is first shown.
        val jsonBean = parseData(GetJsonDataUtil().getJson(this, "province.json"))
        /**
         * 添加省份数据
         */
        options1Items = jsonBean
        for (i in jsonBean.indices) {////遍历省份
            val cityList = ArrayList<String>()////该省的城市列表（第二级）
            val province_AreaList =
                ArrayList<ArrayList<String>>() ////该省的所有地区列表（第三极）
            for (c in jsonBean[i].cityList.indices) { ////遍历该省份的所有城市

                val cityName: String = jsonBean[i].cityList[c].name
                cityList.add(cityName) //添加城市
                val cityAreaList = ArrayList<String>()//该城市的所有地区列表
                cityAreaList.addAll(jsonBean[i].cityList[c].area)
                province_AreaList.add(cityAreaList) ///添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList)
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
        }
    }


    private fun showPickerView() { // 弹出地区选择器
        val pvOptions = OptionsPickerBuilder(
            this, OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View? ->
                val province = if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
                val city = if (options2Items.size > 0 && options2Items[options1].size > 0) options2Items[options1][option2] else ""
                // Picking indices (1, 0, 2) selects options3Items[1][0][2], the third area of the
                // first city of the second province.
                val area = if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][option2].size > 0) options3Items[options1][option2][options3] else ""
                // The three names are joined with no separator for display only. The fields keep
                // them apart for the request.
                val tx = province + city + area
                //赋值
                this.province = province
                this.city =city
                this.area = area
                binding.tvProvince.text = tx
            }).setTitleText("所在城市")
            .setDividerColor(Color.parseColor("#EDEDED"))
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .setCancelColor(Color.parseColor("#C2C2C2"))
            .setSubmitColor(Color.parseColor("#FF7831"))
            .build<Any>()

        // The three lists are handed to the picker as cascading levels. It indexes them with the
        // same positions used when they were built.
        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList())//三级选择器
        pvOptions.show()
    }


    override fun startObserve() {
        vm.addAdress.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // Result code 200 tells the calling screen that an address was saved.
            onSuccess = {
                dismissLoading()
                setResult(200)
                finish()
            }
        }
    }

}

/*
 * An address-editing screen. It fills its inputs from an AdressBean passed in the intent and loads
 * a province/city/area tree from an asset JSON into three parallel lists. A three-level picker
 * reads those lists and overwrites the province, city and area fields. Save validates the inputs
 * and sends them, with the bean's address_id, to the view model. startObserve shows a loading
 * state, toasts errors, or sets result 200 and finishes on success.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.google.gson.Gson
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.bdgk.bean.JsonBean
import com.dorromex.bdgk.databinding.ActivityAdressAddBinding
import com.dorromex.bdgk.utils.GetJsonDataUtil
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import org.json.JSONArray

class AdressAddActivity2 : BaseVMActivity<AdressAddViewModel, ActivityAdressAddBinding>() {

    /**
     * These three fields hold the current region. They start from the passed bean, are replaced
     * when the picker confirms, and save sends whatever they hold at that moment.
     */
    var province: String = "";
    var city: String = "";
    var area: String = "";

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "编辑地址"
    }

    override fun initData() {
        initJsonData()
        // The cast throws if the intent has no "bean" extra or the extra is not an AdressBean, so
        // the launcher must always supply one.
        val bean: AdressBean = intent.getSerializableExtra("bean") as AdressBean
        // address_id comes only from the bean, never from an input, so it stays fixed for the life
        // of the screen.
        val address_id = bean.address_id
        binding.tvConsignee.setText(bean.consignee)
        binding.tvMobile.setText(bean.mobile)
        binding.tvAddress.setText(bean.address)
        province = bean.province;
        city = bean.city;
        area = bean.area;
        // The region is shown as plain concatenation with no separator: province "A", city "B" and
        // area "C" display as "ABC".
        binding.tvProvince.setText(province+city+area)
        binding.tvSave.clickWithTrigger {
            val consignee = binding.tvConsignee.text.toString()
            val mobile = binding.tvMobile.text.toString()
            val address = binding.tvAddress.text.toString()
            // Checks run in order and stop at the first blank value, so each tap shows at most one
            // toast. Of the region parts, only province is checked.
            if (consignee.isBlank()) {
                toast("请输入收货人姓名")
                return@clickWithTrigger
            }
            if (mobile.isBlank()) {
                toast("请输入收货人手机号")
                return@clickWithTrigger
            }
            if (address.isBlank()) {
                toast("请输入详细街道门牌号")
                return@clickWithTrigger
            }
            if (province.isBlank()){
                toast("请选则地区")
                return@clickWithTrigger
            }
            vm.addAdress(
                "consignee" to consignee,
                "mobile" to mobile,
                "province" to province,
                "city" to city,
                "area" to area,
                "address_id" to address_id,
                "address" to address
            )
        }

        binding.tvProvince.clickWithTrigger {
            hideKeyboard()
            showPickerView()
        }
    }

    /**
     * Closes the soft keyboard of the focused view so the picker isn't covered. It does nothing if
     * no view has focus or the view has no window token, and it swallows any exception.
     */
    fun hideKeyboard() {
        try {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputManager.isActive) {
                currentFocus?.let {
                    if (it.windowToken != null) {
                        inputManager.hideSoftInputFromWindow(
                            it.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * These lists are aligned by index. options1Items[i] is a province, options2Items[i] holds its
     * city names, and options3Items[i][c] holds the areas of city c. The picker's selected indices
     * rely on this alignment.
     */
    private var options1Items: ArrayList<JsonBean> = ArrayList()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * Reads a JSON array and converts each element object to a JsonBean with Gson. On a parse
     * error it prints the stack trace and returns the beans parsed so far, which may be none.
     */
    fun parseData(result: String): ArrayList<JsonBean> {
        //Gson 解析
        val detail: ArrayList<JsonBean> = ArrayList()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val beanG = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(beanG)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    private fun initJsonData() {
        val cityJson = GetJsonDataUtil().getJson(this, "province.json")
        //获取assets目录下的json文件数据
        val jsonBean = parseData(cityJson) //用Gson 转成实体
        /**
         * 添加省份数据
         *注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         *PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean
        for (i in jsonBean.indices) {
            //遍历省份
            val cityList = ArrayList<String>() //该省的城市列表（第二级）
            val provinceAreaList =
                ArrayList<ArrayList<String>>() //该省的所有地区列表（第三极）
            // Each city's name and its area list are added at the same position c, which keeps the
            // second and third levels aligned.
            for (c in jsonBean[i].cityList.indices) {
                //遍历该省份的所有城市
                val cityName = jsonBean[i].cityList[c].name
                cityList.add(cityName) //添加城市
                val cityAreaList =
                    ArrayList<String>() //该城市的所有地区列表
                cityAreaList.addAll(jsonBean[i].cityList[c].area)
                provinceAreaList.add(cityAreaList) //添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList)
            /**
             * 添加地区数据
             */
            options3Items.add(provinceAreaList)
        }
    }

    private fun showPickerView() { // 弹出选择器
        // The callback receives the three selected indices. For example, (2, 0, 3) picks the
        // province at 2, its first city, and that city's fourth area.
        val pvOptions = OptionsPickerBuilder(
            this
        ) { options1, option2, options3, _ ->
            //返回的分别是三个级别的选中位置
            val tx =
                if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
            // An empty city or area list gives "" instead of indexing into it, so a province with
            // no cities still produces a result.
            val city =
                if (options2Items.size > 0 && options2Items[options1]
                        .size > 0
                ) options2Items[options1][option2] else ""
            val district =
                if (options2Items.size > 0 && options3Items[options1]
                        .size > 0 && options3Items[options1][option2].size > 0
                ) options3Items[options1][option2][options3] else ""
            val fullText = tx + city + district
            // The picked values replace the fields that save sends.
            province = tx
            this.city = city
            this.area = district
            binding.tvProvince.text = fullText
        }
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()
        // The lists are given as copies made when the picker opens. They must already be filled by
        // initJsonData, which initData runs first.
        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList())
        //三级选择器
        pvOptions.show()
    }

    override fun startObserve() {
        vm.addAdress.observeState(this) {
            onLoading {
                showLoading()
            }
            onError { code, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess {
                dismissLoading()
                // Result code 200 is set only here, after a successful request, so the launching
                // screen can tell a save from a back press.
                setResult(200)
                finish()
            }
        }
    }
}

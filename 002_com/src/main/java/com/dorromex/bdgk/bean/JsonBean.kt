package com.dorromex.bdgk.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * One province of assets/province.json: its name and its cities, each city with its areas; the
 * address picker shows the name.
 */
data class JsonBean(val name: String = "", val cityList: List<CityBean> = listOf()) : IPickerViewData {
    /**
     * A city and the names of its areas. The area list is empty by default.
     */
    data class CityBean(val name: String = "", val area: List<String> = listOf())

    override fun getPickerViewText(): String = name
}

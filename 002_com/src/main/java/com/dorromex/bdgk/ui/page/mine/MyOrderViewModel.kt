package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.viewModelScope
import com.dorromex.bdgk.bean.Cs2
import com.dorromex.libs.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MyOrderViewModel: BaseViewModel() {

    /**
     * Starts empty, so collectors see an empty list before any response arrives; each successful
     * request replaces the whole list rather than appending.
     */
    val pdfList_160 = MutableStateFlow<ArrayList<Cs2>>(arrayListOf())

    // Posts the given form parameters and publishes the returned brand parameter details
    fun getZl4(
        vararg params: Pair<String, Any>,
    ) {
        // Tied to the ViewModel lifecycle, so the request is cancelled when the screen's ViewModel
        // is cleared.
        viewModelScope.launch {
            request<ArrayList<Cs2>>("api/Brand/brandParamDetailList", *params) {
                pdfList_160.value = it
            }
        }
    }
}

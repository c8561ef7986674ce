/*
 * Fixes the ResponseParser result type to an ArrayList of Item0.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.net.ResponseParser

class FeedbackViewModelBrandParamCateListParser:ResponseParser<java.util.ArrayList<Item0>>()

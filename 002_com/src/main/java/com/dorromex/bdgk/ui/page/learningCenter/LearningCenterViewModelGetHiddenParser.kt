package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.ResponseParser

/**
 * Parses the hidden-data response into [HiddenBean].
 */
class LearningCenterViewModelGetHiddenParser : ResponseParser<HiddenBean>()

/*
 * Empty view model that only supplies the type argument RuleFragment needs.
 */
package com.dorromex.bdgk.ui.page.learningCenter.fragment

import com.dorromex.libs.base.BaseViewModel

class RuleViewModel : BaseViewModel()

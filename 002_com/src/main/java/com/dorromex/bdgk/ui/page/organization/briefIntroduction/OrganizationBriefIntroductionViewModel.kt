/*
 * Declares a view model with no members beyond BaseViewModel.
 */
package com.dorromex.bdgk.ui.page.organization.briefIntroduction

import com.dorromex.libs.base.BaseViewModel

class OrganizationBriefIntroductionViewModel : BaseViewModel() {
}

/*
 * A stateless (PlatformType) -> Unit callback whose invoke ignores its argument and does nothing.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.social.config.PlatformType

internal object VipActivityIgnorePayCancel : (PlatformType) -> Unit {
    override fun invoke(it: PlatformType) {}
}

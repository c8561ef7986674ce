/*
 * Keeps the logged-in user's JSON and token in the SharedPreferences file named logoutClearSP and
 * reads them back. Login status is only whether a user can be read from that file. Logout removes
 * the push alias and clears the whole file, token included.
 */
package com.dorromex.bdgk.utils

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.libs.utils.context
import com.dorromex.libs.utils.ext.util.GsonUtils
import com.dorromex.libs.utils.ext.util.toJson

object AccountUtils {

    fun saveUser(userBean: UserBean) {
        // The user id is the JPush alias and also the sequence number.
        JPushInterface.setAlias(context, userBean.id,userBean.id.toString());
        SPUtils.getInstance("logoutClearSP").put("kUser", userBean.toJson())
    }

    fun saveToken(token: String) {
        SPUtils.getInstance("logoutClearSP").put("kToken", token)
    }

    fun getUser(): UserBean? {
        val json = SPUtils.getInstance("logoutClearSP").getString("kUser")
        // SPUtils gives an empty string when no user is saved. isLogin treats a null result here
        // as logged out.
        return GsonUtils.INSTANCE.fromJson(json, UserBean::class.java)
    }

    fun getToken(): String {
        return SPUtils.getInstance("logoutClearSP").getString("kToken")
    }

    fun isLogin(): Boolean = getUser() != null

    /** The saved user, as [getUser] (callers read it as a property). */
    val user: UserBean?
        @JvmName("user") get() = getUser()

    fun logout() {
        // The alias is removed before the clear, while the user can still be read. The sequence is
        // 0 when no user is saved.
        JPushInterface.deleteAlias(context, getUser()?.id?:0);
        SPUtils.getInstance("logoutClearSP").clear()
    }

}

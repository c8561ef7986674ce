// Account endpoints of the backend stand-in: SMS codes, phone and WeChat login, binding, profile, interests, unregister.
package backend

/** Events that [api/Sms/send] sends codes for. */
private val SMS_EVENTS = setOf("mobilelogin", "register", "changemobile", "resetpwd", "signsms")
private val MOBILE = Regex("^1\\d{10}$")

class AccountApi(private val store: Store) {

    fun register(routes: Routes) {
        routes.post("api/Sms/send", ::sendSms)
        routes.post("api/User/mobilelogin", ::mobileLogin)
        routes.post("api/User/third_party_login", ::thirdPartyLogin)
        routes.post("api/User/perfect_info", ::perfectInfo)
        routes.post("api/User/profile", ::profile)
        routes.post("api/User/index", ::index)
        routes.post("api/User/unregister", ::unregister)
        routes.post("api/User/setCategoriesInterest", ::setCategoriesInterest)
        routes.post("api/Index/getCourseCategory", ::courseCategories)
    }

    private fun mobile(req: Request): String {
        val mobile = req.param("mobile")
        if (mobile.isEmpty()) refuse("手机号不能为空")
        if (!MOBILE.matches(mobile)) refuse("手机号格式不正确")
        return mobile
    }

    /** mobile, event: makes a code; no SMS gateway here, so the code goes to the console. */
    private fun sendSms(req: Request): Reply {
        val mobile = mobile(req)
        val event = req.param("event").ifEmpty { "register" }
        if (event !in SMS_EVENTS) refuse("事件不存在")
        val code = store.newSmsCode(mobile, event)
        println("[backend] SMS to $mobile ($event): $code")
        return ok(msg = "发送成功")
    }

    private fun checkCode(mobile: String, code: String) {
        if (code.isEmpty()) refuse("验证码不能为空")
        if (!store.useSmsCode(mobile, "mobilelogin", code)) refuse("验证码不正确")
    }

    /** mobile, captcha: signs in (a new number makes a new account) and hands out a token. */
    private fun mobileLogin(req: Request): Reply {
        val mobile = mobile(req)
        checkCode(mobile, req.param("captcha"))
        val user = store.userByMobile(mobile) ?: store.addUser(mobile)
        return ok(loginInfo(user, store.newToken(user)), "登录成功")
    }

    /**
     * unionid: signs in the account bound to this WeChat user; one without a bound phone gets
     * back only the unionid (no token), for the app to bind a phone next.
     */
    private fun thirdPartyLogin(req: Request): Reply {
        val unionid = req.param("unionid")
        if (unionid.isEmpty()) refuse("unionid不能为空")
        val user = store.userByUnionid(unionid)
        if (user == null || user.mobile.isEmpty()) {
            return ok(mapOf("unionid" to unionid, "mobile" to "", "nickname" to (user?.nickname ?: ""), "avatar" to (user?.avatar ?: "")))
        }
        return ok(loginInfo(user, store.newToken(user)), "登录成功")
    }

    /** mobile, sms_code, unionid, nickname, avatar: binds the phone to the WeChat user and signs in. */
    private fun perfectInfo(req: Request): Reply {
        val mobile = mobile(req)
        val unionid = req.param("unionid")
        if (unionid.isEmpty()) refuse("unionid不能为空")
        checkCode(mobile, req.param("sms_code"))
        val bound = store.userByMobile(mobile)
        if (bound != null && bound.unionid.isNotEmpty() && bound.unionid != unionid) refuse("该手机号已绑定其他微信")
        store.userByUnionid(unionid)?.takeIf { it !== bound }?.let { store.removeUser(it) }
        val user = bound ?: store.addUser(mobile)
        store.update(user) {
            this.unionid = unionid
            if (nickname.isEmpty()) nickname = req.param("nickname")
            if (avatar.isEmpty()) avatar = req.param("avatar")
        }
        return ok(loginInfo(user, store.newToken(user)), "绑定成功")
    }

    /** avatar, nickname (either may be left out): changes the signed-in user's profile. */
    private fun profile(req: Request): Reply {
        val user = req.user()
        val nickname = req.params["nickname"]?.trim()
        if (nickname != null && nickname.isEmpty()) refuse("昵称不能为空")
        store.update(user) {
            req.params["avatar"]?.trim()?.let { avatar = it }
            nickname?.let { this.nickname = it }
        }
        return ok(msg = "修改成功")
    }

    /** The signed-in user's overview (the "me" page). */
    private fun index(req: Request): Reply {
        val user = req.user()
        return ok(
            mapOf(
                "id" to user.id, "user_id" to user.id.toString(), "username" to user.mobile,
                "mobile" to user.mobile, "nickname" to user.nickname, "avatar" to user.avatar,
                "gold_coins" to user.goldCoins.toString(), "gold_money" to "%.2f".format(user.goldCoins / 100.0),
                "money" to user.money, "learning_duration" to user.learningDuration.toString(),
                "member_status" to user.memberStatus.toString(), "member_price" to user.memberPrice.toString(),
                "expiretime" to user.expiretime.toString(), "expiration_time" to store.date(user.expiretime),
                "expires_in" to "", "week_limit" to user.weekLimit, "token" to req.token,
                "createtime" to user.createtime.toString()
            )
        )
    }

    /** Deletes the signed-in user's account; its tokens stop working. */
    private fun unregister(req: Request): Reply {
        store.removeUser(req.user())
        return ok("", "注销成功")
    }

    /** category_id: comma-separated ids of first-level categories. */
    private fun setCategoriesInterest(req: Request): Reply {
        val user = req.user()
        val known = store.categories().map { it.id }.toSet()
        val ids = req.param("category_id").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .map { it.toIntOrNull() ?: refuse("分类不存在") }
        if (ids.isEmpty()) refuse("请选择分类")
        if (!known.containsAll(ids)) refuse("分类不存在")
        store.update(user) { interests = ids.distinct().toMutableList() }
        return ok(msg = "设置成功")
    }

    private fun courseCategories(req: Request): Reply =
        ok(store.categories().map { mapOf("id" to it.id, "category_name" to it.categoryName) })

    private fun loginInfo(user: Store.User, token: String) = mapOf(
        "id" to user.id, "user_id" to user.id, "username" to user.mobile, "mobile" to user.mobile,
        "nickname" to user.nickname, "avatar" to user.avatar, "unionid" to user.unionid,
        "gold_coins" to user.goldCoins, "learning_duration" to user.learningDuration,
        "member_status" to user.memberStatus, "member_price" to user.memberPrice,
        "expiretime" to user.expiretime, "expiration_time" to user.expiretime,
        "firstlogin" to if (user.nickname.isEmpty()) 1 else 0, "createtime" to user.createtime,
        "token" to token, "expires_in" to store.settings.tokenTtl
    )
}

package com.dorromex.bdgk.ui.page.account

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.bean.UserBean
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.account.basic.BasicUserInfoViewModel
import com.dorromex.bdgk.ui.page.account.bind.BindPhoneViewModel
import com.dorromex.bdgk.ui.page.account.interest.InterestChooseViewModel
import com.dorromex.bdgk.ui.page.account.login.LoginViewModel
import com.dorromex.bdgk.ui.page.mine.MineViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.oss.OSSUtils
import com.dorromex.bdgk.utils.oss.ProgressCallback
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

/**
 * The other account jobs (2 + 4, 5, 7) through their view models against the in-process backend,
 * doing with each reply what their screens do.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /**
     * The user and the token are both saved so the view models' requests carry the token; the
     * token comes from the backend's own store, so the backend accepts it.
     */
    private fun signIn(user: UserBean) {
        AccountUtils.saveUser(user)
        AccountUtils.saveToken(user.token)
    }

    @Test
    fun wechatUserWithoutPhoneBindsOneAndIsSignedIn() {
        val login = LoginViewModel()
        login.wxLogin("unionid" to "wx-union-new")
        // An unknown unionid is answered with an empty mobile and an empty token, so nothing is
        // signed in before the phone is bound.
        val first = (settle(login.wxLoginData) as StateData.Success).data
        assertTrue("no phone yet: the screen opens BindPhoneActivity", first.mobile.isEmpty())
        assertTrue(first.token.isEmpty())

        val bind = BindPhoneViewModel()
        bind.sendSms("mobile" to "13700000009", "event" to "mobilelogin")
        assertTrue(settle(bind.sendSmsData) is StateData.Success)
        // The event must match the one sendSms used; otherwise the lookup finds no code and the !!
        // throws.
        val code = server.store.sentSmsCode("13700000009", "mobilelogin")!!
        bind.bindPhone("unionid" to first.unionid, "mobile" to "13700000009", "sms_code" to code,
            "avatar" to "", "nickname" to "微信用户")
        val bound = (settle(bind.bindPhoneData) as StateData.Success).data
        assertEquals("13700000009", bound.mobile)
        assertTrue(bound.token.isNotEmpty())

        // the next WeChat login signs in directly
        login.wxLogin("unionid" to "wx-union-new")
        // The same unionid now resolves to the bound account, so the ids match.
        assertEquals(bound.id, (settle(login.wxLoginData) as StateData.Success).data.id)
    }

    @Test
    fun interestsAreChosenFromTheServersCategories() {
        val vm = InterestChooseViewModel()
        vm.getFirstCate()
        val categories = (settle(vm.getFirstCateData) as StateData.Success).data
        assertEquals(6, categories.size)
        assertFalse(categories.any { it.isChoose })

        vm.setCategoriesInterest("category_id" to "1,3")
        // This runs before signIn, so the request carries no token and is refused with "401".
        assertEquals("401", (settle(vm.setCategoriesInterestData) as StateData.Error).code)

        val user = server.store.userByMobile("13800000001")!!
        signIn(UserBean(id = user.id, mobile = user.mobile, token = server.store.newToken(user)))
        // This joins the ids of the first two categories as returned, so the next assertion
        // expecting 1 and 2 depends on the server's order.
        vm.setCategoriesInterest("category_id" to categories.take(2).joinToString(",") { it.id.toString() })
        assertTrue(settle(vm.setCategoriesInterestData) is StateData.Success)
        assertEquals(listOf(1, 2), server.store.userByMobile("13800000001")!!.interests)
        vm.setCategoriesInterest("category_id" to "99")
        assertEquals("分类不存在", (settle(vm.setCategoriesInterestData) as StateData.Error).msg)
    }

    @Test
    fun anUploadedAvatarBecomesTheProfilesAvatar() {
        val user = server.store.userByMobile("13800000002")!!
        signIn(UserBean(id = user.id, mobile = user.mobile, token = server.store.newToken(user)))
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "head.png")
        picture.writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3))
        // the object storage is the backend stand-in, which checks no signature
        System.setProperty("bdgk.oss.accessKeyId", "local")
        System.setProperty("bdgk.oss.accessKeySecret", "local")
        // The callbacks may run on another thread, hence the AtomicReference. A failure stores a
        // "failed:" text so the wait ends and the assertion message shows the exceptions.
        val uploaded = AtomicReference<String>()
        OSSUtils.newInstance(RuntimeEnvironment.getApplication()).putObjectMethod("avatar", picture.path,
            object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult, url: String) {
                    uploaded.set(url)
                }

                override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {}

                override fun onFailure(request: PutObjectRequest, e: ClientException?, s: ServiceException?) {
                    uploaded.set("failed: $e $s")
                }
            })
        // This polls every 10 ms for up to 10 s. If no callback ran, url is null and the
        // startsWith line throws a NullPointerException instead of failing with its message.
        val deadline = System.currentTimeMillis() + 10_000
        while (uploaded.get() == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val url = uploaded.get()
        assertTrue("uploaded to the server: $url", url.startsWith(server.baseUrl + "/bdgk/avatar/"))
        // Reading the URL back checks that the stored object has exactly the file's bytes.
        assertTrue(URL(url).readBytes().contentEquals(picture.readBytes()))

        val vm = BasicUserInfoViewModel()
        vm.updateProfile("avatar" to url, "nickname" to "小李")
        assertTrue(settle(vm.updateProfileData) is StateData.Success)
        assertEquals(url, server.store.userByMobile("13800000002")!!.avatar)
    }

    @Test
    fun unregisterDeletesTheAccountAndItsToken() {
        val user = server.store.userByMobile("13800000002")!!
        signIn(UserBean(id = user.id, mobile = user.mobile, token = server.store.newToken(user)))
        val vm = MineViewModel()
        vm.unregister()
        assertTrue(settle(vm.unregisterData) is StateData.Success)
        assertNull(server.store.userByMobile("13800000002"))
        // what MineFragment does then; the old token no longer works either way
        vm.getMyData()
        assertEquals("401", (settle(vm.getMyData) as StateData.Error).code)
        AccountUtils.logout()
        assertFalse(AccountUtils.isLogin())
    }
}

package com.dorromex.bdgk.ui.page.learningCenter

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RankingViewModel
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RankingViewModel2
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The learning-centre jobs (29, 31) through the view models their screens use, against the
 * in-process backend: review switch, the week's challenge, joining it for coins, ranking, sign
 * list and records.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        AccountUtils.logout()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Url.BASE_URL_KEY)
    }

    private fun <T> settle(live: LiveData<StateData<T>>): StateData<T> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = live.value
            if (state != null && state !is StateData.Loading) return state
            Thread.sleep(10)
        }
        fail("no reply within 10 s")
        throw AssertionError()
    }

    private fun <T> data(live: LiveData<StateData<T>>): T = (settle(live) as StateData.Success).data

    private fun signIn(mobile: String) {
        val user = server.store.userByMobile(mobile)!!
        AccountUtils.saveUser(UserBean(id = user.id, user_id = user.id, mobile = user.mobile))
        AccountUtils.saveToken(server.store.newToken(user))
    }

    @Test
    fun learningCentreShowsItsSections() {
        val vm = LearningCenterViewModel()
        vm.getHidden()
        assertEquals("show", data(vm.getHiddenData).hidden)
        vm.getHiddenChatGptData()
        assertEquals("show", data(vm.getHiddenChatGptData).hidden)
    }

    @Test
    fun joiningTheChallengeCostsItsFeeOnceAndListsTheUser() {
        signIn("13800000001")
        val vm = LearningChallengesViewModel()
        vm.getChallenges()
        val open = data(vm.getChallenges)
        assertEquals(3, open.apply_status)
        assertEquals("120", open.gold_coins)

        vm.getAdd("learn_id" to open.id)
        settle(vm.getAdd) as StateData.Success
        vm.getChallenges()
        val joined = data(vm.getChallenges)
        assertEquals(0, joined.apply_status)
        assertEquals("100", joined.gold_coins)
        vm.getAdd("learn_id" to open.id)
        assertEquals("已参与本期挑战", (settle(vm.getAdd) as StateData.Error).msg)

        val ranking = RankingViewModel()
        ranking.getData()
        val board = data(ranking.getData)
        assertEquals(listOf(1), board.list.map { it.sort })
        assertEquals(1, board.user.single().user_id)
        val signs = RankingViewModel2()
        signs.getData()
        assertEquals(listOf(1), data(signs.getData).map { it.user_id })
        val records = ChallengeRecordViewModel()
        records.getData("page" to 1)
        assertEquals(listOf(7), data(records.getData).map { it.learn_id })
    }

    @Test
    fun joiningWithoutEnoughCoinsIsRefused() {
        signIn("13800000002")
        val vm = LearningChallengesViewModel()
        vm.getAdd("learn_id" to "7")
        assertEquals("金币不足", (settle(vm.getAdd) as StateData.Error).msg)
    }
}

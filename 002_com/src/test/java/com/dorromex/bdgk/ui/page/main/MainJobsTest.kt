package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.utils.CourseStudyTimesUtils
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 1's requests (MainViewModel, as MainActivity makes them) against the in-process backend:
 * version check, reader licence, login pop-ups, online-time gold and the study-time upload.
 */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /**
     * Returns the user's gold right after sign-in, before any online-time reward, so later checks
     * can count what was added.
     */
    private fun signIn(): Int {
        backend.signIn()
        return server.store.userByMobile("13800000001")!!.goldCoins
    }

    @Test
    fun startRequestsReadTheServersAnswers() {
        val vm = MainViewModel()

        vm.getDataUpdata("type" to 1)
        assertEquals("2.2", (settle(vm.getDataUpdata) as StateData.Success).data.newversion)

        // No reader licence is issued: the screen keeps the reader uninitialised.
        vm.getTBSKeyPopConfig()
        assertEquals("暂无阅读器授权", (settle(vm.getTBSKeyConfigData) as StateData.Error).msg)

        // Logged out, the pop-ups are refused.
        vm.getHomeLoginPopConfig()
        assertEquals("401", (settle(vm.getHomeLoginPopConfigData) as StateData.Error).code)

        val gold = signIn()
        vm.getHomeLoginPopConfig()
        val popUp = (settle(vm.getHomeLoginPopConfigData) as StateData.Success).data
        assertEquals(1, popUp.popUpStatus)
        assertEquals("1", popUp.signInStatus)
        assertEquals("100", popUp.gold_desc.gold_coins)

        // Online-time gold: not all of today's given yet, the next after time_limit seconds.
        vm.getData()
        val time = (settle(vm.getData) as StateData.Success).data
        assertEquals(0, time.day_status)
        assertEquals(600, time.time_limit)
        // Between sign-in and here the backend credits 10 and then 5 coins, 15 in all.
        assertEquals(gold + 10 + 5, server.store.userByMobile("13800000001")!!.goldCoins)

        vm.getNum()
        assertEquals(2, (settle(vm.getNum3) as StateData.Success).data.num)

        // The 90 saved seconds are uploaded and the local counter is reset to 0. The server total
        // becomes the seed's 95 plus 90, that is 185.
        CourseStudyTimesUtils.saveTimes(90)
        vm.addUserLearningTime("learning_time" to CourseStudyTimesUtils.times)
        settle(vm.addUserLearningTimeData)
        assertEquals(0, CourseStudyTimesUtils.times)
        assertEquals(95 + 90, server.store.userByMobile("13800000001")!!.learningDuration)
    }
}

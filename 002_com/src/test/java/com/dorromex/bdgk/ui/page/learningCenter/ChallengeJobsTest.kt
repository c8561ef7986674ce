package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RankingViewModel
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RankingViewModel2
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The learning-centre jobs (29, 31) through the view models their screens use, against the
 * in-process backend: review switch, the week's challenge, joining it for coins, ranking, sign
 * list and records.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeJobsTest {
    /**
     * No number is given, so requests start signed out. Each test signs in as the user it needs.
     */
    @get:Rule
    val backend = BackendRule()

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
        backend.signIn("13800000001")
        val vm = LearningChallengesViewModel()
        vm.getChallenges()
        val open = data(vm.getChallenges)
        // Before joining, apply_status is 3 and the user holds 120 coins. Joining charges 20,
        // leaving "100", and sets apply_status to 0.
        assertEquals(3, open.apply_status)
        assertEquals("120", open.gold_coins)

        vm.getAdd("learn_id" to open.id)
        settle(vm.getAdd) as StateData.Success
        vm.getChallenges()
        val joined = data(vm.getChallenges)
        assertEquals(0, joined.apply_status)
        assertEquals("100", joined.gold_coins)
        // A second join for the same challenge is refused and charges nothing more.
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
        // The seed's second user lacks the coins for the fee, so the join is refused.
        backend.signIn("13800000002")
        val vm = LearningChallengesViewModel()
        // "7" is the open challenge's id, the learn_id the records list shows after a join.
        vm.getAdd("learn_id" to "7")
        assertEquals("金币不足", (settle(vm.getAdd) as StateData.Error).msg)
    }
}

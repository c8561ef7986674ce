package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.errorMsg
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.waitFor
import com.dorromex.bdgk.ui.page.logistics.LogisticsViewModel
import com.dorromex.bdgk.ui.page.message.MessageViewModel
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The "me" jobs (37-40, 42-45) through the view models their screens use, against the in-process
 * backend, signed in as the seed's first user (120 gold coins).
 */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    @get:Rule
    val backend = BackendRule("13800000001")

    private fun addAddress(consignee: String, mobile: String = "13900000000"): StateData<Boolean> {
        val vm = AdressAddViewModel()
        vm.addAdress(
            "consignee" to consignee, "mobile" to mobile, "province" to "广东省", "city" to "深圳市",
            "area" to "南山区", "address_id" to "", "address" to "科技园1号",
        )
        return settle(vm.addAdress)
    }

    @Test
    fun addressesKeepOneDefault() {
        assertTrue(addAddress("张三") is StateData.Success)
        assertTrue(addAddress("李四") is StateData.Success)
        val vm = ReceivingAddressViewModel()
        vm.getAddress("page" to 1)
        val list = data(vm.getAddress)
        assertEquals(listOf("王小明" to "1", "张三" to "0", "李四" to "0"), list.map { it.consignee to it.is_default })
        vm.defData("address_id" to list[2].address_id)
        settle(vm.defData)
        vm.getAddress("page" to 1)
        assertEquals("李四", data(vm.getAddress).first().consignee)
        vm.delData("address_id" to list[2].address_id)
        settle(vm.delData)
        vm.getAddress("page" to 1)
        val left = data(vm.getAddress)
        assertEquals(listOf("王小明" to "1", "张三" to "0"), left.map { it.consignee to it.is_default })
    }

    @Test
    fun goodsAreExchangedForCoins() {
        addAddress("张三")
        val mall = ExchangeMallViewModel()
        mall.getExchange("page" to 1)
        assertEquals("120", data(mall.getExchange).gold_coins)

        val confirm = ConfirmOrderViewModel()
        confirm.getCommit("goods_id" to 1, "buy_goods_num" to "1")
        val bill = data(confirm.getCommit)
        assertEquals("100", bill.real_pay_amount)
        confirm.getCommit2("goods_id" to 1, "buy_goods_num" to "1", "address_id" to bill.address_id)
        assertTrue(settle(confirm.getCommit2) is StateData.Success)

        val coins = GoldCoinDetailsViewModel()
        coins.getAddress("page" to 1)
        val spent = data(coins.getAddress).first()
        assertEquals("1" to "20", spent.direction to spent.after)

        val orders = MyExchangeViewModel()
        orders.getOrderList("page" to 1)
        val order = data(orders.getOrderList).single()
        val detail = OrderDetailViewModel()
        detail.getOrderDetail2("order_id" to order.order_id)
        assertEquals(3, data(detail.getOrderDetail2).order_status)
        val logistics = LogisticsViewModel()
        logistics.getLogistics("order_id" to order.order_id)
        assertTrue(data(logistics.getLogistics)!!.traces.isNotEmpty())
    }

    @Test
    fun readingMessagesClearsTheBadge() {
        val mine = MineViewModel()
        mine.getMessagesQuantity()
        assertEquals(3, data(mine.getMessagesQuantityData).messages_quantity)
        val vm = MessageViewModel()
        vm.getData("page" to 1)
        assertEquals(listOf(3, 2, 1), data(vm.getData).map { it.id })
        mine.getMessagesQuantity()
        assertEquals(0, data(mine.getMessagesQuantityData).messages_quantity)
    }

    @Test
    fun feedbackIsSent() {
        val vm = FeedbackViewModel()
        vm.commitData("content" to "手册搜索很好用")
        assertTrue(settle(vm.commitData) is StateData.Success)
    }

    @Test
    fun goldCoinsShowTasksAndGoods() {
        val vm = MyGoldCoinsViewModel()
        vm.getData()
        val gold = data(vm.getData)
        assertEquals("120", gold.gold_coins)
        assertEquals(listOf("每日签到", "在线学习"), gold.goldTask.map { it.task_title })
    }

    @Test
    fun knightCardOrderStaysUnpaidUntilPaid() {
        val vm = VipViewModel()
        vm.getVip()
        val card = data(vm.getVip)
        assertEquals("298.00" to 0, card.vip_price to card.member_status)
        vm.getVipCommit()
        assertTrue(data(vm.getVipCommit).prepayid.isNotEmpty())
        vm.getVip()
        assertEquals(0, data(vm.getVip).member_status)
    }

    @Test
    fun tuitionIsWithdrawnToTheBoundWechat() {
        val vm = WithdrawalViewModel()
        vm.getData3("code" to "wx-code")
        assertTrue(settle(vm.getData3) is StateData.Success)
        vm.getData2("money" to 10.0)
        assertTrue(settle(vm.getData2) is StateData.Success)
        vm.getData()
        val after = data(vm.getData)
        assertEquals(1 to "2.50", after.is_bind to after.money)
        val details = TuitionDetailsViewModel()
        details.getData("page" to 1, "type" to 1)
        assertEquals(listOf("10.00"), data(details.getData).map { it.money })
    }

    @Test
    fun theWithdrawalScreenChecksTheAmountAsItIsTyped() {
        val screen = Robolectric.buildActivity(WithdrawalActivity::class.java).setup().get()
        waitFor("the balance and the least amount") { screen.binding.limitMoney.hint?.toString() == "满10.00元可提现" }
        screen.binding.limitMoney.setText(".")
        assertEquals("0", screen.type1)
        screen.binding.limitMoney.setText("9.99")
        assertEquals("0", screen.type1)
        // the least amount itself can be withdrawn, as above
        screen.binding.limitMoney.setText("10")
        assertEquals("1", screen.type1)
    }
}

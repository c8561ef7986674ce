package com.dorromex.bdgk.ui.page.mine

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.ui.page.logistics.LogisticsViewModel
import com.dorromex.bdgk.ui.page.message.MessageViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The "me" jobs (37-40, 42-45) through the view models their screens use, against the in-process
 * backend, signed in as the seed's first user (120 gold coins).
 */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        val user = server.store.userByMobile("13800000001")!!
        AccountUtils.saveUser(UserBean(id = user.id, user_id = user.id, mobile = user.mobile))
        AccountUtils.saveToken(server.store.newToken(user))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Url.BASE_URL_KEY)
        AccountUtils.logout()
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

    private fun <T> error(live: LiveData<StateData<T>>): String = (settle(live) as StateData.Error).msg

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
        assertEquals("请输入正确的手机号", (addAddress("张三", "123") as StateData.Error).msg)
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
    fun goodsAreExchangedForCoinsShippedAndReceived() {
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
        confirm.getCommit2("goods_id" to 1, "buy_goods_num" to "1", "address_id" to bill.address_id)
        assertEquals("金币不足", error(confirm.getCommit2))
        confirm.getCommit2("goods_id" to 2, "buy_goods_num" to "1", "address_id" to bill.address_id)
        assertEquals("库存不足", error(confirm.getCommit2))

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
        assertEquals("已签收", data(logistics.getLogistics)!!.traces.first().AcceptStation)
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
    fun feedbackNeedsContent() {
        val vm = FeedbackViewModel()
        vm.commitData("content" to "")
        assertEquals("请输入反馈内容", error(vm.commitData))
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
        vm.getData2("money" to 10.0)
        assertEquals("请先绑定微信", error(vm.getData2))
        vm.getData3("code" to "wx-code")
        assertTrue(settle(vm.getData3) is StateData.Success)
        vm.getData2("money" to 5.0)
        assertEquals("低于最低提现金额", error(vm.getData2))
        vm.getData2("money" to 10.0)
        assertTrue(settle(vm.getData2) is StateData.Success)
        vm.getData()
        val after = data(vm.getData)
        assertEquals(1 to "2.50", after.is_bind to after.money)
        vm.getData2("money" to 10.0)
        assertEquals("可提现金额不足", error(vm.getData2))
        val details = TuitionDetailsViewModel()
        details.getData("page" to 1, "type" to 1)
        assertEquals(listOf("10.00"), data(details.getData).map { it.money })
    }
}

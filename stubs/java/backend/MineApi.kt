// "Me" endpoints of the backend stand-in (jobs 37-40, 42-45): VIP card, tuition and withdrawal, messages, feedback, shipping addresses, gold coins and the exchange mall with its orders.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The "mine" section of the seed: the messages every user gets, the gold tasks, the goods of the
 * exchange mall (stock, price in coins) and the express that ships an order.
 */
class MineSeed(
    val messages: List<Message> = emptyList(),
    @SerializedName("gold_tasks") val goldTasks: List<Map<String, String>> = emptyList(),
    val goods: List<Goods> = emptyList(),
    val express: Map<String, String> = emptyMap(),
    /** The knight card's offer (prices, gold sent, privileges). */
    val vip: Map<String, String> = emptyMap(),
    /** Tuition: invite_money, invite_rules and limit_money (the least that can be withdrawn). */
    val tuition: Map<String, String> = emptyMap(),
    /** Seconds after which the merchant ships a placed order (0: at once). */
    @SerializedName("ship_after") val shipAfter: Long = 0,
    /** Shipping addresses the users already have (the first of a user is the default). */
    val addresses: List<SeedAddress> = emptyList(),
) {
    class SeedAddress(
        @SerializedName("user_id") val userId: Int = 0,
        val consignee: String = "",
        val mobile: String = "",
        val province: String = "",
        val city: String = "",
        val area: String = "",
        val address: String = "",
    )

    class Message(
        val id: Int = 0,
        val type: Int = 0,
        val title: String = "",
        val description: String = "",
        val content: String = "",
        val createtime: String = "",
    )

    class Goods(
        @SerializedName("goods_id") val id: Int = 0,
        @SerializedName("goods_name") val name: String = "",
        @SerializedName("goods_picture") val picture: String = "",
        @SerializedName("goods_price") val price: String = "",
        @SerializedName("gold_coins") val coins: Int = 0,
        val content: String = "",
        var stock: Int = 0,
        @SerializedName("exchange_quantity") var exchanged: Int = 0,
    )

    private class Root(val mine: MineSeed? = null)

    companion object {
        fun from(seedJson: String): MineSeed = Gson().fromJson(seedJson, Root::class.java).mine ?: MineSeed()
    }
}

class MineApi(private val store: Store, private val seed: MineSeed) {
    private class Address(
        val id: Int, val userId: Int, var consignee: String, var mobile: String, var province: String,
        var city: String, var area: String, var address: String, var isDefault: Boolean,
    )

    private class Ledger(val id: Int, val memo: String, val direction: String, val coins: Int, val after: Int, val time: String)

    private class Order(
        val id: Int, val userId: Int, val goods: MineSeed.Goods, val number: Int, val address: Address,
        var status: Int, val time: String, val placed: Long = System.currentTimeMillis() / 1000,
    )

    private var nextId = 1
    private val addresses = ArrayList<Address>()
    private val orders = ArrayList<Order>()
    private val feedback = ArrayList<Pair<Int, String>>()
    private val readMessages = HashMap<Int, MutableSet<Int>>()
    private val wechat = HashMap<Int, String>()
    private val tuitionLedgers = HashMap<Int, MutableList<Ledger>>()
    private val shares = ArrayList<Triple<Int, String, String>>()

    init {
        seed.addresses.forEach { a ->
            val first = addresses.none { it.userId == a.userId }
            addresses.add(Address(nextId++, a.userId, a.consignee, a.mobile, a.province, a.city, a.area, a.address, first))
        }
    }

    fun register(routes: Routes) {
        routes.post("api/Index/getMsgList", ::messages)
        routes.post("api/Index/messagesQuantity", ::messagesQuantity)
        routes.post("api/User/Feedback", ::feedback)
        routes.post("api/User/addressList", ::addressList)
        routes.post("api/User/addAddress", ::addAddress)
        routes.post("api/User/delAddress", ::delAddress)
        routes.post("api/User/addressSetDefault", ::setDefault)
        routes.post("api/User/myGoldCoin", ::myGoldCoin)
        routes.post("api/User/goldCoinDetails", ::goldCoinDetails)
        routes.post("api/Exchange/goldCoinMall", ::mall)
        routes.post("api/Exchange/goldGoodsDetals", ::goodsDetails)
        routes.post("api/Exchange/orderConfirm", ::orderConfirm)
        routes.post("api/Exchange/orderSubmit", ::orderSubmit)
        routes.post("api/Exchange/myExchangeOrder", ::myOrders)
        routes.post("api/Exchange/exchangeOrderDetails", ::orderDetails)
        routes.post("api/Exchange/receiveExchangeOrder", ::receiveOrder)
        routes.post("api/Exchange/logistics_tracking", ::logistics)
        routes.post("api/User/knightCard", ::knightCard)
        routes.post("api/User/postMember", ::postMember)
        routes.post("api/User/earnTuition", ::earnTuition)
        routes.post("api/User/postShareRecords", ::shareRecord)
        routes.post("api/User/tuitionDetails", ::tuitionDetails)
        routes.post("api/User/withdrawData", ::withdrawData)
        routes.post("api/User/withdraw", ::withdraw)
        routes.post("api/User/bindWechat", ::bindWechat)
    }

    private fun page(req: Request): Int = req.param("page").toIntOrNull()?.coerceAtLeast(1) ?: 1

    private fun <T> List<T>.page(page: Int, size: Int = 10): List<T> = drop((page - 1) * size).take(size)

    private fun intParam(req: Request, name: String): Int = req.param(name).toIntOrNull() ?: refuse("参数错误")

    private fun now(): String = store.date(System.currentTimeMillis() / 1000)

    /** page: the messages, newest first; reading a page marks its messages read. */
    @Synchronized
    private fun messages(req: Request): Reply {
        val user = req.user()
        val list = seed.messages.sortedByDescending { it.id }.page(page(req))
        readMessages.getOrPut(user.id) { HashSet() }.addAll(list.map { it.id })
        return ok(list)
    }

    @Synchronized
    private fun messagesQuantity(req: Request): Reply {
        val user = req.user()
        val read = readMessages[user.id].orEmpty()
        return ok(mapOf("messages_quantity" to seed.messages.count { it.id !in read }))
    }

    /** content: the feedback text, kept with the user's id. */
    @Synchronized
    private fun feedback(req: Request): Reply {
        val user = req.user()
        val content = req.param("content")
        if (content.isEmpty()) refuse("请输入反馈内容")
        feedback.add(user.id to content)
        return ok()
    }

    private fun address(a: Address) = mapOf(
        "address_id" to a.id.toString(), "user_id" to a.userId.toString(), "consignee" to a.consignee,
        "mobile" to a.mobile, "province" to a.province, "city" to a.city, "area" to a.area, "address" to a.address,
        "province_id" to "", "city_id" to "", "area_id" to "", "is_default" to if (a.isDefault) "1" else "0",
    )

    private fun addressesOf(userId: Int) = addresses.filter { it.userId == userId }.sortedByDescending { it.isDefault }

    /** The user's address of [id] in the reply's shape, if the user has it. */
    @Synchronized
    fun addressOf(userId: Int, id: Int): Map<String, String>? =
        addresses.firstOrNull { it.id == id && it.userId == userId }?.let(::address)

    /** Messages the user has not read. */
    @Synchronized
    fun unreadMessages(userId: Int): Int = seed.messages.count { it.id !in readMessages[userId].orEmpty() }

    @Synchronized
    private fun addressList(req: Request): Reply = ok(addressesOf(req.user().id).page(page(req)).map(::address))

    private fun ownAddress(req: Request, userId: Int): Address {
        val id = intParam(req, "address_id")
        return addresses.firstOrNull { it.id == id && it.userId == userId } ?: refuse("地址不存在")
    }

    /**
     * consignee, mobile, province, city, area, address; with address_id the address is changed,
     * else added (the first address of a user becomes the default).
     */
    @Synchronized
    private fun addAddress(req: Request): Reply {
        val user = req.user()
        val consignee = req.param("consignee")
        val mobile = req.param("mobile")
        val detail = req.param("address")
        if (consignee.isEmpty()) refuse("请输入收货人")
        if (!Regex("1\\d{10}").matches(mobile)) refuse("请输入正确的手机号")
        if (req.param("province").isEmpty()) refuse("请选择所在地区")
        if (detail.isEmpty()) refuse("请输入详细地址")
        if (req.param("address_id").isNotEmpty() && req.param("address_id") != "0") {
            ownAddress(req, user.id).apply {
                this.consignee = consignee; this.mobile = mobile; province = req.param("province")
                city = req.param("city"); area = req.param("area"); address = detail
            }
        } else {
            val first = addressesOf(user.id).isEmpty()
            addresses.add(Address(nextId++, user.id, consignee, mobile, req.param("province"), req.param("city"), req.param("area"), detail, first))
        }
        return ok()
    }

    @Synchronized
    private fun delAddress(req: Request): Reply {
        val user = req.user()
        val a = ownAddress(req, user.id)
        addresses.remove(a)
        if (a.isDefault) addressesOf(user.id).firstOrNull()?.isDefault = true
        return ok()
    }

    @Synchronized
    private fun setDefault(req: Request): Reply {
        val user = req.user()
        val a = ownAddress(req, user.id)
        addressesOf(user.id).forEach { it.isDefault = it === a }
        return ok()
    }

    private fun goods(g: MineSeed.Goods) = mapOf(
        "goods_id" to g.id, "goods_name" to g.name, "goods_picture" to g.picture, "goods_price" to g.price,
        "gold_coins" to g.coins.toString(),
    )

    /** The user's coins, today's coins, the gold tasks and the goods coins can buy. */
    @Synchronized
    private fun myGoldCoin(req: Request): Reply {
        val user = req.user()
        val today = now().take(10)
        val todayGold = store.coinLedger(user.id).filter { it.direction == "0" && it.time.startsWith(today) }.sumOf { it.coins }
        return ok(mapOf(
            "id" to user.id, "gold_coins" to user.goldCoins.toString(), "todayGold" to todayGold.toString(),
            "goldMoney" to "", "url" to "", "goldTask" to seed.goldTasks, "goods_list" to seed.goods.take(4).map(::goods),
        ))
    }

    /** page: the user's coin ledger, newest first (direction 0 in, 1 out). */
    @Synchronized
    private fun goldCoinDetails(req: Request): Reply {
        val user = req.user()
        return ok(store.coinLedger(user.id).reversed().page(page(req)).map {
            mapOf(
                "id" to it.id, "memo" to it.memo, "direction" to it.direction, "goldcoins" to it.coins.toString(),
                "money" to it.coins.toString(), "after" to it.after.toString(), "createtime" to it.time,
                "description" to it.memo, "type" to 1,
            )
        })
    }

    /** page: the user's coins, the latest exchanges and a page of goods. */
    @Synchronized
    private fun mall(req: Request): Reply {
        val user = req.user()
        val records = orders.takeLast(10).reversed().map {
            val buyer = store.userById(it.userId)
            mapOf("nickname" to (buyer?.nickname ?: ""), "avatar" to (buyer?.avatar ?: ""), "goods_name" to it.goods.name)
        }
        return ok(mapOf(
            "gold_coins" to user.goldCoins.toString(), "exchange_record" to records,
            "goods_list" to seed.goods.page(page(req)).map(::goods),
        ))
    }

    private fun goodsById(req: Request): MineSeed.Goods {
        val id = intParam(req, "goods_id")
        return seed.goods.firstOrNull { it.id == id } ?: refuse("商品不存在")
    }

    @Synchronized
    private fun goodsDetails(req: Request): Reply {
        val g = goodsById(req)
        return ok(goods(g) + mapOf("content" to g.content, "stock" to g.stock.toString(), "exchange_quantity" to g.exchanged.toString()))
    }

    private fun number(req: Request): Int {
        val n = req.param("buy_goods_num").toIntOrNull() ?: 1
        if (n < 1) refuse("兑换数量不正确")
        return n
    }

    /** goods_id, buy_goods_num: what the order will cost, with the user's default address. */
    @Synchronized
    private fun orderConfirm(req: Request): Reply {
        val user = req.user()
        val g = goodsById(req)
        val n = number(req)
        val a = addressesOf(user.id).firstOrNull()
        return ok(mapOf(
            "goods_id" to g.id.toString(), "goods_name" to g.name, "goods_img" to g.picture, "price" to g.coins.toString(),
            "buy_number" to n.toString(), "real_pay_amount" to (g.coins * n).toString(),
            "user_gold_coins" to user.goldCoins.toString(), "address_id" to (a?.id?.toString() ?: ""),
            "address_arr" to (a?.let(::address) ?: address(Address(0, user.id, "", "", "", "", "", "", false)).mapValues { "" }),
        ))
    }

    /** goods_id, buy_goods_num, address_id: pays with coins, takes the stock and places the order. */
    @Synchronized
    private fun orderSubmit(req: Request): Reply {
        val user = req.user()
        val g = goodsById(req)
        val n = number(req)
        val a = ownAddress(req, user.id)
        if (g.stock < n) refuse("库存不足")
        val cost = g.coins * n
        if (user.goldCoins < cost) refuse("金币不足")
        store.addCoins(user, -cost, "兑换" + g.name)
        g.stock -= n
        g.exchanged += n
        val order = Order(nextId++, user.id, g, n, a, 1, now())
        orders.add(order)
        return ok(mapOf("order_id" to order.id))
    }

    private fun orderRow(o: Order) = mapOf(
        "order_id" to o.id.toString(), "order_sn" to "EX%08d".format(o.id), "order_status" to o.status,
        "goods_id" to o.goods.id, "goods_name" to o.goods.name, "goods_img" to o.goods.picture,
        "price" to o.goods.coins.toString(), "buy_number" to o.number, "real_pay_amount" to o.goods.coins * o.number,
    )

    @Synchronized
    private fun myOrders(req: Request): Reply {
        val user = req.user()
        return ok(orders.filter { it.userId == user.id }.map(::shipped).reversed().page(page(req)).map(::orderRow))
    }

    /** The merchant ships an order waiting for shipment [MineSeed.shipAfter] seconds after it was placed. */
    private fun shipped(o: Order): Order {
        if (o.status == 1 && System.currentTimeMillis() / 1000 - o.placed >= seed.shipAfter) o.status = 2
        return o
    }

    private fun ownOrder(req: Request, userId: Int): Order {
        val id = intParam(req, "order_id")
        return shipped(orders.firstOrNull { it.id == id && it.userId == userId } ?: refuse("订单不存在"))
    }

    private fun detail(o: Order) = orderRow(o) + mapOf(
        "order_id" to o.id, "consignee" to o.address.consignee, "mobile" to o.address.mobile,
        "province" to o.address.province, "city" to o.address.city, "district" to o.address.area,
        "address" to o.address.address, "createtime" to o.time,
        "express_id" to if (o.status >= 2) 1 else 0,
        "express_name" to if (o.status >= 2) seed.express["name"].orEmpty() else "",
        "express_code" to if (o.status >= 2) "SF%010d".format(o.id) else "",
        "institution_name" to "", "institution_mobile" to "",
    )

    @Synchronized
    private fun orderDetails(req: Request): Reply = ok(detail(ownOrder(req, req.user().id)))

    /** order_id: the user confirms a shipped order has arrived. */
    @Synchronized
    private fun receiveOrder(req: Request): Reply {
        val o = ownOrder(req, req.user().id)
        if (o.status != 2) refuse("订单未发货")
        o.status = 3
        return ok(detail(o))
    }

    @Synchronized
    private fun logistics(req: Request): Reply {
        val o = ownOrder(req, req.user().id)
        if (o.status < 2) refuse("暂无物流信息")
        val traces = mutableListOf(mapOf("AcceptStation" to "已揽收，联系电话 95338", "AcceptTime" to o.time))
        if (o.status == 3) traces.add(0, mapOf("AcceptStation" to "已签收", "AcceptTime" to now()))
        return ok(mapOf("express_code" to "SF%010d".format(o.id), "shipping_name" to seed.express["name"].orEmpty(), "traces" to traces))
    }

    /** The knight card: the user's membership and the offer. */
    private fun knightCard(req: Request): Reply {
        val user = req.user()
        val vip = seed.vip
        return ok(mapOf(
            "id" to 1, "user_id" to user.id, "nickname" to user.nickname, "avatar" to user.avatar,
            "member_status" to user.memberStatus,
            "expiration_time" to if (user.expiretime > 0) store.date(user.expiretime) else "",
            "vip_price" to vip["vip_price"].orEmpty(), "vip_limit_price" to vip["vip_limit_price"].orEmpty(),
            "special_offer" to vip["special_offer"].orEmpty(),
            "Special_offer_description" to vip["special_offer_description"].orEmpty(),
            "special_offer_limit_time" to vip["special_offer_limit_time"].orEmpty(),
            "send_gold" to vip["send_gold"].orEmpty(), "introduction_privileges" to vip["introduction_privileges"].orEmpty(),
        ))
    }

    /**
     * A WeChat Pay order for the knight card, as the app hands it to the WeChat client. The card is
     * given only when the payment service reports the order paid, which no stand-in does.
     */
    @Synchronized
    private fun postMember(req: Request): Reply {
        req.user()
        val id = nextId++
        return ok(mapOf(
            "appid" to "wx-app-id", "partnerid" to "mch-id", "prepayid" to "prepay-$id", "package" to "Sign=WXPay",
            "noncestr" to "nonce-$id", "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to "",
        ))
    }

    /** The user's invite code, tuition and the invite ranking. */
    @Synchronized
    private fun earnTuition(req: Request): Reply {
        val user = req.user()
        return ok(mapOf(
            "user_id" to user.id, "invite_code" to "INV%06d".format(user.id), "invitations_quantity" to "0",
            "invite_money" to seed.tuition["invite_money"].orEmpty(), "invite_rules" to seed.tuition["invite_rules"].orEmpty(),
            "money" to user.money, "rank_list" to emptyList<Any>(),
        ))
    }

    /** share_type, sharing_pattern: a share the user made. */
    @Synchronized
    private fun shareRecord(req: Request): Reply {
        val user = req.user()
        shares.add(Triple(user.id, req.param("share_type"), req.param("sharing_pattern")))
        return ok()
    }

    /** page, type (0 all, 1 withdrawals): the tuition ledger, newest first. */
    @Synchronized
    private fun tuitionDetails(req: Request): Reply {
        val user = req.user()
        val type = req.param("type")
        return ok(tuitionLedgers[user.id].orEmpty().filter { type != "1" || it.direction == "1" }.reversed().page(page(req)).map {
            mapOf(
                "id" to it.id, "memo" to it.memo, "direction" to it.direction, "money" to "%.2f".format(it.coins / 100.0),
                "goldcoins" to "", "after" to "%.2f".format(it.after / 100.0), "createtime" to it.time,
                "description" to it.memo, "type" to if (it.direction == "1") 1 else 0,
            )
        })
    }

    private fun cents(text: String): Int? = text.toBigDecimalOrNull()?.movePointRight(2)?.toInt()

    @Synchronized
    private fun withdrawData(req: Request): Reply {
        val user = req.user()
        return ok(mapOf(
            "is_bind" to if (wechat.containsKey(user.id)) 1 else 0, "wechat_nickname" to wechat[user.id].orEmpty(),
            "money" to user.money, "limit_money" to seed.tuition["limit_money"].orEmpty(),
        ))
    }

    /** money: withdrawn to the bound WeChat account, at least limit_money and at most the tuition. */
    @Synchronized
    private fun withdraw(req: Request): Reply {
        val user = req.user()
        if (!wechat.containsKey(user.id)) refuse("请先绑定微信")
        val amount = cents(req.param("money")) ?: refuse("请输入提现金额")
        val balance = cents(user.money) ?: 0
        if (amount < (cents(seed.tuition["limit_money"].orEmpty()) ?: 0) || amount <= 0) refuse("低于最低提现金额")
        if (amount > balance) refuse("可提现金额不足")
        store.update(user) { money = "%.2f".format((balance - amount) / 100.0) }
        tuitionLedgers.getOrPut(user.id) { ArrayList() }.add(Ledger(nextId++, "提现", "1", amount, balance - amount, now()))
        return ok()
    }

    /** code: the WeChat sign-in code of the account tuition is paid to. */
    @Synchronized
    private fun bindWechat(req: Request): Reply {
        val user = req.user()
        if (req.param("code").isEmpty()) refuse("微信授权失败")
        wechat[user.id] = "微信用户"
        return ok()
    }
}

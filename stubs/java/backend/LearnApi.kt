// Learning-centre endpoints of the backend stand-in (jobs 29, 31): review-mode switches, the week's learning challenge, joining it, ranking, sign list and records.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The "learn" section of the seed: the review-mode switches (`show` shows books, courses and AI
 * Q&A) and the current challenge: its type (2 learning hours, 3 days collecting books, else days
 * signed in), target, entry fee in gold coins, bonus, pool text and rules.
 */
class LearnSeed(
    val hidden: String = "show",
    @SerializedName("hidden_chatgpt") val hiddenChatGpt: String = "show",
    val challenge: Challenge = Challenge(),
) {
    class Challenge(
        val id: Int = 0,
        @SerializedName("challenge_type") val type: Int = 1,
        @SerializedName("target_num") val targetNum: Int = 0,
        val fee: Int = 0,
        val bonus: String = "",
        val pool: String = "",
        val rules: String = "",
        val week: String = "",
    )

    private class Root(val learn: LearnSeed? = null)

    companion object {
        fun from(seedJson: String): LearnSeed = Gson().fromJson(seedJson, Root::class.java).learn ?: LearnSeed()
    }
}

class LearnApi(private val store: Store, private val seed: LearnSeed) {
    /** Who joined the current challenge, in joining order, with the days each signed in. */
    private val joined = LinkedHashMap<Store.User, Int>()

    fun register(routes: Routes) {
        routes.post("api/login/hidden") { ok(mapOf("hidden" to seed.hidden)) }
        routes.post("api/login/hiddenChatGpt") { ok(mapOf("hidden" to seed.hiddenChatGpt)) }
        routes.post("api/LearnChallenge/index", ::challenge)
        routes.post("api/LearnChallenge/apply", ::apply)
        routes.post("api/LearnChallenge/getRankingList", ::ranking)
        routes.post("api/LearnChallenge/getSignList", ::signList)
        routes.post("api/LearnChallenge/getApplyList", ::records)
    }

    private val c get() = seed.challenge

    /** apply_status: 3 not joined, 0 joined and running, 1 target reached. */
    private fun status(user: Store.User): Int {
        val days = joined[user] ?: return 3
        val reached = if (c.type == 2) user.learningDuration / 60 >= c.targetNum else days >= c.targetNum
        return if (reached) 1 else 0
    }

    /** Challenges the user has won (the current one, when its target is reached). */
    @Synchronized
    fun successes(user: Store.User): Int = if (status(user) == 1) 1 else 0

    @Synchronized
    private fun challenge(req: Request): Reply {
        val user = req.user()
        return ok(mapOf(
            "id" to c.id.toString(), "challenge_type" to c.type, "target" to c.targetNum.toString(),
            "target_num" to c.targetNum.toString(), "amount" to c.fee.toString(), "bonus" to c.bonus,
            "pool" to c.pool, "rules" to c.rules, "gold_coins" to user.goldCoins.toString(),
            "apply_status" to status(user),
        ))
    }

    /** learn_id: joins the current challenge for its entry fee in gold coins. */
    @Synchronized
    private fun apply(req: Request): Reply {
        val user = req.user()
        if (req.param("learn_id") != c.id.toString()) refuse("挑战不存在")
        if (user in joined) refuse("已参与本期挑战")
        if (user.goldCoins < c.fee) refuse("金币不足")
        store.addCoins(user, -c.fee, "学习挑战报名")
        joined[user] = 0
        return ok()
    }

    private fun row(user: Store.User, sort: Int) = mapOf(
        "id" to user.id, "user_id" to user.id, "nickname" to user.nickname, "avatar" to user.avatar,
        "learning_time" to "%.1f".format(user.learningDuration / 60.0), "sort" to sort,
    )

    /** Joined users by learning time, most first; `user` holds the caller's own row when joined. */
    @Synchronized
    private fun ranking(req: Request): Reply {
        val me = req.user()
        val users = joined.keys.sortedByDescending { it.learningDuration }
        val rows = users.mapIndexed { i, u -> row(u, i + 1) }
        return ok(mapOf("list" to rows, "user" to rows.filter { it["user_id"] == me.id }))
    }

    @Synchronized
    private fun signList(req: Request): Reply {
        req.user()
        return ok(joined.map { (u, days) ->
            mapOf("id" to u.id, "user_id" to u.id, "nickname" to u.nickname, "avatar" to u.avatar, "having_count" to days)
        })
    }

    /** page: the caller's challenge records. */
    @Synchronized
    private fun records(req: Request): Reply {
        val user = req.user()
        val page = req.param("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
        if (user !in joined || page > 1) return ok(emptyList<Any>())
        return ok(listOf(mapOf(
            "id" to c.id, "learn_id" to c.id, "user_id" to user.id, "apply_status" to status(user),
            "bonus" to c.bonus, "target" to c.targetNum.toString(), "week" to c.week,
        )))
    }
}

// Start-up endpoints of the backend stand-in (MainActivity): version, reader licence, login pop-ups, online-time gold, Q&A badge, study time, visits.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The "main" section of the seed: the published version, the pop-up offers, the online-time gold
 * rule and the unread answers per user.
 */
class MainSeed(
    val version: Version = Version(),
    @SerializedName("welcome_gift") val welcomeGift: Map<String, Map<String, String>> = emptyMap(),
    @SerializedName("sign_in_gold") val signInGold: Int = 0,
    @SerializedName("online_gold") val onlineGold: Int = 0,
    @SerializedName("online_gold_times") val onlineGoldTimes: Int = 0,
    @SerializedName("online_gold_interval") val onlineGoldInterval: Int = 600,
    @SerializedName("unread_answers") val unreadAnswers: Map<String, Int> = emptyMap(),
) {
    class Version(val newversion: String = "", val downloadurl: String = "", val content: String = "")

    private class Root(val main: MainSeed? = null)

    companion object {
        fun from(seedJson: String): MainSeed = Gson().fromJson(seedJson, Root::class.java).main ?: MainSeed()
    }
}

class MainApi(private val store: Store, private val seed: MainSeed) {
    /** user id -> what the user did today (per day, for sign-in and online gold). */
    private class Day(val date: String, var onlineAwards: Int = 0, var signedIn: Boolean = false)

    private val days = HashMap<Int, Day>()
    private val welcomed = HashSet<Int>()
    private var visits = 0

    fun register(routes: Routes) {
        routes.post("api/Index/getVersion", ::version)
        routes.post("api/Login/tecentepub", ::readerLicence)
        routes.post("api/Index/popUpData", ::popUpData)
        routes.post("api/User/sendOnlineTimeGold", ::onlineTimeGold)
        routes.post("api/Question_answer/getQuestionAnswerNum", ::unreadAnswers)
        routes.post("api/Courseapi/addUserLearningTime", ::addLearningTime)
        routes.post("api/Index/visits", ::visit)
    }

    private fun today() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @Synchronized
    private fun day(user: Store.User): Day {
        val today = today()
        val day = days[user.id]
        return if (day != null && day.date == today) day else Day(today).also { days[user.id] = it }
    }

    /** type: the newest published version. */
    private fun version(req: Request): Reply = ok(seed.version)

    /** The document reader's licence key: no licence is issued here. */
    private fun readerLicence(req: Request): Reply = refuse("暂无阅读器授权")

    /**
     * The pop-up after login: the welcome gift once per account, and the daily sign-in until the
     * user has signed in today (reporting it signs the user in and credits the gold; the app
     * only shows it).
     */
    @Synchronized
    private fun popUpData(req: Request): Reply {
        val user = req.user()
        val day = day(user)
        val firstTime = welcomed.add(user.id)
        val signOffer = !day.signedIn
        if (signOffer) {
            day.signedIn = true
            store.addCoins(user, seed.signInGold, "每日签到")
        }
        val gift = seed.welcomeGift
        return ok(
            mapOf(
                "popUpStatus" to if (firstTime) 1 else 0,
                "signInStatus" to if (signOffer) "1" else "0",
                "signInGold" to seed.signInGold.toString(),
                "gold_desc" to gift["gold_desc"].orEmpty(),
                "vip_desc" to gift["vip_desc"].orEmpty(),
                "money_desc" to gift["money_desc"].orEmpty(),
            )
        )
    }

    /**
     * Called after each stretch of time online: adds the online gold, up to the daily number of
     * times; day_status 1 when today's are all given, else time_limit seconds until the next.
     */
    @Synchronized
    private fun onlineTimeGold(req: Request): Reply {
        val user = req.user()
        val day = day(user)
        if (day.onlineAwards < seed.onlineGoldTimes) {
            day.onlineAwards++
            store.addCoins(user, seed.onlineGold, "在线时长奖励")
        }
        val done = day.onlineAwards >= seed.onlineGoldTimes
        return ok(mapOf("day_status" to if (done) 1 else 0, "time_limit" to seed.onlineGoldInterval))
    }

    /** The number of answers to the user's questions not read yet. */
    private fun unreadAnswers(req: Request): Reply =
        ok(mapOf("num" to (seed.unreadAnswers[req.user().id.toString()] ?: 0)))

    /** learning_time: seconds of video watched, added to the user's study time. */
    private fun addLearningTime(req: Request): Reply {
        val user = req.user()
        val seconds = req.param("learning_time").toIntOrNull() ?: refuse("学习时长不正确")
        if (seconds < 0) refuse("学习时长不正确")
        store.addStudyTime(user, seconds)
        return ok()
    }

    @Synchronized
    private fun visit(req: Request): Reply {
        visits++
        return ok()
    }
}

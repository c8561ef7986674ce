// Stand-in for the app server's database (part of the backend stand-in): users, tokens, SMS codes, categories (seeded from JSON) and uploaded files.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The server's data. Seeded from a JSON file (see backend/seed.json); requests change it; it
 * lives as long as the server. All access is synchronized.
 */
class Store(seedJson: String) {

    class User(
        var id: Int = 0,
        var mobile: String = "",
        var nickname: String = "",
        var avatar: String = "",
        var unionid: String = "",
        @SerializedName("gold_coins") var goldCoins: Int = 0,
        var money: String = "0.00",
        @SerializedName("learning_duration") var learningDuration: Int = 0,
        @SerializedName("member_status") var memberStatus: Int = 0,
        @SerializedName("member_price") var memberPrice: Int = 0,
        var expiretime: Long = 0,
        @SerializedName("week_limit") var weekLimit: String = "",
        var createtime: Long = 0,
        var interests: MutableList<Int> = ArrayList(),
        /** A teacher answers questions (api/Question_answer/postQuestion); head_portrait is the avatar. */
        var teacher: Boolean = false,
    )

    /** One line of a user's gold-coin ledger: direction "0" in, "1" out; after is the balance. */
    class CoinEntry(
        var id: Int = 0,
        @SerializedName("user_id") val userId: Int = 0,
        val memo: String = "",
        val direction: String = "0",
        val coins: Int = 0,
        val after: Int = 0,
        val time: String = "",
    )

    class Category(val id: Int = 0, @SerializedName("category_name") val categoryName: String = "")

    class Settings(
        @SerializedName("sms_code_length") val smsCodeLength: Int = 4,
        @SerializedName("sms_code_ttl") val smsCodeTtl: Long = 300,
        @SerializedName("token_ttl") val tokenTtl: Long = 2592000
    )

    private class Seed(
        val users: List<User> = emptyList(),
        val categories: List<Category> = emptyList(),
        val settings: Settings = Settings(),
        @SerializedName("coin_ledger") val coinLedger: List<CoinEntry> = emptyList(),
    )

    private class SmsCode(val code: String, val expires: Long)

    private class Token(val userId: Int, val expires: Long)

    class StoredObject(val bytes: ByteArray, val contentType: String)

    private val users = ArrayList<User>()
    private val objects = HashMap<String, StoredObject>()
    private val categories: List<Category>
    val settings: Settings
    private val smsCodes = HashMap<String, SmsCode>()
    private val tokens = HashMap<String, Token>()
    private val random = SecureRandom()
    private val coinLedger = ArrayList<CoinEntry>()
    /** user id and day (yyyy-MM-dd) -> seconds studied that day. */
    private val studyLog = HashMap<Pair<Int, String>, Int>()

    init {
        val seed = Gson().fromJson(seedJson, Seed::class.java)
        users.addAll(seed.users)
        seed.coinLedger.forEachIndexed { i, e -> coinLedger.add(e.also { it.id = i + 1 }) }
        categories = seed.categories
        settings = seed.settings
    }

    private fun now() = System.currentTimeMillis() / 1000

    @Synchronized
    fun userByToken(token: String): User? {
        val entry = tokens[token] ?: return null
        if (entry.expires < now()) {
            tokens.remove(token)
            return null
        }
        return users.firstOrNull { it.id == entry.userId }
    }

    @Synchronized
    fun userByMobile(mobile: String): User? = users.firstOrNull { it.mobile == mobile }

    fun userById(id: Int): User? = users.firstOrNull { it.id == id }

    @Synchronized
    fun userByUnionid(unionid: String): User? = users.firstOrNull { it.unionid.isNotEmpty() && it.unionid == unionid }

    @Synchronized
    fun addUser(mobile: String, unionid: String = "", nickname: String = "", avatar: String = ""): User {
        val user = User(
            id = (users.maxOfOrNull { it.id } ?: 0) + 1,
            mobile = mobile, unionid = unionid, nickname = nickname, avatar = avatar, createtime = now()
        )
        users.add(user)
        return user
    }

    @Synchronized
    fun removeUser(user: User) {
        users.remove(user)
        tokens.values.removeIf { it.userId == user.id }
    }

    /** A new random code for [mobile] and [event]; it replaces the previous one. */
    @Synchronized
    fun newSmsCode(mobile: String, event: String): String {
        val code = (1..settings.smsCodeLength).joinToString("") { random.nextInt(10).toString() }
        smsCodes["$event:$mobile"] = SmsCode(code, now() + settings.smsCodeTtl)
        return code
    }

    /** Whether [code] is the live code of [mobile] and [event]; a matching code is used up. */
    @Synchronized
    fun useSmsCode(mobile: String, event: String, code: String): Boolean {
        val key = "$event:$mobile"
        val sms = smsCodes[key] ?: return false
        if (sms.expires < now() || sms.code != code) return false
        smsCodes.remove(key)
        return true
    }

    /** The code last sent to [mobile] for [event] (what the SMS would carry), if still live. */
    @Synchronized
    fun sentSmsCode(mobile: String, event: String): String? =
        smsCodes["$event:$mobile"]?.takeIf { it.expires >= now() }?.code

    @Synchronized
    fun newToken(user: User): String {
        val token = UUID.randomUUID().toString()
        tokens[token] = Token(user.id, now() + settings.tokenTtl)
        return token
    }

    @Synchronized
    fun categories(): List<Category> = categories.toList()

    @Synchronized
    fun update(user: User, change: User.() -> Unit) = user.change()

    /** Adds [coins] (negative: takes them) to the user's gold coins and writes the ledger line. */
    @Synchronized
    fun addCoins(user: User, coins: Int, memo: String) {
        user.goldCoins += coins
        val line = CoinEntry(coinLedger.size + 1, user.id, memo, if (coins < 0) "1" else "0", Math.abs(coins), user.goldCoins, date(now()))
        coinLedger.add(line)
    }

    /** The user's ledger lines, oldest first. */
    @Synchronized
    fun coinLedger(userId: Int): List<CoinEntry> = coinLedger.filter { it.userId == userId }

    /** Adds [seconds] of study to the user's total and to today's. */
    @Synchronized
    fun addStudyTime(user: User, seconds: Int) {
        user.learningDuration += seconds
        val key = user.id to date(now())
        studyLog[key] = (studyLog[key] ?: 0) + seconds
    }

    /** Seconds the user studied on [day] (yyyy-MM-dd). */
    @Synchronized
    fun studyTime(userId: Int, day: String): Int = studyLog[userId to day] ?: 0

    /** Stores an uploaded file under [path] (`/<bucket>/<object>`); gives its MD5 as ETag. */
    @Synchronized
    fun putObject(path: String, bytes: ByteArray, contentType: String?): String {
        objects[path] = StoredObject(bytes, contentType ?: "application/octet-stream")
        return java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
    }

    @Synchronized
    fun getObject(path: String): StoredObject? = objects[path]

    @Synchronized
    fun hasObject(path: String): Boolean = objects.containsKey(path)

    fun date(seconds: Long): String =
        if (seconds <= 0) "" else SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds * 1000))

    companion object {
        /** The seed shipped with the server. */
        @JvmStatic
        fun defaultSeed(): String = Store::class.java.getResourceAsStream("/backend/seed.json")!!
            .use { String(it.readBytes(), Charsets.UTF_8) }
    }
}

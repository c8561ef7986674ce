package com.dorromex.bdgk

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.dorromex.bdgk.ui.page.account.basic.BasicUserInfoActivity
import com.dorromex.bdgk.ui.page.account.login.LoginActivity
import com.dorromex.bdgk.ui.page.account.phone.PhoneLoginActivity
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.bdgk.ui.page.splash.SplashActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import okhttp3.FormBody
import rxhttp.RxHttpPlugins
import java.io.File
import java.io.FileOutputStream
import mediastore.GalleryProvider
import java.time.Duration

/**
 * Start command of the app: starts the backend stand-in in-process and points `bdgk.baseUrl` (and
 * `bdgk.host.203.0.113.10`, the address the code names) at it, then runs SplashActivity -> consent
 * -> MainActivity as the app does. Options (system properties):
 * - `phone`: sign in through the phone + SMS screen (the code the backend sent);
 * - `wechat`: the unionid a WeChat sign-in answers with (the sign-in stand-in's setting `social.wechat.account`);
 * - `tab`: home, course, learn or mine (or 0-3);
 * - `click`: steps one after another on the screen in front: `id` clicks the view (not a disabled one),
 *   `id=text` types the text into the field (`id=$sms` the SMS code last sent to the number the app asked one for), `id#2` taps row 2 of a list or tab 2 of a tab layout (`id#2/childId` the view
 *   childId in that row), `id@80%` (`id@80%:20%`)
 *   touches the view at that point (across, down; default 50%), `back` presses the back key, `enter`
 *   the keyboard's action key (search, send) in the field typed into last; a bare id names a view outside a
 *   list's rows first (a row's views are `list#n/id`); a screen
 *   a click starts comes to the front, and the result of one started for a result goes back to its caller;
 * - `image`: picture files put in the device's gallery (the media store stand-in) for the pickers;
 * - `seed`: the backend stand-in's seed file (default its own);
 * - `each`: view id names clicked each from the same screen (after tab and screen): the screen each
 *   one opens is saved as `<name>-<id>.png` next to `out`, then closed again;
 * - `screen`: an activity (simple or full name) opened from MainActivity, with the extras
 *   `extra.<key>=<value>` (a whole number is put as Int, else as String; `extra.<key>:s` keeps a
 *   String, `:l` a Long, `:b` a Boolean);
 * - `wait`: seconds each screen is given to load (default 3); `out`: the PNG (default
 *   `target/app-start/<screen, tab or main>.png`).
 * The permissions the manifest asks for are granted, as a user allows them. After signing in, the popups MainActivity shows (welcome gift, daily sign-in) are closed with
 * their close button, as a user does.
 * Every request is printed with the backend's code and message, as is each screen that comes up
 * and each toast.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [pdfium.ShadowPDFium::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Controllers of the started screens, oldest first. The last one is the screen in front, and
     * follow and each remove screens from the end.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** Each screen started for a result: its caller and the intent that started it. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    /**
     * Compared by identity in printToast, so a toast is printed once even though settle polls for
     * it many times.
     */
    private var lastToast: CharSequence? = null
    /**
     * The field the last typing step went into. enter acts on it, and it stays set when the screen
     * changes.
     */
    private var typed: EditText? = null
    private lateinit var server: BackendServer
    /** The mobile and event of the last `api/Sms/send` request. */
    @Volatile private var smsTo: Pair<String, String>? = null
    private val ossKeys = listOf("bdgk.oss.accessKeyId", "bdgk.oss.accessKeySecret")
    /**
     * Fractions are allowed: wait=0.5 gives 500 ms.
     */
    private val waitMillis = (System.getProperty("wait", "3").toDouble() * 1000).toLong()

    /**
     * Throws when the stack is empty.
     */
    private val top: Activity get() = stack.last().get()

    @Test
    fun start() {
        server = System.getProperty("seed")?.let { BackendServer.start(seed = File(it).readText()) } ?: BackendServer.start()
        System.getProperty("image")?.let { images ->
            Robolectric.buildContentProvider(GalleryProvider::class.java).create(MediaStore.AUTHORITY).get()
                .pictures.addAll(images.split(',').map { File(it) })
        }
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        System.setProperty("bdgk.host.203.0.113.10", server.baseUrl)
        System.setProperty("bdgk.host.www.lantevan.com", pgyerserver.PgyerCheckServer.start(0).baseUrl())
        // A key already given as a property is kept. Otherwise a placeholder is set.
        ossKeys.forEach { System.setProperty(it, System.getProperty(it) ?: "local") } // the storage checks no signature
        System.getProperty("wechat")?.let { System.setProperty(WECHAT_ACCOUNT, it) }
        // Must run before the first request, because it replaces the client RxHttp sends through.
        logRequests()
        // The run starts signed out, not from an account a previous run left in preferences.
        AccountUtils.logout()
        // the user allows what the app asks for (storage for the reader and downloads)
        val app = RuntimeEnvironment.getApplication()
        // Every permission the manifest requests is granted up front, as a user allowing them.
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
            .requestedPermissions.orEmpty().let { shadowOf(app).grantPermissions(*it) }
        try {
            run(server)
        } finally {
            // Newest screen first, each inside its own runCatching, so one failing teardown does
            // not stop the server from stopping or the properties from being cleared.
            stack.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
            server.stop()
            System.clearProperty(Url.BASE_URL_KEY)
            System.clearProperty("bdgk.host.203.0.113.10")
            ossKeys.forEach { System.clearProperty(it) }
            System.clearProperty(WECHAT_ACCOUNT)
        }
    }

    private fun run(server: BackendServer) {
        push(Robolectric.buildActivity(SplashActivity::class.java).setup())
        settle(500)
        // Without a showing consent dialog the run stops here instead of clicking on another
        // screen.
        val consent = showingDialog() ?: error("no consent dialog on the splash screen")
        println("[start] consent shown, accepting")
        consent.findViewById<View>(R.id.tvConfirm)!!.performClick()
        // Advances the main looper's clock by 2 s, so delayed posts after consent run without
        // waiting that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        follow()
        check(top is MainActivity) { "the splash screen did not open MainActivity" }
        settle(waitMillis)

        val phone = System.getProperty("phone")
        // Read before signIn. Without a phone number, a showing prompt is cancelled. With one,
        // signIn starts from the prompt, or opens LoginActivity itself when none shows.
        val prompt = showingDialog()
        if (phone != null) {
            signIn(server, phone, prompt)
        } else if (prompt != null) {
            println("[start] login prompt shown, closing it")
            prompt.findViewById<View>(R.id.tvCancel)?.performClick()
            settle(200)
        }

        // Throws if sign-in left another screen in front.
        val main = top as MainActivity
        System.getProperty("tab")?.let { openTab(main, it) }
        System.getProperty("screen")?.let { openScreen(it) }
        System.getProperty("click")?.split(',')?.filter { it.isNotBlank() }?.forEach { click(it.trim()) }

        // Output name: the screen's simple class name, else tab-<tab>, else main. For example,
        // screen=a.b.FooActivity gives FooActivity.png.
        val name = System.getProperty("screen")?.substringAfterLast('.')
            ?: System.getProperty("tab")?.let { "tab-$it" } ?: "main"
        val out = File(System.getProperty("out", "target/app-start/$name.png"))
        save(out)
        // Stack depth before each entry. Every screen an entry opens above it is closed again, so
        // each entry starts from the same screen.
        val base = stack.size
        System.getProperty("each")?.split(',')?.filter { it.isNotBlank() }?.forEach { entry ->
            try {
                click(entry.trim())
            } catch (e: NotShown) {
                println("[start] ${e.message}")
                return@forEach
            }
            // '#' becomes '_' in the file name: each=list#2 with out=main.png gives
            // main-list_2.png in the same directory.
            save(File(out.absoluteFile.parentFile, out.name.removeSuffix(".png") + "-" + entry.trim().replace('#', '_') + ".png"))
            showingDialog()?.dismiss()
            while (stack.size > base) stack.removeAt(stack.size - 1).also {
                println("[start] back from ${it.get().javaClass.simpleName}")
                it.get().finish()
                it.pause().stop().destroy()
            }
            stack.last().restart().resume()
            settle(300)
        }
    }

    /** Closes the popups shown on MainActivity (welcome gift, sign-in) with their close button. */
    private fun closePopups() {
        // At most three popups are closed. A popup without an ivClose view ends the loop and stays
        // up.
        repeat(3) {
            val popup = showingDialog() ?: return
            val close = popup.findViewById<View>(R.id.ivClose) ?: return
            println("[start] popup shown, closing it")
            close.performClick()
            settle(300)
        }
    }

    /** The phone + SMS login as a user goes through it, from the login prompt MainActivity shows. */
    private fun signIn(server: BackendServer, phone: String, prompt: Dialog?) {
        if (prompt != null) {
            prompt.findViewById<View>(R.id.btnLogin)!!.performClick()
            settle(200)
        } else {
            top.startActivity(Intent(top, LoginActivity::class.java))
        }
        follow()
        val login = top as LoginActivity
        // Clicked before tvPhoneLogin, in the order a user goes through the screen.
        login.binding.llAgreement.performClick() // agree to the terms
        login.binding.tvPhoneLogin.performClick()
        settle(200)
        follow()
        val phoneLogin = top as PhoneLoginActivity
        type(phoneLogin.binding.etMobile, phone)
        phoneLogin.binding.tvSendCode.performClick()
        val code = waitFor("the SMS code") { server.store.sentSmsCode(phone, "mobilelogin") }
        println("[start] SMS code for $phone: $code")
        type(phoneLogin.binding.etCode, code)
        phoneLogin.binding.btnLogin.performClick()
        // Sign-in counts as done once PhoneLoginActivity finishes. The lambda answers null until
        // then, so waitFor keeps polling.
        waitFor("the login") { if (phoneLogin.isFinishing) true else null }
        println("[start] signed in as $phone")
        follow()
        // The profile screen is closed with finish, not with a back key event.
        if (top is BasicUserInfoActivity) {
            println("[start] profile screen (no nickname yet) left with back")
            top.finish()
            settle(200)
            follow()
        }
        settle(waitMillis)
        closePopups()
    }

    private fun openTab(main: MainActivity, tab: String) {
        // Index or name, case-insensitive. Both "learn" and "learningcenter" select tab 2.
        val item = when (tab.lowercase()) {
            "0", "home" -> main.binding.bblHome
            "1", "course" -> main.binding.bblCourse
            "2", "learn", "learningcenter" -> main.binding.bblLearningCenter
            "3", "mine", "me" -> main.binding.bblMine
            else -> error("unknown tab $tab (home, course, learn, mine)")
        }
        println("[start] tab $tab")
        item.performClick()
        settle(waitMillis)
        follow()
    }

    private fun openScreen(screen: String) {
        val app = RuntimeEnvironment.getApplication()
        val activities = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
            .activities.orEmpty().map { it.name }
        // Matches the full class name or the part after the last dot. If two simple names are the
        // same, the first manifest entry wins.
        val className = activities.firstOrNull { it == screen || it.substringAfterLast('.') == screen }
            ?: error("no activity $screen in the manifest")
        val intent = Intent(top, Class.forName(className))
        System.getProperties().stringPropertyNames().filter { it.startsWith("extra.") }.forEach { prop ->
            val value = System.getProperty(prop)
            val key = prop.removePrefix("extra.")
            when {
                // Suffixes are checked before the number test, so extra.id:s=42 stays the String
                // "42".
                key.endsWith(":s") -> intent.putExtra(key.dropLast(2), value)
                key.endsWith(":l") -> intent.putExtra(key.dropLast(2), value.toLong())
                key.endsWith(":b") -> intent.putExtra(key.dropLast(2), value.toBoolean())
                // At most nine digits, so the value always fits an Int (999999999 < 2^31). Longer
                // numbers stay a String unless :l is given.
                value.matches(Regex("-?\\d{1,9}")) -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        top.startActivity(intent)
        follow()
    }

    /** One step of `click` on the screen in front: `back`, `enter`, `id`, `id=text`, `id#row[/id]` or `id@x%[:y%]`. */
    private fun click(spec: String) {
        if (spec == "back") {
            println("[start] back on ${top.javaClass.simpleName}")
            val dialog = showingDialog()
            // Down then up, as one key press. A showing dialog gets them instead of the screen, so
            // back closes the dialog first.
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                val key = KeyEvent(action, KeyEvent.KEYCODE_BACK)
                if (dialog != null) dialog.dispatchKeyEvent(key) else top.dispatchKeyEvent(key)
            }
        } else if (spec == "enter") { // the keyboard's action key (search, send, done) in the field typed into
            val field = typed ?: throw NotShown("no field typed into")
            println("[start] enter in ${top.resources.getResourceEntryName(field.id)} on ${top.javaClass.simpleName}")
            val info = EditorInfo()
            // onCreateInputConnection fills info, so the field's own action is read only after
            // that call.
            field.onCreateInputConnection(info)!!.performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
        } else {
            // An id word, then optionally one of = # @ followed by the rest. For example,
            // list#2/title gives idName list, op #, arg 2/title. A bare id leaves op empty and
            // falls through to performClick.
            val (idName, op, arg) = Regex("(\\w+)(?:([=#@])(.*))?").matchEntire(spec)?.destructured
                ?: throw NotShown("no step $spec")
            val id = top.resources.getIdentifier(idName, "id", top.packageName)
            // getIdentifier answers 0 for a name that is not an id resource.
            if (id == 0) throw NotShown("no id $idName")
            val view = findShown(id) ?: throw NotShown("no view $idName shown on ${top.javaClass.simpleName}")
            // A disabled view is reported and skipped without an exception, unlike a missing one.
            // Typing is allowed into a disabled field.
            if (op != "=" && !view.isEnabled) return println("[start] $idName is disabled on ${top.javaClass.simpleName}: not clicked")
            println("[start] ${if (op == "=") "type" else "click"} $spec on ${top.javaClass.simpleName}")
            when (op) {
                "=" -> type(view as EditText, if (arg == "\$sms") smsCode() else arg)
                "#" -> { // row n, or the view with the id after '/' in it
                    val row = item(view, arg.substringBefore('/').toInt())
                    val child = arg.substringAfter('/', "").takeIf { it.isNotEmpty() }
                    (if (child == null) row else row.findViewById(top.resources.getIdentifier(child, "id", top.packageName))
                        ?: throw NotShown("no $child in row $arg")).performClick()
                }
                "@" -> {
                    // Percent to fraction: "80%:20%" gives [0.8, 0.2]. With only x given, y is
                    // 0.5.
                    val at = arg.split(':').map { it.removeSuffix("%").toFloat() / 100 }
                    val time = SystemClock.uptimeMillis()
                    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                        // Coordinates are relative to the view. Both events share one down time,
                        // as a tap does.
                        val event = MotionEvent.obtain(time, time, action, view.width * at[0], view.height * at.getOrElse(1) { 0.5f }, 0)
                        view.dispatchTouchEvent(event)
                        event.recycle()
                    }
                }
                else -> view.performClick()
            }
        }
        // Each performed step waits the full wait time, then brings up any screen it started. A
        // disabled view returns before this point.
        settle(waitMillis)
        follow()
    }

    /** The code the backend last sent to the number the app asked a code for, as read off the phone. */
    private fun smsCode(): String {
        // Both values come from the last api/Sms/send form the interceptor saw.
        val (mobile, event) = smsTo ?: throw NotShown("no SMS code asked for")
        val code = server.store.sentSmsCode(mobile, event) ?: throw NotShown("no SMS code sent to $mobile")
        println("[start] SMS code for $mobile: $code")
        return code
    }

    /** Types [text] into [field] as a keyboard does: the field's text selected and replaced through its input connection. */
    private fun type(field: EditText, text: String) {
        typed = field
        field.requestFocus()
        val input = field.onCreateInputConnection(EditorInfo()) ?: throw NotShown("${field.javaClass.simpleName} takes no typing")
        // Selecting the whole text first makes commitText replace it rather than insert at the
        // cursor.
        input.setSelection(0, field.length())
        input.commitText(text, 1)
    }

    /** Row [index] of a list, or item [index] of a row of views (a tab layout's tabs, under its single-child containers). */
    private fun item(view: View, index: Int): View {
        if (view is RecyclerView) {
            // Only rows with a bound view holder are found. A row outside the laid-out range
            // throws NotShown.
            return view.findViewHolderForAdapterPosition(index)?.itemView ?: throw NotShown("${view.resources.getResourceEntryName(view.id)} has no row $index")
        }
        var group = view as ViewGroup
        // Descends through containers whose only child is a ViewGroup, so a tab layout's tabs are
        // counted in their strip.
        while (group.childCount == 1 && group.getChildAt(0) is ViewGroup) group = group.getChildAt(0) as ViewGroup
        return group.getChildAt(index) ?: throw NotShown("no item $index in ${view.resources.getResourceEntryName(view.id)}")
    }

    /**
     * The view with [id] in a showing dialog, else in the shown fragment of the front screen, else anywhere on it;
     * one outside the rows of lists before one in a row.
     */
    private fun findShown(id: Int): View? {
        // Fragments that are not resumed are skipped.
        val fragments = (top as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().filter { it.isResumed }
        val roots = listOfNotNull(showingDialog()?.window?.decorView) + fragments.mapNotNull { it.view } + top.window.decorView
        // Two passes: first outside every list's rows in each root, then inside rows. A match must
        // be shown, except under the front screen's own decor view.
        for (rows in listOf(false, true)) roots.forEach { root ->
            find(root, id, rows)?.let { if (it.isShown || root === top.window.decorView) return it }
        }
        return null
    }

    private fun find(view: View, id: Int, rows: Boolean): View? {
        if (view.id == id) return view
        // Without rows, a RecyclerView's children are not searched, so a bare id finds views
        // outside the lists first.
        if (view !is ViewGroup || (view is RecyclerView && !rows)) return null
        for (i in 0 until view.childCount) find(view.getChildAt(i), id, rows)?.let { return it }
        return null
    }

    /**
     * Only the most recent dialog counts, and only while it is showing.
     */
    private fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun push(controller: ActivityController<out Activity>) {
        // The screen below is paused and stopped unless it is finishing. follow destroys finishing
        // screens.
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        stack.add(controller)
        println("[start] screen ${controller.get().javaClass.name}")
    }

    /** Brings up each screen the front one started, and drops the ones that finished. */
    private fun follow() {
        // At most ten rounds, each dropping finished screens and starting at most one new screen.
        repeat(10) {
            val finished = stack.filter { it.get().isFinishing }
            finished.forEach {
                println("[start] closed ${it.get().javaClass.simpleName}")
                // A screen started for a result hands its code and intent to its caller before it
                // is destroyed.
                callers.remove(it.get())?.let { (caller, intent) ->
                    val result = shadowOf(it.get())
                    println("[start] result ${result.resultCode} ${result.resultIntent?.extras ?: ""} to ${caller.javaClass.simpleName}")
                    shadowOf(caller).receiveResult(intent, result.resultCode, result.resultIntent)
                }
                it.pause().stop().destroy()
                stack.remove(it)
            }
            if (finished.isNotEmpty() && stack.isNotEmpty()) {
                stack.last().restart().resume()
                settle(200)
            }
            // Started intents are taken from the newest screen down, then from the application
            // context.
            val started = stack.asReversed().firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started == null) {
                // Ends when a round neither closed nor started anything. A round that only closed
                // screens looks again.
                if (finished.isEmpty()) return
                return@repeat
            }
            val component = started.component
            // An intent without a component, such as an implicit action, is printed and not
            // started.
            if (component == null) {
                println("[start] outside intent ${started.action} ${started.data}")
                return@repeat
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            val caller = stack.lastOrNull()?.get()
            // Only a request whose intent is this very object (===) belongs to this start. It is
            // then taken off the queue, so later starts pair with their own requests.
            val request = caller?.let { shadowOf(it).peekNextStartedActivityForResult() }?.takeIf { it.intent === started }
            if (request != null) shadowOf(caller).nextStartedActivityForResult
            push(Robolectric.buildActivity(type, started).setup())
            // A negative request code means a plain start, so no result is routed back.
            if (request != null && request.requestCode >= 0) callers[top] = caller!! to started
            settle(waitMillis)
        }
    }

    /** Runs the main looper for [millis] of real time, so requests on IO threads come back. */
    private fun settle(millis: Long) {
        // Wall clock, not looper time, because IO threads run in real time. Each round advances
        // the looper 50 ms and sleeps 20 ms.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            printToast()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // The first non-null value ends the wait. The wait lasts at most 10 s of real time.
            value()?.let { return it }
            settle(50)
        }
        error("timed out waiting for $what")
    }

    private fun printToast() {
        val text = ShadowToast.getTextOfLatestToast()
        if (text != null && text !== lastToast) {
            lastToast = text
            println("[start] toast: $text")
        }
    }

    /** Prints each request with the code and message of the backend's reply envelope. */
    private fun logRequests() {
        // Adds an interceptor to a builder made from RxHttp's current client, keeping that
        // client's other settings.
        val client = RxHttpPlugins.getOkHttpClient().newBuilder().addInterceptor { chain ->
            val request = chain.request()
            (request.body as? FormBody)?.takeIf { request.url.encodedPath.endsWith("api/Sms/send") }?.let { form ->
                val fields = (0 until form.size).associate { form.name(it) to form.value(it) }
                smsTo = fields["mobile"].orEmpty() to fields["event"].orEmpty()
            }
            val response = chain.proceed(request)
            // peekBody reads at most 4096 bytes and leaves the body for the app. A code past that
            // point prints as "-".
            val body = runCatching { response.peekBody(4096).string() }.getOrDefault("")
            // Matched on the raw text, so the first "code": anywhere in the body wins.
            val code = Regex("\"code\":(-?\\d+)").find(body)?.groupValues?.get(1) ?: "-"
            val msg = Regex("\"msg\":\"([^\"]*)\"").find(body)?.groupValues?.get(1) ?: ""
            println("[http] ${request.method} ${request.url.encodedPath} -> ${response.code} code $code $msg")
            response
        }.build()
        RxHttpPlugins.init(client)
    }

    /** Measures and lays out the front screen's window, draws it (and a dialog over it) into a PNG. */
    private fun save(png: File) {
        val decor = top.window.decorView
        val metrics = top.resources.displayMetrics
        // Laid out twice with a settle between, so views filled by replies in between are measured
        // again before drawing.
        layout(decor, metrics.widthPixels, metrics.heightPixels)
        settle(300)
        layout(decor, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // The dialog is laid out to the full display and drawn over the screen on the same canvas.
        showingDialog()?.window?.decorView?.let { dialog ->
            layout(dialog, metrics.widthPixels, metrics.heightPixels)
            dialog.draw(canvas)
        }
        png.absoluteFile.parentFile.mkdirs()
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] front screen ${top.javaClass.name}; saved ${png.absolutePath}")
        dumpTexts(decor)
    }

    private fun layout(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /** Prints the texts shown on the screen, so a run can be read without the PNG. */
    private fun dumpTexts(view: View) {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            // Editable fields are skipped, and so is anything under a hidden parent.
            if (v is android.widget.TextView && v !is EditText && v.text.isNotBlank()) texts.add(v.text.toString().replace('\n', ' '))
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        // At most 60 texts are printed.
        println("[start] texts: " + texts.take(60).joinToString(" | "))
    }

    /** A view a click names is not on the screen in front. */
    private class NotShown(message: String) : Exception(message)

    private companion object {
        /** The sign-in client's setting: the unionid a WeChat sign-in answers with. */
        const val WECHAT_ACCOUNT = "social.wechat.account"
    }
}

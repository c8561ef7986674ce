package com.dorromex.libs.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dorromex.libs.utils.toast
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * Activity with a view model [vm] and a view binding [binding], both made from its type
 * arguments. Order on create: initIntent, layout, initImmersionBar, initView, startObserve,
 * initData.
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity() {

    lateinit var vm: VM
    lateinit var binding: VB
    var loadingDialog: ProgressDialog? = null
    private var lastBackPress = 0L

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout exists, so it must not touch binding.
        initIntent()
        // The binding class is the first ViewBinding type argument found up the class chain.
        binding = inflateBinding(typeArgument(javaClass, ViewBinding::class.java), layoutInflater, null, false) as VB
        setContentView(binding.root)
        // The provider hands back the same view model after a configuration change.
        vm = ViewModelProvider(this)[typeArgument(javaClass, BaseViewModel::class.java) as Class<VM>]
        initImmersionBar()
        initView(savedInstanceState)
        startObserve()
        initData()
    }

    open fun initIntent() {}

    open fun initImmersionBar() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun startObserve() {}

    open fun showLoading(msg: String = "加载中...") {
        // One dialog is made and reused; a touch outside does not close it.
        val dialog = loadingDialog ?: ProgressDialog(this).also {
            it.setCanceledOnTouchOutside(false)
            loadingDialog = it
        }
        dialog.setMessage(msg)
        dialog.show()
    }

    open fun dismissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** First back press shows a hint; a second one within two seconds runs [onExit]. */
    fun doubleBackToFinish(onExit: () -> Unit = { finish() }) {
        val now = System.currentTimeMillis()
        // E.g. presses at 0 and 1500 ms run onExit; a second press at 2500 ms only shows the hint
        // again and restarts the window.
        if (now - lastBackPress > 2000) {
            lastBackPress = now
            toast("再按一次退出")
        } else {
            onExit()
        }
    }

    /** Starts [target] with the extras [fill] puts in, and hands its result code and data to [result]. */
    fun startForResult(target: KClass<out Activity>, fill: Intent.() -> Unit, result: (Int, Intent?) -> Unit) {
        launchForResult(this, Intent(this, target.java).apply(fill), result)
    }

    override fun onDestroy() {
        // Dismissing before destroy keeps a showing dialog from leaking its window.
        dismissLoading()
        super.onDestroy()
    }
}

/**
 * A unique key per launch keeps several pending requests from sharing one registry entry.
 */
private val resultKeys = AtomicInteger()

internal fun launchForResult(activity: AppCompatActivity, intent: Intent, result: (Int, Intent?) -> Unit) {
    var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
    // Registering with the registry directly works at any point in the lifecycle, but nothing
    // unregisters it for us.
    launcher = activity.activityResultRegistry.register(
        "startForResult#${resultKeys.incrementAndGet()}",
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Unregistered on its first result, so each launcher handles exactly one result.
        launcher?.unregister()
        result(it.resultCode, it.data)
    }
    launcher.launch(intent)
}

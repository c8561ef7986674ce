package com.dorromex.libs.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

/**
 * Fragment with a view model [vm] and a view binding [binding] made from its type arguments.
 * [lazyLoadData] runs on the first resume.
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    lateinit var vm: VM
    lateinit var binding: VB
    lateinit var mActivity: AppCompatActivity
    private var loaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, or attaching throws ClassCastException.
        mActivity = context as AppCompatActivity
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new binding is made each time the view is created.
        binding = inflateBinding(typeArgument(javaClass, ViewBinding::class.java), inflater, container, false) as VB
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model belongs to this fragment, not to its activity.
        vm = ViewModelProvider(this)[typeArgument(javaClass, BaseViewModel::class.java) as Class<VM>]
        initArgument()
        initView(savedInstanceState)
        startObserve()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Runs once per fragment instance, on the first resume after the view exists; a recreated
        // view does not repeat it.
        if (!loaded) {
            loaded = true
            initImmersionBar()
            lazyLoadData()
        }
    }

    open fun initArgument() {}

    open fun initImmersionBar() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun startObserve() {}

    open fun lazyLoadData() {}

    /**
     * The loading dialog belongs to the host; a host that is no BaseActivity shows nothing.
     */
    open fun showLoading(msg: String = "加载中...") {
        (activity as? BaseActivity<*, *>)?.showLoading(msg)
    }

    open fun dismissLoading() {
        (activity as? BaseActivity<*, *>)?.dismissLoading()
    }

    /** Starts [target] with the extras [fill] puts in, and hands its result code and data to [result]. */
    fun startForResult(target: KClass<out Activity>, fill: Intent.() -> Unit, result: (Int, Intent?) -> Unit) {
        launchForResult(mActivity, Intent(mActivity, target.java).apply(fill), result)
    }
}

/*
 * Runs a chat screen where the user sends a question and the server returns the full conversation
 * along with a remaining-use count. Tapping send opens an upgrade dialog when the count is zero or
 * below. Otherwise it calls vm.getData with the typed text. Every resume calls vm.getData with
 * empty content to refresh the history. The observer shows a local echo and a placeholder reply
 * while loading, replaces the list with the server's list on success, and drops the placeholder on
 * error.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ChatGptBean
import com.dorromex.bdgk.databinding.ActivityChatGptBinding
import com.dorromex.bdgk.ui.dialog.ChatGptAlertDialog
import com.dorromex.bdgk.ui.page.learningCenter.adapter.ChatGptListAdapter
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.bdgk.ui.page.mine.VipActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.disable
import com.dorromex.libs.core.enable
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.lxj.xpopup.XPopup

class ChatGptActivity : BaseVMActivity<ChatGptViewModel, ActivityChatGptBinding>() {

    /**
     * Remaining count as text, parsed on each send. It starts at "0", so a send before the first
     * successful load opens the upgrade dialog.
     */
    var leftNumer = "0"
    /**
     * Changed in place (add, clear, addAll, removeAt), and each change is followed by
     * notifyDataSetChanged on the adapter built from it.
     */
    var list = ArrayList<ChatGptBean.Content>()
    var adapter = ChatGptListAdapter(list)
    /**
     * Text of the pending send. When it is empty the request is a plain refresh, and onLoading and
     * onError leave the list alone.
     */
    var content = ""
    private var mainActivity: MainActivity? = null
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.setText("问答聊天")
        binding.rv.adapter = adapter
        adapter.setOnItemClick { view: View, position: Int ->
            val item = adapter.getItem(position)
            hideKeyboard(this@ChatGptActivity)
        }

        binding.llSend.clickWithTrigger {
            hideKeyboard(this@ChatGptActivity)
            // A count of "0" or below, for example "0", shows the dialog instead of sending; its
            // callback opens VipActivity.
            if (leftNumer.toInt() <= 0) {
                XPopup.Builder(this@ChatGptActivity)
                    .asCustom(ChatGptAlertDialog(this@ChatGptActivity) {
                        val context: Context = this@ChatGptActivity
                        val intent = Intent(context, VipActivity::class.java).fillIntentArguments()
                        if (context !is AppCompatActivity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    })
                    .show()
            } else {
                content = binding.tvContent.text.toString()
                // Blank input sends nothing.
                if (content != "") {
                    MainActivity.act?.startTimer()
                    vm.getData(
                        "content" to content
                    )
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The layout manager and adapter are set again on every resume, not only in initView.
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // Clearing content first makes the refresh request skip the local echo in onLoading.
        content = ""
        vm.getData(
            "content" to ""
        )
    }

    override fun startObserve() {
        vm.getData.observeState(this) {
            onLoading = {
                if (content != "") content = binding.tvContent.text.toString()
                if (content != "") {
                    var avatar = ""
                    // The avatar comes from the second entry, and only when the list holds at
                    // least two items; otherwise it stays empty.
                    if (list.size > 1) {
                        avatar = list[1].avatar
                    }
                    // Appends two items, the user's message and then a placeholder reply. With 3
                    // items already, the list grows to 5 and is scrolled to index 4.
                    val content = ChatGptBean.Content("刚刚", "user", content, avatar)
                    list.add(content)
                    val content2 =
                        ChatGptBean.Content("刚刚", "assistant", "稍等, 我在思考中...", "")
                    list.add(content2)
                    // Sending stays disabled until onSuccess or onError.
                    binding.llSend.disable()
                    binding.tvContent.setText("")
                    adapter.notifyDataSetChanged()
                    // Lists of four or fewer items are not scrolled.
                    if (list.size > 4) {
                        binding.rv.scrollToPosition(list.size - 1)
                    }
                }
            }
            onSuccess = {
                it?.let {
                    leftNumer = it.left_number
                    binding.tvLeftNumber.setText(leftNumer.toString())
                    // The server's list replaces everything, including the local echo and
                    // placeholder from onLoading.
                    list.clear()
                    list.addAll(it.list)
                    adapter.notifyDataSetChanged()
                    binding.llSend.enable()
                    if (list.size > 4) {
                        binding.rv.scrollToPosition(list.size - 1)
                    }

                    // The list is non-empty here only if the server returns at least one entry; an
                    // empty list skips this check. Unread state is cleared only when
                    // the last message is not the user's own.
                    if (list.isNotEmpty() && list[list.size - 1].type != "user") {
                        vm.getClearUnreadData()
                    }
                }
            }
            // Re-enables sending so the user can retry.
            onError = { error, errorMsg ->
                binding.llSend.enable()
                // A failed send drops the placeholder reply that onLoading added.
                if (content != "" && list.lastOrNull()?.type == "assistant") {
                    list.removeAt(list.size - 1)
                    adapter.notifyDataSetChanged()
                }
            }
        }

        vm.getClearUnreadData.observeState(this) {
            onSuccess = {
                it?.let {
                    Log.e("MainActivity--", it.toString())
                }
            }
        }

    }


    //隐藏软键盘
    fun hideKeyboard(mContext: Activity) {
        // Any exception is swallowed. The keyboard is hidden only when the input method is active
        // and a focused view has a window token.
        try {
            val imm = mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                if (mContext.currentFocus?.windowToken != null) {
                    imm.hideSoftInputFromWindow(
                        mContext.currentFocus?.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        } catch (e: Exception) {

        }
    }



}

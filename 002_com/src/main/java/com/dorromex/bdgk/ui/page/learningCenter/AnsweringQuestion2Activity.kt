/*
 * Runs a chat-style question and answer screen for one course: it loads an existing question's
 * message history (or first asks for a question from the course id), shows it in a list, and
 * appends new messages from a socket push, from text sends and from uploaded pictures. initData
 * opens the socket, binds the list and picks which request to start; startObserve wires the three
 * request results to the screen. The list field is shared by the adapter and every append path, so
 * each append is followed by a full adapter refresh. The socket is closed in onDestroy.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.MessageAqBean
import com.dorromex.bdgk.bean.QuestionBean
import com.dorromex.bdgk.bean.QuestionDetailBean
import com.dorromex.bdgk.databinding.ActivityAnsweringQuestion2Binding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.learningCenter.adapter.AnsweringListAdapter
import com.dorromex.bdgk.utils.GlideEngine
import com.dorromex.bdgk.utils.WebSocketUtilsQuestion
import com.dorromex.bdgk.utils.oss.OSSUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX

/**
 * 提交问题答疑
 */
class AnsweringQuestion2Activity:
    BaseVMActivity<AnsweringQuestion2ViewModel, ActivityAnsweringQuestion2Binding>() {
        /**
         * Assigned in initData after the socket callback is registered; every append path calls it
         * to refresh the whole list.
         */
        lateinit var adapter: AnsweringListAdapter
        /**
         * Set from the loaded question detail; it stays 0 until that response arrives, and it is
         * the id sent to CourseDetailsActivity.
         */
        var course_id = 0
        /**
         * The "id" extra; it is sent as course_id only when no question id was passed in.
         */
        var ids = 0
        /**
         * The "type" extra; 0 makes the study button just close this screen, any other value opens
         * the course page.
         */
        var type = 0
        /**
         * Backing list owned by this activity and handed to the adapter by reference, so items
         * added here appear after a notify call.
         */
        var list = ArrayList<QuestionDetailBean.SuJu>()
        var question_id = ""
        var gson = Gson()
        var content = ""
        /**
         * Copy of the last typed text, compared with content on send failure to tell typed text
         * apart from a value set by the picture upload.
         */
        private var typed = ""
        var answer_type = "0"


    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.setText("问题答疑")
    }

    override fun onDestroy() {
        // Closed before super.onDestroy so no socket message arrives after the screen is gone.
        WebSocketUtilsQuestion.getInstance().closeSocket()
        super.onDestroy()
    }

    /**
     * Hides the soft keyboard only when a view has focus and a window token; any exception is
     * swallowed so a tap never crashes here.
     */
    fun hideKeyboard(mContext: Activity) {
        try {
            val manager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (manager.isActive) {
                if (mContext.currentFocus?.windowToken != null) {
                    manager.hideSoftInputFromWindow(mContext.currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun initData() {

        //连接聊天
        WebSocketUtilsQuestion.getInstance().initSocket { response ->
            if (!response.isNullOrBlank()) {
                // Each non-blank push is parsed as one MessageAqBean and mapped to a list item,
                // with unused fields filled with 0 or "".
                val bean = gson.fromJson<MessageAqBean>(response, MessageAqBean::class.java)
                // The socket callback is not assumed to be on the main thread, so list and view
                // changes are posted to it.
                runOnUiThread {
                    list.add(QuestionDetailBean.SuJu(bean.answer_type, bean.avatar, bean.content, bean.createtime, bean.head_portrait, 0, "", bean.teacher_id, 0))
                    adapter.notifyDataSetChanged()
                    // Auto-scroll starts only past five items; with 6 items it scrolls to index 5,
                    // with 5 or fewer the list stays where it is.
                    if (list.size > 5) {
                        binding.rv.scrollToPosition(list.size - 1)
                    }
                }
            }
        }


        binding.rv.layoutManager = LinearLayoutManager(this)
        adapter = AnsweringListAdapter(list)
        binding.rv.adapter = adapter

        ids = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        // The caller must pass "question_id"; the !! throws if the extra is absent.
        question_id = intent.getStringExtra("question_id")!!

        // A blank or "0" id means no question exists yet, so the course id is sent first; that
        // result's handler stores the new question id and then loads details.
        if (question_id.isNullOrBlank() || question_id == "0") {
            vm.getData2("course_id" to ids)
        } else {
            vm.getData("question_id" to question_id)
        }

        binding.tvStudy.clickWithTrigger {
            if (type == 0) {
                finish()
            } else {
                val context: Context = this@AnsweringQuestion2Activity
                val intent = Intent(context, CourseDetailsActivity::class.java)
                    .fillIntentArguments("id" to course_id, "type" to 1)
                // Starts the course page in a new task only when the context is not an
                // AppCompatActivity.
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                finish()
            }
        }

        binding.tvCommit.clickWithTrigger {
            hideKeyboard(this)
            // The box is cleared before the request returns; on failure the error handler puts the
            // typed text back (not a picture's url, which the picture upload puts in content).
            content = binding.tvContent.text.toString()
            typed = content
            binding.tvContent.setText("")
            // Text messages are always sent with answer_type "0", whatever the answer_type field
            // holds.
            vm.getCommit("question_id" to question_id, "content" to content, "answer_type" to "0")
        }

        binding.ivImage.clickWithTrigger {
            hideKeyboard(this)
            //先判读是否开启权限
            val isGranted = PermissionX.isGranted(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            // With the storage permission granted the picker opens at once; otherwise an
            // explanation dialog is shown first, and its confirm button opens the picker.
            if (isGranted) {
                PictureSelectorFun()
            } else {//没有开启权限
                val inflate =
                    LayoutInflater.from(this).inflate(R.layout.item_dialog, null)
                val tvYes = inflate.findViewById<TextView>(R.id.tv_yes)
                val tvNo = inflate.findViewById<TextView>(R.id.tv_no)
                val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
                tvTitle.setText("应用需要存储权限以访问您的相册,用于上传头像")

                var mBuilder = AlertDialog.Builder(this).create();
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                mBuilder.window?.setBackgroundDrawableResource(android.R.color.transparent);
                mBuilder.setView(inflate)

                tvYes.setOnClickListener {
                    mBuilder.dismiss()
                    PictureSelectorFun()
                }
                tvNo.setOnClickListener {
                    mBuilder?.dismiss()
                }

                mBuilder?.show()

            }

        }
    }


    override fun startObserve() {
        val builder = ResultBuilder<QuestionDetailBean>()
        builder.onLoading = {
            showLoading()
        }
        // Loading errors only dismiss the spinner; the list and header keep their current state.
        builder.onError = { code, msg ->
            dismissLoading()
        }
        builder.onSuccess = {
            dismissLoading()
            if (it != null) {

                binding.courseImage.load(it.course_image)
                binding.courseName.setText(it.course_name)
                course_id = it.course_id
                if (it.purchase_status == 1) {
                    binding.tvStudy.setText("继续学习")
                } else {
                    binding.tvStudy.setText("购买课程")
                }
                // Details are appended, not replaced, so each successful load adds its items to
                // those already in the list.
                list.addAll(it.list)
                adapter.notifyDataSetChanged()
                if (list.size > 5) {
                    binding.rv.scrollToPosition(list.size - 1)
                }
            }
        }
        vm.getData.observe(this, AnsweringQuestion2ActivityAnswerDetailsObserver(builder))


        val builder1 = ResultBuilder<QuestionBean>()
        builder1.onLoading = {
            showLoading()
        }
        builder1.onError = { code, msg ->
            dismissLoading()
        }
        builder1.onSuccess = {
            dismissLoading()
            if (it != null) {
                // Saves the id the server created so later sends and detail loads use it instead
                // of the blank or "0" passed in.
                question_id = it.question_id!!
                vm.getData("question_id" to question_id)
            }
        }
        vm.getData2.observe(this, AnsweringQuestion2ActivityQuestionPoolsObserver(builder1))

        val builder2 = ResultBuilder<QuestionDetailBean.SuJu>()
        builder2.onLoading = {
            showLoading()
        }
        builder2.onError = { code, msg ->
            dismissLoading()
            if (binding.tvContent.text.isNullOrEmpty() && content == typed) {
                binding.tvContent.setText(content)
            }
        }
        builder2.onSuccess = {
            dismissLoading()
            if (it != null) {
                // A successful send returns the stored message, which is appended like a socket
                // push.
                list.add(it)
                adapter.notifyDataSetChanged()
                if (list.size > 5) {
                    binding.rv.scrollToPosition(list.size - 1)
                }
            }
        }
        vm.getCommit.observe(this, AnsweringQuestion2ActivityCommitObserver(builder2))
    }

    fun PictureSelectorFun() {
        // Opens a single-image gallery with a camera option and compression; only the first
        // result's compressed file is uploaded.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .isCamera(true)
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .isCompress(true) // 是否压缩
            .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>?) {
                    if (result != null && result.size > 0) {
                        showLoading("正在上传...")
                        val ossUtils = OSSUtils.newInstance(this@AnsweringQuestion2Activity)
                        // The upload goes under the "avatar" key with a callback object that is
                        // given this activity; onResult does nothing for a null or empty
                        // selection.
                        ossUtils.putObjectMethod("avatar", result[0].compressPath,
                            AnsweringQuestion2ActivityCommitUploadedPicture(this@AnsweringQuestion2Activity))
                    }
                }

                // Cancelling the picker leaves the screen as it was.
                override fun onCancel() {

                }
            })
    }
}

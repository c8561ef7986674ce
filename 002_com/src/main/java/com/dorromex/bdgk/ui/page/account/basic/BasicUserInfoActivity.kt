/*
 * Collects an avatar and a nickname for the user's profile and submits them. Tapping the head
 * picture opens a single-image gallery picker, showing an explanatory dialog first when storage
 * read permission is missing. The picked image's compressed file is uploaded through OSSUtils, and
 * the returned object name is kept in imageUrl. The submit button is enabled only while both the
 * trimmed nickname and imageUrl are non-empty. Submitting calls the view model's updateProfile,
 * and startObserve reacts to its state. On success it updates the stored user, opens
 * InterestChooseActivity and finishes this screen.
 */
package com.dorromex.bdgk.ui.page.account.basic

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityBasicUserInfoBinding
import com.dorromex.bdgk.ui.page.account.interest.InterestChooseActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.GlideEngine
import com.dorromex.bdgk.utils.oss.OSSUtils
import com.dorromex.bdgk.utils.oss.ProgressCallback
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX
import kotlin.Pair

class BasicUserInfoActivity :
    BaseVMActivity<BasicUserInfoViewModel, ActivityBasicUserInfoBinding>() {

    /**
     * Holds the object name returned by a successful upload and stays empty until then. Both the
     * button-enable checks and the submit check require it to be non-empty, so typing a nickname
     * alone never enables submission.
     */
    var imageUrl = ""
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = ""
        binding.etNickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Re-evaluates the button on every edit from the trimmed text, so a nickname of only
            // spaces such as "  " counts as empty and keeps the button disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val nickName =
                    binding.etNickName.text.toString().trim()
                binding.btnLogin.isEnabled = nickName.isNotEmpty()&&imageUrl.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // With read-storage permission already granted the gallery opens directly. Otherwise a
        // custom dialog explains the need, and its confirm button proceeds to the gallery.
        binding.rivHeadPic.clickWithTrigger {
            if(PermissionX.isGranted(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
                PictureSelectorFun()
            }else{
                val inflate = LayoutInflater.from(this).inflate(R.layout.item_dialog, null)
                val tvYes: TextView = inflate.findViewById(R.id.tv_yes)
                val tvNo: TextView = inflate.findViewById(R.id.tv_no)
                val tvTitle: TextView = inflate.findViewById(R.id.tv_title)
                tvTitle.text="应用需要存储权限以访问您的相册,用于上传头像"
                val dialogs = AlertDialog.Builder(this).create()
                val window = dialogs.window
                // Makes the dialog window background transparent so that only the inflated
                // layout's own drawing is visible.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                dialogs.setView(inflate)
                tvYes.setOnClickListener {
                    dialogs.dismiss()
                    PictureSelectorFun()
                }
                tvNo.setOnClickListener {
                    dialogs.dismiss()
                }
                dialogs.show()
            }
        }
        // Avatar is checked before nickname, so when both are missing only the avatar prompt is
        // shown. The two values are sent under the keys "avatar" and "nickname".
        binding.btnLogin.clickWithTrigger {
            if(imageUrl.isEmpty()){
                "请上传头像".toast()
                return@clickWithTrigger
            }
            val nickName = binding.etNickName.text.toString().trim()
            if(nickName.isEmpty()){
                "请输入昵称".toast()
                return@clickWithTrigger
            }
            vm.updateProfile("avatar" to imageUrl,"nickname" to nickName)
        }
    }

    override fun initData() {

    }

    /**
     * Opens the image-only gallery in single-selection mode with a camera entry, compression
     * enabled and Glide as the image loader; the result arrives in onResult.
     */
    fun PictureSelectorFun() {
        // 进入相册
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .isCamera(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .selectionMode(PictureConfig.SINGLE)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                }

                override fun onResult(result: MutableList<LocalMedia>?) {
                    // Only the first selected item is used; a null or empty result leaves
                    // everything unchanged.
                    if(result!=null&&result.size>0){
                        // The preview loads the original realPath, while the upload sends
                        // compressPath.
                        binding.rivHeadPic.load(result[0].realPath)
                        showLoading("正在上传...")
                        OSSUtils.newInstance(this@BasicUserInfoActivity).putObjectMethod("avatar", result[0].compressPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(
                                request: PutObjectRequest,
                                result: PutObjectResult,
                                objectName: String?
                            ) {
                                // Posts the loading dismissal and the button update to the main
                                // thread before touching views.
                                runOnUiThread {
                                    dismissLoading()
                                    // A null object name becomes an empty string, which keeps the
                                    // button disabled as if no upload had happened.
                                    imageUrl = objectName?:""
                                    val nickName =
                                        binding.etNickName.text.toString().trim()
                                    binding.btnLogin.isEnabled = nickName.isNotEmpty()&&imageUrl.isNotEmpty()
                                }
                            }

                            override fun onProgress(
                                request: PutObjectRequest,
                                currentSize: Long,
                                totalSize: Long
                            ) {
                                // Only logs bytes sent against the total; no progress is shown in
                                // the UI.
                                Log.e("TAG", "图片上传: $currentSize/$totalSize", )
                            }

                            override fun onFailure(
                                request: PutObjectRequest,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                dismissLoading()
                                "图片上传失败".toast()
                            }

                        })
                    }
                }
            })
    }

    override fun startObserve() {
        // Maps the three states of the profile update to UI actions; the observer below invokes
        // these callbacks.
        val builder = ResultBuilder<Boolean>().apply {
            onLoading = {
                showLoading()
            }
            // Copies the submitted avatar and trimmed nickname into the locally stored user so
            // later screens see them. It then opens interest selection and finishes, so going back
            // does not return here.
            onSuccess = {
                dismissLoading()
                val user = AccountUtils.getUser()
                user?.avatar = imageUrl
                user?.nickname = binding.etNickName.text.toString().trim()
                AccountUtils.saveUser(user!!)
                val context: Context = this@BasicUserInfoActivity
                val intent = Intent(context, InterestChooseActivity::class.java).fillIntentArguments()
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                finish()
            }
            // The error code is ignored; only the message is shown.
            onError = { code, msg ->
                dismissLoading()
                msg.toast()
            }
        }
        // Lifecycle-bound observer that dispatches each StateData variant to the matching builder
        // callback.
        vm.updateProfileData.observe(this) { state ->
            when (state) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(state.data)
                is StateData.Error -> builder.onError(state.code, state.msg)
            }
        }
    }
}

/*
 * Lets the user change their nickname and avatar, then saves both through EditDataViewModel.
 * initData fills the fields from the intent extras "name" and "head" and wires the buttons.
 * Tapping the avatar opens a single-image gallery picker, first showing an explanation dialog if
 * read storage access isn't granted. The picked image is uploaded through OSSUtils, and a
 * successful upload replaces head with the returned URL. Save checks head and the trimmed nickname
 * and calls updateProfile. startObserve turns the resulting states into a loading indicator, an
 * error toast, or an "edit_data" event followed by finish.
 */
package com.dorromex.bdgk.ui.page.mine

import android.Manifest
import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityEditDataBinding
import com.dorromex.bdgk.utils.GlideEngine
import com.dorromex.bdgk.utils.ext.setTextColor as setTextColorRes
import com.dorromex.bdgk.utils.oss.OSSUtils
import com.dorromex.bdgk.utils.oss.ProgressCallback
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX

class EditDataActivity : BaseVMActivity<EditDataViewModel, ActivityEditDataBinding>() {

    internal var permission =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Avatar URL sent on save. It starts as the "head" extra and changes only when an upload
     * succeeds, so a save made during an upload still sends the old value.
     */
    var head = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.setText("编辑资料")
    }

    override fun initData() {
        val name = intent.getStringExtra("name")
        // The !! throws if the launching intent has no "head" extra; an empty string passes here
        // but is rejected when saving.
        head = intent.getStringExtra("head")!!
        binding.ivHead.load(head,R.mipmap.default_photo)
        binding.tvName.setText(name)
        // Puts the cursor at the end of the prefilled name; the !! likewise requires a "name"
        // extra.
        binding.tvName.setSelection(name!!.length)
        // Styles the save button for the prefilled text now, because the watcher below only fires
        // on later edits.
        setColor()
        binding.tvName.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Restyles save after every edit; for example, clearing the field switches it to the
            // grey bg_25h look.
            override fun afterTextChanged(s: Editable?) {
                setColor()
            }
        })

        binding.ivHead.clickWithTrigger {
            // Only READ_EXTERNAL_STORAGE is checked. If it is missing, a custom dialog explains
            // the need; confirming goes straight to the picker and cancelling just closes the
            // dialog.
            if (PermissionX.isGranted(this@EditDataActivity,Manifest.permission.READ_EXTERNAL_STORAGE)){
                PictureSelectorFun()
            }else{
                val dialog: View = LayoutInflater.from(this@EditDataActivity).inflate(
                    R.layout.item_dialog,
                    null
                )
                val yes = dialog.findViewById<TextView>(
                    R.id.tv_yes
                )
                val no = dialog.findViewById<TextView>(
                    R.id.tv_no
                )
                val title = dialog.findViewById<TextView>(
                    R.id.tv_title
                )
                title.text = "应用需要存储权限以访问您的相册,用于上传头像"

                val builder: AlertDialog.Builder = AlertDialog.Builder(this@EditDataActivity)
                val init_dialog: AlertDialog = builder.create()
                // A transparent window background lets the inflated item_dialog layout show its
                // own shape instead of the default dialog frame.
                init_dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                init_dialog.setView(dialog)
                yes.setOnClickListener {
                    init_dialog.dismiss()
                    PictureSelectorFun()
                }
                no.setOnClickListener {
                    init_dialog.dismiss()
                }
                init_dialog.show()
            }
        }

        binding.tvSave.clickWithTrigger {
            // head is empty when the extra was empty or when an upload returned a null URL.
            if (head.isEmpty()){
                "请上传头像".toast()
                return@clickWithTrigger
            }
            // Trimmed so that a name of only spaces counts as empty. setColor uses the untrimmed
            // length, so "  " gets the active styling but is still refused here.
            val s = binding.tvName.text.toString().trim()
            if (s.isEmpty()){
                "请输入昵称".toast()
                return@clickWithTrigger
            }

            // The request result comes back through updateProfileData, which startObserve handles.
            vm.updateProfile("avatar" to head, "nickname" to s)
        }
    }

    private fun setColor() {
        // Changes only the look of the button; clicks still reach the save handler, whose checks
        // do the real gating.
        if (binding.tvName.text.toString().length > 0) {
            binding.tvSave.setBackgroundResource(R.drawable.bg_25)
            binding.tvSave.setTextColorRes(R.color.white)
        } else {
            binding.tvSave.setBackgroundResource(R.drawable.bg_25h)
            binding.tvSave.setTextColorRes(R.color.c_b1acc1)
        }
    }

    override fun startObserve() {
        val updateProfileData: LiveData<StateData<Boolean>> = vm.updateProfileData
        // Holds the per-state callbacks, and the observer below calls the one that matches each
        // StateData it receives.
        val builder = ResultBuilder<Boolean>().apply {
            onLoading = { showLoading() }
            onError = { errorCode, errorMsg ->
                dismissLoading()
                errorMsg.toast()
            }
            // On success, posts to the "edit_data" LiveEventBus channel and closes the screen.
            onSuccess = {
                dismissLoading()
                LiveEventBus.get<Any>("edit_data").post(190)
                finish()
            }
        }
        // Dispatch each state to the matching builder callback
        updateProfileData.observe(this, Observer { data ->
            if (data is StateData.Loading) {
                builder.onLoading()
            } else if (data is StateData.Success) {
                builder.onSuccess(data.data)
            } else if (data is StateData.Error) {
                builder.onError(data.code, data.msg)
            }
        })
    }

    /**
     * Opens the gallery for one image, with the camera allowed and compression on.
     */
    fun PictureSelectorFun() {
        PictureSelector.create(this@EditDataActivity)
            .openGallery(PictureMimeType.ofImage())
            .isCamera(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .selectionMode(PictureConfig.SINGLE)
            .forResult(object : OnResultCallbackListener<LocalMedia>{
                override fun onResult(result: MutableList<LocalMedia>?) {
                    // A null or empty result means nothing was picked, so nothing changes.
                    if (result!=null&&result.size>0){
                        // The preview uses the original realPath right away, while the compressed
                        // path is the one that gets uploaded.
                        binding.ivHead.load(result[0].realPath)
                        showLoading("正在上传...")
                        // Every callback that touches views or head is wrapped in runOnUiThread.
                        OSSUtils.newInstance(this@EditDataActivity).putObjectMethod("avatar",result[0].compressPath,object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                                Log.e("TAG","图片上传: ${currentSize}/${totalSize}")
                            }
                            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                                // After a failure the preview still shows the picked image, but
                                // head keeps its previous value, so a save sends the old avatar.
                                runOnUiThread {
                                    dismissLoading()
                                    "图片上传失败".toast()
                                }
                            }
                            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
                                runOnUiThread {
                                    dismissLoading()
                                    // A null URL sets head to "", and save then refuses with the
                                    // avatar toast.
                                    head = url?:""
                                }
                            }
                        })
                    }
                }
                override fun onCancel() {

                }
            })
    }

}

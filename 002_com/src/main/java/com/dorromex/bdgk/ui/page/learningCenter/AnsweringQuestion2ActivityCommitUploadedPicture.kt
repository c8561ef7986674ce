/*
 * Handles the OSS picture-upload callbacks for AnsweringQuestion2Activity. On success it stores
 * the returned URL as the answer content and asks the view model to commit it with answer_type
 * "1". On failure it hides the loading view and shows a toast, and progress is only logged.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.bdgk.utils.oss.ProgressCallback
import com.dorromex.libs.utils.toast

class AnsweringQuestion2ActivityCommitUploadedPicture internal constructor(
    private val activity: AnsweringQuestion2Activity
) : ProgressCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
        // Moves to the UI thread before dismissing the loading view and changing activity state.
        activity.runOnUiThread {
            activity.dismissLoading()
            // content must be set before getCommit reads it, and a null url throws here.
            activity.content = url!!
            activity.vm.getCommit(
                "question_id" to activity.question_id,
                "content" to activity.content,
                "answer_type" to "1"
            )
        }
    }

    override fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        activity.dismissLoading()
        toast("图片上传失败")
    }

    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        Log.e("TAG", "图片上传: $currentSize/$totalSize")
    }
}

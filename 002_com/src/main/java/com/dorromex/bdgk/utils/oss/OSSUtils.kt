package com.dorromex.bdgk.utils.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.libs.net.Url
import java.io.File
import java.util.UUID

/**
 * Uploads files (avatars, answer pictures) to the object storage. Settings: `bdgk.oss.endpoint`
 * (default: the app's server, [Url.baseUrl]), `bdgk.oss.bucket`, `bdgk.oss.accessKeyId`,
 * `bdgk.oss.accessKeySecret`; objects are addressed as `<endpoint>/<bucket>/<object>`.
 */
class OSSUtils private constructor(context: Context) {
    /**
     * The trailing slash is removed so the URL built on success has exactly one slash between
     * parts.
     */
    private val endpoint = (System.getProperty("bdgk.oss.endpoint") ?: Url.baseUrl).trimEnd('/')
    private val bucket = System.getProperty("bdgk.oss.bucket") ?: "bdgk"
    private val oss: OSS = OSSClient(
        context.applicationContext, endpoint,
        OSSPlainTextAKSKCredentialProvider(
            System.getProperty("bdgk.oss.accessKeyId").orEmpty(),
            System.getProperty("bdgk.oss.accessKeySecret").orEmpty()
        ),
        ClientConfiguration().apply {
            // Path-style addressing puts the bucket in the path, matching the
            // <endpoint>/<bucket>/<object> URL handed to the callback.
            isPathStyleAccessEnable = true
            isHttpDnsEnable = false
        }
    )

    /**
     * Uploads [localPath] under the folder [dir] with a new unique name; [callback] gets the
     * progress and then the public URL of the object (or the failure).
     */
    fun putObjectMethod(dir: String, localPath: String, callback: ProgressCallback<PutObjectRequest, PutObjectResult>) {
        // E.g. "/sdcard/a.jpg" keeps ".jpg"; a file without an extension gets no trailing dot.
        val extension = File(localPath).extension.let { if (it.isEmpty()) "" else ".$it" }
        // A random UUID makes every upload a new object, so uploading the same file twice never
        // overwrites; e.g. "avatar/<uuid>.jpg".
        val objectName = "$dir/${UUID.randomUUID()}$extension"
        val request = PutObjectRequest(bucket, objectName, localPath)
        request.setProgressCallback { req, currentSize, totalSize -> callback.onProgress(req, currentSize, totalSize) }
        oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(req: PutObjectRequest, result: PutObjectResult) {
                // The URL is built here from endpoint, bucket and name, not read from the result.
                callback.onSuccess(req, result, "$endpoint/$bucket/$objectName")
            }

            override fun onFailure(req: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                callback.onFailure(req, clientException, serviceException)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): OSSUtils = OSSUtils(context)
    }
}

/*
 * Shows a weekly study report screen and lets the user share it or save it as an image. initData
 * fills two parallel copies of the header from the intent extras and asks the view model for share
 * info and a list of study entries. startObserve then routes those results into the avatar,
 * nickname, day count, weekly total and two bar charts. Every share or save button first renders
 * the whole scroll content to a bitmap with getBitmap. The bitmap then goes either to
 * Social.share, whose success callback reports back through vm.shareData, or to the gallery by a
 * path chosen by API level.
 */
package com.dorromex.bdgk.ui.page.mine

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ShareBean
import com.dorromex.bdgk.bean.StudyBean
import com.dorromex.bdgk.databinding.ActivityStudyReportBinding
import com.dorromex.bdgk.utils.ColumnView
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class StudyReportActivity : BaseVMActivity<StudyReportViewModel, ActivityStudyReportBinding>() {

    /**
     * Storage permissions that PermissionX requests before saving; the array is spread into
     * permissions() as varargs.
     */
    internal var permission = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "学习报告"
    }

    override fun initData() {
        var image = intent.getStringExtra("image")
        var week_limit = intent.getStringExtra("week_limit")
        binding.weekLimit2.text = week_limit
        binding.weekLimit.text = week_limit
        binding.ivHead.load(image, R.mipmap.default_photo)
        binding.ivHead2.load(image, R.mipmap.default_photo)
        // Both requests are only started here; their results arrive through the observers
        // registered in startObserve.
        vm.getAddress()
        vm.getdata("share_type" to 3, "item_id" to 0)

        binding.tvWx.setOnClickListener {
            // Each button captures the bitmap at click time, so the image contains whatever the
            // observers have filled in by then.
            var bitmap = getBitmap(binding.nsScroll)
            share(bitmap, PlatformType.WEIXIN)
        }

        binding.tvQQ.setOnClickListener {
            var bitmap = getBitmap(binding.nsScroll)
            share(bitmap, PlatformType.QQ)
        }

        binding.tvPyq.setOnClickListener {
            var bitmap = getBitmap(binding.nsScroll)
            share(bitmap, PlatformType.WEIXIN_CIRCLE)
        }

        binding.tvSave.setOnClickListener {
            var mPermissionsForResult = PermissionX.init(this)
            mPermissionsForResult
                .permissions(*permission)
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList, "应用需要以下权限才能继续", "同意", "拒绝")
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "请在设置中允许以下权限", "同意", "拒绝")
                }
                .request { allGranted, grantedList, deniedList ->

                    val bt: Bitmap? = getBitmap(binding.nsScroll)
                    // After the permission flow finishes, the capture is saved: Q and later go
                    // through MediaStore, and earlier versions write a file directly. Whichever
                    // save method runs dismisses the loading dialog and shows the result toast.
                    bt?.let {
                        showLoading("下载中")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            saveToGallery(this, it)
                        } else {
                            saveImageToGallery(it)
                        }
                    }
                }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder at the external storage root, named
     * by the current millisecond count so repeated saves get distinct names. Returns the result of
     * compress, or false when an IOException is thrown.
     */
    fun saveImageToGallery(bmp: Bitmap): Boolean {
        // 首先保存图片
        val appDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "dearxy")
        // mkdir creates only this one level, which is enough because the parent is the storage
        // root itself.
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)

        try {
            val fos = FileOutputStream(file)
            val iscompress = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            // 最后通知图库更新
            val uri = Uri.fromFile(file)
            // Asks the media scanner to index the new file so that the gallery lists it.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            runOnUiThread {
                dismissLoading()
                toast("保存成功")
            }
            return iscompress
        } catch (e: IOException) {
            e.printStackTrace()

            runOnUiThread {
                dismissLoading()
                toast("保存失败")
            }
            return false
        }

    }


    /**
     * Shares the bitmap with the title 学习报告. On success the platform is mapped to a
     * sharing_pattern sent with share_type 4: QQ gives 3, WEIXIN gives 0 and WEIXIN_CIRCLE gives
     * 1. Any other platform reports nothing, and a failed share is only logged.
     */
    private fun share(bmp: Bitmap, weixin: PlatformType) {
        Social.share(this, weixin,
            bmp,
            "学习报告", null, null, null, null,
            "", null, null, null, "", null, "", {
            Log.e("share", "weixin success : $it")
            when (weixin) {
                PlatformType.QQ -> {
                    vm.shareData("share_type" to 4, "sharing_pattern" to 3)
                }
                PlatformType.WEIXIN -> {
                    vm.shareData("share_type" to 4, "sharing_pattern" to 0)
                }
                PlatformType.WEIXIN_CIRCLE -> {
                    vm.shareData("share_type" to 4, "sharing_pattern" to 1)
                }
                else -> {

                }
            }

        }, { platformType, code, msg ->
            Log.e("share", "weixin fail : $msg")
        }, StudyReportActivityIgnoreShareCancel)
    }

    /**
     * Saves through MediaStore, so the app writes no path itself: the row is placed under
     * Pictures/ with a display name made from the millisecond count.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveToGallery(context: Context, bitmap: Bitmap) {
        val fileName = "Picture_${System.currentTimeMillis()}.jpg"
        val image = ContentValues().apply {
            this.put(MediaStore.Images.Media.DESCRIPTION, "This is se tu")      // 描述
            this.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)            // 图片文件名
            this.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")           // 类型
            this.put(MediaStore.Images.Media.TITLE, "Image.jpg")                // 标题
            this.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/")        // 路径
        }

        val contentResolver = context.contentResolver
        // insert creates the gallery entry first and returns its uri. A null uri or a null output
        // stream fails at !! inside the try, lands in the catch and shows the failure toast.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image)

        try {
            val outputStream = contentResolver.openOutputStream(uri!!)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream!!.close()
            runOnUiThread {
                dismissLoading()
                toast("保存成功")
            }
        } catch (e: Exception) {
            runOnUiThread {
                dismissLoading()
                toast("保存失败")
            }
            e.printStackTrace()
        }
    }

    /**
     * Sizes the bitmap to the total height of the scroll view's children rather than the visible
     * height, so the full report is captured. For example, children 1200 and 300 pixels tall give
     * a bitmap of view.width × 1500.
     */
    fun getBitmap(view: NestedScrollView): Bitmap {
        val h = view.childCount
        var height = 0
        for (i in 0 until h) {
            height += view.getChildAt(i).height
            // RGB_565 has no alpha channel, so transparent areas would come out black. Painting
            // each child white first gives the capture a white background, and the background
            // stays changed after the call.
            view.getChildAt(i).setBackgroundResource(R.color.white)
        }
        val bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 在SD卡上创建目录
     * 注意在AndroidManifest中根据情况(读写或者只读)加入访问SD卡的权限
     *
     * @param dirPath
     */
    fun mkDir(dirPath: String) {
        // Builds each level in turn from the split parts and creates any that are missing. For
        // example, "/sdcard/a/b" splits to "", "sdcard", "a", "b", so d[0] is empty and the
        // directories /sdcard, /sdcard/a and /sdcard/a/b are checked in that order.
        val d = dirPath.split("/").toTypedArray()
        var path: String = ""
        var file: File
        var i = 1
        val size = d.size
        while (i < size) {
            path += "/" + d[i]
            file = File(d[0] + path)
            if (!file.exists()) {
                file.mkdir()
            }
            i++
        }
    }

    override fun startObserve(){
        // Share info fills the QR/share image, the avatar, the "我是"+nickname line and the day
        // count. A null payload only dismisses the loading dialog.
        vm.getGetdata().observe(this, StudyReportActivityShareInfoObserver(ResultBuilder<ShareBean?>().apply {
            onLoading = { showLoading() }
            onError = { _, _ -> dismissLoading() }
            onSuccess = {
                dismissLoading()
                it?.let {
                    binding.shareUrl.load(it.share_url)
                    binding.ivAvatar.load(it.avatar)
                    binding.tvNickname.text="我是"+it.nickname
                    binding.tvDays.text=it.days
                }
            }
        }))

        vm.getGetAddress().observe(this, StudyReportActivityStudyReportObserver(ResultBuilder<List<StudyBean>?>().apply {
            onLoading = { showLoading() }
            onError = { _, _ -> dismissLoading() }
            onSuccess = {
                dismissLoading()
                if (it!=null&&it.size>0){
                    var mins=0
                    var minsList=ArrayList<Int>()
                    for (studyBean in it){
                        mins+=studyBean.learning_duration
                        minsList.add(studyBean.learning_duration)
                    }
                    barChart(minsList)
                    barChart2(minsList)
                    binding.learningDuration.text="本周学习"+mins+"分钟"
                    binding.learningDuration2.text="本周学习"+mins+"分钟"
                }
            }
        }))
    }

    /**
     * Builds a ColumnView from fixed weekday labels with a blank first slot, a fixed y-axis from 0
     * to 25 in steps of 5, three colour resources and the minutes list, then appends it to column.
     * Each call adds one more view.
     */
    private fun barChart(arr: ArrayList<Int>) {
        var xData = arrayOf(
            "", "周一",
            "周二", "周三", "周四", "周五", "周六", "周日"
        )
        var yData = arrayOf(
            "0",
            "5",
            "10",
            "15",
            "20",
            "25"
        )
        var colors = ArrayList<Int>()
        colors.add(R.color.c_33)
        colors.add(R.color.c_33)
        colors.add(R.color.c_be2)
        //x轴坐标，y轴坐标，颜色，数据
        var columnView = ColumnView(
            this, xData, yData,
            colors, arr
        )
        binding.column.addView(columnView)
    }

    /**
     * Same chart as barChart, appended to the second copy of the layout, column2.
     */
    private fun barChart2(arr: ArrayList<Int>) {
        var xData = arrayOf(
            "", "周一",
            "周二", "周三", "周四", "周五", "周六", "周日"
        )
        var yData = arrayOf(
            "0",
            "5",
            "10",
            "15",
            "20",
            "25"
        )
        var colors = ArrayList<Int>()
        colors.add(R.color.c_33)
        colors.add(R.color.c_33)
        colors.add(R.color.c_be2)
        //x轴坐标，y轴坐标，颜色，数据
        var columnView = ColumnView(
            this, xData, yData,
            colors, arr
        )
        binding.column2.addView(columnView)
    }
}

/*
 * Shows the detail page for one book and lets the user read it. It reads the book id from the
 * intent, asks the view model for details on every resume, and fills in the cover, text, score
 * row, shelf state and read button label when the result arrives. Reading is allowed only when the
 * book is bought or member_status is 1. Epub books open in WebReadActivity; other formats are
 * looked up in the LitePal download table and opened from disk, or downloaded first. Each view
 * model result is turned into UI by a ResultBuilder registered in startObserve, and those
 * callbacks share the fields isBuy, bookDetail and score with the click handlers.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.gallelio.Config
import com.gallelio.GalleLio
import com.gallelio.model.HighLight
import com.gallelio.model.locators.ReadLocator
import com.gallelio.util.AppUtil
import com.gallelio.util.OnHighlightListener
import com.gallelio.util.ReadLocatorListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.BookDetailBean
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.ActivityBookDetailBinding
import com.dorromex.bdgk.ui.dialog.BookCommentDialog
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.dialog.ExChangeEBookOpenVipDialog
import com.dorromex.bdgk.ui.dialog.ExchangeEBooksSuccessDialog
import com.dorromex.bdgk.ui.page.home.RecommendBookAdapter
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.ui.page.read.WebReadActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.SharedPreferenceUtil
import com.dorromex.bdgk.utils.WebSocketUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.setImageResource
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import com.permissionx.guolindev.PermissionX
import org.litepal.LitePal
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicReference

class BookDetailActivity : BaseVMActivity<BookDetailViewModel, ActivityBookDetailBinding>(),
    OnHighlightListener, ReadLocatorListener, GalleLio.OnClosedListener {

    /**
     * Book id taken from the "id" intent extra, and 0 when that extra is absent; it is sent as the
     * "id" parameter of every detail request.
     */
    internal var id: Int = 0
    /**
     * Set in the detail success callback to true when order_id is not 0; together with
     * member_status == 1 it gates both scoring and reading.
     */
    internal var isBuy = false
    /**
     * Score shown in the "my score" text after a comment succeeds; it is reset to 0 after both
     * success and error, so each rating starts from 0.
     */
    internal var score = 0
    /**
     * Last successful detail result, null until the first load; several handlers use !! on it, so
     * they expect the detail to be loaded before the user clicks.
     */
    internal var bookDetail: BookDetailBean? = null
    internal var galleLio: GalleLio? = null
    /**
     * The adapter holds this same list, so recommendation updates clear and refill it in place
     * rather than replacing it.
     */
    private val recommendBookData = ArrayList<HomeBean.Ebooks>()
    private val recommendBookAdapter = RecommendBookAdapter(recommendBookData)

    /**
     * Filled from the detail result; the success callback uses !! on cover and name, so a missing
     * value there throws.
     */
    var imageShare: String = ""
    var nameShare: String = ""

    /**
     * Storage permissions requested through PermissionX before any book is opened.
     */
    internal var permission = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    var gson = Gson()

    companion object {

        // Passes an opener built from the context and id to isLogin instead of starting the page
        // directly.
        fun launch(context: Context, id: Int) {
            isLogin(BookDetailActivityOpenDetail(context, id))

        }
    }

    override fun initIntent() {
        id = intent.getIntExtra("id", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.ivShare.clickWithTrigger {
            isLogin(BookDetailActivityShareBook(this))
        }

        // Clicks do nothing unless the book is bought or the user is a member, and also nothing
        // once the book has been rated (comment_status 1).
        binding.llScore.clickWithTrigger {
            if (isBuy || bookDetail?.member_status == 1) {
                /**
                 * 判断是否评分
                 *  1 : 是
                 *  0 : 否
                 * */
                if (bookDetail?.comment_status != 1) {
                    XPopup.Builder(this)
                        .asCustom(BookCommentDialog(this, BookDetailActivityRateBook(this)))
                        .show()
                }
            }
        }

        binding.llAddBookshelf.clickWithTrigger {
            isLogin(BookDetailActivityToggleBookshelf(this))
        }

        // epub 格式书籍 的 阅读器
        this.galleLio = GalleLio.get()
            .setOnHighlightListener(this)
            .setReadLocatorListener(this)
            .setOnClosedListener(this)


        // The request callback does not inspect its three grant arguments, so which branch runs
        // depends only on purchase or membership.
        binding.llRead.clickWithTrigger {
            //请求权限
            PermissionX.init(this)
                .permissions(*permission)
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "应用需要以下权限才能继续",
                        "同意",
                        "拒绝"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "请在设置中允许以下权限", "同意", "拒绝")
                }.request { _, _, _ ->

                    if (isBuy || bookDetail?.member_status == 1) {
                        // bookDetail!!.id throws if the detail has not loaded yet; a null book_url
                        // is passed on as an empty string.
                        readBook(bookDetail?.book_url ?: "", bookDetail?.id!!)
                    } else {
                        // Users who are not entitled get the exchange or membership dialog; a coin
                        // price or balance that is missing is shown as 0.
                        val dialog = ExChangeEBookOpenVipDialog(
                            this,
                            bookDetail?.goldcoin_amount ?: 0,
                            bookDetail?.user_gold_coins ?: 0,
                            BookDetailActivityExchangeBook(this),
                            BookDetailActivityOpenVip(this)
                        )
                        XPopup.Builder(this)
                            .asCustom(dialog)
                            .show()
                    }

                }
        }

        // Asks again for recommendations in the current category; loading is dismissed by either
        // the success or the error callback for recommendations.
        binding.tvChange.clickWithTrigger {
            showLoading()
            vm.getRecommendList("category_id" to bookDetail?.category_id)
        }

        // Four-column grid. Tapping an item opens that book's detail page and finishes this one,
        // so detail pages don't pile up on the back stack.
        binding.rvRecommendBook.layoutManager = GridLayoutManager(this, 4)
        binding.rvRecommendBook.adapter = recommendBookAdapter.apply {
            setOnItemClick { _, position ->
                val item = getItem(position)
                launch(this@BookDetailActivity, item.id)
                finish()
            }
        }
    }

    override fun initData() {

    }

    /**
     * The file type is the text after the last dot in the last path segment. For "books/a.b.epub"
     * this gives "a.b.epub" and then "epub"; a segment with no dot gives the whole segment. The
     * epub branch also stores 1 under the book id key in preferences, which the detail callback
     * reads to choose the button label.
     */
    internal fun readBook(url: String, id: Int) {
        val fileType = url.split("/").last().split(".").last()
        if (fileType == "epub") {
//            epub 格式书籍

            SharedPreferenceUtil.putSharedPreferencesInt(this, id.toString(), 1)

            LogUtils.e("aaaaaaaaaaaaaaa")
            // Opens the socket with the activity's id field, while the preference key uses the
            // parameter id.
            WebSocketUtils.getInstance().initSocket(this.id)

            // Opens the web reader with book_web_url (!!), not the url argument.
            WebReadActivity.launch(
                this,
                bookDetail?.book_web_url!!,
                bookDetail?.book_name ?: "",
                fileType,
            )

            // Sets the label at once, so it does not wait for the next detail reload.
            binding.tvStartRead.text = "继续阅读"

        } else {
//        其他格式书籍
            val download = AtomicReference<DownloadBean?>(
                LitePal.where(
                    "url == ? and type == ? and title == ? and userId = ?",
                    url,
                    fileType,
                    bookDetail?.book_name,
                    AccountUtils.getUser()?.user_id.toString()
                )
                    .findFirst(DownloadBean::class.java)
            )

            // Opens the book locally only when a matching record exists and its file is still on
            // disk; otherwise the download dialog is shown. The lookup matches url, type, title
            // and user id, and with no logged-in user the id becomes the string "null". The
            // AtomicReference lets the download callback receive the same holder.
            if (download.get() != null && File(download.get()!!.path).exists()) {
                LogUtils.e("cccccccccc")
                WebSocketUtils.getInstance().initSocket(this.id)
                if (download.get()!!.type == "epub") {
                    val readLocatorStr =
                        SharedPreferenceUtil.getSharedPreferencesString(this, id.toString(), "")

                    // The locator from the bundled asset is the default; a non-blank JSON string
                    // saved in preferences under the book id takes its place.
                    var readLocator: ReadLocator? = getLastReadLocator()
                    if (!readLocatorStr.isNullOrBlank()) {
                        readLocator = gson.fromJson(readLocatorStr, ReadLocator::class.java)
                    }

                    // Uses the saved reader config, or a new Config when none is saved, and always
                    // allows both scroll directions.
                    var config = AppUtil.getSavedConfig(applicationContext)
                    if (config == null)
                        config = Config()

                    config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL)

                    galleLio?.setReadLocator(readLocator)
                    // The book id string is passed as the reader's book identifier alongside the
                    // local file path.
                    galleLio?.setConfig(config, true)
                        ?.openBook(download.get()!!.path, id.toString())

                } else {
                    Log.e("tag 111", "222")
                    // Any stored type other than epub goes to TbsReaderActivity with the record's
                    // path, title, type and url.
                    TbsReaderActivity.launch(
                        this,
                        download.get()!!.path,
                        download.get()!!.title,
                        download.get()!!.type,
                        download.get()!!.url
                    )
                }

                // Reloads the detail after opening so the labels reflect the new state.
                vm.getBookDetail("id" to this.id)

            } else {
                // Back and outside taps can't close the dialog; its callback receives the url,
                // type, lookup holder and id.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        DownloadProgressDialog(
                            this,
                            url,
                            BookDetailActivityOpenDownloadedBook(url, fileType, this, download, id)
                        )
                    ).show()
            }
        }
    }

    /**
     * Parses the default locator from a bundled asset; the text is null if the asset can't be
     * read.
     */
    internal fun getLastReadLocator(): ReadLocator? {
        val lastReadLocatorJson =
            loadAssetTextAsString("Locators/LastReadLocators/last_read_locator_1.json")
        return ReadLocator.fromJson(lastReadLocatorJson)
    }

    /**
     * Joins lines with '\n' and adds no trailing newline: the input "a\nb\n" is read as lines "a"
     * and "b" and becomes "a\nb". An IOException is logged and null is returned; the reader is
     * closed in finally, and errors on close are only logged.
     */
    private fun loadAssetTextAsString(name: String): String? {
        var reader: BufferedReader? = null
        try {
            val buf = StringBuilder()
            val inputStream: InputStream = assets.open(name)
            reader = BufferedReader(InputStreamReader(inputStream))

            var line: String?
            var isFirst = true
            while (reader.readLine().also { line = it } != null) {
                if (isFirst)
                    isFirst = false
                else
                    buf.append('\n')
                buf.append(line)
            }

            return buf.toString()

        } catch (e: IOException) {
            Log.e("HomeActivity", "Error opening asset $name")
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    Log.e("HomeActivity", "Error closing asset $name")
                }
            }
        }

        return null
    }


    /**
     * Reloads the detail on every resume, including when returning from a reader, so the labels
     * and the score row update.
     */
    override fun onResume() {
        super.onResume()
        vm.getBookDetail("id" to id)
    }


    override fun startObserve() {
        val bookDetailBuilder = ResultBuilder<BookDetailBean>()
        bookDetailBuilder.onLoading = {
            showLoading()
        }
        bookDetailBuilder.onError = { _, msg ->
            dismissLoading()
            toast(msg)
        }
        // The button label for epub comes from the preference flag (0 means never opened). For
        // other formats only a matching download record is checked, not whether the file exists.
        // The callback ends by requesting recommendations for the book's category.
        bookDetailBuilder.onSuccess = { item ->
            dismissLoading()
            bookDetail = item
            binding.rivImage.load(item?.book_cover)

            imageShare = item?.book_cover!!

            binding.tvTitle.text = item?.book_name

            nameShare = item?.book_name!!

            binding.tvClassify.text = item?.category_name
            binding.tvAuthor.text = item?.author
            binding.tvAllScore.text = item?.score.toString()
            binding.ratingBar.rating = item?.score?.toFloatOrNull() ?: 0f
            binding.tvReadNum.text = item?.open_quantity.toString() + "人阅读"
            binding.tvContent.text = item?.description

            isBuy = item?.order_id != 0

            if (isBuy || bookDetail?.member_status == 1) {
                binding.llScore.visible()
                /**
                 * 判断是否评分
                 *  1 : 是
                 *  0 : 否
                 * */
                if (bookDetail?.comment_status == 1) {
                    binding.tvScoreTitle.text = "我的评分:  ${item?.comment_score}"
                    binding.ivScoreMore.gone()
                } else {
                    binding.tvScoreTitle.text = "我要评分"
                    binding.ivScoreMore.visible()
                }

            } else {
                binding.llScore.gone()
            }

            //判断是否已在书架
            if (item?.user_shelf_status == 1) {
                binding.ivBookshelf.setImageResource(R.mipmap.com_icon_sj_s)
                binding.tvBookshelf.text = "已在书架"
            } else {
                binding.ivBookshelf.setImageResource(R.mipmap.com_icon_sj)
                binding.tvBookshelf.text = "加入书架"
            }

            val fileType = bookDetail?.book_url!!.split("/").last().split(".").last()
            if (fileType == "epub") {
                //epub
                if (SharedPreferenceUtil.getSharedPreferencesInt(this, id.toString(), 0) == 0)
                    binding.tvStartRead.text = "开始阅读"
                else
                    binding.tvStartRead.text = "继续阅读"

            } else {
                //其他格式
                val download = LitePal.where(
                    "url == ? and type == ? and title == ? and userId = ?",
                    item?.book_url,
                    item?.book_url?.split("/")?.last()?.split(".")?.last(),
                    bookDetail?.book_name,
                    AccountUtils.getUser()?.user_id.toString()
                )
                    .findFirst(DownloadBean::class.java)

                if (download == null) {
                    binding.tvStartRead.text = "开始阅读"

                } else {
                    binding.tvStartRead.text = "继续阅读"
                }
            }

            vm.getRecommendList("category_id" to item?.category_id)

        }
        vm.getBookDetailData.observe(
            this,
            BookDetailActivityBookDetailObserver(bookDetailBuilder)
        )

        val recommendListBuilder = ResultBuilder<List<HomeBean.Ebooks>>()
        // An error empties the list so old recommendations don't stay on screen.
        recommendListBuilder.onError = { _, _ ->
            dismissLoading()
            recommendBookData.clear()
            recommendBookAdapter.notifyDataSetChanged()
        }
        recommendListBuilder.onSuccess = { data ->
            dismissLoading()
            recommendBookData.clear()
            recommendBookData.addAll(data ?: listOf())
            recommendBookAdapter.notifyDataSetChanged()

        }
        vm.getRecommendListData.observe(
            this,
            BookDetailActivityRecommendListObserver(recommendListBuilder)
        )

        val addBookshelfBuilder = ResultBuilder<Boolean>()
        addBookshelfBuilder.onLoading = {
            showLoading()
        }
        addBookshelfBuilder.onError = { _, msg ->
            dismissLoading()
            toast(msg)
        }
        // Updates the cached status and the UI without reloading; the remove callback below does
        // the same in reverse.
        addBookshelfBuilder.onSuccess = {
            dismissLoading()
            bookDetail?.user_shelf_status = 1
            binding.ivBookshelf.setImageResource(R.mipmap.com_icon_sj_s)
            binding.tvBookshelf.text = "已在书架"
        }
        vm.addUserBookshelfData.observe(
            this,
            BookDetailActivityAddUserBookshelfObserver(addBookshelfBuilder)
        )

        val removeBookshelfBuilder = ResultBuilder<Boolean>()
        removeBookshelfBuilder.onLoading = {
            showLoading()
        }
        removeBookshelfBuilder.onError = { _, msg ->
            dismissLoading()
            toast(msg)
        }
        removeBookshelfBuilder.onSuccess = {
            dismissLoading()
            bookDetail?.user_shelf_status = 0
            binding.ivBookshelf.setImageResource(R.mipmap.com_icon_sj)
            binding.tvBookshelf.text = "加入书架"
        }
        vm.removeBookshelfData.observe(
            this,
            BookDetailActivityRemoveBookshelfObserver(removeBookshelfBuilder)
        )

        val addBookOrderBuilder = ResultBuilder<Boolean>()
        addBookOrderBuilder.onLoading = {
            showLoading()
        }
        addBookOrderBuilder.onError = { _, msg ->
            dismissLoading()
            toast(msg)
        }
        // After an exchange succeeds, a success dialog is shown with a popup callback object built
        // from this activity.
        addBookOrderBuilder.onSuccess = {
            dismissLoading()
            //成功
            XPopup.Builder(this)
                .setPopupCallback(BookDetailActivityReadBoughtBook(this))
                .asCustom(ExchangeEBooksSuccessDialog(this))
                .show()
        }
        vm.addBookOrderData.observe(
            this,
            BookDetailActivityAddBookOrderObserver(addBookOrderBuilder)
        )

        val commentBookBuilder = ResultBuilder<Boolean>()
        commentBookBuilder.onLoading = {
            showLoading()
        }
        // Clears the pending score so a failed rating doesn't carry over to the next try.
        commentBookBuilder.onError = { _, msg ->
            dismissLoading()
            toast(msg)
            score = 0
        }
        // Shows the score before clearing it, then reloads the detail so comment_status becomes 1.
        commentBookBuilder.onSuccess = {
            dismissLoading()
            //成功
            binding.tvScoreTitle.text = "我的评分:  ${score}"
            binding.ivScoreMore.gone()
            vm.getBookDetail("id" to id)
            score = 0
        }
        vm.commentBookData.observe(
            this,
            BookDetailActivityCommentBookObserver(commentBookBuilder)
        )


    }


    /**
     * The let block returns the same builder so init applies every setting; titleBarMarginTop
     * moves the root below the status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).let {
            it.statusBarDarkFont(true)
            it.statusBarColor(R.color.main_background)
            it.navigationBarColor(R.color.white)
            it.navigationBarDarkIcon(true)
            it.titleBarMarginTop(binding.root)
            it
        }.init()
    }

    /**
     * GalleLio highlight, locator and close callbacks are received but do nothing here, so reading
     * positions are not saved by this class.
     */
    override fun onHighlight(highlight: HighLight, type: HighLight.HighLightAction) {

    }

    override fun saveReadLocator(readLocator: ReadLocator) {

    }

    override fun onGalleLioClosed() {

    }

}

/*
 * Shows one exchangeable goods item and leads to order confirmation. initData reads goods_id from
 * the intent, starts the view model load and wires the commit button. startObserve fills the views
 * from the loaded goods and records stock, which the commit click checks before opening
 * ConfirmOrderActivity. A LiveEventBus value on "edit_data" can close the page, and getDialogDate
 * offers a confirm-first path to the same screen.
 */
package com.dorromex.bdgk.ui.page.mine

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityDetailGoodsBinding
import com.dorromex.libs.core.load
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

class DetailGoodsActivity : BaseVMActivity<DetailGoodsViewModel, ActivityDetailGoodsBinding>() {
    /**
     * This is filled from the intent in initData, and both navigation paths forward it to
     * ConfirmOrderActivity.
     */
    var goods_id = ""
    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        LiveEventBus
            .get<Int>("edit_data", Int::class.java)
            .observe(this) {
                // Null and any value other than 191 are ignored. The observer is tied to this
                // activity's lifecycle.
                if (it != null) {
                    if (it == 191) {
                        finish()
                    }
                }
            }
        // This throws NullPointerException when the launching intent has no goods_id extra.
        goods_id = intent.getStringExtra("goods_id")!!
        vm.getGoods("goods_id" to goods_id)
        binding.tvCommit.setOnClickListener {
          // stock stays "" until a load succeeds, so clicks before then still navigate. Only the
          // exact string "0" shows the toast.
          if (stock!="0"){
              val context: Context = this
              val intent = Intent(context, ConfirmOrderActivity::class.java)
                  .fillIntentArguments("goods_id" to goods_id)
              // The new-task flag is added only when the context is not an AppCompatActivity. That
              // is the case Android requires it for when starting from a non-activity context.
              if (context !is AppCompatActivity) {
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              }
              context.startActivity(intent)
          }else{
              toast("已抢光")
          }
        }
    }

    var stock = ""
    /**
     * Builds a confirmation dialog from item_dialog. Yes dismisses it and opens
     * ConfirmOrderActivity the same way the commit button does. No only dismisses it.
     */
    fun getDialogDate() {
        var view = LayoutInflater.from(this).inflate(R.layout.item_dialog, null)

        var tv_yes = view.findViewById<TextView>(R.id.tv_yes)

        var tv_no = view.findViewById<TextView>(R.id.tv_no)

        view.findViewById<TextView>(R.id.tv_title).setText("确定要兑换吗")

        //使用builder创建出对话框对象
        val builder = AlertDialog.Builder(this).create()
        // A transparent window background lets the inflated layout supply the dialog's visible
        // background.
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(view)

        tv_yes.setOnClickListener {
            builder.dismiss()
            val context: Context = this
            val intent = Intent(context, ConfirmOrderActivity::class.java)
                .fillIntentArguments("goods_id" to goods_id)
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        tv_no.setOnClickListener {

            if (builder != null) {
                builder.dismiss()
            }
        }

        if (builder != null) {
            builder.show()
        }


    }

    override fun startObserve() {
        vm.getGoods.observeState(this) {
            onLoading {
                showLoading()
            }
            onSuccess {
                dismissLoading()
                binding.ivImage.load(it!!.goods_picture)
                binding.tvName.text = it.goods_name
                binding.goldCoins.text = it.gold_coins
                binding.goodsPrice.text = "¥" + it.goods_price
                binding.exchangeQuantity.text = "已兑" + it.exchange_quantity
                binding.tvStock.text = "库存" + it.stock
                // This value is saved for the commit click handler in initData.
                stock=it.stock
                // For example, stock "0" gives the grey bg_25h button labelled 已抢完. Stock "5"
                // gives the bg_25 button with white 立即兑换 text.
                if (it.stock!="0"){
                    binding.tvCommit.text = "立即兑换"
                    binding.tvCommit.setBackgroundResource(R.drawable.bg_25)
                    binding.tvCommit.setTextColor(Color.parseColor("#ffffff"))
                }else{

                    binding.tvCommit.setBackgroundResource(R.drawable.bg_25h)
                    binding.tvCommit.setTextColor(Color.parseColor("#B1ACC1"))
                    binding.tvCommit.text = "已抢完"
                }

                // The item's HTML content is rendered with no base URL, as UTF-8.
                binding.web.loadDataWithBaseURL(null, it.content, "text/html", "utf-8", null)
                // The flags are assigned rather than combined, so the price paint keeps only
                // strike-through.
                binding.goodsPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            // On error the loading is hidden, but the views and stock keep their previous values.
            onError { code, msg ->
                dismissLoading()
            }

        }

    }
    override fun initImmersionBar() {
        // Uses dark status-bar text and pushes ivBack below the status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .titleBarMarginTop(binding.ivBack)
            .navigationBarColor(R.color.white) //虚拟导航栏背景颜色
            .navigationBarDarkIcon(true) //虚拟导航栏图标颜色
            .init()
    }

}

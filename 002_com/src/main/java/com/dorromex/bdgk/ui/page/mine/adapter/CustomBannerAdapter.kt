package com.dorromex.bdgk.ui.page.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.ExchangeGoodBean
import com.dorromex.libs.core.load
import com.youth.banner.adapter.BannerAdapter

/**
 * Scrolling record of the exchange mall: one row per exchange, "nickname 兑换了 goods_name" beside the
 * user's avatar (layout item_custom_banner).
 */
class CustomBannerAdapter(list: List<ExchangeGoodBean.ExchangeRecord>) :
    BannerAdapter<ExchangeGoodBean.ExchangeRecord, CustomBannerAdapter.Holder>(list) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder and reused when the holder is recycled.
         */
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_custom_banner, parent, false))

    override fun onBindView(holder: Holder, data: ExchangeGoodBean.ExchangeRecord, position: Int, size: Int) {
        holder.ivAvatar.load(data.avatar, R.mipmap.default_photo)
        // If nickname or goods_name is null, the template prints the word "null".
        holder.tvContent.text = "${data.nickname} 兑换了 ${data.goods_name}"
    }
}

package com.dorromex.bdgk.ui.page.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.core.load
import com.youth.banner.adapter.BannerAdapter

/**
 * Scrolling record of the home page: one row per free e-book taken, "nickname 领取了 book_name"
 * beside the user's avatar (layout item_custom_banner2).
 */
class CustomBannerAdapter2(list: List<HomeBean.ReceivingRecords>) :
    BannerAdapter<HomeBean.ReceivingRecords, CustomBannerAdapter2.Holder>(list) {

    /**
     * The holder looks its views up once when a row is made, so binding a row only sets their
     * contents.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_custom_banner2, parent, false))

    override fun onBindView(holder: Holder, data: HomeBean.ReceivingRecords, position: Int, size: Int) {
        // default_photo is both placeholder and error image, so a record without an avatar, or one
        // that fails to load, shows it.
        holder.ivAvatar.load(data.avatar, R.mipmap.default_photo)
        holder.tvContent.text = "${data.nickname} 领取了 ${data.book_name}"
    }
}

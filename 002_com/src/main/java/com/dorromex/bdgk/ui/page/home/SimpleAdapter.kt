/*
 * Banner adapter for the home page top carousel. Every page inflates the same layout, and Glide
 * loads the banner's image URL into its single ImageView.
 */
package com.dorromex.bdgk.ui.page.home

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.HomeBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class SimpleAdapter : BaseBannerAdapter<HomeBean.Banner>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_top_banner
    }

    override fun bindData(
        holder: BaseViewHolder<HomeBean.Banner>,
        data: HomeBean.Banner?,
        position: Int,
        pageSize: Int
    ) {
        val image = holder.findViewById<ImageView>(R.id.banner_image)
        // data is forced non-null, so a null banner item throws here.
        Glide.with(image).load(data!!.image).into(image)
    }

}

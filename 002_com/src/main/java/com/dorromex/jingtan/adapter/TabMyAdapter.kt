/*
 * Feeds a RecyclerView an endless strip of sign-in rows that repeat the given SignBean list in a
 * loop. getItemCount reports Int.MAX_VALUE, and onBindViewHolder wraps each position with modulo.
 * Because of this, setData can swap the list and refresh without the reported count ever changing.
 */
package com.dorromex.jingtan.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.SignBean
import com.dorromex.libs.core.load

class TabMyAdapter(
    // context 代表上下文
    var context: Context,
    var list11: ArrayList<SignBean>
) : RecyclerView.Adapter<TabMyAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = View.inflate(parent.context, R.layout.adapter_rabking2, null)
        return Holder(view)
    }


    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With an empty list nothing is bound here, so a recycled row keeps its previous avatar
        // and text.
        if (list11.size>0){
            // For example, with 3 beans, position 7 shows the bean at index 1.
            val signBean = list11[position % list11.size]
            holder.tvAvatar?.load(signBean.avatar, R.mipmap.default_photo)
            holder.nickName?.text = signBean.nickname + "今日已签到"
        }

        holder.itemView.tag = position
    }

    fun setData(firstLine: ArrayList<SignBean>) {
        this.list11 = firstLine
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvAvatar: ImageView = itemView.findViewById(R.id.tvAvatar)
        val nickName: TextView = itemView.findViewById(R.id.nickName)

    }



}

package com.ixvaza.jhsy.main.adapter

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.base.BaseRecyclerAdapter
import com.ixvaza.jhsy.component.common.callback.OnRecycleItemClickListener
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.main.repository.bean.HomeNav

/**
 * Binds HomeNav items into a grid/list of icon-plus-title entries and reports clicks to mListener
 * with the item's position and data.
 */
class HomeNavAdapter(val mListener: OnRecycleItemClickListener<HomeNav>) : BaseRecyclerAdapter<HomeNav, HomeNavAdapter.HomeNavHolder>() {
    override fun onBindViewHolder(holder: HomeNavHolder, position: Int) {
        val data = mList[position]
        holder.mTitle?.text=data.title
        // The icon's tag names the logo this row now waits for, so a load for an earlier item is
        // dropped.
        holder.mIcon?.tag = data.logoUrl
        // Without a logo URL the local resource icon is shown
        if(VerifyUtils.isNullOrEmpty(data.logoUrl)){
            holder.mIcon?.setImageResource(data.resourcesId)
        }else{
            // Glide is given the application context, so this load is not tied to any activity's
            // lifecycle. The drawable is applied manually once it is ready, if the row still shows
            // this item.
            Glide.with(AppContext.get())
                    .load(data.logoUrl)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if (holder.mIcon?.tag == data.logoUrl) holder.mIcon?.setImageDrawable(resource)
                        }
                    })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeNavHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_nav, parent, false)
        return HomeNavHolder(view)
    }

    inner class HomeNavHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIcon = itemView.findViewById<ImageView>(R.id.id_item_home_nav_icon)
        val mTitle = itemView.findViewById<TextView>(R.id.id_item_home_nav_title)

        init {
            itemView.setOnClickListener {
                val index = adapterPosition
                // adapterPosition is -1 while the row is being removed or laid out, and a null
                // mList counts as size 0. Such clicks are dropped instead of indexing out of
                // range.
                if (index >= 0 && index < mList?.size ?: 0) {
                    mListener.onItemClick(itemView, index, mList[index])
                }
            }
        }
    }
}

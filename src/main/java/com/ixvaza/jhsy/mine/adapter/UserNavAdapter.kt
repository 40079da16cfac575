/*
 * RecyclerView adapter that shows each UserNav in the base adapter's mList as an icon and title
 * row, and passes taps to the listener given to the constructor. Each holder sets its click
 * listener once, when it is created, and reads adapterPosition only when a tap happens. Because of
 * that, a holder that is rebound to another row still reports the right item without a new
 * listener.
 */
package com.ixvaza.jhsy.mine.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.common.base.BaseRecyclerAdapter
import com.ixvaza.jhsy.component.common.callback.OnRecycleItemClickListener
import com.ixvaza.jhsy.mine.repository.bean.UserNav

class UserNavAdapter(private val mListener: OnRecycleItemClickListener<UserNav>) : BaseRecyclerAdapter<UserNav, UserNavAdapter.userNavHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserNavAdapter.userNavHolder {
        return userNavHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_nav, parent, false))
    }

    override fun onBindViewHolder(holder: UserNavAdapter.userNavHolder, position: Int) {
        val nav = mList[position]
        holder.mTitle?.text = nav.name
        holder.mIcon?.setImageResource(nav.resourcesId)
    }

    inner class userNavHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIcon = itemView.findViewById<ImageView>(R.id.id_item_user_nav_icon)
        val mTitle = itemView.findViewById<TextView>(R.id.id_item_user_nav_title)

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val position = adapterPosition
                    // adapterPosition is -1 while the holder is detached or its item has been
                    // removed but not yet laid out; this bounds check drops such taps instead of
                    // indexing mList.
                    if (position >= 0 && position < (mList?.size ?: 0)) {
                        mListener.onItemClick(itemView, position, mList[position])
                    }
                }
            })
        }
    }

}

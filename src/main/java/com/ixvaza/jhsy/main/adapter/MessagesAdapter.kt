/*
 * Shows a list of Messages in a RecyclerView, or one placeholder row when the list is empty.
 * getItemViewType and getItemCount both consult the base class's isEmptyData, so an empty list
 * yields exactly one row of TYPE_EMPTY_VIEW_HOLDER. onCreateViewHolder builds the holder for that
 * type, and onBindViewHolder fills it by checking the holder's runtime class. Clicks on message
 * rows go to the listener given at construction, together with the row's current position and its
 * item.
 */
package com.ixvaza.jhsy.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.base.BaseRecyclerAdapter
import com.ixvaza.jhsy.component.common.callback.OnRecycleItemClickListener
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.main.repository.bean.Messages

class MessagesAdapter(val mListener: OnRecycleItemClickListener<Messages>) : BaseRecyclerAdapter<Messages, RecyclerView.ViewHolder>() {

    /**
     * The holder's class, not the position, picks the branch, so a placeholder row is never read
     * from mList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessagesHolder) {
            val data = mList[position]
            holder.tvTitle?.text=data.title
            holder.tvContent?.text=data.content
            holder.tvTime?.text=data.createTime
            // "0" marks an unread message
            if("0" == data.isRead){
                holder.icon?.visibility=View.VISIBLE
            }else{
                holder.icon?.visibility=View.GONE
            }
            // Only messages with an image URL start a load; others clear what the row showed or
            // waited for. titleImg must exist in item_message, or the !! throws.
            if (!VerifyUtils.isNullOrEmpty(data.imgUrl)) {
                Glide.with(AppContext.get()).load(data.imgUrl).into(holder.titleImg!!)
            } else {
                Glide.with(AppContext.get()).clear(holder.titleImg!!)
            }
        } else if (holder is BaseRecyclerAdapter.EmptyView) {
            holder.emptyTextView.text="暂无消息"
            holder.emptyImageView.visibility=View.VISIBLE
            holder.emptyImageView.setImageResource(R.drawable.icon_adapter_empty_msg)
        }
    }

    /**
     * While the data is empty, every position reports the empty type; with getItemCount returning
     * 1, that is exactly one placeholder row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isEmptyData) {
            TYPE_EMPTY_VIEW_HOLDER
        } else {
            TYPE_VIEW_HOLDER
        }
    }

    /**
     * For example, an empty list gives 1 row (the placeholder), and three messages give 3 rows.
     */
    override fun getItemCount(): Int {
        return if (isEmptyData) {
            1
        } else {
            mList.size
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_VIEW_HOLDER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
                return MessagesHolder(view)
            }
            TYPE_EMPTY_VIEW_HOLDER -> {
                // Because the placeholder is inflated with the application context and no parent,
                // the layout_* attributes on its root are ignored.
                val layoutView = View.inflate(AppContext.get(), R.layout.adapter_empty_layout, null)
                return BaseRecyclerAdapter.EmptyView(layoutView)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
                return MessagesHolder(view)
            }
        }

    }
    inner class MessagesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.id_item_messages_title)
        val tvContent = itemView.findViewById<TextView>(R.id.id_item_messages_content)
        val tvTime = itemView.findViewById<TextView>(R.id.id_item_messages_time)
        val icon = itemView.findViewById<ImageView>(R.id.id_message_is_read_dot)
        val titleImg = itemView.findViewById<ImageView>(R.id.id_title_img)

        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while a row is being removed or rebound. The bounds check
                // drops such clicks, and also clicks that land after the list has shrunk.
                val index = adapterPosition
                if (index >= 0 && index < mList?.size?: 0) {
                    mListener.onItemClick(itemView, index, mList[index])
                }
            }
        }
    }
}

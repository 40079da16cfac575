/*
 * Shows the message list in pages through HomePresenter. The first page loads when the fragment
 * becomes visible, through lazyLoad. Later pages load when a downward scroll reaches the last row.
 * pageNo, isLoading and hasMore are shared between the scroll listener and onMessagesData: they
 * stop overlapping requests and stop requests past the end. Tapping a row posts a read mark and
 * flips the row to read locally.
 */
package com.ixvaza.jhsy.main.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.common.base.BaseFragment
import com.ixvaza.jhsy.component.common.callback.OnRecycleItemClickListener
import com.ixvaza.jhsy.main.adapter.MessagesAdapter
import com.ixvaza.jhsy.main.presenter.HomePresenter
import com.ixvaza.jhsy.main.repository.bean.Messages
import com.ixvaza.jhsy.main.repository.bean.response.MessagesResult
import com.ixvaza.jhsy.main.repository.bean.response.UpdateNoticeInfoBean
import com.ixvaza.jhsy.main.view.MessagesIView
import java.lang.ref.WeakReference

/**
 * 消息列表：显示时加载第一页，滑到底部加载下一页，点击标记已读
 */
class MeassageChildFragment : BaseFragment(), MessagesIView, OnRecycleItemClickListener<Messages> {

    private var mPresenter: HomePresenter? = null
    private var mAdapter: MessagesAdapter? = null
    /**
     * The last page that loaded; the next request asks for pageNo + 1.
     */
    private var pageNo = 1
    /**
     * Set by every request and cleared by every reply, so a scroll cannot send a second request
     * while one is pending.
     */
    private var isLoading = false
    private var hasMore = true

    override fun layoutID(): Int {
        return R.layout.fragment_message
    }

    override fun init(view: View) {
        mAdapter = MessagesAdapter(this)
        val layoutManager = LinearLayoutManager(mActivity)
        view.findViewById<RecyclerView>(R.id.id_fragment_message_recycler)?.run {
            this.layoutManager = layoutManager
            adapter = mAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The last row in sight asks for the next page, once at a time.
                    if (dy > 0 && !isLoading && hasMore && mAdapter?.isEmptyData == false
                            && layoutManager.findLastVisibleItemPosition() >= (mAdapter?.itemCount ?: 0) - 1) {
                        // For example, with 20 rows a last visible position of 19 meets 20 - 1 and
                        // asks for page pageNo + 1.
                        loadPage(pageNo + 1, false)
                    }
                }
            })
        }
    }

    override fun data() {
        mPresenter = HomePresenter(this, WeakReference<MessagesIView>(this))
        lifecycle.addObserver(mPresenter!!)
        // Already on screen (added while the window is up): load now, as a visible hint would.
        if (isVisible && isInitial) {
            setUserVisibleHint(true)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        if (isInitial && isVisible) {
            // Refresh mode replaces the list, so showing the tab again starts from page 1.
            loadPage(1, true)
        }
    }

    private fun loadPage(page: Int, isRefresh: Boolean) {
        isLoading = true
        mPresenter?.getMessagesList(page, null, isRefresh)
    }

    override fun onMessagesData(datas: MessagesResult?, isRefresh: Boolean, isNull: Boolean) {
        isLoading = false
        // Null data is handled as an empty page.
        val rows = datas?.getDataList ?: listOf()
        if (isRefresh) {
            // An empty first page leaves the adapter empty, so it shows its empty view.
            pageNo = 1
            mAdapter?.replace(rows)
        } else if (!isNull) {
            // pageNo advances only when the page came back non-empty, so a page that failed is
            // asked for again on the next scroll.
            pageNo++
            mAdapter?.replace(mAdapter!!.list + rows)
        }
        // A failed request (null data) leaves the paging state as it was.
        if (datas != null) hasMore = !isNull
    }

    override fun onItemClick(view: View?, position: Int, data: Messages?) {
        if (data == null) return
        val bean = UpdateNoticeInfoBean()
        bean.id = data.id
        // The read mark is posted on every tap, even for a row already read.
        mPresenter?.updateNoticeInfo(bean)
        // Only an unread "0" row is changed and redrawn.
        if ("0" == data.isRead) {
            data.isRead = "1"
            mAdapter?.notifyItemChanged(position)
        }
    }
}

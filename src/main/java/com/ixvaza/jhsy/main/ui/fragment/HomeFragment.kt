/*
 * Home screen fragment that shows two banner carousels, a four-column grid of function entries and
 * today's trade totals, and sends taps to uni-app pages or a web view. data() creates a
 * UserPresenter and a HomePresenter, requests user info, nav entries and banners, then registers
 * both as lifecycle observers; results come back through the HomeIView and MineIView callbacks.
 * onUserInfo keeps the merchant note in errorMessage, which the card, code, bill and nav-entry
 * clicks pass to MainActivity.authDialog, stopping when it returns true. onResume refreshes trade
 * totals every time and, once the fragment has been paused, also re-runs lazyLoad.
 */
package com.ixvaza.jhsy.main.ui.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.UniAppUtils
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.CenterDialog
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.component.common.base.BaseFragment
import com.ixvaza.jhsy.component.common.callback.OnRecycleItemClickListener
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.kernel.util.LoginManager
import com.ixvaza.jhsy.main.adapter.HomeNavAdapter
import com.ixvaza.jhsy.main.presenter.HomePresenter
import com.ixvaza.jhsy.main.repository.bean.HomeNav
import com.ixvaza.jhsy.main.repository.bean.response.QuestionMessageResult
import com.ixvaza.jhsy.main.repository.bean.response.TradeInfoResponse
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.main.ui.activity.UrlActivity
import com.ixvaza.jhsy.main.view.HomeIView
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult
import com.ixvaza.jhsy.mine.repository.bean.response.WeChatInfoResult
import com.ixvaza.jhsy.mine.view.MineIView
import com.ixvaza.jhsy.uikit.widget.OverallDiglog
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import com.ixvaza.jhsy.uikit.widget.banner.BannerView
import com.ixvaza.jhsy.uikit.widget.banner.bean.Banner
import com.ixvaza.jhsy.uikit.widget.banner.holder.BannerItemViewHolder
import com.ixvaza.jhsy.uikit.widget.banner.holder.MZHolderCreator

import kotlinx.android.synthetic.main.fragment_home_layout.*

import java.lang.ref.WeakReference

class HomeFragment : BaseFragment(),  HomeIView , MineIView , OnRecycleItemClickListener<HomeNav> {
    /**
     * Empty until onUserInfo runs, so clicks before user info arrives hand authDialog an empty
     * message.
     */
    var errorMessage: String=""
    private var mBannerView: BannerView<Banner>? = null
    private var recommend: BannerView<Banner>? = null
    private var homeNavAdapter: HomeNavAdapter? = null
    private var mPresenter: HomePresenter? = null
    private var mUserPresenter: UserPresenter? = null
    /**
     * Set on the first onPause and never cleared, so every later onResume also calls lazyLoad.
     */
    private var isPause = false

    override fun layoutID(): Int {
        return R.layout.fragment_home_layout
    }

    override fun init(view: View?) {
        mBannerView = view?.findViewById(R.id.id_fragment_home_banner_pager)
        recommend = view?.findViewById(R.id.id_recommend_pager)

        homeNavAdapter = HomeNavAdapter(this)
        // Nested scrolling is off so the grid scrolls with the enclosing layout rather than on its
        // own.
        id_fragment_home_function_view?.layoutManager = GridLayoutManager(mActivity, 4)
        id_fragment_home_function_view?.adapter = homeNavAdapter
        id_fragment_home_function_view?.isNestedScrollingEnabled = false

        initListener()

    }

    fun initListener() {
        // Banner clicks skip the auth check and open the web view only when both the banner and
        // its hrelUrl are non-empty.
        id_fragment_home_banner_pager?.setBannerPageClickListener(object : BannerView.BannerPageClickListener<Banner> {
            override fun onPageClick(view: View?, position: Int, banner: Banner?) {
                if(VerifyUtils.isNullOrEmpty(banner)) return
                if (!VerifyUtils.isNullOrEmpty(banner!!.hrelUrl)) {
                    val intent = Intent(mActivity, UrlActivity::class.java)
                    intent.putExtra("url", banner.hrelUrl)
                    intent.putExtra("titleName", banner.title)
                    startActivity(intent)
                }
            }
        })
        id_fragment_home_work_card?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A true result from authDialog blocks the action; only a false result lets the
                // uni-app page open.
                if((mActivity as MainActivity).authDialog(errorMessage)) return
                if (activity != null) {
                    UniAppUtils.startUniApp(activity!!, "pages/Home/Scan/ScanPage")
                }
            }
        })

        id_receiving_code_ll?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if((mActivity as MainActivity).authDialog(errorMessage)) return
                if (activity != null) {
                    // Same scan page as the work card, with the isQR=true query added.
                    UniAppUtils.startUniApp(activity!!, "pages/Home/Scan/ScanPage?isQR=true")
                }
            }
        })

        id_bill_layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if((mActivity as MainActivity).authDialog(errorMessage)) return
                if (activity != null) {
                    UniAppUtils.startUniApp(activity!!, "pages/Home/PaymentList/PaymentListPage")
                }
            }
        })
    }

    override fun data() {
        if (isVisible && isInitial) {
            setUserVisibleHint(true)
        }

        // Presenters see this fragment only through a WeakReference.
        mUserPresenter = UserPresenter(this, WeakReference<MineIView>(this))
        mUserPresenter?.getUserInfo()
        // Registering as lifecycle observers happens after the first request, so that request is
        // made before the presenter follows the lifecycle.
        lifecycle.addObserver(mUserPresenter!!)

        mPresenter = HomePresenter(this, WeakReference<HomeIView>(this))

        mPresenter?.getHomeNavData()
        mPresenter?.getBanner()
        lifecycle.addObserver(mPresenter!!)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // User info is re-fetched only when the fragment is both initialised and visible, so a
        // hidden home tab does not refresh.
        if (isInitial && isVisible) {
            mUserPresenter?.getUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume too, so trade totals load without waiting for a pause.
        mPresenter?.getTradeInfo()
        if (isPause) {
            lazyLoad()
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun setHomeNavData(navData: List<HomeNav>?) {
        homeNavAdapter?.replace(navData)
    }

    override fun setUserNavData(navData: List<HomeNav>?) {
    }

    override fun setBannerView(banners: List<Banner>?) {
        mBannerView?.setPages(banners,object :MZHolderCreator<BannerItemViewHolder>{
            override fun createViewHolder(): BannerItemViewHolder {
                return BannerItemViewHolder()
            }

        })
        mBannerView?.start()
    }

    override fun setRecommendView(banners: List<Banner>?) {
        // Every recommend banner gets the same default drawable before paging; a null list skips
        // the loop and is passed on as null.
        banners?.forEach {
            it.resourcesId = R.drawable.icon_home_banner_default
        }
        recommend?.setPages(banners,object :MZHolderCreator<BannerItemViewHolder>{
            override fun createViewHolder(): BannerItemViewHolder {
                return BannerItemViewHolder()
            }
        })
        recommend?.start()
    }

    override fun onUserInfo(result: LoginResult) {
        LoginManager().putUserInfo(result.agentInfo)
        UserPreference.putMerStatus(result.merchantInfo?.merStatus)
        // When merchantInfo or note is null, toString() yields the text "null" rather than an
        // empty string.
        errorMessage= result.merchantInfo?.note.toString()
    }


    override fun onGetTrade(result: TradeInfoResponse?) {
        // A null result or null amount shows "0元"; an amount of 12.5 shows "12.5元", and counts are
        // shown the same way with "笔".
        id_trade_money?.text = "${result?.amount?:"0"}元"
        id_trade_num?.text = "${result?.counts?:"0"}笔"
    }


    override fun getTwoMsg(result: MutableList<QuestionMessageResult.QuestionBean>?) {
    }

    override fun getWechatInfo(result: WeChatInfoResult?) {

    }

    override fun onItemClick(view: View?, position: Int, data: HomeNav?) {
        // Entries with no href only show a "not yet available" toast and never reach tuJump.
        if (VerifyUtils.isNullOrEmpty(data?.href)) {
            ToastUtils.longToast(AppContext.get(), "暂未开通")
            return
        }

        data.let {
            if (!VerifyUtils.isNullOrEmpty(data?.disclaimer)) {
                // Acceptance is kept per entry under "function_disclaimer_" plus the id, for
                // example "function_disclaimer_7", defaulting to false.
                val disclaimerAccepted = SettingPreference.get("function_disclaimer_" + data?.id, false) as Boolean
                if (!disclaimerAccepted) {
                    // Only the right button records acceptance and continues to tuJump, so the
                    // dialog is not shown again for that entry.
                    CenterDialog.swipeTipsDialog(mActivity, "免责声明", data?.disclaimer, "知道了", object : OverallDiglog.ButtonOnClickListener() {
                        override fun onRightClick(dialog: OverallDiglog) {
                            super.onRightClick(dialog)
                            dialog.dismiss()
                            SettingPreference.put("function_disclaimer_" + data?.id, true)
                            tuJump(data)
                        }
                    })
                } else {
                    tuJump(data)
                }
            } else {
                tuJump(data)
            }
        }
    }


    private fun tuJump(data: HomeNav?) {
        // The auth check runs after the disclaimer step, so a blocked user can still accept a
        // disclaimer before being stopped here.
        if((mActivity as MainActivity).authDialog(errorMessage)) return
        // "uni://" links open a uni-app page, anything else opens in the web view
        if (data?.href?.startsWith("uni://")!!) {
            if (activity != null) {
                if (data != null) {
                    data.href?.let { UniAppUtils.startUniApp(activity!!, it.replace("uni://", "")) }
                }
            }
        } else {
            // Uses the same "url" and "titleName" extras as the banner click.
            val intent = Intent(mActivity, UrlActivity::class.java)
            intent.putExtra("url", data?.href)
            intent.putExtra("titleName", data?.title)
            startActivity(intent)
        }
    }
}

/*
 * A presenter shared by the home fragment, the message child fragment and the main activity that
 * subscribes to HomeIModel calls and sends the results to whichever view its constructor received.
 * Each constructor sets the activity, gets the view model scoped to its host through
 * ViewModelProviders, and fills one view field, leaving the others null. Every view callback goes
 * through ?., so a call that targets another host's view still makes the request, but its result
 * is dropped. Most failure handlers show the server's message for a ResponseException and a
 * generic failure string for any other error.
 */
package com.ixvaza.jhsy.main.presenter

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.widget.Toast

import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.base.presenter.BasePresenter
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.kernel.network.LoadListener
import com.ixvaza.jhsy.kernel.network.ResponseException
import com.ixvaza.jhsy.main.model.HomeIModel
import com.ixvaza.jhsy.main.model.impl.HomeIModelImpl
import com.ixvaza.jhsy.main.repository.bean.request.MessagesRequest
import com.ixvaza.jhsy.main.repository.bean.response.MessagesResult
import com.ixvaza.jhsy.main.repository.bean.response.UpdateNoticeInfoBean
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.main.ui.fragment.HomeFragment
import com.ixvaza.jhsy.main.ui.fragment.MeassageChildFragment
import com.ixvaza.jhsy.main.ui.view.MessagesDetailsIView
import com.ixvaza.jhsy.main.view.HomeIView
import com.ixvaza.jhsy.main.view.MainIView
import com.ixvaza.jhsy.main.view.MessagesIView
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import com.ixvaza.jhsy.uikit.widget.banner.bean.Banner

import java.lang.ref.WeakReference

class HomePresenter : BasePresenter<Any> {

    /**
     * Each view is taken out of its WeakReference once, at construction; if the reference was
     * already cleared, the field stays null and the callbacks aimed at it do nothing.
     */
    private var mView: HomeIView? = null
    /**
     * Assigned in every constructor from ViewModelProviders, so within one fragment or activity
     * the same HomeIModelImpl is returned each time a presenter is built.
     */
    private val mIModel: HomeIModel?
    private var mActivity: Activity? = null
    private var messageIView: MessagesIView? = null
    private var messagesDetailsIView: MessagesDetailsIView? = null
    private var mainIView: MainIView? = null

    constructor(fragment: HomeFragment, weakReference: WeakReference<HomeIView>) {
        mView = weakReference.get()
        mActivity = fragment.activity
        mIModel = ViewModelProviders.of(fragment).get(HomeIModelImpl::class.java)
    }

    constructor(fragment: MeassageChildFragment, weakReference: WeakReference<MessagesIView>){
        mIModel = ViewModelProviders.of(fragment).get(HomeIModelImpl::class.java)
        messageIView = weakReference.get()
        mActivity = fragment.activity
    }

    constructor(activity: MainActivity, weakReference: WeakReference<MainIView>) {
        // The fragment constructors take mActivity from their fragment, so the generic failure
        // text is found from every host.
        mActivity = activity
        mIModel = ViewModelProviders.of(activity).get(HomeIModelImpl::class.java)
        mainIView = weakReference.get()
    }


    fun getHomeNavData(){
        mIModel?.getHomeNavData()?.subscribe({
            mView?.setHomeNavData(it.getDataList)
        },{
            // For a ResponseException, the toast shows the msg from the server's BaseResult, which
            // can differ for each call; any other error gets the fixed failure string.
            if (it is ResponseException) {
                val msg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    fun getMessageDetails(request: MessagesRequest,type:Int,isRefresh:Boolean,loadListener: LoadListener){
        // After a failure loadListener gets an empty result first, so a caller waiting on
        // onLoadFinish stops loading before the toast appears.
        mIModel?.getMessageData(request,type)?.subscribe({
            // The caller gets the raw MessagesResult; the isRefresh flag is not used on either
            // path.
            loadListener.onLoadFinish(it)
        },{
            loadListener.onLoadFinish(MessagesResult())
            if (it is ResponseException) {
                val msg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Errors are swallowed here, so the trade view keeps whatever it showed before.
     */
    fun getTradeInfo(){
        mIModel?.getTradeInfo()?.subscribe({
            mView?.onGetTrade(it)
        }, {

        })
    }

    /**
     * The banner and recommend slots are filled independently: for example, a result with an empty
     * getDataList and a non-empty getMoldList shows two default banners at the top and the
     * server's mold list in the recommend view.
     */
    fun getBanner(){
        mIModel?.getBanner()?.subscribe({
            if (VerifyUtils.isNullOrEmpty(it.getDataList)){
                mView?.setBannerView(getDefaultBanner())
            } else {
                mView?.setBannerView(it.getDataList)
            }
            if (VerifyUtils.isNullOrEmpty(it.getMoldList)){
                mView?.setRecommendView(getDefaultBanner())
            } else {
                mView?.setRecommendView(it.getMoldList)
            }
        },{
            // Only the banner falls back on failure; the recommend view is left as it was, and no
            // toast is shown.
            mView?.setBannerView(getDefaultBanner())
        })
    }

    /**
     * Only the MainActivity constructor sets mainIView, so this result reaches a view only when
     * the presenter was built for the activity.
     */
    fun selectMerchantStep(){
        mIModel?.selectMerchantStep()?.subscribe({
            mainIView?.onMerchantStep(it)
        },{
            if (it is ResponseException) {
                val msg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show()
            } else{
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The server's BaseResult is passed to the view as-is, so the view decides whether the
     * deletion succeeded.
     */
    fun deleteMerchantStep(){
        mIModel?.deleteMerchantStep()?.subscribe({
            mainIView?.onDeleteMerchantStep(it)
        },{
            if (it is ResponseException) {
                val msg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show()
            } else{
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Failures are ignored, so the home view gets nothing and keeps its earlier messages.
     */
    fun getTwoMessagesList(){
        mIModel?.getTwoMessageData()?.subscribe({
            mView?.getTwoMsg(it.getDataList)
        },{

        })
    }

    /**
     * The third argument to onMessagesData is true when the page's list is null or empty; on
     * failure, the view gets a null result with that flag set to true, and only then the toast.
     */
    fun getMessagesList(pageNo: Int,status:String?,isRefresh:Boolean){
        val request = MessagesRequest()
        request.pageNo = pageNo
        request.status = status
        mIModel?.getMessageList(request)?.subscribe({
            messageIView?.onMessagesData(it, isRefresh, VerifyUtils.isNullOrEmpty(it.getDataList))
        },{
            messageIView?.onMessagesData(null, isRefresh, true)
            if (it is ResponseException) {
                val msg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })

    }

    /**
     * Success only calls onSuccessful; the BaseResult body is not examined or passed on.
     */
    fun updateNoticeInfo(bean: UpdateNoticeInfoBean){
        mIModel?.updateNoticeInfo(bean)?.subscribe({
            messagesDetailsIView?.onSuccessful()
        },{
            if (it is ResponseException) {
                val msg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Update info goes to mainIView as-is, so the activity decides whether an update is shown.
     */
    fun getUpdateInfo(){
        mIModel?.getUpdateInfo()?.subscribe({
            mainIView?.onUpdateInfo(it)
        },{
            if (it is ResponseException) {
                val msg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    // Placeholder banners shown when the server returns none or the request fails
    private fun getDefaultBanner() : List<Banner>{
        // Two entries with the same drawable, so the banner has more than one page even with no
        // server data.
        val bannerList = mutableListOf<Banner>()
        bannerList.add(Banner(R.drawable.icon_home_banner_default))
        bannerList.add(Banner(R.drawable.icon_home_banner_default))
        return bannerList
    }
}

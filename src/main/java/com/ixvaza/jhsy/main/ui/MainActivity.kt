/*
 * Hosts the home, message and mine tabs, switched by a radio group, and checks for app updates and
 * an unfinished real-name application on start. Tab fragments are created the first time their tab
 * is chosen and then hidden and shown rather than replaced. The visible hint on each fragment is
 * kept in step with the shown tab. initData creates HomePresenter and registers it as a lifecycle
 * observer before asking for update info and the stored merchant step. The presenter answers
 * through onUpdateInfo, onMerchantStep and onDeleteMerchantStep.
 */
package com.ixvaza.jhsy.main.ui

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.CenterDialog
import com.ixvaza.jhsy.component.common.base.BaseActivity
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.main.presenter.HomePresenter
import com.ixvaza.jhsy.main.repository.bean.response.MerchantStepResponse
import com.ixvaza.jhsy.main.repository.bean.response.UpdateInfoResponse
import com.ixvaza.jhsy.main.ui.fragment.HomeFragment
import com.ixvaza.jhsy.main.ui.fragment.MeassageChildFragment
import com.ixvaza.jhsy.main.view.MainIView
import com.ixvaza.jhsy.mine.ui.activity.RealAuthOneActivity
import com.ixvaza.jhsy.mine.ui.fragment.UserFragment
import com.ixvaza.jhsy.uikit.widget.OverallDiglog
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import java.lang.ref.WeakReference

/**
 * 首页：首页、消息、我的三个标签
 */
class MainActivity : BaseActivity(), MainIView {

    private var mPresenter: HomePresenter? = null
    /**
     * Position i means the same tab in mTags, mTabIds and newTab, so all three must keep the same
     * order.
     */
    private val mTags = arrayOf("tab_home", "tab_message", "tab_mine")
    private val mTabIds = intArrayOf(R.id.id_main_tab_home, R.id.id_main_tab_message, R.id.id_main_tab_mine)
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped by the equality check.
     */
    private var mCurrent = -1

    override fun layoutID(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // Each tab's fragment draws its own header, so the base title bar is hidden.
        findViewById<View>(R.id.base_title_bar)?.visibility = View.GONE
        showTab(0)
    }

    override fun initData() {
        mPresenter = HomePresenter(this, WeakReference<MainIView>(this))
        lifecycle.addObserver(mPresenter!!)
        mPresenter?.getUpdateInfo()
        mPresenter?.selectMerchantStep()
    }

    override fun initListener() {
        findViewById<RadioGroup>(R.id.id_main_tab_group)?.setOnCheckedChangeListener { _, checkedId ->
            val index = mTabIds.indexOf(checkedId)
            // indexOf gives -1 for an id outside mTabIds, and that id is ignored.
            if (index >= 0) showTab(index)
        }
    }

    /**
     * Adds a tab's fragment the first time it is chosen, hides the others and marks only the shown
     * one visible to the user, which drives BaseFragment.lazyLoad.
     */
    private fun showTab(index: Int) {
        // Choosing the tab already shown does nothing.
        if (index == mCurrent) return
        val transaction = supportFragmentManager.beginTransaction()
        var shown: Fragment? = null
        var added = false
        mTags.forEachIndexed { i, tag ->
            // Found by tag, so fragments restored with the activity are reused.
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (i == index) {
                // True only when no fragment with this tag existed and a new one is added in this
                // transaction.
                added = fragment == null
                shown = fragment ?: newTab(i).also { transaction.add(R.id.id_main_fragment_container, it, tag) }
                transaction.show(shown!!)
            } else if (fragment != null) {
                transaction.hide(fragment)
                // A hidden tab loses its visible hint, so it does not count as on screen.
                fragment.userVisibleHint = false
            }
        }
        // Committed now so the fragment is attached before the isVisible check below; the
        // state-loss variant also lets it run after state is saved.
        transaction.commitNowAllowingStateLoss()
        mCurrent = index
        mTabIds.forEachIndexed { i, id ->
            findViewById<RadioButton>(id)?.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.color_f93f2d else R.color.color_666666))
        }
        // A fragment added while the window is up replays the hint itself in data(). Otherwise the
        // hint is set once the fragment's view is attached to the window, so isVisible holds.
        if (added && shown?.isVisible == true) return
        findViewById<View>(R.id.id_main_fragment_container)?.post {
            // The mCurrent check drops a stale post: tapping message and then mine quickly leaves
            // mCurrent at 2, so the post queued for 1 does nothing.
            if (mCurrent == index) shown?.userVisibleHint = true
        }
    }

    private fun newTab(index: Int): Fragment {
        // The else branch covers index 2 and any other value.
        return when (index) {
            0 -> HomeFragment()
            1 -> MeassageChildFragment()
            else -> UserFragment()
        }
    }

    override fun onUpdateInfo(updateInfoResponse: UpdateInfoResponse?) {
        if (updateInfoResponse == null) return
        // A missing or non-numeric version becomes 0. For example, "12" against an installed 11
        // shows the dialog, while "11" or "abc" returns here.
        val latest = updateInfoResponse.version.toIntOrNull() ?: 0
        if (latest <= appVersionCode()) return
        // Only the exact string "1" forces the update; a forced dialog cannot be cancelled and has
        // no later button.
        val force = "1" == updateInfoResponse.force
        OverallDiglog(this, 3)
                .setTitle(getString(R.string.screens_update_title))
                .setContent(updateInfoResponse.remark)
                .setCancel(!force)
                .setRightButtonText(getString(R.string.screens_update_now))
                .setLeftButtonText(getString(R.string.screens_update_later))
                .setLeftButtonVisibility(!force)
                .setButtonOnClickListener(object : OverallDiglog.ButtonOnClickListener() {
                    override fun onRightClick(dialog: OverallDiglog) {
                        // A forced update keeps the dialog up.
                        if (!force) dialog.dismiss()
                        if (!VerifyUtils.isNullOrEmpty(updateInfoResponse.updatePath)) {
                            // An empty update path does nothing, so the click has no effect.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateInfoResponse.updatePath)))
                        }
                    }

                    override fun onLeftClick(dialog: OverallDiglog) {
                        dialog.dismiss()
                    }
                }).show()
    }

    @Suppress("DEPRECATION")
    private fun appVersionCode(): Int {
        // versionCode is deprecated on newer platforms, hence the suppression above.
        return packageManager.getPackageInfo(packageName, 0).versionCode
    }

    override fun onMerchantStep(merchantStepResponse: MerchantStepResponse?) {
        // A null reply or an empty step means no application is waiting, so no dialog is shown.
        if (VerifyUtils.isNullOrEmpty(merchantStepResponse?.step)) return
        CenterDialog.continueAuthDialog(this, object : OverallDiglog.ButtonOnClickListener() {
            override fun onRightClick(dialog: OverallDiglog) {
                dialog.dismiss()
                openActivity(RealAuthOneActivity::class.java)
            }

            override fun onLeftClick(dialog: OverallDiglog) {
                dialog.dismiss()
                // Declining deletes the stored step; the presenter's reply then arrives in
                // onDeleteMerchantStep.
                mPresenter?.deleteMerchantStep()
            }
        })
    }

    override fun onDeleteMerchantStep(baseResult: BaseResult?) {
        // Shows the server's message, whether the delete worked or not.
        ToastUtils.longToast(this, baseResult?.msg)
    }

    /**
     * 未实名时弹出实名提示，返回 true 表示已拦截
     */
    fun authDialog(errorMessage: String): Boolean {
        // A missing or empty merchant status, which login stores from merchantInfo, counts as not
        // yet authenticated.
        if (VerifyUtils.isNullOrEmpty(UserPreference.getMerStatus())) {
            CenterDialog.authDialog(this, RealAuthOneActivity::class.java)
            return true
        }
        return false
    }
}

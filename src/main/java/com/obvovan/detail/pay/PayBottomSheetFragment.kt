/*
 * Shows a bottom sheet that lets the user buy one episode with gold coins, or go to recharge, open
 * VIP or watch a rewarded ad instead. onViewCreated binds the layout, reads the price from
 * mediaDetailEntry, then calls updateWallet to load the balance and set the pay button's label.
 * The pay button's click either calls buyVideo or routes to recharge. buyVideo calls
 * PayViewModel.toBuy; on success it deducts the price from the stored user info and passes the
 * video URL to videoBuyListener. EventBus is registered in onViewCreated and unregistered in
 * onDestroy, and SubjectGoodEvent type 0 refreshes the balance while type 1 closes the sheet.
 */
package com.obvovan.detail.pay

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.config.AppConfig
import com.obvovan.base.event.bean.SubjectGoodEvent
import com.obvovan.base.net.NetResponse
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.router.Router
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.MyResUtils
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.base.utils.NumberUtils
import com.obvovan.base.utils.setClick
import com.obvovan.detail.R
import com.obvovan.detail.bean.PaySuccessEntity
import com.obvovan.detail.databinding.PayBottomViewBinding
import com.obvovan.detail.listener.VideoBuyListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayBottomSheetFragment(private val contentLayoutId: Int = R.layout.pay_bottom_view) : BottomSheetDialogFragment()
{
    var albumId = 0
    var videoBuyListener: VideoBuyListener? = null
    var mediaDetailEntry: MediaDetailEntry? = null
    /**
     * Only seeds the checkbox; the second binding block replaces both its state and its listener,
     * so later toggles no longer update this field.
     */
    var check = false
    var payBottomViewBinding: PayBottomViewBinding? = null
    /**
     * Both values are whole coin amounts produced by toInt, and every buy-or-recharge decision
     * compares them.
     */
    private var price = 0
    private var money = 0
    /**
     * When true, the pay button only shows an error toast and neither buys nor recharges.
     */
    var mIsCrossSet: Boolean = false
    override fun getTheme() = com.obvovan.base.R.style.no_shadow_theme_dialog_black

    /**
     * Scoped to this fragment and created on first use, which is the first buyVideo call.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(PayViewModel::class.java)
    }

    override fun dismiss() {
        super.dismiss()
    }

    // #region 生命周期

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(contentLayoutId, container, false)
        // The view has no parent yet here; the dialog already holds the sheet's behavior.
        if (view != null && dialog is BottomSheetDialog) {
            (dialog as BottomSheetDialog).behavior.apply {
                // With collapsing skipped and dragging off, the sheet opens fully expanded and can
                // be closed only by the close views, by buyVideo or by a type 1 event.
                skipCollapsed = true
                isDraggable = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewCreated so events stop arriving once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }
    // #endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        ImmersionBar.with(this, false).navigationBarColor(com.obvovan.base.R.color.white).navigationBarDarkIcon(true)
            .init()
        payBottomViewBinding = PayBottomViewBinding.bind(view)
        payBottomViewBinding?.apply {
            root.setBackgroundResource(R.drawable.bg_video_paytop_radius16_white)
            rewardedption.visibility = if(AppConfig.isOpenRewarded) { View.VISIBLE } else { View.GONE }
            closeV.setClick{ dismiss() }
            close.setClick { dismiss() }
            checkBox.isChecked = check
            checkBoxLayout.setClick { checkBox.isChecked = !checkBox.isChecked }
            checkBox.setOnCheckedChangeListener { _, p1 -> check = p1 }
        }
        // Must run before updateWallet, which compares the balance against this price.
        price = NumberUtils.multiply(mediaDetailEntry?.price, "1").toInt()
        payBottomViewBinding?.apply {
            // A null or false is_first hides the free label.
            tvFree.visibility =  mediaDetailEntry?.is_first.let { if(it==true){View.VISIBLE}else{View.GONE} }
            // 绑定自动购买复选框
            checkBox.isChecked = UserPreferences.autoBuyNextEpisode
            // Replaces the listener from the first block, so toggles now persist to
            // UserPreferences.autoBuyNextEpisode.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                UserPreferences.autoBuyNextEpisode = isChecked
            }
            checkBoxLayout.setClick {
                checkBox.isChecked = !checkBox.isChecked
                UserPreferences.autoBuyNextEpisode = checkBox.isChecked
            }
        }
        updateWallet()
        payBottomViewBinding?.price?.text = String.format(
            MyResUtils.getString(com.obvovan.base.R.string.global_str_gold_notice),
            price
        )
        // For example, a balance of 30 with a price of 50 opens recharge, while a balance of 60
        // buys, unless a purchase is already in flight.
        payBottomViewBinding?.payOne?.setClick {
            if (mIsCrossSet){
                AppToast.show(context,getString(com.obvovan.base.R.string.str_set_error))
                return@setClick
            }
            if (money >= price) {
                if (isBuying) return@setClick
                buyVideo()
            } else {
                // 钱不够，跳转到充值中心
                Router.toRecharge()
            }
        }
        payBottomViewBinding?.subscription?.setClick{ Router.toOpenVip() }
        payBottomViewBinding?.rewardedption?.setClick{ videoBuyListener?.adRewarded() }
    }

    /**
     * 把本地保存的余额同步到界面上，并刷新购买按钮状态
     */
    fun updateWallet() {
        val userInfo = UserPreferences.userInfo
        money = NumberUtils.multiply(userInfo?.money, "1").toInt()
        payBottomViewBinding?.title?.text = getString(com.obvovan.base.R.string.my_wallet, money.toString())
        Log.e("moneydetial","money:$money"+"___price:$price")
        // Uses the same condition as the pay click handler, so the label always matches what a tap
        // will do.
        if (money >= price) {
            payBottomViewBinding?.payOneText?.text = getString(com.obvovan.base.R.string.to_buy_current)
            payBottomViewBinding?.payOneArrow?.visibility = View.INVISIBLE
        } else {
            payBottomViewBinding?.payOneText?.text = getString(com.obvovan.base.R.string.gold_shortage)
            payBottomViewBinding?.payOneArrow?.visibility = View.VISIBLE
        }
    }

    /**
     * Set just before the request and cleared in its callback, so repeated taps cannot start a
     * second toBuy.
     */
    private var isBuying: Boolean = false

    /**
     * 购买视频
     */
    fun buyVideo() {
        // If context is null, the connectivity check is skipped and the purchase goes ahead.
        if (context != null && !NetWorkUtils.isConnected(requireContext())) {
            AppToast.show(
                context,
                requireContext().getString(com.obvovan.base.R.string.tobuy_error)
            )
            return
        }
        isBuying = true
        viewModel.toBuy(
            albumId, mediaDetailEntry?.eId ?: 0
        ) { response: NetResponse<PaySuccessEntity>? ->
            isBuying = false
            // A null response leaves the sheet open, because returning here skips the dismiss at
            // the end of the callback.
            if(null == response) {
                AppToast.show(
                    context,
                    context?.getString(com.obvovan.base.R.string.network_error) ?: "失败"
                )
                return@toBuy
            }
            // A non-"0" code or an empty video URL both count as failure, and the sheet is then
            // dismissed.
            if (response.code != "0" || response.data?.videoUrl.isNullOrEmpty()) {
                context?.apply {
                    AppToast.show(
                        this,
                        context?.getString(com.obvovan.base.R.string.str_fail_buy) ?: "失败"
                    )
                }
            } else {
                // 更新金币
                val userInfo = UserPreferences.userInfo
                userInfo?.apply {
                    // Updates only the locally stored balance, so a later updateWallet shows it.
                    // For example, "100" minus a price of "30" is stored as "70.0".
                    money = ((money?.toDouble() ?: 0.0) - (mediaDetailEntry?.price?.toDouble() ?: 0.0)).toString()
                }
                UserPreferences.updateUserInfo(userInfo)
                context?.apply {
                    AppToast.show(
                        this,
                        context?.getString(com.obvovan.base.R.string.str_success_buy) ?: "失败"
                    )
                }
                videoBuyListener?.paySuccess(response.data?.videoUrl, true)
            }
            // Runs after both failure and success, but not after a null response.
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subjectGoodListener(subjectGoodEvent: SubjectGoodEvent) {
        // Type 0 re-reads the balance, for example after a recharge elsewhere. Type 1 closes the
        // sheet, and any other type is ignored.
        if (subjectGoodEvent.type == 0) {
            updateWallet()
        } else if (subjectGoodEvent.type == 1) {
            dismiss()
        }
    }

    companion object {
        const val tag = "PayBottomSheetFragment"
    }
}

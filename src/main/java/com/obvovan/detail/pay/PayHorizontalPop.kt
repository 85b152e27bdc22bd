/*
 * Shows a right-side popup where the user can buy the current episode with coins, open a VIP
 * subscription or trigger a rewarded ad. onViewCreated binds the layout, sizes the window, wires
 * the controls and registers with EventBus, and onDestroy unregisters it. refreshBalance reads the
 * stored user balance into money and switches the pay button between buying and recharging.
 * EventBus events of type 0 re-run refreshBalance, and type 1 closes the popup. toBuy calls
 * PayViewModel, guarded by isBuying, deducts the price locally on success and passes the video URL
 * to videoBuyListener.
 */
package com.obvovan.detail.pay

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.config.AppConfig
import com.obvovan.base.event.bean.SubjectGoodEvent
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.router.Router
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.BarUtils
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.base.utils.NumberUtils
import com.obvovan.base.utils.dp2px
import com.obvovan.base.utils.screenHeight
import com.obvovan.base.utils.setClick
import com.obvovan.detail.R
import com.obvovan.detail.databinding.PayBottomViewBinding
import com.obvovan.detail.listener.VideoBuyListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow

class PayHorizontalPop(
    private val context: FragmentActivity,
    val mediaDetailEntry: MediaDetailEntry,
    val albumId:Int
) :
    BasePopupWindow(context) {

    /**
     * Obtained from the activity's ViewModelProvider, so it is scoped to the FragmentActivity and
     * shared with anything else in that activity; it is created lazily on the first toBuy call.
     */
    val viewModel by lazy { ViewModelProvider(context).get(PayViewModel::class.java) }
    var videoBuyListener: VideoBuyListener? = null
    private lateinit var payBottomViewBinding: PayBottomViewBinding
    /**
     * Price and balance are kept as whole Int coin counts, converted through NumberUtils.multiply
     * with "1"; the pay button compares money against price.
     */
    private var price: Int = 0
    private var money: Int = 0

    var check = false

    /**
     * When true, the pay button only shows an error toast and neither buys nor opens recharge.
     */
    var mIsCrossSet = false

    init {
        setContentView(R.layout.pay_bottom_view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewCreated, so events stop reaching a destroyed
        // popup.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setBackground(R.drawable.bg_horizontal_ro)
        payBottomViewBinding = PayBottomViewBinding.bind(contentView)
        setOutSideDismiss(true)
        // Registration lets subjectGoodListener receive SubjectGoodEvent until onDestroy.
        EventBus.getDefault().register(this)
        payBottomViewBinding.root.setBackgroundResource(com.obvovan.base.R.drawable.bg_transparent)

        val screnHeight = screenHeight(ApplicationContext.context)
        setHeight(screnHeight)
        // Width is also set to the screen height, so the panel is as wide as the screen is tall
        // and is placed at the right edge.
        setWidth(screnHeight)
        setPopupGravity(Gravity.RIGHT)

        payBottomViewBinding.rewardedption.visibility = if (AppConfig.isOpenRewarded) View.VISIBLE else View.GONE

        payBottomViewBinding.closeV.setClick {
            dismiss()
        }
        payBottomViewBinding.close.setClick {
            dismiss()
        }
        payBottomViewBinding.checkBox.isChecked = check

        payBottomViewBinding.checkBoxLayout.setClick {
            payBottomViewBinding.checkBox?.run {
                isChecked = !isChecked
            }
        }

        payBottomViewBinding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            check = isChecked
        }

        // Must be set before refreshBalance, which compares money against it; for example, price
        // 30 with money 20 selects the shortage text and shows the arrow, and a tap goes to
        // recharge.
        price = NumberUtils.multiply(mediaDetailEntry.price, "1").toInt()

        payBottomViewBinding.tvFree.visibility = if (mediaDetailEntry.is_first) View.VISIBLE else View.GONE

        // The stored auto-buy preference overrides the earlier assignment from check, and the
        // listener set next replaces the one above, so toggles from here on write
        // autoBuyNextEpisode.
        payBottomViewBinding.checkBox.isChecked = UserPreferences.autoBuyNextEpisode
        payBottomViewBinding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            UserPreferences.autoBuyNextEpisode = isChecked
        }

        // Replaces the earlier click handler on the same layout; it flips the box and writes the
        // preference.
        payBottomViewBinding.checkBoxLayout.setClick {
            payBottomViewBinding.checkBox.run {
                isChecked = !isChecked
            }
            UserPreferences.autoBuyNextEpisode = payBottomViewBinding.checkBox.isChecked
        }


        payBottomViewBinding.title.setTextColor(Color.WHITE)
        payBottomViewBinding.checkBoxText.setTextColor(Color.WHITE)

        (payBottomViewBinding.closeV.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Offsets the close view by the status bar height minus 10dp.
            this.topMargin = BarUtils.getStatusBarHeight() - dp2px(10)
            //初始化的时候获取到状态栏高度
        }.also {
            payBottomViewBinding.closeV.layoutParams = it
        }
        payBottomViewBinding.closeV.visibility = View.INVISIBLE

        refreshBalance()
        payBottomViewBinding.price.text = "${price}金幣"

        payBottomViewBinding.payOne.setClick {
            // Checks run in order: the cross-set flag first, then balance against price, then the
            // in-flight guard.
            if (mIsCrossSet) {
                AppToast.show(
                    context,
                    context.getString(com.obvovan.base.R.string.str_set_error)
                )
            } else {
                if (money >= price) {
                    if (isBuying) return@setClick
                    toBuy()
                } else {
                    Router.toRecharge()
                }
            }
        }

        payBottomViewBinding.subscription.setClick {
            Router.toOpenVip()
        }
        payBottomViewBinding.rewardedption.setClick {
            this@PayHorizontalPop.videoBuyListener?.adRewarded()
        }
    }

    /**
     * Reads the balance from UserPreferences each time, so it reflects any update written
     * elsewhere before the event arrived.
     */
    private fun refreshBalance() {
        val userInfo = UserPreferences.userInfo
        money = NumberUtils.multiply(userInfo?.money, "1").toInt()
        payBottomViewBinding.title.text =
            context.getString(com.obvovan.base.R.string.my_wallet, money.toString())

        Log.e("moneydetial", "money:$money" + "___price:$price")
        if (money >= price) {
            payBottomViewBinding.payOneText.text =
                context.getString(com.obvovan.base.R.string.to_buy_current)
            payBottomViewBinding.payOneArrow.visibility = View.INVISIBLE
        } else {
            payBottomViewBinding.payOneText.text =
                context.getString(com.obvovan.base.R.string.gold_shortage)
            payBottomViewBinding.payOneArrow.visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subjectGoodListener(subjectGoodEvent: SubjectGoodEvent) {
        if (subjectGoodEvent.type == 0) {
            refreshBalance()
        } else if (subjectGoodEvent.type == 1) {
            dismiss()
        }
    }

    /**
     * Set just before the request and cleared first thing in the callback, whatever the result, so
     * taps are ignored only while a request is pending.
     */
    private var isBuying: Boolean = false

    private fun toBuy() {
        if (NetWorkUtils.isConnected(context)) {
            isBuying = true
            viewModel.toBuy(albumId, mediaDetailEntry.eId) { it ->
                isBuying = false
                // A null result shows the network error and leaves the popup open for another try.
                if (it == null) {
                    AppToast.show(
                        context,
                        context.getString(com.obvovan.base.R.string.network_error)
                    )
                    return@toBuy
                }
                // Success needs both code "0" and a non-empty videoUrl; anything else counts as a
                // failed purchase.
                if (it.code == "0" && !it.data?.videoUrl.isNullOrEmpty()) {

                    val userInfo = UserPreferences.userInfo
                    // Deducts locally instead of refetching; for example, money "50" and price
                    // "30" store "20.0". A missing value counts as 0.0.
                    userInfo?.money =
                        ((userInfo?.money?.toDouble() ?: 0.0) - (mediaDetailEntry.price?.toDouble()
                            ?: 0.0)).toString()
                    UserPreferences.updateUserInfo(userInfo)

                    AppToast.show(
                        context,
                        context.getString(com.obvovan.base.R.string.str_success_buy)
                    )
                    videoBuyListener?.paySuccess(it.data?.videoUrl, true)
                    dismiss()
                } else {
                    AppToast.show(
                        context,
                        context.getString(com.obvovan.base.R.string.str_fail_buy)
                    )
                    dismiss()
                }
            }
        } else {
            // When offline, no request is made and isBuying stays unchanged.
            AppToast.show(context, context.getString(com.obvovan.base.R.string.tobuy_error))
        }
    }

    override fun onCreateDismissAnimation(): Animation? {
        // Slides out to the right, mirroring the slide-in show animation.
        return AnimationUtils.loadAnimation(context, R.anim.slide_right_out)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.slide_right_in)
    }

}

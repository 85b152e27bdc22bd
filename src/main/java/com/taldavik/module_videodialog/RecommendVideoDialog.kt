/*
 * Shows a popup with a banner of recommended videos and reports taps back through OnClickListen.
 * onViewCreated binds the layout, attaches an ImageAdapter over list and wires the close buttons.
 * showPopupWindow must be called with a listener, since listener stays null until then and every
 * tap callback is skipped. It uses binding, which is assigned in onViewCreated.
 */
package com.taldavik.module_videodialog

import android.content.Context
import android.view.View
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.utils.BarUtils
import com.obvovan.base.utils.setClick
import com.taldavik.module_videodialog.adapter.ImageAdapter
import com.taldavik.module_videodialog.databinding.PopRecommendVideoBinding
import com.taldavik.module_videodialog.util.AlphaPageTransformer
import razerdp.basepopup.BasePopupWindow

class RecommendVideoDialog constructor(context: Context, val list: List<BaseVideoInfo>? = ArrayList()) :
    BasePopupWindow(context) {

    lateinit var binding: PopRecommendVideoBinding
    var listener: OnClickListen? = null
    var imageAdapter: ImageAdapter? = null

    init {
        setContentView(R.layout.pop_recommend_video)
    }

    /**
     * Back press dismisses and reports a cancel with isTrack false, then defers to the base
     * handling for its return value.
     */
    override fun onBackPressed(): Boolean {
        dismiss()
        listener?.onClickCancel()
        return super.onBackPressed()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setBackgroundColor(context.getColor(com.obvovan.base.R.color.translucent_cc000000))
        binding = PopRecommendVideoBinding.bind(contentView)
        binding.ivCancel.setClick {
            dismiss()
            listener?.onClickCancel()
        }
        binding.tvNextSay.setClick {
            dismiss()
            listener?.onClickCancel()
        }
        // Reports cancel with isTrack true but does not dismiss, leaving that to the listener.
        binding.tvTrack.setClick {
            listener?.onClickCancel(true)
        }
        imageAdapter = ImageAdapter(context, list)
        binding.banner.setAdapter(imageAdapter)
        imageAdapter?.setOnBannerListener { data, position ->
            // 点击事件
            listener?.onClickItem(data)
        }
    }

    fun showPopupWindow(onClickListen: OnClickListen, hasTrack: Boolean) {
        super.showPopupWindow()
        BarUtils.addMarginTopEqualStatusBarHeight(binding.ivCancel)
        this.listener = onClickListen
        setOutSideDismiss(false)
        // The first gallery-effect argument is 50 when hasTrack is true and 90 otherwise; the
        // second is always 10.
        binding.banner.setBannerGalleryEffect(if (hasTrack) 50 else 90, 10)
        binding.banner.addPageTransformer(AlphaPageTransformer())
        // With a track, viewTrack shows, rlTrack hides and the heading grows to 24; otherwise the
        // reverse, at 17.
        if (hasTrack) {
            binding.viewTrack.visibility = View.VISIBLE
            binding.rlTrack.visibility = View.GONE
            binding.tvEveyLook.textSize = 24f
        } else {
            binding.viewTrack.visibility = View.GONE
            binding.rlTrack.visibility = View.VISIBLE
            binding.tvEveyLook.textSize = 17f
        }
    }

    interface OnClickListen {
        fun onClickItem(data: BaseVideoInfo)
        /**
         * isTrack defaults to false, so only the tvTrack tap passes true.
         */
        fun onClickCancel(isTrack: Boolean = false)
    }

}

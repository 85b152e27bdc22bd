/*
 * Shows a paged list of either balance or membership detail records; detailType, read from the
 * intent in onCreate, picks both the title and which endpoint the view model calls. initView
 * attaches a trailing load-more footer whose scroll and retry callbacks call back into the view
 * model, and it subscribes to the view model's LiveData. Each result replaces the list when it is
 * page 1 and appends to it otherwise, then sets the footer state from the page counts. onResume
 * shows an error view when offline, and a tap on it reloads from page 1 once the device is
 * connected again.
 */
package com.obvovan.profile.recharge

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.base.business.subscribe
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.profile.R
import com.obvovan.profile.databinding.ActivityMoneydetailBinding
import com.obvovan.profile.recharge.adapter.MoneyDetailAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/user/rechargeDetail")
class MoneyDetailActivity : BaseViewBindingActivity<ActivityMoneydetailBinding>(ActivityMoneydetailBinding::inflate) {

    // 页面实例化
    private val viewModel by lazy {
        // The view model is created on first access through the activity's ViewModelProvider, so
        // it survives configuration changes.
        ViewModelProvider(this).get(DetailViewModel::class.java)
    }

    // 适配器实例化
    private val adapter = MoneyDetailAdapter()
    private var quickAdapterHelper: QuickAdapterHelper? = null

    // 注册不同的列表内容（余额、会员，或者其他）
    var detailType: Int = 0

    // 是否可以滑动到底部
    private var hasMore: Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 自定义adaper的滑动到底部时的显示效果
        binding.rvMoneyDetail.layoutManager = LinearLayoutManager(this)
        quickAdapterHelper = QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    // Requests the next page, because loadMoreList increments page before it sends
                    // the request.
                    viewModel.loadMoreList(detailType)
                }

                override fun onFailRetry() {
                    // A failed page is retried by reloading from page 1, so the result goes
                    // through the currentPage == 1 branch and replaces the whole list.
                    viewModel.loadList(detailType)
                }

                override fun isAllowLoading(): Boolean {
                    return true
                }
            }).build()
        binding.rvMoneyDetail.adapter = quickAdapterHelper?.adapter

        // 设定空数据时的背景图片及说明文字
        adapter.setStateViewLayout(this, R.layout.empty_view)
        adapter.stateView?.findViewById<TextView>(R.id.empty_tv)?.text = getString(com.obvovan.base.R.string.str_no_detail)
        adapter.stateView?.findViewById<ImageView>(R.id.empty_iv)?.setImageResource(R.drawable.icon_menu_history_empty)
        // The state view stays off until the first page arrives, so the empty placeholder does not
        // show during the first load.
        adapter.isStateViewEnable = false

        // 监听表单信息返回
        subscribe(viewModel.rechargeRsLD, onError = {
            // 故障时处理
            quickAdapterHelper?.trailingLoadState = LoadState.Error(it)
        }) {
            // 当前页码
            val currentPage = it?.page?.currentPage ?: 1
            // 数据总页面数
            val pageCount = it?.page?.pageCount ?: 1
            // 最后一页时无法滑动
            hasMore = currentPage < pageCount
            // 当前第一页时数据刷新，以后页数时数据追加
            if (currentPage == 1) {
                // Page 1 replaces the list and turns on the empty view, so an empty first page
                // shows the placeholder; a null list is treated as empty.
                adapter.submitList(it?.list ?: arrayListOf())
                adapter.isStateViewEnable = true
            } else {
                adapter.addAll(it?.list ?: arrayListOf())
            }

            // 如果还可以滑动时，显示loading标记，如果滑动到底部时停止表示
            if (hasMore) {
                // NotLoading(false) leaves the footer able to call onLoad; for example, page 2 of
                // 3 makes hasMore true and lands here.
                quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(false)
            } else {
                // NotLoading(true) marks the end of the list, for example at page 3 of 3, or when
                // the page object is missing and both values default to 1.
                quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 状态栏沉浸
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            navigationBarColor(com.obvovan.base.R.color.white)
            transparentStatusBar()
            navigationBarDarkIcon(true)
            init()
        }

        // 检查当页处于哪个标签中（余额明细，会员明细或者其他）
        detailType = intent.getIntExtra("detailType", 0)
        // 依照标签变更页面标题
        binding.include.findViewById<TextView>(com.obvovan.base.R.id.tvTitle).text = when (detailType) {
            0 -> getString(com.obvovan.base.R.string.title_money_detail)
            1 -> getString(com.obvovan.base.R.string.title_vip_detail)
            else -> getString(com.obvovan.base.R.string.title_money_detail)
        }
        // 返回按钮的点击关闭处理
        binding.include.findViewById<View>(com.obvovan.base.R.id.ivBack).setOnClickListener { finish() }

        // 启动表单显示
        loadDetailList()
    }

    override fun onResume() {
        super.onResume()
        // While offline, the error view's action reloads only if the device has reconnected;
        // otherwise the tap does nothing.
        if (!NetWorkUtils.isConnected(this)) {
            showErrorView(R.id.error) {
                if (NetWorkUtils.isConnected(this)) {
                    removeError()
                    // 启动表单显示
                    loadDetailList()
                }
            }
        }
    }

    // 加载列表
    private fun loadDetailList() {
        viewModel.loadList(detailType)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

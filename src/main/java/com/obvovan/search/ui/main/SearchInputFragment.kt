/*
 * Runs a search screen where a default panel with history tags, a hot list and a two-column grid
 * stays visible until text is typed, and a paged result list then takes its place. Typed text is
 * debounced through a coroutine job before viewModel.getVideoSearch is called. Responses come back
 * through the subscriptions set in initData and pass into handleSearchResult. searchKeyword is the
 * shared guard: it is set when a search starts and cleared when the text is emptied, and a
 * response or failure is applied only while it equals viewModel.searchKeyWord. History is read
 * from SearchPreferences and drawn as tappable tags whose text is fed back into the search bar.
 */
package com.obvovan.search.ui.main

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.base.BaseViewBindingFragment
import com.obvovan.base.business.subscribe
import com.obvovan.base.business.subscribePaged
import com.obvovan.base.event.bean.SubjectRequestEvent
import com.obvovan.base.preference.SearchPreferences
import com.obvovan.base.utils.setClick
import com.obvovan.base.widget.FlowLayout
import com.obvovan.search.R
import com.obvovan.search.adapter.SearchEveyOneAdaptor
import com.obvovan.search.adapter.SearchHotAdaptor
import com.obvovan.search.adapter.SearchResultAdaptor
import com.obvovan.search.databinding.FragmentSearchInputBinding
import com.obvovan.search.dto.VideoEntity
import com.obvovan.search.view.CustomSearchView
import com.obvovan.search.vm.SearchViewModel
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.LoadStateAdapter
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.example.firebase.eventPoint.EventPointUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as through
 * newInstance.
 */
@Route(path = "/search/input")
class SearchInputFragment :
    BaseViewBindingFragment<FragmentSearchInputBinding>(FragmentSearchInputBinding::inflate) {

    var searchDefaultScroll: NestedScrollView? = null
    var tabFlowLayout: FlowLayout? = null
    /**
     * A history tag tap sets this just before its text goes into the search bar, and the next text
     * change reads and clears it.
     */
    var itemClicked = false
    var quickAdapterHelper: QuickAdapterHelper? = null
    var noResultView: View? = null
    var defaultView: View? = null
    var searchHistoryLayout: RelativeLayout? = null
    var hotSearchList: RecyclerView? = null
    var deleteSearchView: TextView? = null
    /**
     * Set when the search field's edit action fires. The next response handled by
     * handleSearchResult stores the current query in history and clears the flag again.
     */
    var editClicked = false
    var everyOneSearchList: RecyclerView? = null

    /**
     * Created lazily from the fragment's own ViewModelProvider on first access, and kept for this
     * fragment from then on.
     */
    val viewModel by lazy { ViewModelProviders.of(this).get(SearchViewModel::class.java) }
    var searchResultAdapter = SearchResultAdaptor()
    var hotAdapter = SearchHotAdaptor()
    var everyOneAdapter = SearchEveyOneAdaptor()
    /**
     * Keyword of the search whose results may be shown. It is empty while no search is active.
     */
    var searchKeyword = ""

    override fun initData(savedInstanceState: Bundle?) {
        // The hot list and the grid are replaced as a whole on each emission.
        subscribe(viewModel.hotVideoDto) { hotAdapter.submitList(it) }
        subscribe(viewModel.everyOneWatchDto) { everyOneAdapter.submitList(it) }
        // Paged subscription: the result lambda gets each page together with whether it is the
        // first page of a search.
        subscribePaged(
            viewModel.searchResponseData,
            onFailHandle = {
                // Like its results, the failure of a keyword no longer shown is dropped.
                if (searchKeyword != viewModel.searchKeyWord) return@subscribePaged
                showErrorView {
                    // Retry restarts from the first page with whatever text the bar holds now, not
                    // a stored copy of the failed keyword.
                    viewModel.getVideoSearch(true, binding.searchBar.getQuery().toString())
                }
            }
        ) { data, isFirst ->
            hideKeyboard()
            // The keyboard is hidden before the page is applied, and this happens even when
            // handleSearchResult then drops the page as stale.
            handleSearchResult(data, isFirst)
        }
    }

    override fun initView() {
        // Styles the status and navigation bars white with dark status icons and keeps both bars
        // shown.
        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .statusBarColor(me.goldze.mvvmhabit.R.color.white)
            .navigationBarColor(com.obvovan.base.R.color.white)
            .fitsSystemWindows(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
        // This registration is paired with the unregister in onDestroy, so SubjectRequestEvent
        // posts reach subjectRequestEvent until the fragment is destroyed.
        EventBus.getDefault().register(this)
        EventPointUtil.clickSearch()

        // Views are looked up by id in the inflated layout. Every later use goes through ?., so an
        // id with no match leaves a null field and its step is skipped.
        noResultView = binding.root.findViewById(R.id.search_not_result)
        defaultView = binding.root.findViewById(R.id.search_defult)
        hotSearchList = binding.root.findViewById(R.id.rvHotSearch)
        searchDefaultScroll = binding.root.findViewById(R.id.search_defult)
        deleteSearchView = binding.root.findViewById(R.id.tvDeleteSearch)
        searchHistoryLayout = binding.root.findViewById(R.id.rlSearchHistory)
        tabFlowLayout = binding.root.findViewById(R.id.flTab)
        everyOneSearchList = binding.root.findViewById(R.id.rvEveyOneSearch)

        binding.searchList.layoutManager = LinearLayoutManager(context)
        searchResultAdapter.setOnItemClickListener(this::onResultItemClick)

        // setupLists has to run after the lookups above, because it configures the views they
        // return.
        setupLists()

        // Starting to drag the result list hides the keyboard.
        binding.searchList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard()
                    }
                }
            }
        )

        // onLoad asks for the next page with the bar's current text. Since isAllowLoading always
        // returns true, the load state set in handleSearchResult decides whether another page is
        // requested.
        quickAdapterHelper = QuickAdapterHelper.Builder(searchResultAdapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    viewModel.getVideoSearch(false, binding.searchBar.getQuery().toString())
                }

                override fun onFailRetry() {
                }

                override fun isAllowLoading(): Boolean = true
            })
            .build()

        // The list gets the helper's combined adapter, not searchResultAdapter, so the load-more
        // footer follows the results.
        binding.searchList.adapter = quickAdapterHelper?.adapter

        binding.searchBar.apply {
            initViews()
            showFocus()
            setOnEditClickListener(object : CustomSearchView.OnEditClickListener {
                override fun onEditClick() {
                    editClicked = true
                }
            })

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // There is one pending job per listener, and every text change cancels the
                // previous one.
                private var searchJob: Job? = null

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Empty text returns to the default panel. It cancels any pending search and
                    // clears the results and the footer state.
                    if (TextUtils.isEmpty(newText)) {
                        searchKeyword = ""
                        searchJob?.cancel()
                        noResultView?.visibility = View.GONE
                        searchResultAdapter.submitList(null)
                        // The second adapter of the concat adapter is the trailing load-state adapter
                        quickAdapterHelper?.let {
                            (it.adapter.adapters[1] as LoadStateAdapter<*>).loadState = LoadState.None
                        }
                        defaultView?.visibility = View.VISIBLE
                        binding.searchList.visibility = View.GONE
                    } else {
                        searchJob?.cancel()
                        // For non-empty text, the page counter is reset and old results are
                        // cleared before any new search is decided.
                        viewModel.page = 0
                        searchResultAdapter.submitList(null)
                        quickAdapterHelper?.let {
                            (it.adapter.adapters[1] as LoadStateAdapter<*>).loadState = LoadState.None
                        }
                        // Whitespace-only text such as "   " shows the no-result view and never
                        // calls the view model.
                        if (TextUtils.isEmpty(newText?.trim())) {
                            searchKeyword = ""
                            noResultView?.visibility = View.VISIBLE
                        } else {
                            // Each text change cancels the pending job, so only the last text
                            // typed within 500 ms starts a search. A tapped history tag sets
                            // itemClicked first, so that search skips the wait. The flag is read
                            // and cleared here on Main, so the next typed change waits 500 ms again.
                            val tagClicked = itemClicked
                            itemClicked = false
                            // The job runs on IO inside lifecycleScope, so it is also cancelled
                            // when the fragment's lifecycle is destroyed.
                            searchJob = lifecycleScope.launch(Dispatchers.IO) {
                                // Debounce typing, but search at once when a history tag was tapped
                                if (!tagClicked) {
                                    delay(500)
                                }
                                // This reset block is launched in its own Main scope, outside
                                // searchJob. Once launched, cancelling the job does not stop it.
                                // It sets the searchKeyword that handleSearchResult compares
                                // against.
                                CoroutineScope(Dispatchers.Main).launch {
                                    searchKeyword = newText.toString()
                                    viewModel.page = 0
                                    searchResultAdapter.submitList(null)
                                    quickAdapterHelper?.let {
                                        (it.adapter.adapters[1] as LoadStateAdapter<*>).loadState = LoadState.None
                                    }
                                }
                                // Requests the first page with the full, untrimmed text.
                                viewModel.getVideoSearch(true, newText.toString())
                            }
                        }
                    }
                    // Returning true marks every change as handled here.
                    return true
                }

                // Submitting only hides the keyboard, since the search was already started by the
                // text change.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    hideKeyboard()
                    return true
                }
            })
        }

        binding.searchCancel.setOnClickListener(this::onCancelClick)
    }

    /**
     * Applies one page of results. A first page replaces the list, and later pages are appended,
     * all behind the keyword guard. The history step after the guard runs for any response, stale
     * or not.
     */
    fun handleSearchResult(data: VideoEntity?, isFirst: Boolean) {
        // Results, and the empty/no-result views, are applied only if they belong to the keyword
        // now shown.
        if (searchKeyword == viewModel.searchKeyWord) {
            updateEmptyState(data)
            if (isFirst) {
                searchResultAdapter.submitList(data?.list)
            } else {
                data?.list?.let {
                    // A later page is appended unless it already contains every item shown now.
                    if (!it.containsAll(searchResultAdapter.items)) {
                        searchResultAdapter.addAll(it)
                    }
                }
            }

            // When page info is missing, both values default to 1, so hasMore is false. With
            // currentPage 2 of 3, hasMore is true and NotLoading(false) lets the footer load
            // again; with 3 of 3, NotLoading(true) marks the end.
            val currentPage = data?.page?.currentPage ?: 1
            val pageCount = data?.page?.pageCount ?: 1
            val hasMore = currentPage < pageCount

            // Counts applied responses. It is reset to 0 for each new search, so after the first
            // page it is 1.
            viewModel.page += 1

            if (hasMore) {
                quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(false)
            } else {
                quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(true)
            }
        }

        // Stores the typed query only after a response arrives, and only when the edit action
        // fired.
        if (editClicked) {
            SearchPreferences.insertSearchHistory(binding.searchBar.getQuery().toString())
            loadSearchHistory()
            editClicked = false
        }
    }

    /**
     * Hides the default panel in every case. A null or empty list shows the no-result view and
     * hides the list, and a non-empty one does the reverse.
     */
    fun updateEmptyState(data: VideoEntity?) {
        val list = data?.list
        defaultView?.visibility = View.GONE
        binding.searchList.visibility = if (list?.size ?: 0 == 0) View.GONE else View.VISIBLE

        if (list.isNullOrEmpty()) {
            noResultView?.visibility = View.VISIBLE
            binding.searchList.visibility = View.GONE
        } else {
            noResultView?.visibility = View.GONE
            binding.searchList.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only type 0 hides the keyboard, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subjectRequestEvent(subjectRequestEvent: SubjectRequestEvent) {
        if (subjectRequestEvent.type == 0) {
            hideKeyboard()
        }
    }

    /**
     * Starts on the default panel and requests the hot and grid data, whose results arrive through
     * the subscriptions in initData.
     */
    fun setupLists() {
        defaultView?.visibility = View.VISIBLE
        binding.searchList.visibility = View.GONE
        // Two columns per row.
        everyOneSearchList?.layoutManager = GridLayoutManager(context, 2)
        everyOneSearchList?.adapter = everyOneAdapter

        loadSearchHistory()

        hotAdapter.setOnItemClickListener(this::onHotItemClick)
        everyOneAdapter.setOnItemClickListener(this::onEveryOneItemClick)

        hotSearchList?.layoutManager = LinearLayoutManager(context)
        hotSearchList?.adapter = hotAdapter

        viewModel.getSearchHot()
        viewModel.getEveryOneWatch()

        searchDefaultScroll?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onDefaultScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        )

        everyOneSearchList?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard()
                    }
                }
            }
        )

        // Clearing takes two taps. A tap while the label is empty shows the delete-all text. A tap
        // while it shows text clears the label, empties the stored history JSON and redraws the
        // tags.
        deleteSearchView?.setClick {
            if (deleteSearchView?.text.toString().isEmpty()) {
                deleteSearchView?.text = getString(com.obvovan.base.R.string.str_delete_all)
            } else {
                deleteSearchView?.text = ""
                SearchPreferences.searchHistoryJson = ""
                loadSearchHistory()
            }
        }
    }

    /**
     * Opens the player for the tapped hot item. A null id is sent as 0 and a null cover as "".
     * is_long_video is true only when albumType is "2".
     */
    private fun onHotItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        hideKeyboard()
        val video = hotAdapter.getItem(position)
        EventPointUtil.paySearchjump(video?.albumName.orEmpty())

        ARouter.getInstance().build("/detail/video_play_activity")
            .withInt("player_video_id", video?.albumId ?: 0)
            .withString("player_video_img", video?.cover.orEmpty())
            .withBoolean(
                "is_long_video",
                video?.albumType == "2"
            )
            .navigation(requireContext())
    }

    /**
     * Same route and extras as a hot item, taken from the grid's item.
     */
    private fun onEveryOneItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        hideKeyboard()
        val video = everyOneAdapter.getItem(position)
        EventPointUtil.paySearchjump(video?.albumName.orEmpty())

        ARouter.getInstance().build("/detail/video_play_activity")
            .withInt("player_video_id", video?.albumId ?: 0)
            .withString("player_video_img", video?.cover.orEmpty())
            .withBoolean(
                "is_long_video",
                video?.albumType == "2"
            )
            .navigation(requireContext())
    }

    /**
     * Any scroll of the default panel hides the keyboard; the offsets are not used.
     */
    private fun onDefaultScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        hideKeyboard()
    }

    fun hideKeyboard() {
        binding.searchBar?.setImeVisibility(false)
    }

    /**
     * Navigates and logs first, then saves the bar's current query to history and redraws the
     * tags.
     */
    private fun onResultItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        hideKeyboard()
        val video = searchResultAdapter.getItem(position)

        ARouter.getInstance().build("/detail/video_play_activity")
            .withInt("player_video_id", video?.albumId ?: 0)
            .withString("player_video_img", video?.cover.orEmpty())
            .withBoolean(
                "is_long_video",
                video?.albumType == "2"
            )
            .navigation(requireContext())
        EventPointUtil.paySearchjump(video?.albumName.orEmpty())
        SearchPreferences.insertSearchHistory(binding.searchBar.getQuery().toString())
        loadSearchHistory()
    }

    /**
     * History is read right away, but the view update is dispatched to Main. It is queued even
     * when called on the main thread, so the tags are rebuilt on a later pass.
     */
    fun loadSearchHistory() {
        val searchHistory = SearchPreferences.searchList
        lifecycleScope.launch(Dispatchers.Main) {
            if (searchHistory.isNotEmpty()) {
                searchHistoryLayout?.visibility = View.VISIBLE
                showHistoryTags(searchHistory)
            } else {
                searchHistoryLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Removes all tags and adds one single-line, end-ellipsized tag per entry, in list order.
     * Margins and padding are raw pixels, while text size is in dp. One layout params object is
     * shared by all tags.
     */
    fun showHistoryTags(historyList: List<String>) {
        tabFlowLayout?.removeAllViews()
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 6, 24, 0)
        }

        for (title in historyList) {
            val textView = TextView(context).apply {
                setTextColor(resources.getColor(com.obvovan.base.R.color.main_text_color))
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                text = title
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setPadding(0, 6, 6, 6)
                // Each tag gets its own ItemClickListener.
                setOnClickListener(ItemClickListener())
            }
            tabFlowLayout?.addView(textView, layoutParams)
        }
    }

    private fun onCancelClick(view: View) {
        goBack()
    }

    /**
     * Pops the back stack if it has entries and finishes the activity otherwise. Nothing happens
     * when the fragment has no activity.
     */
    fun goBack() {
        activity?.supportFragmentManager?.let {
            if (it.backStackEntryCount > 0) {
                it.popBackStack()
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * The cast holds because showHistoryTags only attaches this listener to TextViews. The flag is
     * set before setQuery so that the text change it causes sees it.
     */
    inner class ItemClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            itemClicked = true
            val text = (v as TextView).text
            binding.searchBar?.setQuery(text.toString())
        }
    }

    companion object {
        /**
         * Plain factory with no arguments.
         */
        fun newInstance(): SearchInputFragment = SearchInputFragment()
    }
}

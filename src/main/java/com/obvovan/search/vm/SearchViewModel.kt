/*
 * Holds the search screen's state and sends its requests. Each request goes through request() into
 * a SingleLiveData of ResultState that the screen observes. getVideoData builds the local type
 * list, then loads the filter categories and the first page of the filtered video list. Each
 * refine method stores one filter and reloads that list from page 1. Keyword search and the
 * filtered list share one page counter, so starting either from its first page also resets paging
 * for the other.
 */
package com.obvovan.search.vm

import android.app.Application
import com.obvovan.base.R
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.business.request
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.rpc.ResultState
import com.obvovan.base.utils.SingleLiveData
import com.obvovan.search.dto.CategoryBean
import com.obvovan.search.dto.CategoryEntity
import com.obvovan.search.dto.VideoEntity
import com.obvovan.search.net.searchApiService
import me.goldze.mvvmhabit.base.BaseApplication
import java.util.regex.Pattern

class SearchViewModel(application: Application) : BaseViewModel(application) {

    //类型分类数据，本地写死，从后台筛选里取
    var mostTypesData: ArrayList<CategoryBean>? = null

    //获取视频分类列表
    var videoListDto: SingleLiveData<ResultState<VideoEntity>> = SingleLiveData()

    //获取筛选分类
    var categoryDto: SingleLiveData<ResultState<CategoryEntity>> = SingleLiveData()

    //获取热搜视频
    var hotVideoDto: SingleLiveData<ResultState<List<BaseVideoInfo>>> = SingleLiveData()

    /*
    这其它人正在看
     */
    var everyOneWatchDto: SingleLiveData<ResultState<List<BaseVideoInfo>>> = SingleLiveData()

    var searchResponseData: SingleLiveData<ResultState<VideoEntity>> = SingleLiveData()

    /**
     * dramaType, category and time start at -1, which means no filter, so getVideoList leaves
     * their keys out of the body; sortType starts at 1, so sort_type is sent unless it is set to
     * -1.
     */
    private var dramaType: Int = -1

    var category: Int = -1

    var time: Int = -1

    private var sortType: Int = 1

    val pageSize: Int = 30

    /**
     * One 1-based page number is shared by getVideoList and getVideoSearch; each sets it to 1 when
     * called with isFirst, and nothing in this class moves it forward.
     */
    var page = 1

    var searchKeyWord: String = ""

    //emoji正则
    val emojiPattern = Pattern.compile(
        "[\\uD83C-\\uDBFF\\uDC00-\\uDFFF" +
            "\\uD83D-\\uDC00-\\uDDFF" +
            "\\uD83D-\\uDE00-\\uDFFF" +
            "\\uD83E-\\uDC00-\\uDDFF" +
            "\\uD83E-\\uDE00-\\uDFFF" +
            "\\uD83F-\\uDC00-\\uDDFF" +
            "\\uD83F-\\uDE00-\\uDFFF" +
            "]+",
    )

    //获取视频分类
    fun getVideoData(isRetry: Boolean = false) {
        val typeList =
            BaseApplication.getInstance().resources.getStringArray(R.array.search_cate_most)
        // IDs are paired with the resource strings by position: the first string gets 1 and the
        // second gets 3, and every bean's last argument is -1.
        val typeIDArray = intArrayOf(1, 3)
        // The list is replaced on every call, so calling getVideoData again, as a retry does, does
        // not add duplicate entries.
        mostTypesData = ArrayList()
        typeList.forEachIndexed { index, s ->
            val bean = CategoryBean(typeIDArray[index], s, -1)
            mostTypesData!!.add(bean)
        }

        //请求分类筛选
        loadCategories()
        //请求视频列表
        getVideoList(true, isRetry)
    }

    //搜索视频
    fun getVideoSearch(isFirst: Boolean, keyWord: String) {
        // No dialog is shown here and isRefresh follows isFirst; the keyword and the page are set
        // inside the block given to request, just before the body is built.
        request(searchResponseData, isShowDialog = false, isRefresh = isFirst, block = {
            this@SearchViewModel.searchKeyWord = keyWord
            if (isFirst) {
                page = 1
            }
            val map = HashMap<String, Any>()
            map["current_page"] = page
            map["page_size"] = pageSize

            val body = HashMap<String, Any>()
            body["page"] = map
            body["keyword"] = keyWord
            body["no_popular_search"] = true
            searchApiService.getVideoSearch(body)
        })
    }

    /**
     * Each refine method replaces one filter and reloads from page 1 with the loading dialog,
     * since isRetry keeps its default of false.
     */
    fun refineCategory(category: Int) {
        this.category = category
        getVideoList(true)
    }

    fun refineDrama(drama: Int) {
        dramaType = drama
        getVideoList(true)
    }

    fun refineSort(sort: Int) {
        sortType = sort
        getVideoList(true)
    }

    fun refineTime(time: Int) {
        this.time = time
        getVideoList(true)
    }

    //获取视频筛选分类
    fun loadCategories() {
        request(categoryDto, block = {
            searchApiService.getCategoryList()
        })
    }

    /**
     *   获取其它妞正在看
     */
    fun getEveryOneWatch() {
        request(everyOneWatchDto, false, block = {
            searchApiService.getEveryOne()
        })
    }

    //获取热搜视频
    fun getSearchHot() {
        request(hotVideoDto, false, block = {
            searchApiService.getSearchHot()
        })
    }

    //获取视频列表
    fun getVideoList(isFirst: Boolean, isRetry: Boolean = false) {
        // The dialog shows only for a first-page load that is not a retry; for example,
        // getVideoData(isRetry = true) loads page 1 without it.
        request(videoListDto, isShowDialog = isFirst && !isRetry, isRefresh = isFirst, block = {
            if (isFirst) {
                page = 1
            }

            val map = HashMap<String, Any>()
            map["current_page"] = page
            map["page_size"] = pageSize

            val body = HashMap<String, Any>()

            if (dramaType != -1) {
                body["drama_type_id"] = dramaType
            }

            if (category != -1) {
                body["category_id"] = category
            }

            if (time != -1) {
                body["year_id"] = time
            }

            if (sortType != -1) {
                body["sort_type"] = sortType
            }
            body["page"] = map
            searchApiService.getVideoList(body)
        })
    }
}

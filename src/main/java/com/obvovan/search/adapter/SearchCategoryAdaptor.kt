/*
 * Shows a list of CategoryBean labels as a single-choice filter. Each adapter instance serves one
 * mType: drama, category, time or sort. onBindViewHolder sets the label and calls highlightText
 * and highlightBackground, which compare the row with currentSelectIndex. A tap goes through the
 * companion onCategoryClick, which moves currentSelectIndex, rebinds every row, and then passes
 * the labelId to the SearchViewModel refine method matching mType. Rows and view model arrive
 * together through updateData; until then the list has no rows.
 */
package com.obvovan.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.base.R
import com.obvovan.base.utils.MyLogUtils
import com.obvovan.base.utils.MyResUtils
import com.obvovan.search.dto.CategoryBean
import com.obvovan.search.vm.SearchViewModel
import com.example.firebase.eventPoint.EventPointUtil

class SearchCategoryAdaptor(val context: Context, private var mType: String = "") :
    RecyclerView.Adapter<SearchCategoryAdaptor.CategoryItemViewHolder>() {

    companion object {
        const val TYPE_CLICK_ALL = -1
        const val TYPE_CLICK_SHORT = 1
        const val TYPE_CLICK_LONG = 2

        /**
         * Values for mType. Any other value makes a click update only the highlight.
         */
        const val TYPE_DRAMA = "drama"
        const val TYPE_CATEGORY = "category"
        const val TYPE_TIME = "time"
        const val TYPE_SORT = "sort"

        /**
         * Lives in the companion, so it works on the adapter passed in. A null bean only logs.
         */
        private fun onCategoryClick(bean: CategoryBean?, adaptor: SearchCategoryAdaptor, index: Int, view: View) {
            MyLogUtils.test("click:id:" + bean?.labelId)
            if (bean != null) {
                var labelId = bean.labelId
                //点击事件埋点统计
                EventPointUtil.clickReelshort()
                //更新选中
                adaptor.currentSelectIndex = index
                // Rebinds every row so that the previous highlight is cleared and the new one is
                // drawn.
                adaptor.notifyDataSetChanged()
                when (adaptor.mType) {
                    // Drama lists first report bean.isShortDrama to dramaClickInterfaceImpl, then
                    // refine by labelId.
                    TYPE_DRAMA -> {
                        adaptor.dramaClickInterfaceImpl?.let {
                            it.dramaClick(bean.isShortDrama)
                        }
                        adaptor.viewModel?.let {
                            it.refineDrama(labelId)
                        }
                    }

                    TYPE_CATEGORY -> adaptor.viewModel?.let {
                        it.refineCategory(labelId)
                    }

                    TYPE_SORT -> adaptor.viewModel?.let {
                        it.refineSort(labelId)
                    }

                    TYPE_TIME -> adaptor.viewModel?.let {
                        it.refineTime(labelId)
                    }

                    else -> {}
                }
            }

        }
    }


    /**
     * Starts at 0, so the first label is highlighted until a click or an outside write changes it.
     */
    var currentSelectIndex = 0
    private var categories: List<CategoryBean>? = null
    private var viewModel: SearchViewModel? = null
    /**
     * Written only by highlightText, as the last TextView drawn in the selected style.
     */
    private var selectedView: TextView? = null
    var dramaClickInterfaceImpl: DramaClickInterface? = null


    /**
     * Also records the selected view.
     */
    fun highlightText(i: Int, view: TextView) {
        if (i != currentSelectIndex) {
            // Both color and background are reset, because a recycled view may still carry the
            // selected style.
            view.setTextColor(context.getColor(com.obvovan.base.R.color.second_text_color))
            view.setBackgroundResource(com.obvovan.base.R.drawable.bg_transparent)  // 重置背景
        } else {
            view.setTextColor(context.getColor(com.obvovan.base.R.color.yellow_FB762D))
            view.setBackgroundResource(com.obvovan.base.R.drawable.bg_main_line_round22)
            selectedView = view
        }
    }

    fun highlightBackground(i: Int, view: View) {
        if (i != currentSelectIndex) {
            view.setBackground(null)
        } else {
            view.setBackgroundResource(com.obvovan.base.R.drawable.bg_main_line_round22)
        }
    }

    /**
     * The selected row's label. Until the rows are set, this falls back to "most watch" for sort
     * lists and "all" for the others.
     */
    fun getCurrentSelectText(): CharSequence? {
        // getOrNull sends a null list, an out-of-range index or a null labelName to the defaults
        // below.
        categories?.getOrNull(currentSelectIndex)?.labelName?.let {
            return it
        }
        return if (mType == SearchCategoryAdaptor.TYPE_SORT) {
            MyResUtils.getString(com.obvovan.base.R.string.global_str_most_watch)
        } else {
            MyResUtils.getString(com.obvovan.base.R.string.global_str_all)
        }
    }


    override fun getItemId(position: Int): Long {
        // An empty or null list gives -1; otherwise the id is the labelId, so labelId 12 gives
        // 12L.
        if (categories.isNullOrEmpty()) {
            return -1
        }
        val bean = categories!!.get(position)
        return bean.labelId.toLong()
    }

    /**
     * Does not notify the adapter or reset currentSelectIndex, so the caller must refresh the list
     * itself.
     */
    fun updateData(viewModel: SearchViewModel, data: List<CategoryBean>?) {
        categories = data
        this.viewModel = viewModel
    }

    override fun onBindViewHolder(holder: CategoryItemViewHolder, position: Int) {
        // The click listener captures this index and bean at bind time.
        val lastPosition = holder.getAdapterPosition()
        val tvTitle = holder.itemView.findViewById<TextView>(com.obvovan.search.R.id.tv_tag)
        val tvtitleRoot = holder.itemView.findViewById<View>(com.obvovan.search.R.id.layout_tag_root)

        val bean = categories?.get(lastPosition)
        tvTitle.setTextColor(context.getColor(com.obvovan.base.R.color.second_text_color))
        tvTitle.text = bean?.labelName

        highlightText(lastPosition, tvTitle)
        highlightBackground(lastPosition, tvtitleRoot)


        // Only the label text view takes clicks, not the whole row root.
        tvTitle.setOnClickListener {
            onCategoryClick(
                bean, this, lastPosition, it
            )
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(com.obvovan.search.R.layout.view_search_category_item, parent, false)
        return CategoryItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return categories?.size ?: 0
    }

    class CategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    public interface DramaClickInterface {
        /**
         * Receives the clicked bean's isShortDrama value.
         */
        fun dramaClick(clickType: Int)
    }
}

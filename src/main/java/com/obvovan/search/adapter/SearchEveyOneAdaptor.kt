/*
 * Binds BaseVideoInfo items into search result cards. Each card shows the album name, a
 * Glide-loaded cover with a loading placeholder, and an episode label.
 */
package com.obvovan.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.utils.getCategoryStr
import com.obvovan.search.R
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class SearchEveyOneAdaptor() :
    BaseQuickAdapter<BaseVideoInfo, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BaseVideoInfo?) {
        // A null item leaves the recycled row unchanged.
        val bean = item ?: return
        holder.getView<TextView>(R.id.search_item_text).setText(bean.albumName)
        Glide.with(context).load(bean.cover)
            .placeholder(com.obvovan.base.R.drawable.icon_video_cover_loading)
            .into(holder.getView<ImageView>(R.id.search_item_image))
        // The episode count is followed by getCategoryStr when that is non-empty, else dramaType
        // when that is non-empty, else nothing; for example, 80 episodes with no category and
        // dramaType "Romance" reads "80集  ·  Romance".
        holder.getView<TextView>(R.id.label_update)
            .setText(if (TextUtils.isEmpty(getCategoryStr(bean))) (if (TextUtils.isEmpty(bean.dramaType)) "${bean.lastEpisode}集"
            else "${bean.lastEpisode}集  ·  ${bean.dramaType}")
            else "${bean.lastEpisode}集  ·  ${getCategoryStr(bean)}"
            );
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder =
        QuickViewHolder(R.layout.item_search_event_one, parent)
}

/*
 * Binds HistoryData rows, diffed by VideoItemDiffCallBack. mChooseList holds the chosen rows, set
 * by the choose methods and read by onBindViewHolder for each check mark; episode-only changes
 * redraw just the episode text.
 */
package com.obvovan.profile.history

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseDifferAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.obvovan.base.glide.GlideImageUtils
import com.obvovan.profile.R

/**
 * The rows of the watch history and of the followed dramas. In choose mode each row shows its
 * check mark and a tap chooses or unchooses it.
 */
class HistoryAdaptor : BaseDifferAdapter<HistoryData, QuickViewHolder>(VideoItemDiffCallBack()) {
    /**
     * Members are matched by data-class equality, so an item counts as chosen only while an equal
     * HistoryData is in this list.
     */
    val mChooseList = mutableListOf<HistoryData>()

    /** Entering or leaving choose mode starts with nothing chosen. */
    var chooseModel = false
        set(value) {
            field = value
            mChooseList.clear()
            notifyDataSetChanged()
        }

    fun chooseAll() {
        mChooseList.clear()
        // Rows added later are not chosen.
        mChooseList.addAll(items)
        notifyDataSetChanged()
    }

    fun cancelAllChoose() {
        mChooseList.clear()
        notifyDataSetChanged()
    }

    fun addChooseItem(position: Int) {
        val item = getItem(position) ?: return
        // Toggles: remove returns true if the item was chosen, otherwise it is added; a position
        // with no item does nothing.
        if (!mChooseList.remove(item)) mChooseList.add(item)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_profile_history, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HistoryData?) {
        item ?: return
        holder.setText(R.id.tvName, item.albumInfo.albumName)
        GlideImageUtils.load(item.albumInfo.cover, holder.getView(R.id.ivCover))
        holder.getView<View>(R.id.ivChoose).visibility = if (chooseModel) View.VISIBLE else View.GONE
        holder.setSelected(R.id.ivChoose, item in mChooseList)
        bindEpisode(holder, item)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HistoryData?, payloads: List<Any>) {
        // Other payloads, and the empty list from a plain notifyItemChanged, go to the base
        // handling.
        if (payloads.any { it is VideoItemDiffCallBack.VideoItemPayload } && item != null) bindEpisode(holder, item)
        else super.onBindViewHolder(holder, position, item, payloads)
    }

    private fun bindEpisode(holder: QuickViewHolder, item: HistoryData) {
        val context = holder.itemView.context
        // A missing record shows episode 1 and a missing last episode shows 0; e.g. no record and
        // lastEpisode 40 format as 1 and 40.
        holder.setText(
            R.id.tvEpisode, context.getString(
                com.obvovan.base.R.string.str_profile_episode,
                item.lastWatchEpisode?.episodeIndex ?: 1, item.albumInfo.lastEpisode ?: 0
            )
        )
    }
}

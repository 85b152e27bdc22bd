/*
 * Adapter for a row of videos whose item layout depends on the style string given at construction.
 * submitList replaces the whole list and redraws every row. Each bound row shows the album name,
 * cover and latest-episode label, and shows the introduction only in homeStyle3. A tap opens the
 * video player unless the album is marked removed.
 */
package com.obvovan.home.ui.main.comp

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.config.AppConfig
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.utils.AppToast
import com.obvovan.home.R
import com.bumptech.glide.Glide

class HomeCompVideoAdaptor(private val context: Context,private val style:String) :
    RecyclerView.Adapter<HomeCompVideoAdaptor.SearchItemViewHolder>() {
    var totalPage: Int = 0
    var plateId: Int = 0
    var page: Int = 1
    var isPageCut = true
    private var videoList: List<BaseVideoInfo> = ArrayList()

    /**
     * The album id serves as the row id, and -1 is returned only when the list is empty.
     */
    override fun getItemId(position: Int): Long {
        return if (videoList.isEmpty()) -1 else videoList[position].albumId.toLong()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(data: List<BaseVideoInfo>) {
        // The data is copied into a new list, so later changes to the caller's list do not reach
        // the rows until submitList is called again.
        videoList = data.toMutableList()
        // No diff is computed, so every row rebinds on each submit.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchItemViewHolder, position: Int) {
        holder.bindItem(videoList[position], style, position == itemCount -1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchItemViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView: View
        // homeStyle1, homeStyle2 and homeStyle3 each get their own layout, and any other style
        // falls back to the first layout.
        itemView = if(style == AppConfig.homeStyle1){
            inflater.inflate(R.layout.home_list_horizontal1, parent, false)
        }else if(style == AppConfig.homeStyle2){
            inflater.inflate(R.layout.home_list_horizontal2, parent, false)
        }else if(style == AppConfig.homeStyle3){
            inflater.inflate(R.layout.home_list_horizontal3, parent, false)
        }else{
            inflater.inflate(R.layout.home_list_horizontal1, parent, false)
        }
        return SearchItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }


    class SearchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
        fun bindItem(baseVideoInfo: BaseVideoInfo?,style: String,last: Boolean) {
            val textView = itemView.findViewById<TextView>(R.id.search_item_text)
            textView.text = baseVideoInfo?.albumName
            // An empty story shows the fallback text. A null story skips the let, so the TextView
            // keeps whatever text it already had.
            if(style == AppConfig.homeStyle3){
                val introduction = itemView.findViewById<TextView>(R.id.des)
                baseVideoInfo?.story?.let{
                    introduction.text = it.ifEmpty {
                        introduction.context.getString(com.obvovan.base.R.string.home_none_introduction)
                    }
                }
            }
            val imageView = itemView.findViewById<ImageView>(R.id.search_item_image)
            Glide.with(itemView.context)
                .load(baseVideoInfo?.cover)
                .placeholder(com.obvovan.base.R.drawable.icon_video_cover_loading)
                .into(imageView);

            itemView.setOnClickListener {
                // albumStatus 2 shows a "removed" toast instead of navigating.
                if(baseVideoInfo?.albumStatus == 2){
                    itemView.context?.let{ AppToast.show(it, itemView.context.getString(com.obvovan.base.R.string.str_video_remove)) }
                }else{
                    // A missing id is sent as 0 and a missing cover as "". is_long_video is true
                    // only when albumType is exactly "2".
                    ARouter.getInstance().build("/detail/video_play_activity")
                        .withInt("player_video_id",baseVideoInfo?.albumId?:0)
                        .withString("player_video_img",baseVideoInfo?.cover?:"")
                        .withBoolean("is_long_video", baseVideoInfo?.albumType == "2")
                        .navigation(imageView.context)
                }
            }

            val string = itemView.context.getString(com.obvovan.base.R.string.update_to_nummber)
            val label = itemView.findViewById<TextView>(R.id.label_update)
            label.text = String.format(string,baseVideoInfo?.lastEpisode)
        }
    }

}

/*
 * Hands out windows of up to six videos from videoList and wraps round to the start. offset
 * remembers where the next window begins, and null or empty lists yield null.
 */
package com.obvovan.home.ui.main.comp

import com.obvovan.base.dto.BaseVideoInfo

class VideoListManager {
    private var offset = 0
    private var chunkSize = 6
    internal var videoList: List<BaseVideoInfo>? = null

    fun getNextChunk(): List<BaseVideoInfo>? {
        if(videoList ===null || videoList!!.isEmpty()) return null;
        // 计算子集的结束索引
        var end = (offset + chunkSize) % (videoList!!.size)

        val chunk: List<BaseVideoInfo>
        // With 10 videos and offset 6, end is (6+6)%10 = 2, so this branch is skipped. Items 6–9
        // are joined with items 0–1, and offset becomes 2.
        if (end > offset) {
            chunk = videoList!!.subList(offset, end)
        } else {
            // 这里需要处理环形缓冲区的情况，即 end <= offset 的情况
            chunk = videoList!!.subList(offset, videoList!!.size) + videoList!!.subList(0, end)
        }
        offset = end
        return chunk
    }
}

/*
 * Mutable holder; both ids are empty strings until assigned.
 */
package com.obvovan.base.net.req

/**
 * A play record: vid is the drama, mid the episode.
 */
class VideoDetailReq {
    var vid: String = ""
    var mid: String = ""
}

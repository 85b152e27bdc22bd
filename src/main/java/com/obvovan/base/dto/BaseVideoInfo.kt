/*
 * Data classes filled by Gson from JSON. Field names, snake case included, must match the JSON
 * keys. A home config holds banners and plates, each plate a styled row of cards, and a paged list
 * carries cards plus its PageEntity.
 */
package com.obvovan.base.dto

/**
 * A drama card. albumType "1" is a short drama, "2" a long video; albumStatus 2 is removed.
 */
data class BaseVideoInfo(
    val albumId: Int,
    val albumName: String?,
    val story: String?,
    val cover: String?,
    val albumStatus: Int?,
    val albumType: String?,
    val lastEpisode: Int?,
    val type_name: String?,
    val dramaType: String?
)

data class BannerInfo(
    val image: String?,
    val jumpType: Int?,
    val content: String?,
    val albumType: String?
)

data class PlateEntity(
    val plateId: Int,
    val name: String,
    val style: String,
    val total: Int,
    val items: List<BaseVideoInfo>?
)

data class HomeConfigEntity(
    val banners: ArrayList<BannerInfo>?,
    val plates: List<PlateEntity>?
)

data class PageEntity(
    val currentPage: Int,
    val pageCount: Int,
    val pageSize: Int,
    val total: Int
)

/**
 * page places this list within the paged result; name labels it.
 */
data class HomeListEntity(
    val list: List<BaseVideoInfo>?,
    val name: String?,
    val page: PageEntity
)

/**
 * A change to a drama that open lists follow: its follow state, or its last watched episode.
 */
data class VideoChangeDto(
    val id: String,
    val isTrack: Boolean = false,
    val episodeId: Int = 0,
    val watchIndex: Int = 0
)

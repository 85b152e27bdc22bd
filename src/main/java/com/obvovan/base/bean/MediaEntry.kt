package com.obvovan.base.bean

/**
 * A drama with its episodes, as the player and the info page load it.
 */
data class MediaEntry(
    val id: Int,
    val name: String?,
    val cover: String?,
    var isFavorite: Boolean,
    val year: String?,
    val drama_type: String?,
    val story_intro: String?,
    val castCrewList: List<CastCrew>?,
    val data: ArrayList<MediaDetailEntry>?
)

/**
 * case_type 2 is a lead role, 1 the director.
 */
data class CastCrew(val case_type: Int, val cast_name: String)

/**
 * An episode. pays 1 is free; a paid one has no videoUrl until the user unlocks it.
 */
data class MediaDetailEntry(
    val eId: Int,
    val name: String?,
    val cover: String?,
    var videoUrl: String?,
    val pays: Int,
    var userPayUnlock: Boolean,
    val price: String?,
    val is_first: Boolean,
    val episodeIndex: Int
)

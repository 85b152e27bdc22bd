package com.obvovan.search.dto

import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.dto.PageEntity

/** One page of dramas from the search or list endpoint. */
data class VideoEntity(
    val list: List<BaseVideoInfo>?,
    val page: PageEntity?
)

/** The filter rows of the browse screen. */
data class CategoryEntity(
    val dramaType: ArrayList<CategoryBean>?,
    val year: ArrayList<CategoryBean>?,
    val category: ArrayList<CategoryBean>?
)

/** A filter chip; isShortDrama is 1 for short dramas, 2 for long ones, -1 for both. */
data class CategoryBean(
    val labelId: Int,
    val labelName: String?,
    val isShortDrama: Int
)

package com.obvovan.base.base

/**
 * The signed-in user. isPermanent: 1 no VIP, 2 timed VIP until expireTime (seconds), 3 permanent.
 */
data class UserInfoEntity(
    var id: Int? = null,
    var userUUid: String? = null,
    var money: String? = null,
    var isPermanent: Int? = null,
    var expireTime: Long? = null,
    var userType: Int? = null
)

package com.obvovan.detail.bean

/** The bought or ad-unlocked episode's address. */
data class PaySuccessEntity(val videoUrl: String?)

/** result 0: the episode plays or is the next to unlock. */
data class CheckBuyEntity(val result: Any?)

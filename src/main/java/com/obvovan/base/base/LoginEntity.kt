/*
 * Gson-mapped login result holding a token plus VIP-sync and user-type codes read from snake_case
 * keys.
 */
package com.obvovan.base.base

import com.google.gson.annotations.SerializedName
import me.goldze.mvvmhabit.base.BaseModel

data class LoginEntity(
  var token: String?,
  @SerializedName("transfer_sync_vip")
  var transferSyncVip: Int,
  @SerializedName("user_type")
  var userType: Int
) :BaseModel()

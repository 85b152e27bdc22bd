/*
 * Persists the user, a VIP flag and a few play and ad switches in one SharedPreferences file.
 * Setters write with apply, so the disk write is asynchronous but later reads see the new value at
 * once. The VIP flag is stored apart from the user: updateUserInfo derives it from the user, while
 * setUserVip sets it directly.
 */
package com.obvovan.base.preference

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.obvovan.base.base.UserInfoEntity
import com.obvovan.base.global.ApplicationContext

object UserPreferences {
    private val sp: SharedPreferences
        get() = ApplicationContext.context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Deserialized afresh on every read, so changing a returned object stores nothing until it is
     * assigned back.
     */
    var userInfo: UserInfoEntity?
        get() = sp.getString("user_info", null)?.let { gson.fromJson(it, UserInfoEntity::class.java) }
        set(value) = sp.edit().putString("user_info", value?.let { gson.toJson(it) }).apply()

    var userIsVip: Boolean
        get() = sp.getBoolean("user_is_vip", false)
        set(value) = sp.edit().putBoolean("user_is_vip", value).apply()

    /** Buy the next locked episode with gold without asking. */
    var autoBuyNextEpisode: Boolean
        get() = sp.getBoolean("auto_buy_next_episode", false)
        set(value) = sp.edit().putBoolean("auto_buy_next_episode", value).apply()

    /** How many times an episode was added to the cart (unlocked by gold). */
    var toCart: Int
        get() = sp.getInt("to_cart", 0)
        set(value) = sp.edit().putInt("to_cart", value).apply()

    /** The server allows the app-open ad. */
    var openAD: Boolean
        get() = sp.getBoolean("open_ad", false)
        set(value) = sp.edit().putBoolean("open_ad", value).apply()

    /**
     * Stores the user and derives the VIP state: permanent, or timed and not yet expired.
     */
    fun updateUserInfo(info: UserInfoEntity?) {
        userInfo = info
        // A null user clears the stored one but leaves userIsVip as it was.
        info ?: return
        // Level 3 is VIP whatever the time. Level 2 treats expireTime as seconds, so 100 becomes
        // 100000 ms before the clock comparison. A missing expireTime counts as 0, which makes a
        // level-2 user without one not VIP.
        userIsVip = info.isPermanent == 3 ||
                (info.isPermanent == 2 && (info.expireTime ?: 0L) * 1000 > System.currentTimeMillis())
    }

    /**
     * level: 2 timed VIP, 3 permanent VIP.
     */
    fun setUserVip(isVip: Boolean, level: Int = 2) {
        userIsVip = isVip
        // Assigning the changed user back is what persists the level. With no stored user, or when
        // turning VIP off, only the flag changes.
        if (isVip) userInfo?.let { userInfo = it.apply { isPermanent = level } }
    }

    fun setSubscribeOTid(token: String?) = sp.edit().putString("subscribe_token", token).apply()

    /** The last episode index watched of a drama, 0 when none. */
    fun getEpisodeByDramaId(dramaId: String): Int = sp.getInt("episode_$dramaId", 0)

    /**
     * One key per drama ("episode_" plus the id); entries are never removed here.
     */
    fun updateEpisodeByDramaId(dramaId: String, episodeIndex: Int) =
        sp.edit().putInt("episode_$dramaId", episodeIndex).apply()
}

/*
 * Keeps a capped search history as one JSON string in its own SharedPreferences file. Every change
 * reads and rewrites the whole list.
 */
package com.obvovan.base.preference

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvovan.base.global.ApplicationContext

object SearchPreferences {
    private const val MAX_HISTORY = 10
    private val sp
        get() = ApplicationContext.context.getSharedPreferences("search_preferences", Context.MODE_PRIVATE)

    /** The history as a JSON array; "" clears it. */
    var searchHistoryJson: String
        get() = sp.getString("search_history", "") ?: ""
        set(value) = sp.edit().putString("search_history", value).apply()

    /** Newest first. */
    val searchList: List<String>
        get() = searchHistoryJson.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
            ?: emptyList()

    fun insertSearchHistory(keyword: String) {
        val term = keyword.trim()
        // Blank input is ignored, so whitespace-only terms never enter the history.
        if (term.isEmpty()) return
        // A repeated term moves to the front instead of appearing twice, then the newest 10 are
        // kept. Searching "a" over ["b","a"] gives ["a","b"].
        val list = (listOf(term) + searchList.filter { it != term }).take(MAX_HISTORY)
        searchHistoryJson = Gson().toJson(list)
    }
}

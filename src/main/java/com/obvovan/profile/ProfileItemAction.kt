/*
 * Mutable holder for one profile action row: a resource id, title, flags, optional binding and a
 * callback that defaults to doing nothing.
 */
package com.obvovan.profile

import com.obvovan.profile.databinding.ItemPrileActionViewBinding

class ProfileItemAction (){
    var profileBinding:ItemPrileActionViewBinding?=null
    var resId = 0
    var switchButton = false
    var line = false
    var isShowLine = false
    var title = ""
    var action: () -> Unit = {}
}

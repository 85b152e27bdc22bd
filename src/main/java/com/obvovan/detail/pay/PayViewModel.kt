/*
 * Gold purchase entry point for the pay sheets. toBuy forwards to the play package's toBuy through
 * requestAny and passes null to block when the failure path runs. The import alias keeps that
 * function apart from this member of the same name.
 */
package com.obvovan.detail.pay

import android.app.Application
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.business.requestAny
import com.obvovan.base.net.NetResponse
import com.obvovan.detail.bean.PaySuccessEntity
import com.obvovan.detail.play.toBuy as requestToBuy

class PayViewModel(application: Application) : BaseViewModel(application) {

    /** Buys the episode with gold; block gets the whole answer, or null when none came. */
    fun toBuy(albumId: Int, episodeId: Int, block: (NetResponse<PaySuccessEntity>?) -> Unit) =
        requestAny({ requestToBuy(albumId, episodeId) }, block, { block(null) })
}

/*
 * Posts a SubjectGoodEvent on the default EventBus; only subscribers to that class receive it.
 */
package com.obvovan.base.event

import com.obvovan.base.event.bean.SubjectGoodEvent
import org.greenrobot.eventbus.EventBus

object EventPost {
    /**
     * type 0: the balance changed; 1: the user became VIP.
     */
    fun subjectGood(type: Int) = EventBus.getDefault().post(SubjectGoodEvent(type))
}

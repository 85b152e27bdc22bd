/*
 * Holds the application context for code that has none and derives the billing lifecycle from it
 * on every read.
 */
package com.obvovan.base.global

import android.app.Application
import android.content.Context
import com.obvovan.base.billing.BillingClientLifecycle

/**
 * Set by the Application when the app starts.
 */
object ApplicationContext {
    /**
     * Must hold the Application itself, because billingClientLifecycle casts it. Reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * The one billing lifecycle: the same instance as BillingClientLifecycle.getInstance(app).
     */
    val billingClientLifecycle: BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(context as Application)
}

package com.obvovan.base.event.bean

/** The store connection was made (true) or lost. */
class BillingConnectEvent(val connect: Boolean)

/** Asks the main screen to open its drawer. */
class OpenNavigationEvent

/** The network came back (true) or went away. */
class NetChangeEvent(val change: Boolean)

/** See EventPost.subjectGood. */
class SubjectGoodEvent(val type: Int)

/** Asks a search screen to load again. */
class SubjectRequestEvent(val type: Int)

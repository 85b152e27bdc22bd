package com.gartelin.main.bean

/**
 * Posted when the main screen is left with back.
 */
class CloseActivityEvent

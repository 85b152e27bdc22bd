package com.obvovan.profile.profile

import android.webkit.WebChromeClient

/** The in-app web page's chrome client: the platform's behaviour. */
class MyWebChromeClient : WebChromeClient()

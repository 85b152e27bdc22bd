package com.obvovan.profile.profile

import android.webkit.WebViewClient

/** Keeps links the page opens inside the in-app web view. */
class MyWebViewClient : WebViewClient()

/*
 * Probes the API host once on an IO coroutine and logs whether its reply looks like a Cloudflare
 * challenge. Nothing reads the result, so it only feeds the debug log.
 */
package com.obvovan.base.commonNet

import com.obvovan.base.net.NetWorkManager
import com.obvovan.base.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

object CheckCloudflareUtils {
    /**
     * Asks the API host once in the background whether it answers through a Cloudflare
     * challenge, and logs what it found.
     */
    fun checkCloudflare() {
        // The same system property that NetWorkManager.createApi honours picks the host, so the
        // probe reaches the server the APIs use.
        val base = System.getProperty(NetWorkManager.BASE_URL_PROPERTY) ?: "https://backend.example"
        CoroutineScope(Dispatchers.IO).launch {
            // Any failure, such as no network, a bad URL or a timeout, is swallowed here, and
            // nothing is logged.
            runCatching {
                val connection = URL(base).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                // Counts as challenged only when the status is 403 or 503 and the cf-mitigated
                // header reads challenge. A 403 without that header gives false.
                val challenged = connection.responseCode in listOf(HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_UNAVAILABLE) &&
                        connection.getHeaderField("cf-mitigated") == "challenge"
                connection.disconnect()
                LogUtils.dTag("Cloudflare", "challenged: $challenged")
            }
        }
    }
}

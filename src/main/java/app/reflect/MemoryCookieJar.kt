/*
 * Keeps cookies in memory, keyed by request host, so OkHttp can attach them to later requests to
 * that host.
 */
package app.reflect

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class MemoryCookieJar : CookieJar {
    private val cookieStore: HashMap<String, List<Cookie>> = HashMap()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore[url.host()] ?: ArrayList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // A new cookie replaces a stored one with the same name, domain and path. All others are
        // kept, with the new ones appended.
        cookieStore[url.host()] = (cookieStore[url.host()] ?: ArrayList()).filter { stored ->
            cookies.none { it.name() == stored.name() && it.domain() == stored.domain() && it.path() == stored.path() }
        } + cookies
    }
}

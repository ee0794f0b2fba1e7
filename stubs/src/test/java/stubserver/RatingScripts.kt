package stubserver

import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stands in for the two Google Apps Script web apps the app posts ratings to:
 * https://script.google.com/macros/s/STAR_SCRIPT_ID_PLACEHOLDER/exec ({rate, id}) and
 * https://script.google.com/macros/s/REVIEW_SCRIPT_ID_PLACEHOLDER/exec ({review, id}).
 */
object RatingScripts {
    data class Star(val rate: String, val id: String)
    data class Review(val review: String, val id: String)

    val stars = CopyOnWriteArrayList<Star>()
    val reviews = CopyOnWriteArrayList<Review>()

    internal fun handle(ex: HttpExchange) {
        when ("${ex.requestMethod} ${ex.requestURI.path}") {
            "POST /macros/s/STAR_SCRIPT_ID_PLACEHOLDER/exec" -> stars += StubServer.gson.fromJson(ex.bodyText(), Star::class.java)
            "POST /macros/s/REVIEW_SCRIPT_ID_PLACEHOLDER/exec" -> reviews += StubServer.gson.fromJson(ex.bodyText(), Review::class.java)
            else -> return ex.reply(404)
        }
        ex.reply(200)
    }
}

/*
 * OkHttp interceptor that writes a readable dump of each outgoing request to a Logger and then
 * passes the request on; responses are not logged. The mutable level decides how much is built:
 * URL and method for BASIC, headers added for HEADERS, and the body added for BODY. Body text
 * comes from a copy written into a Buffer, and isProbablyUtf8 samples that copy so binary content
 * stays out of the log.
 */
package com.tallenix.tradesites.data.api.interceptor

import android.util.Log

import java.io.EOFException
import java.io.IOException
import java.nio.charset.StandardCharsets.UTF_8

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

class LoggingInterceptor constructor(private val logger: Logger = Logger.DEFAULT) : Interceptor {

    /***********************************
     * Enum(s) & Interface(s)
     ***********************************/
    enum class Level {
        NONE,
        BASIC,
        HEADERS,
        BODY,
        /**
         * With RESPONSE nothing is logged, because intercept's when sends it to the empty else
         * branch.
         */
        RESPONSE
    }

    interface Logger {
        fun log(message: String)

        companion object {
            val DEFAULT: Logger = object : Logger {
                override fun log(message: String) {
                    Log.d("API", message)
                }
            }
        }
    }


    /***********************************
     * Variable(s)
     ***********************************/
    var level: Level = Level.NONE


    /***********************************
     * Implementation
     ***********************************/
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read once into a local so that a change to level from another thread can't mix settings
        // within one request.
        val level: Level = this.level

        val request: Request = chain.request()
        // NONE skips all string building and forwards the request untouched.
        if (level === Level.NONE) {
            return chain.proceed(request)
        }
        val logBody: Boolean = level === Level.BODY
        // Headers are gathered for both HEADERS and BODY, and the body is read only inside that
        // block, so BODY always includes headers.
        val logHeaders: Boolean = logBody || level === Level.HEADERS
        val requestBody: RequestBody? = request.body
        chain.connection()
        var requestStartMessage = "# URL:\n${request.url}"
        val method = "# METHOD:\n${request.method}"
        var headers = ""
        var body = ""

        // Headers
        if (logHeaders) {
            val headersList = mutableListOf<Pair<String, String>>()

            // Add All Headers
            headersList.addAll(request.headers)

            // Additional Info Regarding Body
            if (requestBody != null) {
                val contentType = requestBody.contentType()
                // Values taken from the body are listed only when the request has no explicit
                // header of that name, so nothing shows up twice.
                if (contentType != null && request.headers["Content-Type"] == null) {
                    headersList.add(Pair("Content-Type", contentType.toString()))
                }
                // A contentLength of -1 means the length is unknown, so no Content-Length line is
                // added.
                if (requestBody.contentLength() != -1L && request.headers["Content-Length"] == null) {
                    headersList.add(Pair("Content-Length", requestBody.contentLength().toString()))
                }
            }

            // Compile Headers List with Pair Items
            val headersListString = headersList.map { header ->
                "${header.first}: ${header.second}"
            }

            // Join Headers String List with New Lines
            headers = "# HEADERS:\n${headersListString.joinToString("\n")}"

            // Encoded, duplex and one-shot bodies get a placeholder instead of being read; writing
            // a one-shot or duplex body here would use it up before the real call.
            if (logBody && requestBody != null) {
                if (bodyHasUnknownEncoding(request.headers)) {
                    body = "(encoded body omitted)"
                } else if (requestBody.isDuplex()) {
                    body = "(duplex body omitted)"
                } else if (requestBody.isOneShot()) {
                    body = "(one-shot body omitted)"
                } else {
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    val charset = requestBody.contentType()?.charset() ?: UTF_8
                    logger.log("")
                    // A JSON body such as {"id":5} passes the sample check and is logged as text,
                    // while a 0x00 byte among the first 16 code points gives the binary
                    // placeholder.
                    body = if (buffer.isProbablyUtf8()) {
                        buffer.readString(charset)
                    } else {
                        "(binary-byte body omitted)"
                    }
                }
            }
        }

        when (level) {
            Level.BASIC -> {
                logger.log(" \n# ##################################################\n\n" +
                        "$requestStartMessage\n\n" +
                        "$method\n" +
                        "# ##################################################")
            }
            Level.HEADERS -> {
                logger.log(" \n# ##################################################\n\n" +
                        "$requestStartMessage\n\n" +
                        "$method\n\n" +
                        "$headers\n" +
                        "# ##################################################")
            }
            Level.BODY -> {
                logger.log(" \n# ##################################################\n\n" +
                        "$requestStartMessage\n\n" +
                        "$method\n\n" +
                        "$headers\n\n" +
                        "# BODY:\n" +
                        "$body\n" +
                        "# ##################################################")
            }
            else -> {
            }
        }

        return chain.proceed(request)
    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        // A missing Content-Encoding header counts as readable; identity and gzip are accepted
        // case-insensitively, and any other value returns true.
        val contentEncoding: String = headers["Content-Encoding"] ?: return false
        return (
                !contentEncoding.equals("identity", ignoreCase = true) &&
                        !contentEncoding.equals("gzip", ignoreCase = true)
                )
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small
     * sample of code points to detect unicode control characters commonly used in binary file
     * signatures.
     */
    private fun Buffer.isProbablyUtf8(): Boolean {
        try {
            val prefix = Buffer()
            // At most 64 bytes are copied, and copyTo leaves the original buffer unread, so the
            // later readString still gets the whole body.
            val byteCount = this.size.coerceAtMost(64)
            this.copyTo(prefix, 0, byteCount)
            // Only the first 16 code points are checked; a shorter body exhausts the sample first
            // and passes.
            for (i in 0 until 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Tab, newline and carriage return are control characters but also whitespace, so
                // ordinary formatted text passes.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }
}

/*
 * OkHttp interceptor that signs requests bound for a fixed set of hosts and passes all other
 * requests through untouched. For a listed host it formats the injected clock as a UTC timestamp.
 * It then joins that timestamp, the Controller header, the HTTP method and either the GET query or
 * the start of the POST body into a comma-separated nonce. The Base64 SHA-256 digest of that nonce
 * is sent as Authorization, next to a Timestamp header, and the Controller and RouteID headers are
 * stripped from the outgoing copy.
 */
package com.tallenix.tradesites.data.api.interceptor

import java.io.IOException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

/**
 * date supplies the signing time and defaults to the current time; with the default empty domains
 * array, no request is ever signed.
 */
class WebSecurityInterceptor constructor(val date: () -> Date = { Date() },
                                         val domains: Array<String> = arrayOf()) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(process(request))
    }


    // Process Request
    fun process(request: Request): Request {
        // Check Domain Conditions --------------------------------------------------------------------
        if (!domains.contains(request.url.host)) {
            // Matching is exact and case-sensitive against the listed strings, and OkHttp stores
            // URL hosts in lowercase, so a listed domain only matches if it is lowercase too.
            return request // Return back Request As-Is
        }

        // Data --------------------------------------------------------------------
        // Get Timestamp 
        val timestamp = getTimestamp(date())
        
        // Get Authorization Signature 
        val authorization = getAuthorization(request, timestamp)
        
        // Build Request --------------------------------------------------------------------
        return request.newBuilder().apply {
            // Add Authorization Parameters
            addHeader("Timestamp", timestamp)
            // Sent next to the Timestamp header, which carries the exact string hashed into the
            // nonce; a time of 3:05:09 PM UTC renders as 3:5:09 PM because minutes are not
            // zero-padded.
            addHeader("Authorization", authorization)
            
            // Remove Temporary Headers
            removeHeader("Controller")
            removeHeader("RouteID")
        }.build()
    }


    // Get Timestamp - M/d/yyyy h:m:ss a - TimeZone: UTC
    private fun getTimestamp(date: Date): String {
        // Setup Pattern of Current Date and Time
        val format = SimpleDateFormat("M/d/yyyy h:m:ss a", Locale.US)

        // Get Time Zone as Details to Format (UTC) Date / Time Correctly
        format.timeZone = TimeZone.getTimeZone("UTC")

        // Return Formatted Date and Time
        return format.format(date)
    }


    // Get Request Authorization Header - SHA256
    private fun getAuthorization(webRequest: Request, timestamp: String): String {
        // Controller Values
        val (controller, routeID) = controllerValuesFromRequest(webRequest)

        // Method
        val method = webRequest.method

        // Get QueryString / Body String from Request
        val queryStringTemp = queryStringFromRequest(webRequest)
        // Empty for a GET without a body and also when writing the body fails; only POST uses this
        // result.
        val bodyStringTemp = bodyStringFromRequest(webRequest)

        // Query parameters are comma separated
        var queryString = ""

        // GET (Use QueryString) has RouteID as a parameter and some conditional modifications
        if (method.uppercase(Locale.ROOT) == "GET") {
            // Check if RouteID is numeric, convert to QS parameter if so
            val regex = """^[\\-]*[0-9]+$""".toRegex()
            // The anchored pattern allows leading backslashes or hyphens before the digits, so it
            // matches at most once; toIntOrNull then accepts only an optional single minus and a
            // value that fits in an Int.
            val matchResult = regex.findAll(routeID)
            val numeric = routeID.toIntOrNull()
            if (matchResult.count() == 1 && numeric != null) {
                // RouteID 42 gives id=42 and 007 gives id=7, since the parsed number is written
                // back; a backslash prefix, a double minus or an out-of-range value adds nothing.
                queryString = "id=$numeric"
            }

            // Check if Query String (from Request URL Parameters) are present, concatenate if so
            if (queryStringTemp.isNotEmpty()) {
                // Add Comma Prefix
                if (queryString.isNotEmpty()) {
                    // With RouteID 42 and the URL query a=1&b=2, the query part becomes
                    // id=42,a=1,b=2.
                    queryString += "," + queryStringTemp
                } else {
                    queryString = queryStringTemp
                }
            }
        }

        // POST
        var transactionStringHash = ""
        if (method.uppercase(Locale.ROOT) == "POST") {
            // Body Contents
            transactionStringHash = bodyStringTemp

            // Remove New Line Character
            transactionStringHash = transactionStringHash.replace("\n", "")

            // Replace All Back Slashes with Empty String
            transactionStringHash = transactionStringHash.replace("\\", "")

            // Whitespace filter; its result is not applied to the signed string
            transactionStringHash.filter { !it.isWhitespace() }

            // Up to 43 characters
            if (transactionStringHash.length > 43) {
                // Newlines and backslashes are removed before the cut, so a 100-character body
                // contributes only its first 43 remaining characters; methods other than GET and
                // POST leave both query and body parts empty.
                transactionStringHash = transactionStringHash.substring(0, 43)
            }
        }

        //                    0. Timestamp                    1. Controller                 2. Method                      3. Query String      4. Body String
        val rawSecurityNonce = "timestamp=" + timestamp + "," + controller.uppercase(Locale.ROOT) + "," + method.uppercase(Locale.ROOT) + "," + queryString + "," + transactionStringHash

        // Calculate SHA256
        val input         = rawSecurityNonce
        val inputBytes    = input.toByteArray()
        val digest        = MessageDigest.getInstance("SHA-256")
        digest.update(inputBytes)
        // For a GET with Controller Countries and query TallenixLanguageID=1, the hashed text is
        // timestamp=<ts>,COUNTRIES,GET,TallenixLanguageID=1, ending in a comma for the empty body
        // part; its UTF-8 bytes are hashed and the 32-byte digest is Base64-encoded behind Basic.
        return "Basic " + Base64.getEncoder().encodeToString(digest.digest())
    }


    // Get Controller and RouteID Values from Request
    private fun controllerValuesFromRequest(request: Request): Pair<String, String> {
        // A missing Controller header gives an empty second nonce part, and a missing RouteID adds
        // no id= entry.
        return Pair(
            request.headers["Controller"] ?: "",
            request.headers["RouteID"] ?: ""
        )
    }
    
    
    // Get QueryString for Authorization Header from Request
    private fun queryStringFromRequest(request: Request): String {
        var queryParameters = ""
        
        // Initialize Loop End Point
        val loopStop = request.url.queryParameterNames.size - 1
        
        // Loop Through Each Query Parameter
        for (item in 0..loopStop) {
            // Key=Value
            queryParameters += request.url.queryParameterName(item) + "=" + request.url.queryParameterValue(item)

            // Comma Separation of Query Parameters
            if (item < ((request.url.queryParameterNames.size) - 1)) {
                // Parameters are joined as name=value with commas and no trailing comma; a URL
                // with no query gives loopStop -1, so the loop never runs and the result is empty.
                queryParameters += ","
            }
        }
        return queryParameters
    }


    // Get Body String for Authorization Header from Request
    private fun bodyStringFromRequest(request: Request): String {
        val  bodyString: String

        try {
            // Building Secure Request
            val secureRequest = request.newBuilder().build()

            // Calling writeTo method to write the request body to buffer object
            val buffer = Buffer()
            // The body is written into a fresh Buffer and read back as UTF-8, whatever charset the
            // body declares.
            if (secureRequest.body != null) {
                secureRequest.body?.writeTo(buffer)
            }

            // Returning Request Body as a string
            bodyString = buffer.readUtf8()
        } catch (e: IOException) {
            // A body that fails to write gives an empty string, so the request is still signed,
            // with an empty body part.
            return ""
        } catch (error: StringIndexOutOfBoundsException) {
            return ""
        }

        return bodyString
    }
}

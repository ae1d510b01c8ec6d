/*
 * Sends analytics events to Firebase Analytics. Each public method builds a Bundle of string
 * parameters, keyed and valued by the enums below, and logs it under an EventType name through the
 * member extension log. The FirebaseAnalytics instance is created lazily on first use from the
 * stored context.
 */
package com.tallenix.tradesites.data.api.repository.helpers

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventHelper(
    var context: Context
) {
    /**
     * The instance is fetched on the first log call, not at construction. Reassigning context
     * before then changes which context is passed; after that, reassigning it has no effect.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    fun log(eventType: EventType, listingType: ListingType) {
        val analytics = firebaseAnalytics

        val bundle = Bundle().apply {
            // Both ListingType constants share the key "listing_type", so the bundle holds one
            // entry whose value tells them apart.
            putString(listingType.key, listingType.value)
        }

        analytics.log(eventType, bundle)
    }

    fun logViewEvent(viewType: ViewType) {
        val analytics = firebaseAnalytics

        val bundle = Bundle().apply {
            putString(viewType.key, viewType.value)
        }

        analytics.log(EventType.View, bundle)
    }

    fun logWidgetClickEvent(title: String, widgetViewType: WidgetViewType) {
        val analytics = firebaseAnalytics
        val bundle = Bundle().apply {
            // A widget click carries two parameters: the title under "widget_type" and the widget
            // view type under "view".
            putString("widget_type", title)
            putString(widgetViewType.key, widgetViewType.value)
        }
        analytics.log(EventType.Widget, bundle)
    }

    /**
     * A member extension, so it can be called only where this class is the receiver in scope; the
     * event name sent is eventType.value.
     */
    fun FirebaseAnalytics.log(eventType: EventType, bundle: Bundle) {
        logEvent(eventType.value, bundle)
    }

    enum class EventType(val value: String) {
        Call("call"),
        Directions("directions"),
        Email("email"),
        Text("text"),
        Whatsapp("whatsapp"),
        Messenger("fb_messenger"),
        Watchlist("watch_list"),
        Website("website"),
        Widget("widget"),
        View("view"),
    }

    enum class ListingType(val value: String) {
        Listing("listing"),
        Attacment("attachment"),
        ;

        /**
         * The key is the same for every constant; only value differs.
         */
        val key: String = "listing_type"
    }

    enum class WidgetViewType(val value: String) {
        List("list"),
        Details("details"),
        ;

        val key: String = "view"
    }

    enum class ViewType(val value: String) {
        Home("Home"),
        Details("Details"),
        ListingsList("Listings List"),
        Category("Category"),
        FilterSort("Filter Sort"),
        MessageForm("Message Form"),
        Settings("Settings"),
        WatchList("Watch List"),
        SelectOption("SelectOption"),
        Registration("User Registration"),
        Login("User Login"),
        ChooseFacetedOption("Choose Faceted Option")
        ;

        /**
         * The key "view" is the same one WidgetViewType uses, so both land under the same
         * parameter name.
         */
        val key: String = "view"
    }

}

/*
 * Tests that FirebaseEventHelper's three logging methods record events with the expected names and
 * parameters. It does so by reading back the events FirebaseAnalytics.loggedEvents returns after
 * clearLoggedEvents.
 */
package com.tallenix.tradesites.data.api.repository.helpers

import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirebaseEventHelperTest {
    @Test
    fun eventsReachAnalyticsWithTheirNameAndParameters() {
        // Events from earlier tests are cleared so that the indices below start with this test's
        // first event.
        FirebaseAnalytics.clearLoggedEvents()
        val helper = FirebaseEventHelper(RuntimeEnvironment.getApplication())

        // Attacment is the enum's own name; the test expects it to be logged as "attachment".
        helper.log(FirebaseEventHelper.EventType.Call, FirebaseEventHelper.ListingType.Attacment)
        helper.logViewEvent(FirebaseEventHelper.ViewType.WatchList)
        helper.logWidgetClickEvent("Warranty", FirebaseEventHelper.WidgetViewType.Details)

        val events = FirebaseAnalytics.loggedEvents()
        // Events come back in the order they were logged: one per call, named by the kind of call.
        assertEquals(listOf("call", "view", "widget"), events.map { it.name })
        assertEquals("attachment", events[0].params.getString("listing_type"))
        // The WatchList view is logged with a space, as "Watch List", while the Details widget
        // view below is lower case.
        assertEquals("Watch List", events[1].params.getString("view"))
        assertEquals("Warranty", events[2].params.getString("widget_type"))
        assertEquals("details", events[2].params.getString("view"))
    }
}

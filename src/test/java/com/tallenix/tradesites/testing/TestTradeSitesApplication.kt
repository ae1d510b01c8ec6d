package com.tallenix.tradesites.testing

import com.squareup.picasso.PicassoProvider
import com.tallenix.tradesites.application.TradeSitesApplication
import org.robolectric.Robolectric
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StubServer

/**
 * The application Robolectric creates for the tests (robolectric.properties `application=`): the
 * app's own, with what a device or the real servers would give it set up first, before its
 * onCreate builds the object graph: the AndroidKeyStore stand-in (for the encrypted preferences)
 * and the stub server (for every request, reached through the hosts file and trust store set on
 * the test JVM). Android creates the manifest's content providers before the application's onCreate;
 * Robolectric creates them only when first queried, so Picasso's (which hands it the context) is set
 * up here.
 */
class TestTradeSitesApplication : TradeSitesApplication() {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        StubServer.start()
        // Registering the provider here means it exists before super.onCreate and before any image
        // load that needs Picasso's context.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "$packageName.com.squareup.picasso")
        super.onCreate()
    }
}

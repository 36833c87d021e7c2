/*
 * Tests ShareBridge as a data source factory and as a forwarder of media source and DRM events.
 * Forwarded events are posted to the main looper and reach the recording proxy only when the
 * looper is idled. On the way, the window index is shifted by the holder's firstWindowIndexInChild
 * and the period uid is paired with the holder's uid. An event whose period matches none of the
 * holder's active ids is dropped, while a null period id passes through unchanged.
 */
package app.share.core

import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.Pair
import drm.DrmSessionEventListener
import exoplayer.MediaSourceHolder
import handler.SystemHandlerWrapper
import holder.HandlerHolder
import java.io.IOException
import java.lang.reflect.Proxy
import media.MediaLoadData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import source.LoadEventInfo
import source.MediaPeriodId
import source.MediaSourceEventListener
import upstream.BaseDataSourceFactory

@RunWith(RobolectricTestRunner::class)
class MediaPlayerTest {
    private val calls = ArrayList<List<Any?>>()

    // The playlist's listener: it records each callback's name and arguments.
    private val listener = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(MediaSourceEventListener::class.java, DrmSessionEventListener::class.java)
    ) { _, method, args -> calls.add(listOf(method.name) + args) }

    private val holder = MediaSourceHolder("holder").apply {
        // Window 2 in each event arrives as 2 + 5 = 7.
        firstWindowIndexInChild = 5
        // Its sequence number 3 matches that of id, so events for id pass although the uids
        // differ.
        activeMediaPeriodIds += MediaPeriodId("other", 3)
    }
    private val bridge = ShareBridge(holder, HandlerHolder(SystemHandlerWrapper(Handler(Looper.getMainLooper())), listener))
    private val id = MediaPeriodId("period", 3)
    /**
     * The uid becomes the pair of holder uid and period uid; the sequence number stays 3.
     */
    private val forwarded = MediaPeriodId(Pair.create("holder", "period"), 3)
    private val info = LoadEventInfo()
    private val data = MediaLoadData()

    @Test
    fun createsDataSourcesOverTheApplicationContext() {
        val application = RuntimeEnvironment.getApplication()
        // ContextWrapper shows the bridge takes the application context, not the context it is
        // given.
        val bridge = ShareBridge(ContextWrapper(application), 1)
        val first = bridge.createDataSource() as DefaultDataSource
        val second = bridge.createDataSource() as DefaultDataSource
        assertSame(application, first.context)
        // Each call wraps a new base source.
        assertNotSame(first.baseDataSource, second.baseDataSource)
        val given = ShareBridge(ContextWrapper(application), BaseDataSourceFactory(2)).createDataSource() as DefaultDataSource
        assertSame(application, given.context)
    }

    @Test
    fun forwardsLoadEventsOnceTheLooperRuns() {
        val error = IOException("lost")
        bridge.onLoadStarted(2, id, info, data)
        bridge.onLoadCompleted(2, id, info, data)
        bridge.onLoadCanceled(2, id, info, data)
        bridge.onLoadError(2, id, info, data, error, true)
        bridge.onDownstreamFormatChanged(2, id, data)
        bridge.onUpstreamDiscarded(2, id, data)
        // Nothing arrives before idle, since each event is only posted.
        assertEquals(emptyList<Any>(), calls)
        // Runs the posted tasks in posting order.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf(
                listOf("onLoadStarted", 7, forwarded, info, data),
                listOf("onLoadCompleted", 7, forwarded, info, data),
                listOf("onLoadCanceled", 7, forwarded, info, data),
                listOf("onLoadError", 7, forwarded, info, data, error, true),
                listOf("onDownstreamFormatChanged", 7, forwarded, data),
                listOf("onUpstreamDiscarded", 7, forwarded, data)
            ),
            calls
        )
    }

    @Test
    fun forwardsDrmEvents() {
        val error = IllegalStateException("no keys")
        bridge.onDrmKeysLoaded(2, id)
        bridge.onDrmKeysRestored(2, id)
        bridge.onDrmKeysRemoved(2, id)
        bridge.onDrmSessionAcquired(2, id, 4)
        bridge.onDrmSessionManagerError(2, id, error)
        bridge.onDrmSessionReleased(2, id)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf(
                listOf("onDrmKeysLoaded", 7, forwarded),
                listOf("onDrmKeysRestored", 7, forwarded),
                listOf("onDrmKeysRemoved", 7, forwarded),
                listOf("onDrmSessionAcquired", 7, forwarded, 4),
                listOf("onDrmSessionManagerError", 7, forwarded, error),
                listOf("onDrmSessionReleased", 7, forwarded)
            ),
            calls
        )
    }

    @Test
    fun dropsInactivePeriodsAndPassesNullPeriodsThrough() {
        // Sequence number 9 matches no active id, so this event is dropped.
        bridge.onLoadStarted(2, MediaPeriodId("period", 9), info, data)
        // A null period id is forwarded as null.
        bridge.onDrmKeysLoaded(2, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf("onDrmKeysLoaded", 7, null)), calls)
    }
}

/*
 * Exercises ShareBridge in four small roles under Robolectric, each picked by the constructor
 * arguments it is built with. These roles are providing a BackendRegistry from an application
 * context and a factory provider, dropping a finished PendingTask from a RequestTracker, holding a
 * value per thread, and snapshotting a map. Each test builds its own instances, so no state passes
 * between tests.
 */
package app.share.core

import backend.ApplicationContextProvider
import backend.BackendRegistry
import backend.CreationContextFactory
import com.google.android.gms.tasks.TaskCompletionSource
import completion.PendingTask
import inject.RequestTracker
import inject.ValueProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmallRolesTest {
    @Test
    fun providesTheBackendRegistry() {
        // The Robolectric application is a real Context, so assertSame can check that the registry
        // keeps this exact object.
        val application = RuntimeEnvironment.getApplication()
        val factory = CreationContextFactory()
        // The provider hands back the same factory on each call, which lets the registry be
        // checked for that instance by identity.
        val factoryProvider = object : ValueProvider {
            override fun get(): Any = factory
        }
        val registry = ShareBridge(ApplicationContextProvider(ApplicationContextProvider.Module(application)), factoryProvider).get()
        assertSame(application, (registry as BackendRegistry).context)
        assertSame(factory, registry.creationContextFactory)
        // A module built with a null application makes get() throw, so no registry without a
        // context is returned.
        val error = assertThrows(NullPointerException::class.java) {
            ShareBridge(ApplicationContextProvider(ApplicationContextProvider.Module(null)), factoryProvider).get()
        }
        assertEquals("Cannot return null from a non-@Nullable @Provides method", error.message)
    }

    @Test
    fun dropsTheCompletedTask() {
        val tracker = RequestTracker()
        val done = PendingTask()
        val waiting = PendingTask()
        // Both tasks start pending, but only `done` is handed to the bridge below.
        tracker.pendingTasks += listOf(done, waiting)
        val source = TaskCompletionSource<String>()
        // The task is finished with a result before onComplete runs, so the bridge is given a
        // completed task.
        source.setResult("sent")
        ShareBridge(tracker, done).onComplete(source.task)
        // Only the task bound to the bridge is removed, and `waiting` stays in the list.
        assertEquals(listOf(waiting), tracker.pendingTasks)
    }

    @Test
    fun keepsAValuePerThread() {
        val values = ShareBridge(12)
        values.setForCurrentThread("main")
        var seen: List<Any?> = emptyList()
        val other = Thread {
            // A fresh thread reads null rather than "main", so a value set on one thread is not
            // seen on another.
            val before = values.getForCurrentThread()
            values.setForCurrentThread("first")
            values.setForCurrentThread("second")
            seen = listOf(before, values.getForCurrentThread())
        }
        other.start()
        // join makes sure `seen` is written before the asserts read it.
        other.join()
        assertEquals(listOf(null, "second"), seen)
        assertEquals("main", values.getForCurrentThread())
    }

    @Test
    fun snapshotsTheMap() {
        val plain = ShareBridge(0)
        @Suppress("UNCHECKED_CAST")
        val map = plain.first as HashMap<Any?, Any?>
        map["a"] = 1
        val snapshot = plain.snapshot()
        // Writing "b" after the snapshot does not change the snapshot, which still holds only "a".
        map["b"] = 2
        assertEquals(mapOf("a" to 1), snapshot)
        // A second call returns the same instance even though the map changed since the first.
        assertSame(snapshot, plain.snapshot())
        val linked = ShareBridge(7)
        assertSame(linked.second, linked.snapshot())
        linked.clear()
        assertNull(linked.first)
        assertNull(linked.second)
    }
}

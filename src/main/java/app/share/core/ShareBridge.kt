/*
 * Routes many unrelated jobs through one class whose two untyped slots, first and second, hold
 * different objects depending on which constructor built the instance. Each method casts those
 * slots to the types it needs, so an instance only supports the methods that match how it was
 * built. Media load and DRM callbacks map their target through resolveEventTarget and post a task
 * to a handler. Other methods resolve class names from string and name tables, keep a
 * properties-backed identity store, hold per-thread values, answer share method calls, and parse
 * constraint sets from XML.
 */
package app.share.core

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.util.Xml

import backend.ApplicationContextProvider
import backend.BackendRegistry
import backend.CreationContextFactory

import channel.MethodCall
import channel.MethodCallHandler
import channel.MethodResult

import com.google.android.gms.tasks.Task

import completion.CompletionListener
import completion.PendingTask

import constraints.Constraint
import constraints.ConstraintAttribute
import constraints.ConstraintSet

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import dispatch.ErrorDispatchTask

import drm.DrmSessionEventListener
import drm.SessionStateTask

import exoplayer.DrmEventTask
import exoplayer.LoadEventTask
import exoplayer.MediaLoadDataTask
import exoplayer.MediaSourceHolder

import holder.HandlerHolder

import identity.Identity
import identity.IdentityStorageConfig

import inject.RequestTracker
import inject.ValueProvider

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Collections
import java.util.LinkedList
import java.util.Properties
import java.util.concurrent.atomic.AtomicReference

import media.MediaLoadData

import messaging.MethodResultReply

import metadata.NameResolver

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import proto.QualifiedName
import proto.QualifiedNameTable
import proto.StringTable

import sharecallback.ShareSuccessManager

import sharing.Share

import source.LoadErrorTask
import source.LoadEventInfo
import source.MediaPeriodId
import source.MediaSourceEventListener

import storage.PropertiesFile

import threading.ThreadValueMap
import threading.ThreadValueMaps

import upstream.BaseDataSourceFactory

class ShareBridge : DataSourceFactory, NameResolver, MediaSourceEventListener, DrmSessionEventListener,
    ValueProvider, MethodCallHandler, CompletionListener {
    /**
     * Meaning depends on the constructor used; a method called on an instance built for another
     * purpose fails at its cast.
     */
    var first: Any? = null
    var second: Any? = null

    /**
     * Kind 7 pairs a plain lock object with a LinkedHashMap. Kind 12 pairs an AtomicReference to
     * an empty thread map with the lock that setForCurrentThread synchronizes on. Any other kind
     * stores a HashMap and leaves second null, which snapshot fills later.
     */
    constructor(kind: Int) {
        when (kind) {
            7 -> {
                first = Any()
                second = LinkedHashMap<Any?, Any?>()
            }
            12 -> {
                first = AtomicReference<Any?>(ThreadValueMaps.empty)
                second = Any()
            }
            else -> first = HashMap<Any?, Any?>()
        }
    }

    /**
     * Kind 8 keeps the given context as is; every other kind stores the application context with a
     * BaseDataSourceFactory(1), as createDataSource expects.
     */
    constructor(context: Context, kind: Int) {
        when (kind) {
            8 -> first = context
            else -> initDataSourceFactory(context, BaseDataSourceFactory(1))
        }
    }

    constructor(context: Context, baseFactory: BaseDataSourceFactory) {
        initDataSourceFactory(context, baseFactory)
    }

    /**
     * Used for pairs such as a media source holder with a handler holder, a string table with a
     * name table, a tracker with its pending task, or a Share with its success manager.
     */
    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * Opens the identity store "<fileName>.properties" inside the configured directory, then drops
     * stored identity fields when they were saved under different keys.
     */
    constructor(config: IdentityStorageConfig) {
        first = config
        val directory = config.storageDirectory
        directory.mkdirs()
        val fileName = config.fileName
        val logger = config.logger
        val propertiesFile = PropertiesFile()
        propertiesFile.logger = logger
        propertiesFile.properties = Properties()
        propertiesFile.file = File(directory, "$fileName.properties")
        second = propertiesFile
        val file = propertiesFile.file
        var loaded = false
        if (file.exists()) {
            try {
                // use closes the stream even when load throws.
                FileInputStream(file).use { stream ->
                    propertiesFile.properties.load(stream)
                }
                loaded = true
            } catch (e: Throwable) {
                // An unreadable file is dropped and recreated empty.
                file.delete()
                propertiesFile.logger?.error(
                    "Failed to load property file with path " + file.absolutePath + ", error stacktrace: " +
                        e.stackTraceToString()
                )
            }
        }
        // Runs when the file was missing or was deleted after a failed load, so a file always
        // exists afterwards.
        if (!loaded) {
            file.parentFile.mkdirs()
            file.createNewFile()
        }

        // A mismatch needs both a configured key and a stored key that differ. For example,
        // configured "a" against stored "b" gives false, and the experiment key check is then
        // skipped. A missing stored key counts as a match.
        val storedConfig = first as IdentityStorageConfig
        val apiKey = storedConfig.apiKey
        val store = second as PropertiesFile
        var keysMatch = true
        if (apiKey != null) {
            val storedApiKey = store.properties.getProperty("api_key", null)
            if (storedApiKey != null) {
                keysMatch = storedApiKey == apiKey
            }
        }
        val experimentApiKey = storedConfig.experimentApiKey
        if (keysMatch && experimentApiKey != null) {
            val storedExperimentApiKey = store.properties.getProperty("experiment_api_key", null)
            if (storedExperimentApiKey != null) {
                keysMatch = storedExperimentApiKey == experimentApiKey
            }
        }
        // Stored identity belongs to other keys, so it is cleared.
        if (!keysMatch) {
            // Clears both IDs and both keys, then saves, before the current keys are written
            // below.
            val keys = listOf("user_id", "device_id", "api_key", "experiment_api_key")
            for (key in keys) {
                store.properties.remove(key)
            }
            store.save()
        }
        // Records the current keys so the next construction compares against them.
        if (apiKey != null) {
            store.putString("api_key", apiKey)
        }
        if (experimentApiKey != null) {
            store.putString("experiment_api_key", experimentApiKey)
        }
    }

    constructor()

    /**
     * Keeps the application context rather than the given one, so a shorter-lived context passed
     * in is not held.
     */
    private fun initDataSourceFactory(context: Context, baseFactory: BaseDataSourceFactory) {
        first = context.applicationContext
        second = baseFactory
    }

    /**
     * Like every event callback here, this does nothing when resolveEventTarget rejects the
     * period. Otherwise it posts a task carrying the mapped target to the handler held in second.
     * Load tasks use 0 for started, 1 for completed and 2 for canceled.
     */
    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            // post runs the task later on the handler's thread, not on the calling thread.
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = LoadEventTask(this, eventParameters, loadEventInfo, mediaLoadData, 1)
            eventHandler.post(task)
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            // Also passes the IOException and the canceled flag through to the posted task.
            val task = LoadErrorTask(this, eventParameters, loadEventInfo, mediaLoadData, error, wasCanceled, 1)
            eventHandler.post(task)
        }
    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = LoadEventTask(this, eventParameters, loadEventInfo, mediaLoadData, 0)
            eventHandler.post(task)
        }
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = LoadEventTask(this, eventParameters, loadEventInfo, mediaLoadData, 2)
            eventHandler.post(task)
        }
    }

    /**
     * DRM event tasks use 0 for loaded, 1 for restored, 2 for removed and 3 for released.
     */
    override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = DrmEventTask(this, eventParameters, 0)
            eventHandler.post(task)
        }
    }

    /**
     * Plain index into the string table; an index outside it throws.
     */
    override fun getString(index: Int): String {
        return (first as StringTable).strings[index]
    }

    /**
     * Wraps the source made by the stored base factory in a DefaultDataSource bound to the stored
     * context.
     */
    override fun createDataSource(): DataSource {
        val baseDataSource = (second as DataSourceFactory).createDataSource()
        val context = first as Context
        return DefaultDataSource(context, baseDataSource)
    }

    /**
     * Forwards the exception inside an ErrorDispatchTask; the trailing number is passed on
     * unchanged.
     */
    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = ErrorDispatchTask(this, eventParameters, error, 25)
            eventHandler.post(task)
        }
    }

    /**
     * Forwards the session state inside a SessionStateTask.
     */
    override fun onDrmSessionAcquired(windowIndex: Int, mediaPeriodId: MediaPeriodId?, state: Int) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = SessionStateTask(this, eventParameters, state, 7)
            eventHandler.post(task)
        }
    }

    /**
     * Format changes and upstream discards both use MediaLoadDataTask, with 1 and 0 respectively.
     */
    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = MediaLoadDataTask(this, eventParameters, mediaLoadData, 1)
            eventHandler.post(task)
        }
    }

    /**
     * Builds a new BackendRegistry on every call from the module's context and the factory
     * supplied by the provider in second. A null context throws instead of returning.
     */
    override fun get(): Any {
        val context = (first as ApplicationContextProvider).module.context
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        val factory = (second as ValueProvider).get()
        return BackendRegistry(context, factory as CreationContextFactory)
    }

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = MediaLoadDataTask(this, eventParameters, mediaLoadData, 0)
            eventHandler.post(task)
        }
    }

    /**
     * True when any name on the parent chain is LOCAL, not only the starting one.
     */
    override fun isLocalClassName(index: Int): Boolean {
        return traverseIds(index).third
    }

    /**
     * Example: package segments [com, example] and class segments [Outer, Inner] give
     * "com/example/Outer.Inner". With no package segments the result is "Outer.Inner".
     */
    override fun getQualifiedClassName(index: Int): String {
        val (packageNameSegments, relativeClassNameSegments) = traverseIds(index)
        val className = relativeClassNameSegments.joinToString(".")
        return if (!packageNameSegments.isEmpty()) {
            packageNameSegments.joinToString("/") + "/" + className
        } else {
            className
        }
    }

    /**
     * After this, any method that casts first or second fails.
     */
    fun clear() {
        first = null
        second = null
    }

    override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = DrmEventTask(this, eventParameters, 2)
            eventHandler.post(task)
        }
    }

    /**
     * Reads the current map without the lock, so it sees the whole map either before or after a
     * concurrent set. Null means either no entry for this thread or a stored null.
     */
    fun getForCurrentThread(): Any? {
        val map = (first as AtomicReference<*>).get() as ThreadValueMap
        val index = map.indexOf(Thread.currentThread().id)
        return if (index >= 0) map.values[index] else null
    }

    /**
     * Maps a child window index and period id to the playlist's; null when the period is not active.
     */
    fun resolveEventTarget(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val holder = first as MediaSourceHolder
        // Stays null when mediaPeriodId is null, so the returned pair then carries a null period
        // id.
        var childPeriodId: MediaPeriodId? = null
        if (mediaPeriodId != null) {
            // A period matches by window sequence number alone; the first match wins.
            for (i in 0 until holder.activeMediaPeriodIds.size) {
                if (holder.activeMediaPeriodIds[i].windowSequenceNumber !=
                    mediaPeriodId.windowSequenceNumber
                ) {
                    continue
                }
                // The period uid is wrapped as (holder uid, child period uid) so the playlist can
                // tell which child it came from.
                childPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, mediaPeriodId.periodUid))
                break
            }
            if (childPeriodId == null) {
                return null
            }
        }
        // Shifts into playlist window space, for example window 2 with firstWindowIndexInChild 5
        // gives 7.
        return Pair.create(windowIndex + holder.firstWindowIndexInChild, childPeriodId)
    }

    /**
     * Copies the map once and caches the copy in second, so later changes to first do not appear.
     * Every later call returns the same unmodifiable copy. When second was already set, as with
     * kind 7, it is returned as is.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun snapshot(): Map<*, *> {
        if (second == null) {
            second = Collections.unmodifiableMap(HashMap(first as HashMap<Any?, Any?>))
        }
        return second as Map<*, *>
    }

    /**
     * Either field is null when it was never written. After setUserId(null) or setDeviceId(null)
     * it reads back as an empty string.
     */
    fun getIdentity(): Identity {
        val propertiesFile = second as PropertiesFile
        val userId = propertiesFile.properties.getProperty("user_id", null)
        val deviceId = propertiesFile.properties.getProperty("device_id", null)
        return Identity(userId, deviceId)
    }

    /**
     * Removes the pending task under the tracker's lock whether the task succeeded or failed.
     */
    override fun onComplete(task: Task<*>) {
        val tracker = first as RequestTracker
        val pendingTask = second as PendingTask
        synchronized(tracker.lock) {
            tracker.pendingTasks.remove(pendingTask)
        }
    }

    /**
     * Holds at most one callback at a time in the manager; a new call replaces it after the old
     * one has been answered.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        // Throws before any state changes and outside the try, so the caller sees the exception
        // rather than an error reply.
        require(call.arguments is Map<*, *>) { "Map arguments expected" }
        val manager = second as ShareSuccessManager
        val isCalledBack = manager.isCalledBack
        // A previous share that never reported back is answered as unavailable.
        if (!isCalledBack.compareAndSet(true, false)) {
            manager.callback?.success("dev.fluttercommunity.plus/share/unavailable")
        }
        // Resets the shared result and marks the new share as not yet called back before
        // dispatching.
        SharePlusPendingIntent.result = ""
        isCalledBack.set(false)
        manager.callback = result
        // A null "text" or "paths" throws inside the try and becomes an error reply. "shareUri"
        // shares the uri string as text with no subject.
        try {
            when (call.method) {
                "share" -> (first as Share).share(
                    call.argument<Any>("text") as String,
                    call.argument<String>("subject")
                )
                "shareFiles" -> (first as Share).shareFiles(
                    call.argument<List<String>>("paths")!!,
                    call.argument<List<String>>("mimeTypes"),
                    call.argument<String>("text"),
                    call.argument<String>("subject")
                )
                "shareUri" -> (first as Share).share(call.argument<Any>("uri") as String, null)
                else -> (result as MethodResultReply).notImplemented()
            }
        } catch (e: Throwable) {
            // Marks the failed share as answered and drops its callback, so the next call does not
            // send it the unavailable reply as well.
            manager.isCalledBack.set(true)
            manager.callback = null
            (result as MethodResultReply).error("Share failed", e.message, e)
        }
    }

    /**
     * Reads the first "id" attribute, parses the following Constraint, Guideline and Barrier
     * entries into a new ConstraintSet, and stores that set in the SparseArray in second under the
     * id.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraintSet = ConstraintSet()
        val attributeCount = parser.attributeCount
        for (i in 0 until attributeCount) {
            if ("id" != parser.getAttributeName(i)) {
                continue
            }
            val attributeValue = parser.getAttributeValue(i)
            // A value containing "/" is looked up by the name after the slash as an id resource of
            // this package. Without a slash the value stays -1.
            var identifier = if (attributeValue.contains("/")) {
                val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                context.resources.getIdentifier(name, "id", context.packageName)
            } else {
                -1
            }
            // Fallback drops the first character and parses the rest, so "x42" gives 42. A
            // non-numeric rest throws NumberFormatException, which the catches below do not cover.
            // A one-character value is only logged and keeps -1.
            if (identifier == -1) {
                if (attributeValue.length > 1) {
                    identifier = attributeValue.substring(1).toInt()
                } else {
                    Log.e("ConstraintLayoutStates", "error in parsing id")
                }
            }
            try {
                // Starts from the parser's current event, not from the beginning of the document.
                var eventType = parser.eventType
                var constraint: Constraint? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        // Reads the name without using it.
                        XmlPullParser.START_DOCUMENT -> parser.name
                        // Constraint, Guideline and Barrier start a new entry. The other tags fill
                        // the entry that is currently open and throw, uncaught, when none is open.
                        XmlPullParser.START_TAG -> when (parser.name) {
                            "Constraint" -> constraint = ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser))
                            "Guideline" -> {
                                constraint = ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser))
                                constraint.layout.isGuideline = true
                            }
                            "Barrier" -> {
                                constraint = ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser))
                                // Helper type 1 marks the entry as a barrier.
                                constraint.layout.helperType = 1
                            }
                            "PropertySet" -> {
                                if (constraint == null) {
                                    throw RuntimeException(
                                        "XML parser error must be within a Constraint " + parser.lineNumber
                                    )
                                }
                                constraint.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser))
                            }
                            "Transform" -> {
                                if (constraint == null) {
                                    throw RuntimeException(
                                        "XML parser error must be within a Constraint " + parser.lineNumber
                                    )
                                }
                                constraint.transform.fillFromAttributes(context, Xml.asAttributeSet(parser))
                            }
                            "Layout" -> {
                                if (constraint == null) {
                                    throw RuntimeException(
                                        "XML parser error must be within a Constraint " + parser.lineNumber
                                    )
                                }
                                constraint.layout.fillFromAttributes(context, Xml.asAttributeSet(parser))
                            }
                            "Motion" -> {
                                if (constraint == null) {
                                    throw RuntimeException(
                                        "XML parser error must be within a Constraint " + parser.lineNumber
                                    )
                                }
                                constraint.motion.fillFromAttributes(context, Xml.asAttributeSet(parser))
                            }
                            "CustomAttribute" -> {
                                if (constraint == null) {
                                    throw RuntimeException(
                                        "XML parser error must be within a Constraint " + parser.lineNumber
                                    )
                                }
                                ConstraintAttribute.parse(context, parser, constraint.customAttributes)
                            }
                        }
                        XmlPullParser.END_TAG -> {
                            val name = parser.name
                            if ("ConstraintSet" == name) {
                                // Exits the whole loop, so parsing stops at the end of the
                                // enclosing set.
                                break
                            }
                            // A Constraint end tag, in any letter case, or a Guideline or Barrier
                            // end tag stores the entry under its view id.
                            if (name.equals("Constraint", ignoreCase = true) || name == "Guideline" || name == "Barrier") {
                                // Closes the open entry so a stray child tag after it throws.
                                constraintSet.constraints.put(constraint!!.viewId, constraint)
                                constraint = null
                            }
                        }
                    }
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            (second as SparseArray<ConstraintSet>).put(identifier, constraintSet)
            // Only the first id attribute is used.
            break
        }
    }

    fun setDeviceId(deviceId: String?) {
        val value = deviceId ?: ""
        (second as PropertiesFile).putString("device_id", value)
    }

    override fun onDrmSessionReleased(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = DrmEventTask(this, eventParameters, 3)
            eventHandler.post(task)
        }
    }

    fun setUserId(userId: String?) {
        val value = userId ?: ""
        (second as PropertiesFile).putString("user_id", value)
    }

    @Suppress("UNCHECKED_CAST")
    fun setForCurrentThread(value: Any?) {
        val id = Thread.currentThread().id
        // The lock object from kind 12 serializes writers; readers never take it.
        synchronized(second!!) {
            val reference = first as AtomicReference<Any?>
            val map = reference.get() as ThreadValueMap
            val index = map.indexOf(id)
            // An existing entry is overwritten in place in the current map.
            if (index >= 0) {
                map.values[index] = value
                return
            }
            // A thread with no entry gets a new map that is published through the reference.
            reference.set(map.withValue(id, value))
        }
    }

    /**
     * Walks a qualified name up to its root; returns package segments, class segments and whether it is local.
     */
    fun traverseIds(startingIndex: Int): Triple<List<String>, List<String>, Boolean> {
        val packageNameSegments = LinkedList<String>()
        val relativeClassNameSegments = LinkedList<String>()
        var local = false
        var index = startingIndex
        // Follows parent links until -1, the root. addFirst makes the root come first, so Inner,
        // then Outer, then example, then com yields [com, example] and [Outer, Inner].
        while (index != -1) {
            val qualifiedName = (second as QualifiedNameTable).qualifiedNames[index]
            val shortName = (first as StringTable).strings[qualifiedName.shortName]
            // A name with no kind throws here.
            val kind = qualifiedName.kind!!
            when (kind) {
                QualifiedName.Kind.CLASS -> relativeClassNameSegments.addFirst(shortName)
                QualifiedName.Kind.PACKAGE -> packageNameSegments.addFirst(shortName)
                QualifiedName.Kind.LOCAL -> {
                    relativeClassNameSegments.addFirst(shortName)
                    local = true
                }
            }
            index = qualifiedName.parentQualifiedName
        }
        return Triple(packageNameSegments, relativeClassNameSegments, local)
    }

    /**
     * Posts code 1, the restored case.
     */
    override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val eventParameters = resolveEventTarget(windowIndex, mediaPeriodId)
        if (eventParameters != null) {
            val eventHandler = (second as HandlerHolder).eventHandler
            val task = DrmEventTask(this, eventParameters, 1)
            eventHandler.post(task)
        }
    }
}

package app.brimevio.internal

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import cell.CellInfoCollector
import co.brimevio.plus.BrimevioManifestException
import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import com.bumptech.glide.load.Key
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import compat.NotificationCompatBuilder
import config.ConfigDefaults
import debug.BrimevioConfig
import courier.Courier
import crash.FileStore
import di.CoreModule
import fcm.IntentProcessor
import fcm.ServiceStartContinuation
import http.ResponseBody
import inject.Provider
import installations.TokenStore
import ir.tapsell.sdk.models.requestModels.userExtraInfo.CellInfo
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.Reader
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import logging.Logger
import messaging.ParcelSender
import messaging.PostOffice
import messaging.UpstreamParcel
import messaging.upstream.ParcelStamper
import messaging.upstream.SendParcelFunction
import messaging.upstream.StampedParcel
import notification.NotificationBuilder
import notification.NotificationController
import notification.NotificationErrors
import notification.NotificationInitializer
import reactive.Deferred
import reactive.Mapper
import reactive.ops.FlatMapDeferred
import reactive.ops.MapDeferred
import retrofit2.Converter
import sqlite.SqlProgram
import sqlite.SqlQuery
import sqlite.framework.FrameworkSqlProgram
import store.StoreModule
import tasks.TaskInfo
import userinfo.UserInfoHolder

/**
 * Shared holder for several small roles; [kind] selects which role the instance plays
 * and what [first] and [second] hold.
 */
class MultiTask : SqlQuery, Provider<Any>, Mapper<Any, Any>, OnCompleteListener<Any?>,
    Continuation<Any?, Any?>, Converter<ResponseBody, Any?> {

    @JvmField
    var kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(context: Context, kind: Int) {
        this.kind = kind
        if (kind != 21) {
            // Every kind except 21 keeps the Context in second and the manifest meta-data Bundle
            // in first. second must be assigned before loadMetaData runs, because that method
            // reads the Context from second.
            second = context
            first = loadMetaData()
            return
        }
        first = context
        second = CellInfoCollector(context)
    }

    constructor(context: Context, intent: Intent) {
        kind = 15
        first = context
        second = intent
    }

    constructor(postOffice: PostOffice, brimevioConfig: BrimevioConfig) {
        kind = 9
        first = postOffice
        second = brimevioConfig
    }

    constructor(firebaseMessaging: FirebaseMessaging, value: String) {
        kind = 17
        first = firebaseMessaging
        second = value
    }

    constructor(firebaseMessaging: FirebaseMessaging, executor: ExecutorService) {
        kind = 16
        first = firebaseMessaging
        second = executor
    }

    constructor(requests: com.google.firebase.messaging.c_2, key: String) {
        kind = 19
        first = requests
        second = key
    }

    constructor(courier: Courier, sender: ParcelSender) {
        kind = 7
        first = courier
        second = sender
    }

    constructor(builder: NotificationBuilder, compatBuilder: NotificationCompatBuilder) {
        kind = 3
        first = builder
        second = compatBuilder
    }

    constructor(initializer: NotificationInitializer, controller: NotificationController) {
        kind = 4
        first = initializer
        second = controller
    }

    constructor(stamper: ParcelStamper, parcel: UpstreamParcel) {
        kind = 6
        first = stamper
        second = parcel
    }

    constructor(processor: IntentProcessor, intent: Intent) {
        kind = 14
        first = processor
        second = intent
    }

    constructor(name: String, taskInfo: TaskInfo) {
        kind = 5
        first = name
        second = taskInfo
    }

    constructor(module: CoreModule, contextProvider: Provider<*>) {
        kind = 8
        first = module
        second = contextProvider
    }

    constructor(module: StoreModule, contextProvider: Provider<*>) {
        kind = 2
        first = module
        second = contextProvider
    }

    constructor() {
        kind = 11
        first = HashMap<Any?, Any?>()
        second = HashMap<Any?, Any?>()
    }

    constructor(gson: Gson, adapter: TypeAdapter<*>) {
        kind = 22
        first = gson
        second = adapter
    }

    constructor(channel: FileChannel, lock: FileLock) {
        kind = 13
        first = channel
        second = lock
    }

    constructor(sql: String, args: Array<Any?>?) {
        kind = 1
        first = sql
        second = null
    }

    constructor(markerName: String, fileStore: FileStore) {
        kind = 12
        first = markerName
        second = fileStore
    }

    constructor(sql: String) : this(sql, null as Array<Any?>?) {
        kind = 1
    }

    constructor(tokenStore: TokenStore) {
        kind = 20
        second = Collections.synchronizedMap(HashMap<Any?, Any?>())
        first = tokenStore
    }

    override fun getSql(): String {
        return first as String
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): Any {
        var size = 0
        // Kinds 3, 4 and 6 are handled explicitly. Any other kind is treated as the parcel-sending
        // role, with the ParcelSender in second.
        return when (kind) {
            3 -> {
                val buildErrors = o as List<*>
                // An empty error list means the build succeeded and the compat builder is passed
                // on. Otherwise all errors are folded into one failed Deferred carrying the
                // builder's message.
                if (buildErrors.isEmpty()) {
                    Deferred.just(second as NotificationCompatBuilder)
                } else {
                    Deferred.error(NotificationErrors.toException((first as NotificationBuilder).message, buildErrors))
                }
            }
            4 -> {
                val message = o as NotificationMessage
                (first as NotificationInitializer).initialize()
                (second as NotificationController).showNotification(message)
            }
            6 -> {
                val stamp = o as Map<*, *>
                val stampedParcel = StampedParcel(second as UpstreamParcel, stamp)
                val adapter: JsonAdapter<Map<*, *>> = (first as ParcelStamper).brimevioMoshi.adapter(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
                )
                val builder = Logger.instance.trace()
                builder.withTag("Messaging")
                builder.message("Stamping parcel")
                builder.withData("Parcel", (second as UpstreamParcel).parcelId)
                for (message in (second as UpstreamParcel).messages) {
                    val moshi = (first as ParcelStamper).brimevioMoshi.moshi
                    // Size is the total length of each message's JSON and is used only for
                    // logging. For example, messages serialized to 120 and 80 characters log Size
                    // 200. The stamp's length is logged separately.
                    size += UpstreamMessage.a_2(moshi).f(message).length
                }
                builder.withData("Size", size)
                builder.withData("Stamp size", adapter.toJson(stamp).length)
                builder.log()
                stampedParcel
            }
            else -> {
                val parcel = o as UpstreamParcel
                // An empty parcel is never sent. It resolves to true, so the caller sees it as
                // done.
                if (parcel.messages.isEmpty()) {
                    Logger.instance.debug("Messaging", "Attempting to send empty parcel, ignoring parcel")
                    Deferred.just(true)
                } else {
                    // The sender first goes through SendParcelFunction mode 0 in a flatMap. That
                    // result then goes through mode 1 in a map.
                    val sender = Deferred.just(second as ParcelSender)
                    val sendStep = SendParcelFunction(this, parcel, 0)
                    val flatMapped = FlatMapDeferred(sender, sendStep)
                    val resultStep = SendParcelFunction(this, parcel, 1)
                    MapDeferred(flatMapped, resultStep)
                }
            }
        }
    }

    override fun convert(value: ResponseBody): Any? {
        val gson = first as Gson
        var reader: Reader? = value.reader
        // The reader is stored on the body, so later reads reuse it. The charset comes from
        // Content-Type and falls back to UTF-8 when the header or its charset is missing.
        if (reader == null) {
            val source = value.source()
            val contentType = value.contentType()
            val charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            reader = ResponseBody.BomAwareReader(source, charset)
            value.reader = reader
        }
        val jsonReader = gson.newJsonReader(reader)
        val result: Any?
        try {
            result = (second as TypeAdapter<*>).read(jsonReader)
            // Exactly one JSON value is allowed. Input such as {"a":1} {"b":2} reads the first
            // object and then throws.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        } finally {
            // The body is closed whether reading succeeds or throws.
            value.close()
        }
        return result
    }

    fun collectCellInfo() {
        // This is a cheap check outside the lock. isAvailable is checked again inside synchronized
        // before any setup.
        if (!(second as CellInfoCollector).isAvailable()) {
            return
        }
        val collector = second as CellInfoCollector
        synchronized(collector) {
            // Setup runs once. After started is true, later calls skip straight to reading cells.
            if (!collector.started && collector.isAvailable()) {
                collector.started = true
                if (collector.telephonyManager == null) {
                    collector.cellListener = collector.CellListener()
                    val telephonyManager = collector.context.getSystemService("phone") as TelephonyManager?
                    collector.telephonyManager = telephonyManager
                    telephonyManager?.phoneType
                }
            }
        }
        val started = synchronized(collector) {
            collector.started
        }
        if (!started) {
            return
        }
        val cells = synchronized(collector) {
            val list = ArrayList<ir.tapsell.sdk.f.j.a_2>()
            val visibleCells = collector.cellListener.getCells(collector.telephonyManager)
            // When the listener reports no cells, the current cell is used if one exists.
            // Otherwise the result is empty and nothing is recorded.
            if (visibleCells.isEmpty()) {
                val currentCell = collector.getCurrentCell()
                if (currentCell != null) {
                    list.add(currentCell)
                    list.addAll(emptyList())
                }
            } else {
                list.addAll(visibleCells)
                list.addAll(emptyList())
            }
            list
        }
        val cellsCopy = ArrayList(cells)
        if (cellsCopy.isEmpty()) {
            return
        }
        val info = UserInfoHolder.instance.getUserExtraInfo()
        // cellList is created on first use and only appended to here. Repeated calls add the same
        // cells again.
        if (info.cellList == null) {
            info.cellList = ArrayList()
        }
        for (cell in cellsCopy) {
            val cellInfo = CellInfo()
            cellInfo.radio = cell.e
            cellInfo.cid = cell.h
            cellInfo.lac = cell.i
            cellInfo.mcc = cell.f_4
            cellInfo.mnc = cell.g
            cellInfo.psc = cell.m
            info.cellList.add(cellInfo)
        }
    }

    override fun bindTo(program: SqlProgram) {
        @Suppress("UNCHECKED_CAST")
        val args = second as Array<Any?>?
        if (args != null) {
            val length = args.size
            var index = 0
            while (index < length) {
                val arg = args[index]
                // SQLite bind indexes start at 1
                index++
                when (arg) {
                    null -> (program as FrameworkSqlProgram).delegate.bindNull(index)
                    is ByteArray -> (program as FrameworkSqlProgram).delegate.bindBlob(index, arg)
                    is Float -> (program as FrameworkSqlProgram).delegate.bindDouble(index, arg.toDouble())
                    is Double -> (program as FrameworkSqlProgram).delegate.bindDouble(index, arg)
                    is Long -> (program as FrameworkSqlProgram).delegate.bindLong(index, arg)
                    is Int -> (program as FrameworkSqlProgram).delegate.bindLong(index, arg.toLong())
                    is Short -> (program as FrameworkSqlProgram).delegate.bindLong(index, arg.toLong())
                    is Byte -> (program as FrameworkSqlProgram).delegate.bindLong(index, arg.toLong())
                    is String -> (program as FrameworkSqlProgram).delegate.bindString(index, arg)
                    is Boolean -> (program as FrameworkSqlProgram).delegate.bindLong(index, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind " + arg + " at index " + index +
                            " Supported types: null, byte[], float, double, long, int, short, byte, string"
                    )
                }
            }
        }
    }

    fun createMarker(): Boolean {
        var created: Boolean
        try {
            // createNewFile returns false when the marker already exists. An IOException is logged
            // and also yields false, so callers cannot tell the two cases apart.
            created = getMarkerFile().createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (first as String), e)
            created = false
        }
        return created
    }

    @Suppress("UNCHECKED_CAST")
    fun getMap(cached: Boolean): MutableMap<Key, com.bumptech.glide.load.engine.e_2<*>> {
        // true selects the map in second, false the map in first. Both are created empty by the
        // no-argument constructor.
        return (if (cached) second else first) as MutableMap<Key, com.bumptech.glide.load.engine.e_2<*>>
    }

    /**
     * Kind 2 returns the "brimevio_store" preferences, and every other kind builds a BrimevioConfig. The
     * Context is fetched from the provider on each call.
     */
    override fun get(): Any {
        when (kind) {
            2 -> {
                val context = (second as Provider<*>).get() as Context
                return context.getSharedPreferences("brimevio_store", Context.MODE_PRIVATE)
            }
            else -> {
                val context = (second as Provider<*>).get() as Context
                return BrimevioConfig(context, ConfigDefaults())
            }
        }
    }

    fun loadMetaData(): Bundle? {
        val packageManager = (second as Context).packageManager
        if (packageManager != null) {
            try {
                val applicationInfo = packageManager.getApplicationInfo(
                    (second as Context).packageName,
                    PackageManager.GET_META_DATA
                )
                if (applicationInfo != null) {
                    // metaData is null when the manifest declares no meta-data. Callers then fall
                    // back to their defaults.
                    return applicationInfo.metaData
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return null
    }

    fun getMarkerFile(): File {
        return File((second as FileStore).getRootDir(), first as String)
    }

    /**
     * Strings are matched case-insensitively, so "YES" gives true. Integers must be exactly 1 or
     * 0, so "2" and 2 both throw. A missing key returns default, and any other type throws.
     */
    fun getBoolean(key: String, default: Boolean = false): Boolean {
        val metaData = first as Bundle?
        val value: Any? = metaData?.get(key)
        val exception = BrimevioManifestException(
            "Invalid value for key '$key' in manifest, should be either 'true' or 'false'"
        )
        return when (value) {
            is Boolean -> value
            is String -> when (value.toLowerCase(Locale.ROOT)) {
                "1", "yes", "true" -> true
                "0", "no", "false" -> false
                else -> throw exception
            }
            is Int -> when (value) {
                1 -> true
                0 -> false
                else -> throw exception
            }
            null -> default
            else -> throw exception
        }
    }

    fun getString(key: String, default: String = ""): String {
        var result = default
        val metaData = first as Bundle?
        if (metaData != null) {
            // Bundle.getString returns the default when the key is missing, null, or holds a
            // non-String value. A numeric meta-data entry therefore yields default, not its text.
            val string = metaData.getString(key, default)
            if (string != null) {
                result = string
            }
        }
        return result
    }

    fun release() {
        // The lock is released before the channel is closed. The first IOException ends both steps
        // and is only logged.
        try {
            (second as FileLock).release()
            (first as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        (first as IntentProcessor).onProcessed(second as Intent)
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            15 -> {
                val context = first as Context
                val intent = second as Intent
                val lock = com.google.firebase.messaging.a_2.b
                // Only on Android O and later, and only when the task result is 402, is the intent
                // passed on and its continuation run on the calling thread. Every other result
                // returns the task unchanged.
                return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
                    com.google.firebase.messaging.a_2.a(context, intent)
                        .continueWith(Executor { it.run() }, ServiceStartContinuation.INSTANCE)
                } else {
                    task
                }
            }
            16 -> return (first as FirebaseMessaging)
                .`_lambda$deleteToken$5$FirebaseMessaging`(second as ExecutorService, task)
            17 -> return (first as FirebaseMessaging)
                .`_lambda$blockingGetToken$9$FirebaseMessaging`(second as String, task)
            else -> {
                val requests = first as com.google.firebase.messaging.c_2
                val key = second as String
                // The pending entry for key is removed while holding the requests monitor. The
                // same task is then returned, so chained callers see its original result.
                synchronized(requests) {
                    requests.b.remove(key)
                    return task
                }
            }
        }
    }

    companion object {
        /** Opens the named file and takes an exclusive lock on it; returns null when that fails. */
        @JvmStatic
        fun acquire(context: Context, name: String): MultiTask? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            // The success path returns from inside try. Only a failure reaches the logging and
            // cleanup below. channel.lock() blocks until an exclusive lock is obtained.
            // OverlappingFileLockException means this process already holds an overlapping lock on
            // the file.
            val error: Throwable = try {
                val file = File(context.filesDir, name)
                channel = RandomAccessFile(file, "rw").channel
                lock = channel.lock()
                return MultiTask(channel, lock)
            } catch (e: IOException) {
                e
            } catch (e: Error) {
                e
            } catch (e: OverlappingFileLockException) {
                e
            }
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error)
            // lock is null when opening succeeded but locking failed. Errors during cleanup are
            // swallowed, and the caller receives null.
            if (lock != null) {
                try {
                    lock.release()
                } catch (e: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (e: IOException) {
                }
            }
            return null
        }
    }
}

package app.registration

import app.data.ApplicationStore
import app.messaging.upstream.CourierManager
import app.messaging.upstream.ParcelHandler
import co.brimevio.plus.messages.upstream.TopicStatusMessage
import co.brimevio.plus.messaging.NoAvailableCourierException
import co.brimevio.plus.messaging.SendPriority
import io.reactivex.Completable
import logging.LogHelper

/**
 * The push SDK's topics: a subscription goes through the courier (Firebase Messaging's topic
 * call), is kept in the SDK's store, and is told to the push server by an upstream topic message.
 */
class TopicManager(
    private val courierLounge: CourierManager,
    private val postOffice: ParcelHandler,
    private val store: ApplicationStore
) {
    fun getSubscribedTopics(): Set<String> =
        store.getString(KEY_TOPICS, "")!!.split(',').filter { it.isNotEmpty() }.toSet()

    fun isSubscribed(topic: String): Boolean = topic in getSubscribedTopics()

    /** Subscribes to [topic]; with [sendMessage], the push server is told with an upstream message. */
    @JvmOverloads
    fun subscribe(topic: String, sendMessage: Boolean = true): Completable = change(topic, true, sendMessage)

    @JvmOverloads
    fun unsubscribe(topic: String, sendMessage: Boolean = true): Completable = change(topic, false, sendMessage)

    private fun change(topic: String, subscribed: Boolean, sendMessage: Boolean): Completable {
        val courier = courierLounge.selectCourier()
        val call = when {
            courier == null -> Completable.error(NoAvailableCourierException())
            subscribed -> courier.sendTo(topic)
            else -> courier.removeMessage(topic)
        }
        return call
            .doOnComplete {
                val topics = getSubscribedTopics().toMutableSet()
                if (subscribed) topics.add(topic) else topics.remove(topic)
                store.putString(KEY_TOPICS, topics.joinToString(","))
                LogHelper.logger.debug("Topic", "Topic " + (if (subscribed) "subscribed" else "unsubscribed"), "Topic" to topic)
                if (sendMessage) {
                    postOffice.sendMessage(TopicStatusMessage(topic, subscribed, courier!!.id), SendPriority.SOON)
                }
            }
            .doOnError { LogHelper.logger.errorWithThrowable("Topic", "Topic subscription failed", it, "Topic" to topic) }
            .cache()
            .also { it.onErrorComplete().subscribe() }
    }

    companion object {
        const val KEY_TOPICS = "subscribed_topics"
    }
}

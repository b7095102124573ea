package co.brimevio.plus.messaging

import android.content.Context
import app.di.AppComponentImpl
import app.registration.RegistrationEmitter
import co.brimevio.plus.internal.CoreComponent
import debug.ModuleInitializer
import io.reactivex.Completable
import logging.LogHelper

/**
 * The push SDK's messaging module at the SDK's start: before the lifecycle is signalled
 * initialised it builds the SDK's component over the core's objects (once per process); then it
 * checks the registration (RegistrationEmitter: a registration is scheduled when a courier has a
 * new token, and the `broadcast` topic is subscribed unless the app is hidden).
 */
class MessagingInitializer : ModuleInitializer() {

    override fun preInitialize(context: Context) {
        val core = CoreComponent.get() ?: throw IllegalStateException("The SDK's core component is not built")
        AppComponentImpl.create(core)
    }

    override fun postInitialize(context: Context): Completable {
        val component = AppComponentImpl.instance ?: return Completable.complete()
        return Completable.create(RegistrationEmitter(component.appSettings))
            .doOnError { LogHelper.logger.warnWithThrowable("Registration", "Registration check failed", it) }
            .onErrorComplete()
    }
}

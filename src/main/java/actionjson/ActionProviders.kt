@file:JvmName("ActionProviders")

package actionjson

import co.brimevio.plus.notification.actions.AppAction
import co.brimevio.plus.notification.actions.CafeBazaarRateAction
import co.brimevio.plus.notification.actions.DialogAction
import co.brimevio.plus.notification.actions.DismissAction
import co.brimevio.plus.notification.actions.DownloadAndWebViewAction
import co.brimevio.plus.notification.actions.DownloadAppAction
import co.brimevio.plus.notification.actions.FallbackAction
import co.brimevio.plus.notification.actions.IntentAction
import co.brimevio.plus.notification.actions.UrlAction
import co.brimevio.plus.notification.actions.UserActivityAction
import co.brimevio.plus.notification.actions.WebViewAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

// The JSON adapter of each notification action type, as notification.ActionAdapterRegistrar registers them
// (FallbackAdapterProvider: the action of an unknown action_type).

object AppActionProvider : (Moshi) -> JsonAdapter<AppAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<AppAction> = moshi.adapter(AppAction::class.java)
}

object CafeBazaarRateActionProvider : (Moshi) -> JsonAdapter<CafeBazaarRateAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<CafeBazaarRateAction> = moshi.adapter(CafeBazaarRateAction::class.java)
}

object DialogActionProvider : (Moshi) -> JsonAdapter<DialogAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<DialogAction> = moshi.adapter(DialogAction::class.java)
}

object DismissActionProvider : (Moshi) -> JsonAdapter<DismissAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<DismissAction> = moshi.adapter(DismissAction::class.java)
}

object DownloadAndWebViewActionProvider : (Moshi) -> JsonAdapter<DownloadAndWebViewAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<DownloadAndWebViewAction> = moshi.adapter(DownloadAndWebViewAction::class.java)
}

object DownloadAppActionProvider : (Moshi) -> JsonAdapter<DownloadAppAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<DownloadAppAction> = moshi.adapter(DownloadAppAction::class.java)
}

object IntentActionProvider : (Moshi) -> JsonAdapter<IntentAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<IntentAction> = moshi.adapter(IntentAction::class.java)
}

object UrlActionProvider : (Moshi) -> JsonAdapter<UrlAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<UrlAction> = moshi.adapter(UrlAction::class.java)
}

object UserActivityActionProvider : (Moshi) -> JsonAdapter<UserActivityAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<UserActivityAction> = moshi.adapter(UserActivityAction::class.java)
}

object WebViewActionProvider : (Moshi) -> JsonAdapter<WebViewAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<WebViewAction> = moshi.adapter(WebViewAction::class.java)
}

object FallbackAdapterProvider : (Moshi) -> JsonAdapter<FallbackAction> {
    override fun invoke(moshi: Moshi): JsonAdapter<FallbackAction> = moshi.adapter(FallbackAction::class.java)
}

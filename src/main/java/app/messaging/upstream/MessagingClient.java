/*
 * Contract for the messaging client: metadata and extras maps, registration id and token,
 * registration state as a single value, a stream or the latest value, start/stop lifecycle,
 * sending to a target and removing a message by id.
 */
package app.messaging.upstream;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import co.brimevio.plus.messaging.RegistrationState;

import java.util.Map;

public interface MessagingClient {

	Single<Map<String, Object>> getMetadata();

	Single<Map<String, Object>> getExtras();

	Single<String> getRegistrationId(Context context);

	String getToken();

	Single<RegistrationState> getMessages();

	void start();

	void stop();

	Completable sendTo(String target);

	Completable removeMessage(String messageId);
	Observable<RegistrationState> observeMessages();
	RegistrationState getLatest();

}

package app.messaging.upstream;

import android.content.Context;

import app.rx.Completable;
import app.rx.Observable;
import app.rx.TaskFactory;
import co.brimevio.plus.messaging.a_2;

import java.util.Map;

/**
 * Client contract; sendTo and removeMessage report their outcome through a Completable rather than
 * a return value.
 */
public interface MessagingClient {

	TaskFactory<Map<String, Object>> getMetadata();

	TaskFactory<Map<String, Object>> getExtras();

	TaskFactory<String> getRegistrationId(Context context);

	String getToken();

	TaskFactory<a_2> getMessages();

	void start();

	void stop();

	Completable sendTo(String target);

	Completable removeMessage(String messageId);
	Observable<a_2> observeMessages();
	a_2 getLatest();

}

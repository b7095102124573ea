/*
 * Sender of OutgoingParcels as a Completable, identified by a string id and an integer type.
 */
package app.messaging.upstream;

import io.reactivex.Completable;

public interface UpstreamSender {
	String getId();

	int getType();

	Completable send(OutgoingParcel message);
}

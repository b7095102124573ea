/*
 * Holds the user session id as a stored string property and reads it back through a Kotlin
 * property reference.
 */
package app.callbacks;

import app.data.ApplicationStore;
import app.data.RandomUtils;
import app.data.ValueDelegate;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * Holds the user session id, stored under "user_session_id" with a random default.
 */
public final class SessionIdHolder {
	public final ValueDelegate sessionIdStore;
	public static final KProperty[] PROPERTIES;

	public SessionIdHolder(ApplicationStore storage) {
		RandomUtils randomUtils = RandomUtils.INSTANCE;
		// A new 16-character random string is generated each time a holder is built. It serves
		// only as the stored value's default.
		String defaultId = randomUtils.randomString(16);
		this.sessionIdStore = storage.new StoredString("user_session_id", defaultId);
	}

	public final String getSessionId() {
		// Passes PROPERTIES[0] as the property reference, so the static block must have run first,
		// which class loading guarantees.
		return (String)this.sessionIdStore.getValue(this, SessionIdHolder.PROPERTIES[0]);
	}

	static {
		KProperty[] properties = new KProperty[1];
		// The name and the JVM getter signature describe getSessionId. They must stay in step with
		// that method's name and String return type.
		PropertyReference1Impl sessionIdRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SessionIdHolder.class), "sessionId", "getSessionId()Ljava/lang/String;");
		properties[0] = sessionIdRef;
		PROPERTIES = properties;
	}
}

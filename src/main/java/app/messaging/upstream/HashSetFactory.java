/*
 * Kotlin zero-argument function that returns a new, empty HashSet on each invoke, so callers never
 * share one set.
 */
package app.messaging.upstream;

import kotlin.jvm.functions.Function0;
import java.util.HashSet;
import kotlin.jvm.internal.Lambda;

public final class HashSetFactory extends Lambda<HashSet<Object>> implements Function0<HashSet<Object>> {
	public static final HashSetFactory INSTANCE = new HashSetFactory();

	public HashSetFactory() {
		// Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
		super(0);
	}

	@Override
	public final HashSet<Object> invoke() {
		return new HashSet<>();
	}
}

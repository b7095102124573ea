/*
 * Mutable set interface that Kotlin code also sees as a mutable set.
 */
package app.data;

import java.util.Set;

import kotlin.jvm.internal.markers.KMutableSet;

public interface TimedSet<T> extends Set<T>, KMutableSet {}

package app.data;

import java.util.Set;

/**
 * Set counterpart of TimedMap; it adds only the pe.a_2 contract.
 */
public interface TimedSet<T> extends Set<T>, pe.a_2 {}

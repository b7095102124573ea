/*
 * Runs one of four actions chosen by the constructor used: three log a session-fragment event with
 * the current session id and fragment type, and one merges a map into the feature flags. The
 * listener arguments of two constructors only select the kind and are not stored.
 */
package app.callbacks;

import i1.ActivityResumeListener;
import i1.SessionFlowListener;

import java.util.Map;

import logging.LogHelper;

import app.registration.FeatureFlags;

import app.session.SessionFragmentInfo;

/** Runs one of several small session actions, selected by {@code kind}. */
public final class FragmentSessionTask implements pa.Action {
    public final int kind;
    public final Object source;
    public final Object data;

    @Override
    public void run() {
        switch (kind) {
            // Kinds 0 to 2 share the same two log pairs, the session id current at run time and
            // the fragment type, and differ in message and level: kind 0 logs at debug, kinds 1
            // and 2 at trace.
            case 0: LogHelper.logger.debug("Session", "Reached a new fragment in session", new ce.HeaderPair[]{new ce.HeaderPair<>("Session Id", ((ErrorRaiser) source).sessionComponent.sessionIdSource.current()), new ce.HeaderPair<>("Fragment", ((SessionFragmentInfo) data).type)});return;
            case 1: LogHelper.logger.trace("Session", "SessionFlow was updated due to fragment resume", new ce.HeaderPair[]{new ce.HeaderPair<>("Session Id", ((ErrorRaiser) source).sessionComponent.sessionIdSource.current()), new ce.HeaderPair<>("Fragment", ((SessionFragmentInfo) data).type)});return;
            case 2: LogHelper.logger.trace("Session", "Fragment duration was updated in the sessionFlow", new ce.HeaderPair[]{new ce.HeaderPair<>("Session Id", ((ErrorRaiser) source).sessionComponent.sessionIdSource.current()), new ce.HeaderPair<>("Fragment", ((SessionFragmentInfo) data).type)});return;
            // Entries from the map replace flags with the same keys; other existing flags are
            // kept.
            case 3: ((FeatureFlags) source).flags.putAll((Map) data);return;
        }
    }

    /**
     * The listener is not stored; its type only tells this constructor apart from the
     * SessionFlowListener one, which sets kind 2.
     */
    public FragmentSessionTask(ErrorRaiser errorRaiser, SessionFragmentInfo sessionFragmentInfo, ActivityResumeListener activityResumeListener) {
        this.kind = 1;
        this.source = errorRaiser;
        this.data = sessionFragmentInfo;
    }

    public FragmentSessionTask(ErrorRaiser errorRaiser, SessionFragmentInfo sessionFragmentInfo) {
        this.kind = 0;
        this.source = errorRaiser;
        this.data = sessionFragmentInfo;
    }

    public FragmentSessionTask(FeatureFlags featureFlags, Map map) {
        this.kind = 3;
        this.source = featureFlags;
        this.data = map;
    }

    public FragmentSessionTask(ErrorRaiser errorRaiser, SessionFragmentInfo sessionFragmentInfo, SessionFlowListener sessionFlowListener) {
        this.kind = 2;
        this.source = errorRaiser;
        this.data = sessionFragmentInfo;
    }
}

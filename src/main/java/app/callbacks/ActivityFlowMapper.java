/*
 * Turns activity and fragment lifecycle events into Completion chains that read, check and update
 * the sessionFlow held by the owning SessionFlowManager. apply picks one of six branches by type.
 * Branches 0, 1 and 4 take an Activity and work with its simple class name. Branches 2, 3 and
 * default take a HeaderPair whose value is a SessionFragmentInfo. Branch 4 and default first check
 * that the last sessionFlow entry's a_5 matches the expected activity, and build an
 * ErrorCompletion when it does not. Every branch ends by attaching a completion callback and an
 * error callback built from this mapper, then calling ignoreErrors().
 */
package app.callbacks;

import android.app.Activity;

import co.brimevio.plus.analytics.AnalyticsException;

import analytics.goals.AnalyticsLogRunnable;
import analytics.goals.BackgroundTask;
import analytics.goals.SessionFunnelTask;
import app.session.SessionFragmentInfo;
import basics.HeaderPair;
import checks.RuntimeChecks;
import collections.CollectionUtils;
import completion.CallableCompletion;
import completion.EmptyCompletion;
import completion.ErrorCompletion;
import completion.SingleCompletion;
import completion.ThenCompletion;
import functions.ValueMapper;
import reactive.Completion;
import single.MappedSingle;
import single.SuccessPeekSingle;
import variants.PausedVariant;
import variants.ResumedVariant;

/**
 * Maps an activity or fragment event to a completion that updates the session flow;
 * {@link #type} selects which event is handled.
 */
public final class ActivityFlowMapper<T, R> implements ValueMapper {
    /**
     * Values 0 to 4 have their own case in apply, and any other value falls to the default branch.
     */
    public final int type;
    public final SessionFlowManager owner;

    /**
     * Every branch of this nested check assigns the same owner, so i only ends up stored in type.
     */
    public ActivityFlowMapper(SessionFlowManager session, int i) {
        this.type = i;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            this.owner = session;
                        } else {
                            this.owner = session;
                        }
                    } else {
                        this.owner = session;
                    }
                } else {
                    this.owner = session;
                }
            } else {
                this.owner = session;
            }
        } else {
            this.owner = session;
        }
    }

    /**
     * The cast of obj depends on type. It is an Activity for 0, 1 and 4 and a HeaderPair for the
     * rest, and a mismatch throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 0: {
                Activity activity = (Activity) obj;
                // The ThenCompletion below runs this prepareSession completion before the
                // background task for the activity name.
                Completion check = this.owner.prepareSession();
                String clsName = activity.getClass().getSimpleName();
                BackgroundTask backgroundTask = new BackgroundTask<>(clsName);
                CallableCompletion backgroundTask1 = new CallableCompletion(backgroundTask, 1);
                ThenCompletion activityOver = new ThenCompletion(check, backgroundTask1);
                return activityOver
                    .whenComplete(new AnalyticsLogRunnable(this))
                    .whenError(new LoggingConsumer<>(this))
                    .ignoreErrors();
            }
            case 1: {
                Activity activity2 = (Activity) obj;
                SessionFlowManager act = this.owner;
                String componentName = activity2.getClass().getSimpleName();
                // getStringExtra returns null when the intent has no such extra, so the funnel
                // task can receive a null message id.
                String messageId = activity2.getIntent().getStringExtra("brimevio_notif_message_id");
                SessionFunnelTask sessionFunnelTask = new SessionFunnelTask<>(act, componentName, messageId);
                CallableCompletion funnelCompletion = new CallableCompletion(sessionFunnelTask, 1);
                return funnelCompletion.whenComplete(
                    new AnalyticsLogRunnable(this, (ResumedVariant) null)
                ).whenError(
                    new LoggingConsumer<>(this, (ResumedVariant) null)
                ).ignoreErrors();
            }
            case 2: {
                // The fragment info travels in the pair's value, and the pair's other part is not
                // read here.
                SessionFragmentInfo sessionFragmentInfo = (SessionFragmentInfo) ((HeaderPair) obj).value;
                BackgroundTask backgroundTask2 = new BackgroundTask<>(sessionFragmentInfo);
                CallableCompletion fragmentCompletion = new CallableCompletion(backgroundTask2, 1);
                FragmentSessionTask fragmentSessionTask = new FragmentSessionTask(this, sessionFragmentInfo);
                return fragmentCompletion
                    .whenComplete(fragmentSessionTask)
                    .whenError(new SessionResultHandler<>(this, sessionFragmentInfo))
                    .ignoreErrors();
            }
            case 3: {
                SessionFragmentInfo sessionFragmentInfo2 = (SessionFragmentInfo) ((HeaderPair) obj).value;
                // Unlike case 2, the work comes from the owner's processFragment rather than from
                // a BackgroundTask.
                Completion c = this.owner.processFragment(sessionFragmentInfo2);
                FragmentSessionTask fragmentSessionTask1 = new FragmentSessionTask(this, sessionFragmentInfo2, (ResumedVariant) null);
                return c.whenComplete(fragmentSessionTask1)
                    .whenError(new SessionResultHandler<>(this, sessionFragmentInfo2, (ResumedVariant) null))
                    .ignoreErrors();
            }
            case 4: {
                Activity activity3 = (Activity) obj;
                SessionFlowManager session = this.owner;
                String clsName = activity3.getClass().getSimpleName();
                // There are three outcomes. An empty flow gives an error. If the last entry's a_5
                // differs from this activity's name, the error carries both names: pausing
                // "MainActivity" while the last entry says "SplashActivity" fails. Otherwise
                // SessionDurationUpdater runs, and it can rely on the flow being non-empty.
                Completion completion = session.sessionFlow.isEmpty()
                    ? new ErrorCompletion(
                        new AnalyticsException(
                            "SessionFlow is empty",
                            new HeaderPair[]{new HeaderPair<>("Activity Name", clsName)}
                        )
                    )
                    : !RuntimeChecks.areEqual(
                            CollectionUtils.last(session.sessionFlow).a_5,
                            clsName
                    )
                        ? new ErrorCompletion(
                        new AnalyticsException(
                                "Wrong value as last seen activity in sessionFlow",
                                new HeaderPair[]{
                                    new HeaderPair<>("Expected Last Seen Activity", clsName),
                                    new HeaderPair<>("Last Activity In Session", CollectionUtils.last(session.sessionFlow).a_5)
                                }
                        )
                    )
                    : new CallableCompletion(new SessionDurationUpdater<>(session), 1);
                return completion.whenComplete(
                        new AnalyticsLogRunnable(this, (PausedVariant) null)
                ).whenError(
                        new LoggingConsumer<>(this, (PausedVariant) null)
                ).ignoreErrors();
            }
            default: {
                HeaderPair headerPair = (HeaderPair) obj;
                SessionFragmentInfo sessionFragmentInfo3 = (SessionFragmentInfo) headerPair.value;
                SessionFlowManager obj3 = this.owner;
                // Empty flow and activity mismatch against source give errors, as in case 4. A
                // fragment whose shouldBeAddedToSession is false completes with nothing done.
                // Otherwise the fragment flows for the last entry's e are loaded, the list under
                // this info's key is picked, and FragmentFlowRecorder then updates its duration.
                Completion c = obj3.sessionFlow.isEmpty()
                    ? new ErrorCompletion(new AnalyticsException(
                    "SessionFlow is empty",
                    new HeaderPair[]{new HeaderPair<>("Expected Activity", sessionFragmentInfo3.source)}
                )) : !RuntimeChecks.areEqual(CollectionUtils.last(obj3.sessionFlow).a_5, sessionFragmentInfo3.source)
                    ? new ErrorCompletion(new AnalyticsException(
                    "Invalid last activity",
                    new HeaderPair[]{
                        new HeaderPair<>("Expected Activity", sessionFragmentInfo3.source),
                        new HeaderPair<>("Last Activity In Session", CollectionUtils.last(obj3.sessionFlow).a_5)
                    }
                )) :
                    (!sessionFragmentInfo3.shouldBeAddedToSession())
                        ? EmptyCompletion.INSTANCE :
                        new SingleCompletion<>(new SuccessPeekSingle<>(new MappedSingle<>(new MappedSingle<>(this.owner.getFragmentFlows(CollectionUtils.last(this.owner.sessionFlow).e, sessionFragmentInfo3), new FragmentFlowSelector<>(sessionFragmentInfo3)), ListPassThrough.INSTANCE), new FragmentFlowRecorder<>(this.owner, sessionFragmentInfo3)));
                // The same fragment info goes to both callbacks, so success and failure are
                // reported against one fragment.
                return c.whenComplete(new FragmentSessionTask(this, sessionFragmentInfo3, (PausedVariant) null))
                    .whenError(new SessionResultHandler<>(this, sessionFragmentInfo3, (PausedVariant) null))
                    .ignoreErrors();
            }
        }
    }
}

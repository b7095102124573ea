package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The app's screens as the SDK's analytics sees them: registered with the Application for the activities'
 * lifecycle and, on each FragmentActivity, with its FragmentManager for its (AndroidX) fragments' lifecycle, it
 * emits each activity started, resumed, paused and stopped, and each fragment started, resumed and paused with its
 * SessionFragmentInfo (type: its class name; name: its container's id name, or its tag; source: its activity;
 * parent: its parent fragment's info). It knows whether an activity of the app is in the foreground.
 */
public final class AppLifecycleListener extends FragmentManager.FragmentLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {
    private final PublishSubject<Activity> activityStarted = PublishSubject.create();
    private final PublishSubject<Activity> activityResumed = PublishSubject.create();
    private final PublishSubject<Activity> activityPaused = PublishSubject.create();
    private final PublishSubject<Activity> activityStopped = PublishSubject.create();
    private final PublishSubject<Pair<SessionFragmentInfo, Fragment>> fragmentStarted = PublishSubject.create();
    private final PublishSubject<Pair<SessionFragmentInfo, Fragment>> fragmentResumed = PublishSubject.create();
    private final PublishSubject<Pair<SessionFragmentInfo, Fragment>> fragmentPaused = PublishSubject.create();
    private int startedActivities;

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    public Observable<Activity> onActivityStarted() {
        return activityStarted;
    }

    public Observable<Activity> onActivityResumed() {
        return activityResumed;
    }

    public Observable<Activity> onActivityPaused() {
        return activityPaused;
    }

    public Observable<Activity> onActivityStopped() {
        return activityStopped;
    }

    public Observable<Pair<SessionFragmentInfo, Fragment>> onFragmentStarted() {
        return fragmentStarted;
    }

    public Observable<Pair<SessionFragmentInfo, Fragment>> onFragmentResumed() {
        return fragmentResumed;
    }

    public Observable<Pair<SessionFragmentInfo, Fragment>> onFragmentPaused() {
        return fragmentPaused;
    }

    /**
     * Whether an activity of the app is started (visible) now.
     */
    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        activityStarted.onNext(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        activityResumed.onNext(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        activityPaused.onNext(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        activityStopped.onNext(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        fragmentStarted.onNext(new Pair<>(infoOf(fragment), fragment));
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        fragmentResumed.onNext(new Pair<>(infoOf(fragment), fragment));
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        fragmentPaused.onNext(new Pair<>(infoOf(fragment), fragment));
    }

    public static SessionFragmentInfo infoOf(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        Activity activity = fragment.getActivity();
        String source = activity != null ? activity.getClass().getSimpleName() : "";
        return new SessionFragmentInfo(fragment.getClass().getSimpleName(), containerName(fragment), source,
                parent != null ? infoOf(parent) : null);
    }

    private static String containerName(Fragment fragment) {
        int id = fragment.getId();
        if (id != 0 && id != View.NO_ID) {
            try {
                return fragment.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                return String.valueOf(id);
            }
        }
        return fragment.getTag() != null ? fragment.getTag() : "unknown";
    }
}

/*
 * Saves a tag map through the repository's TagStore on the background scheduler, then completes
 * the listener. SaveTagsAction is wrapped in an ActionCompletion. TagsConsumer instances are
 * attached for subscribe and error. On completion AnalyticsLogRunnable and then
 * FragmentSessionTask run before CompletionUtils.complete receives the listener.
 */
package app.registration;

import analytics.goals.AnalyticsLogRunnable;
import app.callbacks.FragmentSessionTask;
import completions.ActionCompletion;
import app.di.AppComponent;
import rx.Completion;
import rx.Scheduler;
import rxfunctions.Action;
import threads.Schedulers;

import java.util.Map;

public final class TagsUploader implements Action {
    public final CompletionUtils.CompletionListener callback;
    public final AppComponent repository;
    public final Map tags;

    public TagsUploader(AppComponent repository, Map tags, CompletionUtils.CompletionListener completionListener) {
        this.repository = repository;
        // The caller's map is stored as given, so changes the caller makes before run() are what
        // gets saved.
        this.tags = tags;
        this.callback = completionListener;
    }

    @Override
    public void run() {
        TagStore tagStore = this.repository.getTagStore();
        Map tags = this.tags;
        SaveTagsAction saveTags = new SaveTagsAction<>(tagStore, tags);
        Completion completion = new ActionCompletion(saveTags, 1);
        Schedulers schedulers = Schedulers.INSTANCE;
        Scheduler background = Schedulers.background;
        // subscribeOn and observeOn both use the background scheduler, so the save, the completion
        // side effects and the listener callback all run off the thread that called run().
        completion.subscribeOn(background).observeOn(background).doOnError(new TagsConsumer<>(tags, 0)).doOnSubscribe(new TagsConsumer<>(tags, 1)).doOnComplete(new AnalyticsLogRunnable(tags)).doOnComplete(new FragmentSessionTask(tagStore, tags)).subscribe(new Action() {
            @Override
            public void run() {
                CompletionUtils.complete(TagsUploader.this.callback);
            }
        });
    }
}

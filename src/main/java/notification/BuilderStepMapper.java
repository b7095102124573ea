/*
 * Supplies three stages of notification building, chosen by kind. Kind 0 runs every configuration
 * step on a NotificationCompat.Builder and gathers the errors, kind 1 runs the finalize step, and
 * any other kind runs the sound download for a built Notification. Each stage hands its work to
 * NotificationBuilder.runStep under a NotificationStep tag and handles the case where runStep
 * returns null. Kind 0 passes its steps through BuildStepHandler, NotDefaultExceptionFilter and
 * StepErrorsMapper in turn, so the steps run one at a time in array order and only their failures
 * reach the error mapper.
 */
package notification;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import java.util.List;
import java.util.Objects;

import callables.StepCallable;
import co.brimevio.plus.notification.NotificationStep;
import app.tasks.TaskRunner;
import mappers.ResultMapper;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.operators.observable.ObservableConcatMap;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.util.ErrorMode;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class BuilderStepMapper implements io.reactivex.functions.Function {
    /**
     * Selects the branch that apply takes: 0, 1, or any other value.
     */
    public final int kind;
    public final NotificationBuilder builder;

    public BuilderStepMapper(NotificationBuilder builder, int kind) {
        this.kind = kind;
        if (kind != 1) {
            if (kind != 2) {
                this.builder = builder;
                return;
            }
            this.builder = builder;
            return;
        }
        this.builder = builder;
    }

    @Override // pa.e_2
    public final Object apply(Object obj) {
        int i = this.kind;
        if (i == 0) {
            NotificationCompat.Builder compatBuilder = (NotificationCompat.Builder) obj;
            Intrinsics.checkNotNullParameter(compatBuilder, "builder");
            final NotificationBuilder notificationBuilder = this.builder;
            // The order of this array is the order in which the steps run. Every step except
            // SMALL_ICON uses the constructor that leaves the fallback null. For SMALL_ICON, the
            // two-function constructor takes the fallback first, so action 15 is stored as its
            // fallback and action 16 as its main action. The number passed to BuilderStepAction
            // selects which piece of work it does on compatBuilder. DIALOG_ICON instead runs a
            // TaskRunner that is not given the builder.
            BuildStep[] steps = {new BuildStep(NotificationStep.ACTION_INTENT, new BuilderStepAction(this, compatBuilder, 9), 2),
                    new BuildStep(NotificationStep.DISMISS_INTENT, new BuilderStepAction(this, compatBuilder, 10), 2),
                    new BuildStep(NotificationStep.BACKGROUND_IMAGE, new BuilderStepAction(this, compatBuilder, 11), 2),
                    new BuildStep(NotificationStep.CONTENT, new BuilderStepAction(this, compatBuilder, 12), 2),
                    new BuildStep(NotificationStep.BIG_CONTENT, new BuilderStepAction(this, compatBuilder, 13), 2),
                    new BuildStep(NotificationStep.IMAGE, new BuilderStepAction(this, compatBuilder, 14), 2),
                    new BuildStep(NotificationStep.SMALL_ICON, new BuilderStepAction(this, compatBuilder, 15),
                            new BuilderStepAction(this, compatBuilder, 16)),
                    new BuildStep(NotificationStep.ICON, new BuilderStepAction(this, compatBuilder, 17), 2),
                    new BuildStep(NotificationStep.DIALOG_ICON, new TaskRunner(this), 2),
                    new BuildStep(NotificationStep.BUTTONS, new BuilderStepAction(this, compatBuilder, 0), 2),
                    new BuildStep(NotificationStep.TICKER, new BuilderStepAction(this, compatBuilder, 1), 2),
                    new BuildStep(NotificationStep.AUTO_CANCEL, new BuilderStepAction(this, compatBuilder, 2), 2),
                    new BuildStep(NotificationStep.ON_GOING, new BuilderStepAction(this, compatBuilder, 3), 2),
                    new BuildStep(NotificationStep.CHANNEL_ID, new BuilderStepAction(this, compatBuilder, 4), 2),
                    new BuildStep(NotificationStep.LED, new BuilderStepAction(this, compatBuilder, 5), 2),
                    new BuildStep(NotificationStep.SOUND, new BuilderStepAction(this, compatBuilder, 6), 2),
                    new BuildStep(NotificationStep.BADGE, new BuilderStepAction(this, compatBuilder, 7), 2),
                    new BuildStep(NotificationStep.PRIORITY, new BuilderStepAction(this, compatBuilder, 8), 2)};
            Objects.requireNonNull(notificationBuilder);
            List list = ArraysKt.asList(steps);
            ObservableFromIterable source = new ObservableFromIterable<>(list);
            BuildStepHandler handler = new BuildStepHandler<>(notificationBuilder);
            // The prefetch of 2 must be positive; it bounds how many steps concatMap requests
            // ahead of the one that is running.
            ObjectHelper.verifyPositive(2, "prefetch");
            Observable flattened;
            if ((Object) source instanceof ScalarCallable) {
                Object value = ((ScalarCallable) (Object) source).call();
                flattened = value == null ? ObservableEmpty.INSTANCE : ObservableScalarXMap.scalarXMap(value, handler);
            } else {
                // ErrorMode.IMMEDIATE ends the chain on the first upstream error. Step failures
                // arrive as items from BuildStepHandler, though, so one failed step does not skip
                // the steps after it.
                flattened = new ObservableConcatMap<>(source, handler, 2, ErrorMode.IMMEDIATE);
            }
            NotDefaultExceptionFilter filter = new NotDefaultExceptionFilter<>(notificationBuilder);
            // Items equal to fallbackError are dropped and the rest are collected into one list,
            // which is empty when no step fails. For example, if only SOUND and BADGE fail, the
            // list holds their two exceptions in that order.
            Single task = new ObservableFilter<>(flattened, filter).toList();
            StepErrorsMapper errorsMapper = new StepErrorsMapper(notificationBuilder, compatBuilder);
            // The error list and compatBuilder go to StepErrorsMapper, whose Single becomes the
            // result of this stage.
            return new SingleFlatMap<>(task, errorsMapper);
        } else if (i == 1) {
            NotificationCompat.Builder compatBuilder = (NotificationCompat.Builder) obj;
            Intrinsics.checkNotNullParameter(compatBuilder, "builder");
            NotificationBuilder notificationBuilder = this.builder;
            NotificationStep step = NotificationStep.FINALIZE;
            StepCallable callable = new StepCallable<>(this, compatBuilder);
            Single stepResult = notificationBuilder.runStep(step, Single.fromCallable(callable), null);
            Single result;
            if (stepResult != null) {
                result = new SingleDoOnSuccess<>(stepResult, new ResultMapper(this));
            } else {
                // When runStep yields null, the returned Single fails with this exception instead
                // of producing a value.
                result = Single.error(new IllegalStateException("Cannot continue notification building due to failure in finalize step "));
            }
            return result;
        } else {
            Notification notification = (Notification) obj;
            Intrinsics.checkNotNullParameter(notification, "notification");
            NotificationBuilder notificationBuilder = this.builder;
            NotificationStep step = NotificationStep.SOUND_DOWNLOAD;
            Objects.requireNonNull(notificationBuilder);
            StepCallable callable = new StepCallable<>(notificationBuilder, notification);
            // Single.defer builds the download Single only at subscription, so no download work
            // starts while this stage is being assembled.
            Single download = notificationBuilder.runStep(step, Single.defer(callable), null);
            Single result;
            if (download != null) {
                SingleDoOnSuccess mapped = new SingleDoOnSuccess<>(download, new ResultMapper(this, null));
                result = new SingleMap<>(mapped, new ResultMapper(notification));
            } else {
                // When runStep yields null, the notification is passed on unchanged, so a failed
                // sound download still returns the notification.
                result = Single.just(notification);
            }
            return result;
        }
    }
}

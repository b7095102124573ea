package notification;

import androidx.core.app.NotificationCompat;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The end of BuilderStepMapper's build steps: no step failed, so the compat builder goes on to the finalize step;
 * else the build fails with the steps' errors (NotificationBuilder.createBuildException). This is MultiTask's kind 3
 * (MultiTask can't be built: its kind 15 needs Firebase Messaging's package-private members).
 */
public final class StepErrorsMapper implements Function<List<Exception>, SingleSource<NotificationCompat.Builder>> {
    public final NotificationBuilder builder;
    public final NotificationCompat.Builder compatBuilder;

    public StepErrorsMapper(NotificationBuilder builder, NotificationCompat.Builder compatBuilder) {
        this.builder = builder;
        this.compatBuilder = compatBuilder;
    }

    @Override
    public SingleSource<NotificationCompat.Builder> apply(List<Exception> errors) {
        return errors.isEmpty() ? Single.just(compatBuilder) : Single.error(builder.createBuildException(errors));
    }
}

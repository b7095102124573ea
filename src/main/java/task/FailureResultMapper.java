package task;

import androidx.work.ListenableWorker;

import io.reactivex.functions.Function;

public final class FailureResultMapper<T, R> implements Function {
    public static final FailureResultMapper INSTANCE = new FailureResultMapper<>();

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        return ListenableWorker.Result.failure();
    }
}

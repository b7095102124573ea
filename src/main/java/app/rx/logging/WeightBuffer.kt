/*
 * Batches source items for an RxJava emitter by weight. weightSum and buffer carry the open batch
 * between items, and each item is added and weighed before the limit check, so the item that
 * reaches maxWeight closes its own batch.
 */
package app.rx.logging

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class WeightBuffer<T>(
    val source: Observable<T>,
    val weightSum: Ref.IntRef,
    val maxWeight: Int,
    val buffer: Ref.ObjectRef<MutableList<T>>,
    val weigher: (T) -> Int
) : ObservableOnSubscribe<List<T>> {
    override fun subscribe(observer: ObservableEmitter<List<T>>) {
        fun flushOnLimit() {
            // Weights 4, 5, 3 with maxWeight 10 emit [4, 5, 3] at a sum of 12, so a batch can pass
            // the limit.
            if (weightSum.element >= maxWeight) {
                observer.onNext(buffer.element)
                weightSum.element = 0
                buffer.element = ArrayList()
            }
        }
        PayloadSource.subscribe(
            source,
            { e: Throwable -> observer.onError(e) },
            {
                // The open list is emitted even when it is empty.
                observer.onNext(buffer.element)
                observer.onComplete()
            },
            { it: T ->
                weightSum.element += weigher(it)
                buffer.element.add(it)
                flushOnLimit()
            }
        )
    }
}

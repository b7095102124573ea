/*
 * Groups source items into batches whose summed weight stays below maxWeight. weightSum and buffer
 * hold the open batch between items, and at completion a nonempty remainder is passed to
 * observer.d as a copy before observer.b.
 */
package app.rx.logging

class DroppingWeightBuffer<T>(
    val source: na.l_2<T>,
    val weigher: (T) -> Int,
    val maxWeight: Int,
    val weightSum: oe.r_2,
    val buffer: oe.t_2<MutableList<T>>
) : na.n_2<List<T>> {
    override fun a(observer: na.m_2<List<T>>) {
        PayloadSource.subscribe(
            source,
            { e: Throwable -> observer.c(e) },
            {
                if (buffer.e.isNotEmpty()) observer.d(buffer.e.toList())
                observer.b()
            },
            { it: T ->
                val weight = weigher(it)
                // With maxWeight 10 and weights 4, 5, 3, the 3 would make 12, so [4, 5] is passed
                // on first. An empty batch is never passed on, and an oversized item still flushes
                // the open batch.
                if (weight + weightSum.e >= maxWeight && weightSum.e != 0) {
                    observer.d(buffer.e)
                    weightSum.e = 0
                    buffer.e = ArrayList()
                }
                // an item that alone reaches the limit is dropped
                if (weight < maxWeight) {
                    weightSum.e += weight
                    buffer.e.add(it)
                }
            }
        )
    }
}

package app.rx.logging

class WeightBuffer<T>(
    val source: na.l_2<T>,
    val weightSum: oe.r_2,
    val maxWeight: Int,
    val buffer: oe.t_2<MutableList<T>>,
    val weigher: (T) -> Int
) : na.n_2<List<T>> {
    override fun a(observer: na.m_2<List<T>>) {
        fun flushOnLimit() {
            // Checked after adding, so a batch can exceed maxWeight. Example: max 10 and weights 6
            // then 7 emit one batch of 13.
            if (weightSum.e >= maxWeight) {
                observer.d(buffer.e)
                weightSum.e = 0
                buffer.e = ArrayList()
            }
        }
        PayloadSource.subscribe(
            source,
            { e: Throwable -> observer.c(e) },
            {
                // Sent on completion even when empty.
                observer.d(buffer.e)
                observer.b()
            },
            { it: T ->
                weightSum.e += weigher(it)
                buffer.e.add(it)
                flushOnLimit()
            }
        )
    }
}

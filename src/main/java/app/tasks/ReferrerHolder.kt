package app.tasks

/** The install referrer's details ([details], a ReferrerDetails) for the reader that asked ([target], an ir.metrix.l_2). */
class ReferrerHolder(@JvmField val target: Any, @JvmField val details: Any)

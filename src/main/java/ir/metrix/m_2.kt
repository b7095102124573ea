package ir.metrix

/** Another try at reading the install referrer for [g]. */
class m_2(@JvmField val g: l_2)

/*
 * Describes one node in a parent-linked chain of session fragments and uses BrimevioConfig values
 * to decide whether the node is added to the session.
 */
package app.session

import app.di.AppComponentImpl as BrimevioRegistry
import debug.BrimevioConfig

class SessionFragmentInfo(
    @JvmField val type: String,
    @JvmField val name: String,
    @JvmField val source: String,
    val parent: SessionFragmentInfo?
) {

    /**
     * Built from the names of all ancestors: source "s", name "B" and a parentless parent "A" give
     * "s_B_A_".
     */
    @JvmField val key: String = "${source}_${name}_${ancestorKey()}"

    /**
     * A root is 0, and each child is one more than its parent.
     */
    val depth: Int = parent?.depth?.plus(1) ?: 0

    /**
     * Computed once, on first read. It is true when there is no config, or when the flow is
     * enabled and depth is below the limit and key is not excepted. When the flow is disabled,
     * only excepted keys are true.
     */
    val shouldBeAddedToSession by lazy {
        val brimevioReg = BrimevioRegistry.instance
        val config: BrimevioConfig? = brimevioReg?.getTaskRunner()

        if (config == null
            || config.getBoolean("session_fragment_flow_enabled", true) && depth < config.getInt(
                "session_fragment_flow_depth_limit", 2
            ) && !config.getStringList("session_fragment_flow_exception_list", emptyList()).contains(key)
            || !config.getBoolean("session_fragment_flow_enabled", true) && config.getStringList(
                "session_fragment_flow_exception_list", emptyList()
            ).contains(key)
        )
            true
        else
            false
    }

    fun ancestorKey(): String {
        return parent?.let { "${parent.name}_${parent.ancestorKey()}" } ?: ""
    }

    /**
     * Parents count only through their names in key, so nodes whose parents differ only in type or
     * source still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SessionFragmentInfo

        if (type != other.type) return false
        if (name != other.name) return false
        if (source != other.source) return false
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + key.hashCode()
        return result
    }
}

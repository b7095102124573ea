package co.brimevio.plus.analytics.goal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/*
 * The goals message's JSON adapters, one for each kind of goal (the goal store builds them through
 * ActivityReachGoalAdapterFactory, FragmentReachGoalAdapterFactory and ButtonClickGoalAdapterFactory). A goal is an
 * object; its view goals and fragment are objects inside it:
 *
 *   {"name": "...", "activity": "MainActivity", "funnel": ["..."], "view_goals": [...]}                 activity reach
 *   {"name": "...", "activity": "...", "fragment": {...}, "funnel": ["..."], "view_goals": [...]}      fragment reach
 *   {"name": "...", "activity": "...", "button_id": "...", "fragment": {...}, "view_goals": [...]}     button click
 *   view goal: {"type": "text_view"|"switch", "id": "...", "activity": "...", "target_values": [...], "fragment": {...}}
 *   fragment: {"name": "<container id>", "id": "<class name>", "actual_names": {"<version code>": "<class name>"}}
 */

private fun JsonReader.readObject(): Map<*, *> =
    readJsonValue() as? Map<*, *> ?: throw JsonDataException("Expected a goal object at $path")

private fun Map<*, *>.string(key: String): String =
    this[key] as? String ?: throw JsonDataException("Missing goal field '$key'")

@Suppress("UNCHECKED_CAST")
private fun Map<*, *>.strings(key: String): List<String> = (this[key] as? List<String>) ?: emptyList()

private fun fragmentOf(value: Any?): GoalMessageFragmentInfo? {
    val map = value as? Map<*, *> ?: return null
    val names = LinkedHashMap<Long, String>()
    (map["actual_names"] as? Map<*, *>)?.forEach { (k, v) -> names[k.toString().toLong()] = v.toString() }
    return GoalMessageFragmentInfo(map.string("name"), map.string("id"), names)
}

private fun fragmentValue(info: GoalMessageFragmentInfo?): Any? = info?.let {
    mapOf("name" to it.name, "id" to it.fragmentId, "actual_names" to it.b.mapKeys { (k, _) -> k.toString() })
}

private fun viewGoalsOf(moshi: Moshi, value: Any?): Set<ViewGoal> =
    (value as? List<*>).orEmpty().map {
        val map = it as Map<*, *>
        ViewGoal(
            moshi.adapter(ViewGoalType::class.java).fromJsonValue(map["type"]) ?: ViewGoalType.TEXT_VIEW,
            map.string("id"), map.strings("target_values"), map.string("activity"), fragmentOf(map["fragment"])
        )
    }.toCollection(LinkedHashSet())

private fun viewGoalsValue(moshi: Moshi, goals: Set<ViewGoal>): List<Any?> = goals.map {
    mapOf(
        "type" to moshi.adapter(ViewGoalType::class.java).toJsonValue(it.viewType), "id" to it.viewId,
        "activity" to it.activityClassName, "target_values" to it.targetValues, "fragment" to fragmentValue(it.goalFragmentInfo)
    )
}

private fun JsonWriter.writeValue(moshi: Moshi, value: Map<String, Any?>) {
    moshi.adapter(Any::class.java).toJson(this, value.filterValues { it != null })
}

class ActivityReachGoalJsonAdapter(private val moshi: Moshi) : JsonAdapter<ActivityReachGoal>() {
    override fun fromJson(reader: JsonReader): ActivityReachGoal {
        val map = reader.readObject()
        return ActivityReachGoal(map.string("name"), map.string("activity"), map.strings("funnel"), viewGoalsOf(moshi, map["view_goals"]))
    }

    override fun toJson(writer: JsonWriter, value: ActivityReachGoal?) {
        if (value == null) return writer.nullValue().let { }
        writer.writeValue(moshi, mapOf("name" to value.name, "activity" to value.activityClassName,
            "funnel" to value.activityClassNames, "view_goals" to viewGoalsValue(moshi, value.viewGoals)))
    }
}

class FragmentReachGoalJsonAdapter(private val moshi: Moshi) : JsonAdapter<FragmentReachGoal>() {
    override fun fromJson(reader: JsonReader): FragmentReachGoal {
        val map = reader.readObject()
        val fragment = fragmentOf(map["fragment"]) ?: throw JsonDataException("Missing goal field 'fragment'")
        return FragmentReachGoal(map.string("name"), map.string("activity"), fragment.name, fragment,
            map.strings("funnel"), viewGoalsOf(moshi, map["view_goals"]))
    }

    override fun toJson(writer: JsonWriter, value: FragmentReachGoal?) {
        if (value == null) return writer.nullValue().let { }
        writer.writeValue(moshi, mapOf("name" to value.name, "activity" to value.activityClassName,
            "fragment" to fragmentValue(value.fragmentInfo), "funnel" to value.viewIds,
            "view_goals" to viewGoalsValue(moshi, value.viewGoals)))
    }
}

class ButtonClickGoalJsonAdapter(private val moshi: Moshi) : JsonAdapter<ButtonClickGoal>() {
    override fun fromJson(reader: JsonReader): ButtonClickGoal {
        val map = reader.readObject()
        return ButtonClickGoal(map.string("name"), map.string("activity"), map.string("button_id"),
            fragmentOf(map["fragment"]), viewGoalsOf(moshi, map["view_goals"]))
    }

    override fun toJson(writer: JsonWriter, value: ButtonClickGoal?) {
        if (value == null) return writer.nullValue().let { }
        writer.writeValue(moshi, mapOf("name" to value.name, "activity" to value.activityClassName,
            "button_id" to value.viewId, "fragment" to fragmentValue(value.hostFragment),
            "view_goals" to viewGoalsValue(moshi, value.viewGoals)))
    }
}

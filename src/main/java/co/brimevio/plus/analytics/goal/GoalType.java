package co.brimevio.plus.analytics.goal;

import com.squareup.moshi.Json;

/**
 * What reaches a goal: an activity shown, a fragment shown, or a button tapped (in this order: the goal store
 * dispatches on the ordinal).
 */
public enum GoalType {
    @Json(name = "activity_reach") ACTIVITY_REACH,
    @Json(name = "fragment_reach") FRAGMENT_REACH,
    @Json(name = "button_click") BUTTON_CLICK
}

package co.brimevio.plus.analytics.goal;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.squareup.moshi.Json;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * The kind of view whose value a view goal reads: a text view's text, or a compound button's (switch, check box)
 * checked state. The views a goal may name are the types of these constants.
 */
public enum ViewGoalType {
    @Json(name = "text_view") TEXT_VIEW(TextView.class),
    @Json(name = "switch") SWITCH(CompoundButton.class);

    private final Class<? extends View> type;

    ViewGoalType(Class<? extends View> type) {
        this.type = type;
    }

    public KClass<? extends View> getType() {
        return JvmClassMappingKt.getKotlinClass(type);
    }

    /**
     * The value a view of this type shows now.
     */
    public String valueOf(View view) {
        if (this == SWITCH && view instanceof CompoundButton) {
            return String.valueOf(((CompoundButton) view).isChecked());
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}

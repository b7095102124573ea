package app.messaging.upstream;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

/**
 * Merges the received map into the extras of the target payload, if it has extras.
 *
 * @param target The object whose extras must be updated with the passed value
 */
public final class ExtrasMerger<T> implements Consumer<Map<String, ? extends Object>> {
	public final MessagePayload target;

	public ExtrasMerger(MessagePayload target) {
		this.target = target;
	}

	@Override
	public void accept(Map<String, ? extends Object> it) {
		Map<String, Object> extraMap = target.getExtraFields();
		// Payloads without extras are left untouched; with extras, received keys overwrite
		// existing keys of the same name.
		if (extraMap != null) {
			Intrinsics.checkExpressionValueIsNotNull(it, "it");
			extraMap.putAll(it);
		}
	}
}

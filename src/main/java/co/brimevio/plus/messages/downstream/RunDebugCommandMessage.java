package co.brimevio.plus.messages.downstream;

import app.messaging.upstream.MessageTypeInfo;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * A debug command sent by the push server: its id and its parameters.
 */
public final class RunDebugCommandMessage {
    public static final int TYPE = 61;

    public static final MessageTypeInfo<RunDebugCommandMessage> INFO =
            new MessageTypeInfo<RunDebugCommandMessage>(TYPE, moshi -> moshi.adapter(RunDebugCommandMessage.class)) {};

    @Json(name = "command") public final String commandId;
    @Json(name = "params") public final List<String> params;

    public RunDebugCommandMessage(String commandId, List<String> params) {
        this.commandId = commandId;
        this.params = params;
    }
}

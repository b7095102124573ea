package debug;

/**
 * The parameters a debug command carries to its {@link CommandHandler} (the SDK's one kind is
 * {@link ListParams}: the command message's parameters, read in order).
 */
public interface Params {
}

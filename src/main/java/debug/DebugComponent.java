package debug;

/**
 * A module's component that the SDK's debug commands can reach (a marker: the FCM module's FcmInitializer, the
 * location module's DranorioComponent).
 */
public interface DebugComponent {
}

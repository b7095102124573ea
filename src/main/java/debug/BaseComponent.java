package debug;

/**
 * The type every component of the SDK has (app.di.AppComponent extends it); it declares nothing of its own.
 */
public interface BaseComponent {
}

/*
 * Abstract key exposing a string key and a label, both supplied by subclasses.
 */
package analytics.goals;

public abstract class ScreenKey {

    public abstract String getKey();

    public abstract String getLabel();
}

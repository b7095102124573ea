package lifecycle;

/**
 * Marks the form of a callback that serves the resume of a screen (its constructors differ by this parameter alone;
 * no value is passed).
 */
public interface ActivityResumeListener {
}

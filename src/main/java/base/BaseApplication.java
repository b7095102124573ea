package base;

import android.app.Application;

/**
 * The application base class G extends. It adds nothing to Application.
 */
public class BaseApplication extends Application {
}

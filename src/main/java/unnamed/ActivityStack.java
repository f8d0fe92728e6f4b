/*
 * A process-wide singleton that holds the Application and lists of the live activities and
 * registered fragments. Callers add and remove entries themselves. add and register skip entries
 * already present, so each object appears at most once.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, in the order they were created, and the main page fragments shown. */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public Application application;
    public final List<Activity> activities = new ArrayList<>();
    public final List<Fragment> fragments = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void add(Activity activity) {
        // The contains check makes a repeated add harmless and keeps the position from the first
        // add.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void register(Fragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    public void unregister(Fragment fragment) {
        fragments.remove(fragment);
    }
}

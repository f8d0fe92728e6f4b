/*
 * Wraps the ActivityResultRegistry permission flow in an Rx Observable. Each subscription
 * registers a one-off launcher under a fresh key and launches the system request. On the answer it
 * unregisters, folds the per-permission results into a Grant and completes. Nothing happens until
 * subscribe, because the work sits inside Observable.create.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

/** Asks for several permissions at once and emits one Grant for all of them. */
public class PermissionRequester {
    /**
     * This counter is shared by all instances so that every registry key is distinct; the registry
     * stores launchers by this string.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    public final ComponentActivity activity;

    public PermissionRequester(ComponentActivity activity) {
        this.activity = activity;
    }

    /**
     * granted when every permission is granted; otherwise shouldShowRationale when a denied one
     * may still be asked again (the user did not tick "don't ask again").
     */
    public static class Grant {
        public final boolean granted;
        public final boolean shouldShowRationale;

        public Grant(boolean granted, boolean shouldShowRationale) {
            this.granted = granted;
            this.shouldShowRationale = shouldShowRationale;
        }
    }

    public Observable<Grant> request(String... permissions) {
        return Observable.create(emitter -> {
            // A one-element array lets the result lambda reach the launcher that is being built
            // for it.
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            // Registering by key through the registry, rather than with registerForActivityResult,
            // allows this to run after the activity has started.
            launcher[0] = activity.getActivityResultRegistry().register("permissions#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        // The launcher is unregistered first so the key is freed; each launcher
                        // serves exactly one answer.
                        launcher[0].unregister();
                        emitter.onNext(toGrant(permissions, result));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }

    private Grant toGrant(String[] permissions, Map<String, Boolean> result) {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            // A permission missing from the map counts as denied, just as false does.
            if (!Boolean.TRUE.equals(result.get(permission))) {
                granted = false;
                // The results are OR-ed, so one denied permission that can still be asked for is
                // enough to set shouldShowRationale.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        return new Grant(granted, rationale);
    }
}

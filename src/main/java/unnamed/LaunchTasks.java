package unnamed;

import java.io.File;

/** Start-up work of the main screen: the app's folders (FileConfig) are made if missing. */
public class LaunchTasks {

    public static void run() {
        new File(FileConfig.compressPath).mkdirs();
        new File(FileConfig.downloadPath).mkdirs();
    }
}

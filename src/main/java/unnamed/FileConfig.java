package unnamed;

import com.zaldario.zeropay.activity.FreePayApp;

import java.io.File;

/** The app's folders: where picked images are compressed to, and where downloads go. */
public class FileConfig {
    public static String compressPath = folder("compress");
    public static String downloadPath = folder("download");

    private static String folder(String name) {
        return new File(FreePayApp.getInstance().getExternalFilesDir(null), name).getAbsolutePath();
    }
}

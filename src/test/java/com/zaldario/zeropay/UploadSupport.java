package com.zaldario.zeropay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.zaldario.zeropay.adapter.GridImageAdapter;

import org.junit.Before;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.S3Uploader;

/** A logged-in user, S3 pointed at the stand-in, and picking images the way PictureSelector hands them back. */
public abstract class UploadSupport extends TestSupport {
    @Before
    public void logInAndPointS3AtStandIn() {
        signIn("t-42", 42);
        S3Uploader.credentialsUrl = server.baseUrl() + "/security/credentials";
        S3Uploader.getInstance().endpoint = server.baseUrl();
    }

    /** An image file on the device's storage, as the gallery holds it. */
    public static File image(String name) throws IOException {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("JPEG bytes of " + name).getBytes());
        }
        return file;
    }

    /** Taps the grid's add tile (which opens the picker), then delivers the picker's result. */
    public static void pick(RecyclerView grid, File... files) throws ReflectiveOperationException {
        // The picker ignores an open within 800 ms of the last one, kept in a static that outlives the
        // test whose clock set it.
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        lastOpen.setLong(null, 0);
        GridImageAdapter adapter = (GridImageAdapter) grid.getAdapter();
        List<LocalMedia> result = new ArrayList<>(adapter.getData());
        ((GridImageAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(result.size())).imageView.performClick();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            media.setFileName(file.getName());
            media.setMimeType("image/jpeg");
            media.setSize(file.length());
            result.add(media);
        }
        PictureSelectionConfig.listener.onResult(result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public byte[] uploaded(String url) {
        return (byte[]) server.store.get("s3:" + url.substring(server.baseUrl().length()));
    }

    public static byte[] bytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}

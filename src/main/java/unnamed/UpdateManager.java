/*
 * checkUpdate asks ApiClient for the latest release and parses the answer with Gson. When the
 * installed version code is lower, it chains two dialogs: the offer, whose confirm opens the
 * download dialog. An unreadable answer, a nonzero code or missing data ends the check with at
 * most a log line.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldario.zeropay.bean.SPKeys;
import com.zaldario.zeropay.bean.UpdateBean;
import com.zaldario.zeropay.view.dialog.FindNewVerDialog;
import com.zaldario.zeropay.view.dialog.UpdateAppDialog;

/**
 * Asks the backend for the newest version. The version code is saved (the login dialog's version
 * line reads it); a newer one than installed is offered in FindNewVerDialog, and confirming
 * downloads and installs it in UpdateAppDialog. update == 1 marks a forced update.
 */
public class UpdateManager {
    private static UpdateManager instance;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkUpdate(Context context) {
        ApiClient.getInstance().checkUpdate(body -> {
            UpdateBean bean;
            try {
                bean = new Gson().fromJson(body, UpdateBean.class);
            } catch (Exception e) {
                Logger.error("update answer unreadable: " + e);
                return;
            }
            if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
                return;
            }
            UpdateBean.DataBean data = bean.getData();
            // Saved before the comparison, so the stored code follows the server even when no
            // update is offered.
            SpUtils.put(SPKeys.VERSION_CODE, data.getVersion());
            // Only a strictly higher code is offered; an equal one shows nothing.
            if (data.getVersion() > AppUtils.getVersionCode(context)) {
                offer(context, data);
            }
        }, e -> Logger.error("update check failed: " + e));
    }

    private void offer(Context context, UpdateBean.DataBean data) {
        FindNewVerDialog dialog = new FindNewVerDialog(context);
        dialog.setListener(new FindNewVerDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                download(context, data);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        // The last argument is false for a forced update (update == 1) and true otherwise.
        dialog.setUpdateInfo(data.getInfo(), data.getVersion_name(), data.getUpdate() != 1);
    }

    private void download(Context context, UpdateBean.DataBean data) {
        UpdateAppDialog dialog = new UpdateAppDialog(context);
        dialog.setListener(new UpdateAppDialog.DownloadListener() {
            @Override
            public void onRetry() {
                // A retry runs the whole check again, so a fresh offer dialog reflects the
                // server's current answer.
                checkUpdate(context);
            }

            @Override
            public void onFailure(String msg) {
                Logger.error("update download failed: " + msg);
            }
        });
        dialog.show();
        // Passes the source URL and the forced flag to the download dialog, which fetches and
        // installs the package.
        dialog.download(data.getSrc(), data.getUpdate() == 1);
    }
}

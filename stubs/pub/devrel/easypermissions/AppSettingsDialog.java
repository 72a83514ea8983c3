// Stands in for easypermissions' AppSettingsDialog: explains a refused permission and opens the app's settings page.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    private final Object host;
    private final String rationale;
    private final String positiveText;
    private final String negativeText;

    private AppSettingsDialog(Builder b) {
        host = b.host;
        rationale = b.rationale;
        positiveText = b.positiveText;
        negativeText = b.negativeText;
    }

    public void show() {
        // Unset texts stay null here and the dialog gets no title, while easypermissions fills in
        // a default title, rationale and button texts.
        final Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the settings page with startActivity, so nothing comes back to the
                        // host, unlike easypermissions, which starts it for a result so the host's
                        // onActivityResult runs on return.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivity(intent);
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(negativeText, null)
                .show();
    }

    public static class Builder {
        private final Object host;
        private String rationale;
        private String positiveText;
        private String negativeText;

        public Builder(Activity activity) {
            this.host = activity;
        }

        public Builder(Fragment fragment) {
            this.host = fragment;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            negativeText = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}

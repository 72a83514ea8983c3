// Stands in for easypermissions' PermissionRequest: what to ask, for whom, and the rationale dialog's texts.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public final class PermissionRequest {
    final Object host;
    final int requestCode;
    final String[] perms;
    final String rationale;
    final String positiveText;
    final String negativeText;

    private PermissionRequest(Builder b) {
        host = b.host;
        requestCode = b.requestCode;
        perms = b.perms;
        rationale = b.rationale;
        positiveText = b.positiveText;
        negativeText = b.negativeText;
    }

    Activity activity() {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }

    void ask() {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    public static final class Builder {
        private final Object host;
        private final int requestCode;
        private final String[] perms;
        /**
         * A rationale that is never set stays null, so the dialog shows no message, unlike
         * easypermissions, which falls back to its own default rationale text.
         */
        private String rationale;
        private String positiveText;
        private String negativeText;

        public Builder(Activity activity, int requestCode, String... perms) {
            this((Object) activity, requestCode, perms);
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this((Object) fragment, requestCode, perms);
        }

        private Builder(Object host, int requestCode, String[] perms) {
            this.host = host;
            this.requestCode = requestCode;
            this.perms = perms;
            Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
            positiveText = activity.getString(android.R.string.ok);
            negativeText = activity.getString(android.R.string.cancel);
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}

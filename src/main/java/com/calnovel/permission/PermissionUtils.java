package com.calnovel.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.calnovel.R;

/**
 * Reusable Utils for handling permissions
 *
 */

public abstract class PermissionUtils {

    /**
     * Requests given permission.
     * If the permission has been denied previously, a Dialog will prompt the user to grant the
     * perm.
     *
     * @param requestId The request code passed in {@link ActivityCompat#requestPermissions(android.app.Activity, String[], int)}.
     */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, String rationale, boolean finishActivity) {
        // True only after the user has denied once without choosing "don't ask again"; then the
        // rationale dialog comes first and requests the permission from its OK button.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            DialogFragment dialog = PermissionDeniedDialog.newInstance(requestId, permission, rationale, finishActivity);
            dialog.show(activity.getSupportFragmentManager(), "dialog");
        } else {
            // Permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }
    /**
     * Requests given permissions directly.
     *
     * @param requestId   The request requestId code passed in {@link ActivityCompat#requestPermissions(android.app.Activity, String[], int)}.
     * @param permissions The requested permissions. Must be non-null and not empty.
     **/
    public static void requestPermission(AppCompatActivity appCompatActivity, int requestId, String[] permissions) {
        // Unlike the single-permission overload, this never shows a rationale.
        ActivityCompat.requestPermissions(appCompatActivity, permissions, requestId);
    }

    /**
     * Checks given permission is granted.
     *
     * @param activity   activity
     * @param permission The name of the permission being checked.
     * @return permission status.
     */
    public static boolean isPermissionGranted(AppCompatActivity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if the permission exists in the {@link ActivityCompat#requestPermissions(android.app.Activity, String[], int)} result
     * and was granted. If this permission was not requested by the caller, false is returned.
     *
     * @param grantPermissionsRequestFor    the requested permissions
     * @param grantPermissionsRequestResult the grant results for the requested permissions
     * @param grantPermissionsRequestCode   the name of the permission being checked
     * @return whether the permission was granted.
     */
    public static boolean isPermissionGranted(String[] grantPermissionsRequestFor,
                                              int[] grantPermissionsRequestResult,
                                              String grantPermissionsRequestCode) {
        // Relies on both arrays having matching order and length, as the permission result
        // callback gives; the first matching name decides.
        for (int position = 0; position < grantPermissionsRequestFor.length; position++) {
            if (grantPermissionsRequestCode.equals(grantPermissionsRequestFor[position]))
                return grantPermissionsRequestResult[position] == PackageManager.PERMISSION_GRANTED;
        }
        // Also returned when the permissions array is empty, for example when the request was
        // cancelled.
        return false;
    }

    /**
     * A dialog that displays a permission denied message.
     */
    public static class PermissionDeniedDialog extends DialogFragment {

        /**
         * The key names do not match their contents: this one stores the permission name and the
         * "requestCode" key stores the request code.
         */
        private static final String ARGUMENT_PERMISSION_REQUEST = "requestCodePermission";
        private static final String ARGUMENT_PERMISSION_REQUEST_MSG = "requestCodePermissionMSG";
        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";
        private static final String ARGUMENT_PERMISSION_REQUEST_CODE = "requestCode";
        /**
         * Restored from the arguments in onCreateDialog, then cleared when the user accepts, so
         * the toast shows only on cancel or outside dismiss.
         */
        private boolean mFinishActivity = false;

        /**
         * Creates a new instance of this dialog and specifies whether a toast is shown when
         * the dialog is dismissed without requesting the permission.
         *
         * @param finishActivity {@code true} if a toast should be shown when this dialog
         *                       is dismissed, {@code false} otherwise.
         * @return dialog instance.
         */
        public static PermissionDeniedDialog newInstance(int requestCode, String permissionRequest, String permissionRequestMSG, boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putInt(ARGUMENT_PERMISSION_REQUEST_CODE, requestCode);
            arguments.putString(ARGUMENT_PERMISSION_REQUEST, permissionRequest);
            arguments.putString(ARGUMENT_PERMISSION_REQUEST_MSG, permissionRequestMSG);
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);

            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            final int requestCode = arguments.getInt(ARGUMENT_PERMISSION_REQUEST_CODE);
            final String permissionRequest = arguments.getString(ARGUMENT_PERMISSION_REQUEST);
            // The rationale text is shown; the fixed location-permission message is used when
            // none is given.
            final String rationale = arguments.getString(ARGUMENT_PERMISSION_REQUEST_MSG);
            mFinishActivity = arguments.getBoolean(ARGUMENT_FINISH_ACTIVITY);

            return new AlertDialog.Builder(getActivity())
                    .setMessage(rationale != null ? rationale : getString(R.string.location_permission_denied))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The result goes to the host activity's onRequestPermissionsResult
                            // with the original request code.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permissionRequest}, requestCode);
                            mFinishActivity = false;
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Despite the name, the activity is never finished here; only a toast is shown.
            if (mFinishActivity) {
                try {
                    // getActivity() can be null if the fragment is already detached, so this is
                    // wrapped to avoid a crash.
                    Toast.makeText(getActivity(),
                            R.string.permission_required_toast,
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package com.ixdelin.normal.base.baseutile;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Asks for one runtime permission. Already granted answers at once; otherwise a headless fragment
 * added to the activity asks the system and answers with the user's choice.
 */
public class PermissionHelper {
    private final FragmentActivity activity;

    private PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(FragmentActivity activity) {
        return new PermissionHelper(activity);
    }

    public void request(String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.TAG)
                .commitAllowingStateLoss();
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Asks once when created, answers the callback, then removes itself. Recreated by the system
     * (after a configuration change) it has no request and just removes itself.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "PermissionHelper";
        private static final int REQUEST_CODE = 1;
        String permission;
        PermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permission == null || callback == null) {
                removeSelf();
                return;
            }
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result means the request was interrupted; that counts as refused.
            boolean granted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            PermissionCallback answer = callback;
            callback = null;
            removeSelf();
            if (answer != null) {
                answer.onResult(granted);
            }
        }

        private void removeSelf() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

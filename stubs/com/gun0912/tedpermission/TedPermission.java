/*
 * Stand-in for the TedPermission library, which is not served here: asks for runtime permissions
 * through Android and reports the answer to a PermissionListener.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TedPermission {

    private static final Map<Context, RequestFragment> PENDING = new WeakHashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private CharSequence deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Granted permissions go straight to the listener; the others are asked for first. */
        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            // Android answers one request at a time, so later checks wait for the one already asked.
            RequestFragment request = PENDING.get(context);
            if (request == null) {
                // The request rides on a fragment, so the context must be a FragmentActivity; the
                // real library opens its own activity from any Context.
                request = new RequestFragment();
                request.missing = missing.toArray(new String[0]);
                PENDING.put(context, request);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(request, null).commitAllowingStateLoss();
            }
            request.builders.add(this);
        }
    }

    /** A headless fragment that makes the request and hears its answer. */
    public static class RequestFragment extends Fragment {
        final List<Builder> builders = new ArrayList<>();
        String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builders.isEmpty()) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PENDING.remove(getActivity());
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Empty answers mean Android cancelled this request because another one was showing.
            if (permissions.length == 0) return;
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            // A denial shows the first builder's message as a toast; the real library shows it in
            // a dialog with a settings button.
            if (!denied.isEmpty()) Toast.makeText(getActivity(), builders.get(0).deniedMessage, Toast.LENGTH_LONG).show();
            for (Builder builder : builders) {
                if (denied.isEmpty()) {
                    builder.listener.onPermissionGranted();
                } else {
                    builder.listener.onPermissionDenied(denied);
                }
            }
        }
    }
}

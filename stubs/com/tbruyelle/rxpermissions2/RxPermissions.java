// Stand-in for com.tbruyelle.rxpermissions2's RxPermissions (not served here): only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Runtime permission requests as an Observable<Boolean>. Already granted: emits true at once.
 * Otherwise a headless fragment asks the system and emits whether all were granted when the
 * result arrives.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final FragmentManager fragmentManager;

    public RxPermissions(@NonNull FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /** Emits once: true when every permission is granted (after asking if needed), then completes. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            PermissionsFragment fragment = headlessFragment();
            // If any permission is missing, this stub asks for all of them again, unlike
            // RxPermissions, which asks only for those not yet granted.
            if (PermissionsFragment.allGranted(fragment, permissions)) return Observable.just(true);
            return fragment.ask(permissions);
        });
    }

    private PermissionsFragment headlessFragment() {
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** View-less fragment that receives onRequestPermissionsResult. */
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, AsyncSubject<Boolean>> pending = new HashMap<>();
        private int nextCode = 1;

        static boolean allGranted(Fragment fragment, String[] permissions) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        Observable<Boolean> ask(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            // Each request here gets its own code, counting up and kept to its low 8 bits (the
            // 256th wraps to 0), unlike RxPermissions, which always uses one fixed code.
            int code = nextCode++ & 0xff;
            pending.put(code, subject);
            requestPermissions(permissions, code);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            AsyncSubject<Boolean> subject = pending.remove(requestCode);
            if (subject == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}

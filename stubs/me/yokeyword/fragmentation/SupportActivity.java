// Stand-in for me.yokeyword.fragmentation's SupportActivity (not served here): only the members this app calls.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * AppCompatActivity that loads several root fragments into one container and switches between
 * them with show/hide (synchronously, via commitNow), and routes back presses through
 * onBackPressedSupport.
 */
public class SupportActivity extends AppCompatActivity {
    /**
     * Animator for fragment start/pop transitions; subclasses override. Show/hide and root loading
     * (all this app does) run without animation, so nothing here reads it.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /** Adds all fragments to containerId (tagged by class name) and hides all but showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            t.add(containerId, f, f.getClass().getName());
            if (i != showPosition) t.hide(f);
        }
        t.commitNowAllowingStateLoss();
    }

    /** Shows the fragment and hides every other shown ISupportFragment in the same container. */
    public void showHideFragment(ISupportFragment show) {
        showHideFragment(show, null);
    }

    /** Shows one fragment and hides the other (null: every other one shown in the same container). */
    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        Fragment target = (Fragment) show;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction().show(target);
        if (hide == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != target && f instanceof ISupportFragment && f.getId() == target.getId() && !f.isHidden()) {
                    t.hide(f);
                }
            }
        } else if (hide != show) {
            t.hide((Fragment) hide);
        }
        t.commitNowAllowingStateLoss();
    }

    /** The added fragment of exactly this class, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragmentClass) return fragmentClass.cast(f);
        }
        return null;
    }

    /** Asks the visible ISupportFragments first, then falls back to onBackPressedSupport. */
    @Override
    public void onBackPressed() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ISupportFragment && f.isVisible() && ((ISupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    /** Pops the fragment back stack if it has entries, otherwise finishes the activity. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}

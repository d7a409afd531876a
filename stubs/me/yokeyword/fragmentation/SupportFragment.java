// Stand-in for me.yokeyword.fragmentation's SupportFragment (not served here): only the members this app calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * androidx Fragment with a lazy-init hook: onLazyInitView runs once per view, the first time the
 * fragment is both resumed and not hidden (so a fragment loaded hidden inits when first shown).
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) lazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) lazyInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyInitDone = false; // a new view gets its own lazy init
    }

    private void lazyInit() {
        if (lazyInitDone || getView() == null) return;
        lazyInitDone = true;
        onLazyInitView(savedState);
    }

    /** Called once the fragment is first visible to the user (see class comment). */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Default: not consumed, so the activity handles the back press. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Pops the top entry of the back stack this fragment lives in. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }
}

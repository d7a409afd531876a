// Stand-in for me.yokeyword.fragmentation's ISupportFragment (not served here): only the members this app calls.
package me.yokeyword.fragmentation;

/** A fragment that SupportActivity can load, show/hide and ask to handle back presses. */
public interface ISupportFragment {
    /** Returns true when the fragment consumed the back press. */
    boolean onBackPressedSupport();
}

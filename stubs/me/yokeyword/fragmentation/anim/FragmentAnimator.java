// Stand-in for me.yokeyword.fragmentation.anim's FragmentAnimator (not served here): only the members this app calls.
package me.yokeyword.fragmentation.anim;

/** Holds the anim resource ids (0 = none) for fragment enter, exit, pop-enter and pop-exit. */
public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}

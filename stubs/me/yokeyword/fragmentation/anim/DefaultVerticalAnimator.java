// Stand-in for me.yokeyword.fragmentation.anim's DefaultVerticalAnimator (not served here): only the members this app calls.
package me.yokeyword.fragmentation.anim;

/**
 * The vertical animator BaseActivity picks. This stand-in ships no anim XML, so all ids stay 0
 * (no animation); the app never starts or pops fragments with animations anyway.
 */
public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        super(0, 0, 0, 0);
    }
}

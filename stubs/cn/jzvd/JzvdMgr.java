// Stand-in for the cn.jzvd player's JzvdMgr (the app's modified 6.x fork, not served here): which player is the
// current one (the one that last started).
package cn.jzvd;

public class JzvdMgr {
    private static Jzvd currentJzvd;

    public static Jzvd getCurrentJzvd() {
        return currentJzvd;
    }

    static void setCurrentJzvd(Jzvd jzvd) {
        currentJzvd = jzvd;
    }

    /** Stops the current player, if any, and forgets it. */
    static void completeAll() {
        Jzvd jzvd = currentJzvd;
        currentJzvd = null;
        if (jzvd != null) jzvd.reset();
    }
}

// Stand-in for the cn.jzvd player's ScreenUtil (the app's modified 6.x fork, not served here):
// only the members this app calls.
package cn.jzvd;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Resizes the icon view inside each item of a BottomNavigationView to a fixed dp size, converted
 * to pixels for the screen's density.
 */
package com.jalvotec.library.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Tunes the item views of a BottomNavigationView.
 */
public class BottomNavigationMenuViewUtil {
    private static final int ICON_SIZE_DP = 30;

    /**
     * Shows the items' icons larger (30dp) than the navigation's default, for the editors' tabs.
     */
    public static void adjustNavigationIcoSize(BottomNavigationView navigation) {
        // The navigation's first child is taken as the menu view, which holds one child per item.
        ViewGroup menuView = (ViewGroup) navigation.getChildAt(0);
        // At a density of 3.0, 30dp gives 90px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE_DP,
                navigation.getResources().getDisplayMetrics());
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View icon = menuView.getChildAt(i).findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view);
            // Items without the material icon view are left unchanged.
            if (icon == null) continue;
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = size;
            params.height = size;
            icon.setLayoutParams(params);
        }
    }
}

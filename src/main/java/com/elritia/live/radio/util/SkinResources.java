/*
 * Three parallel arrays of thirteen entries describe the selectable skins. The same index picks a
 * skin's name, its access text and its drawable, and setSkinBackground applies that drawable to a
 * view.
 */
package com.elritia.live.radio.util;

import android.view.View;

import com.elritia.radio.R;

public final class SkinResources {
    public static String[] groupNames = new String[]{"\u7bee\u7403", "\u6570\u7801", "\u55b5\u56e2\u961f", "\u739b\u4e3d", "\u54c8\u5570\u51ef\u8482", "\u53ef\u7231baby", "\u67ab\u53f6", "\u8857\u62cd", "\u6708\u4e0b\u6d6a\u6f2b", "\u8702\u5de2", "\u957f\u8033\u6735\u5154", "\u76ae\u5361\u4e18", "\u795e\u517d"};
    public static String[] accessTypes = new String[]{"免费", "免费", "免费", "免费", "免费", "cdkey兑换", "cdkey兑换", "cdkey兑换", "用户等级2", "用户等级2", "用户等级3", "用户等级3", "用户等级3"};
    public static int[] skinDrawables = new int[]{R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3, R.drawable.skin_4, R.drawable.skin_5, R.drawable.skin_6, R.drawable.skin_7, R.drawable.skin_8, R.drawable.skin_9, R.drawable.skin_10, R.drawable.skin_11, R.drawable.skin_12, R.drawable.skin_13};

    public static void setSkinBackground(View view, int index) {
        // The index must be 0 to 12, otherwise the array access throws.
        view.setBackgroundResource(skinDrawables[index]);
    }
}

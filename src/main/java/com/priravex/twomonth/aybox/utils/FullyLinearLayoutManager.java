/*
 * Turns on auto-measure in both constructors, so the list's height comes from measuring its
 * children, which suits a list inside a ScrollView.
 */
package com.priravex.twomonth.aybox.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/*
* 嵌在 ScrollView 中的列表，按全部子项测量高度
* */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}

// Stand-in for ScalableLayout (com.ssomai.android.scalablelayout), which no registry here serves:
// a plain layout that holds its children, without scaling them.
package com.ssomai.android.scalablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScalableLayout extends FrameLayout {
    public ScalableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

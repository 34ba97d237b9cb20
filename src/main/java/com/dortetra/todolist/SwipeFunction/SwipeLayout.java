package com.dortetra.todolist.SwipeFunction;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row layout whose surface (last child) slides aside to uncover the views under it; the dragging
 * itself is done by the swipelayout library.
 */
public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {

    /**
     * Layout inflation calls this two-argument constructor, so rows can name this class in XML.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

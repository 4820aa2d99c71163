/*
 * An expandable list that accepts only adapters extending the nested
 * AnimatedExpandableListAdapter, and gives each such adapter a reference back to this view when it
 * is set.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Abstract base for adapters this list accepts. Subclasses provide the usual
     * expandable-adapter methods, and this base keeps a sparse state map and the owning view.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private SparseArray<Object> animationStates = new SparseArray<Object>();

        @SuppressWarnings("unused")
        private AnimatedExpandableListView expandableListView;

        /**
         * Private, but the outer class may call it, and setAdapter is the only caller.
         */
        private void attachToListView(AnimatedExpandableListView elv) {
            this.expandableListView = elv;
        }

    }

    private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

    private AnimatedExpandableListAdapter animatedAdapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unused")
    private int getAnimationDuration() {
        return 300;
    }

    /**
     * The adapter is installed before the type check, so a wrong adapter is already on the list
     * when the exception is thrown. A null adapter fails on toString() with a NullPointerException
     * instead.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");
        }

        this.animatedAdapter = (AnimatedExpandableListAdapter) adapter;
        this.animatedAdapter.attachToListView(this);
    }

}

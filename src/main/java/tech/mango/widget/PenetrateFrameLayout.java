/*
 * Switches between normal and blocking mode by its clickable flag, which the constructor sets to
 * true. When it is not clickable, onInterceptTouchEvent takes every event away from the children
 * and onTouchEvent consumes it, closing the partner's drawers when the finger lifts.
 */
package tech.mango.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A container that, while it is not clickable (its partner drawer is open), keeps touches from
 * its children and lets a tap close the partner's drawers.
 */
public class PenetrateFrameLayout extends FrameLayout {
    private ViewGroup partnerGroup;

    public PenetrateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setPartnerGroup(ViewGroup partnerGroup) {
        this.partnerGroup = partnerGroup;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !isClickable() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            return super.onTouchEvent(event);
        }
        // Acts only on ACTION_UP, so one tap closes the drawers once; a partner that is null or
        // not a DrawerLayout is ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && partnerGroup instanceof DrawerLayout) {
            ((DrawerLayout) partnerGroup).closeDrawers();
        }
        return true;
    }
}

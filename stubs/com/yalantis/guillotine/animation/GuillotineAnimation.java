/*
 * Stand-in for com.yalantis.guillotine.animation.GuillotineAnimation from the Yalantis
 * Guillotine menu library, which is not served here. A small working replacement with only the
 * members HomeActivity calls: the opening view turns the menu down over the screen around its
 * own hamburger, the closing view turns it back up and hides it.
 */
package com.yalantis.guillotine.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class GuillotineAnimation {
    private static final float ROTATION_CLOSED = -90f;
    private static final long DURATION = 600;

    private final View mGuillotineView;
    private final View mClosingView;
    private final View mActionBarView;
    private final long mDelay;
    /**
     * True from the start of opening until closing starts.
     */
    private boolean mOpened;

    private GuillotineAnimation(GuillotineBuilder builder) {
        mGuillotineView = builder.guillotineView;
        mClosingView = builder.closingView;
        mActionBarView = builder.actionBarView;
        mDelay = builder.startDelay;
        builder.openingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        mClosingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mOpened = !builder.closedOnStart;
        if (builder.closedOnStart) {
            mGuillotineView.setRotation(ROTATION_CLOSED);
            mGuillotineView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean getAnimation() {
        return mOpened;
    }

    public void open() {
        if (mOpened) return;
        mOpened = true;
        setPivotOnClosingView();
        mGuillotineView.setVisibility(View.VISIBLE);
        // The menu turns down with the animator's default easing here, whereas the Guillotine
        // library opens it with its own interpolator that bounces at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGuillotineView, "rotation", ROTATION_CLOSED, 0f);
        animator.setStartDelay(mDelay);
        animator.setDuration(DURATION);
        if (mActionBarView != null) {
            // The toolbar nods when the menu comes down on it.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mActionBarView.setPivotX(0f);
                    ObjectAnimator.ofFloat(mActionBarView, "rotation", 0f, 3f, 0f).setDuration(300).start();
                }
            });
        }
        animator.start();
    }

    public void close() {
        if (!mOpened) return;
        mOpened = false;
        setPivotOnClosingView();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGuillotineView, "rotation", 0f, ROTATION_CLOSED);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mOpened) mGuillotineView.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    /**
     * The menu turns around the middle of its own hamburger.
     */
    private void setPivotOnClosingView() {
        float x = mClosingView.getWidth() / 2f, y = mClosingView.getHeight() / 2f;
        for (View v = mClosingView; v != mGuillotineView && v.getParent() instanceof View; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        mGuillotineView.setPivotX(x);
        mGuillotineView.setPivotY(y);
    }

    public static class GuillotineBuilder {
        private final View guillotineView;
        private final View closingView;
        private final View openingView;
        private View actionBarView;
        private long startDelay;
        private boolean closedOnStart;

        public GuillotineBuilder(View guillotineView, View closingView, View openingView) {
            this.guillotineView = guillotineView;
            this.closingView = closingView;
            this.openingView = openingView;
        }

        public GuillotineBuilder setStartDelay(long delay) {
            startDelay = delay;
            return this;
        }

        public GuillotineBuilder setActionBarViewForAnimation(View view) {
            actionBarView = view;
            return this;
        }

        public GuillotineBuilder setClosedOnStart(boolean isClosed) {
            closedOnStart = isClosed;
            return this;
        }

        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}

/*
 * Stacks a hidden text header over a child view that fills the rest of the height.
 * onInterceptTouchEvent records where a gesture starts and takes it over once a downward move
 * passes the touch slop; onTouchEvent then shows the header while the pull lasts. On release past
 * the pull distance, it sets refreshing and calls the listener. refreshing blocks further pulls
 * until onPullDownRefreshComplete clears it, and downY is shared by both touch methods.
 */
package com.qixiaokeji.pulldownrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a refreshable view under a header. Dragging down past PULL_DISTANCE_DP while the view is at
 * its top shows the header with the last-updated time and asks the listener to refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final int PULL_DISTANCE_DP = 60;

	private final T refreshableView;
	private final TextView headerView;
	private final int touchSlop;
	/**
	 * The pull distance in pixels. At density 2.0 it is 60 × 2 = 120 px.
	 */
	private final float pullDistance;
	private OnRefreshListener refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setVisibility(GONE);
		addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Called from this constructor, so a subclass's implementation runs before that subclass's
		// own fields are assigned and must not depend on them.
		refreshableView = createRefreshableView(context);
		// Height 0 with weight 1 gives the child all the height left below the header.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	/** True when the refreshable view shows its top, where a pull starts a refresh. */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerView.setText("最后更新: " + label);
	}

	public void onPullDownRefreshComplete() {
		// Must be called after each refresh. Until then refreshing stays true and isPulling
		// refuses every new pull.
		refreshing = false;
		headerView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The down event is not taken, so the child still gets taps and scrolls. Its Y is kept
			// to measure the pull from.
			downY = event.getY();
			return false;
		}
		// Returning true on a move hands the rest of the gesture to onTouchEvent. With a 16 px
		// slop, a 20 px downward move from the top is taken.
		return event.getAction() == MotionEvent.ACTION_MOVE && isPulling(event, touchSlop);
	}

	private boolean isPulling(MotionEvent event, float distance) {
		// Only downward moves count, since Y grows downward. Pulls are refused while disabled,
		// while refreshing, or when the child is not at its top.
		return pullRefreshEnabled && !refreshing && isReadyForPullDown() && event.getY() - downY > distance;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child consumed the down event, for example a touch on the header
			// itself.
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving back within the slop hides the header again during the same gesture.
			headerView.setVisibility(isPulling(event, touchSlop) ? VISIBLE : GONE);
			return true;
		case MotionEvent.ACTION_UP:
			// At density 2.0, a release 150 px below downY starts a refresh, while one at 100 px
			// only hides the header.
			if (isPulling(event, pullDistance)) {
				// The header is not hidden on this branch, so it stays visible until
				// onPullDownRefreshComplete.
				refreshing = true;
				if (refreshListener != null) {
					refreshListener.onPullDownToRefresh(this);
				}
			} else {
				headerView.setVisibility(GONE);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	public interface OnRefreshListener {
		void onPullDownToRefresh(PullToRefreshBase refreshView);

		void onPullUpToRefresh(PullToRefreshBase refreshView);
	}
}

/*
 * Lays out one child per adapter row from left to right, clipped by a horizontal scroll offset. A
 * data change sets mDataChanged and requests layout, and onLayout then builds every row again.
 * Drags change mOffset, and onLayout clamps it and places the children. A finger lift without a
 * drag is reported as a click on the child under it.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls with a horizontal drag. A tap on a row reports it to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by the observer and cleared in onLayout, which rebuilds every child while it is set.
	 */
	private boolean mDataChanged;
	/**
	 * How many pixels the content is scrolled left; onLayout keeps it between 0 and the content
	 * width minus the view width.
	 */
	private int mOffset;
	private float mLastX;
	/**
	 * Set once a move goes past mTouchSlop; it stops the finger lift from counting as a click.
	 */
	private boolean mDragging;
	private int mTouchSlop;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			// requestLayout makes onLayout run, and that is where the rebuild happens.
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaching from the old adapter stops its changes from rebuilding this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mOffset = 0;
		// Forces a rebuild, so the old adapter's rows are replaced even when no change is
		// reported.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int height = bottom - top;
		if (mDataChanged) {
			mDataChanged = false;
			// No views are recycled: each change inflates every row again, since getView always
			// gets a null convertView.
			removeAllViewsInLayout();
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				// The width is left unbounded so each child takes its natural width; the height is
				// capped at the view's height.
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			}
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// With content 900 wide and a view 400 wide, the offset stays between 0 and 500. If the
		// content is narrower than the view, the upper bound is negative and max makes it 0.
		mOffset = Math.max(0, Math.min(mOffset, total - (right - left)));
		int x = -mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit at the top, next to each other, each at its measured size.
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// DOWN is recorded here as well, because a press that starts over a child may never reach
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastX) > mTouchSlop) {
			mDragging = true;
			mLastX = ev.getX();
			// Returning true takes over the gesture: the framework cancels it for the child, and
			// later moves come to onTouchEvent.
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging || Math.abs(x - mLastX) > mTouchSlop) {
				mDragging = true;
				// When the finger moves left, the content follows it. From mLastX 200 to x 170 the
				// offset grows by 30.
				mOffset += (int) (mLastX - x);
				mLastX = x;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A hit test on child bounds in this view's coordinates. Children are added in adapter
			// order, so the child index is the adapter position.
			for (int i = 0; !mDragging && i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight()) {
					performItemClick(child, i, mAdapter.getItemId(i));
				}
			}
			break;
		}
		// Consumes every event, so the gesture keeps coming to this view.
		return true;
	}
}

/*
 * A ViewPager that pages itself forward on a Handler timer. startAutoScroll queues the scroll
 * task, which moves one page and then queues itself again after interval milliseconds. This
 * repeats until stopAutoScroll removes it.
 */
package com.valvinor.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动滚动的ViewPager，每隔interval毫秒翻到下一页
 */
public class AutoScrollViewPager extends ViewPager {
	/** 滑到最后一页时回到第一页 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	/**
	 * The delay in milliseconds between pages. A new value takes effect when the task is next
	 * reposted.
	 */
	private int interval = 1500;
	private int slideBorderMode = 0;
	private Handler handler = new Handler();
	private Runnable scroll = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				int next = getCurrentItem() + 1;
				if (next >= count) {
					// Past the last page, cycle mode wraps to page 0 and any other mode stays on
					// the last page. For example, with 4 pages on page 3, next is 4: cycle gives
					// 0, and mode 0 gives 3.
					next = slideBorderMode == SLIDE_BORDER_MODE_CYCLE ? 0 : count - 1;
				}
				setCurrentItem(next, true);
			}
			// The task reposts itself even with one page or no adapter, so paging begins once
			// enough pages exist.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated starts from queuing several tasks, which would turn pages
		// faster than interval.
		handler.removeCallbacks(scroll);
		handler.postDelayed(scroll, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scroll);
	}
}

package com.valvinor.PullRefresh;

/**
 * State contract for a pull-to-refresh header or footer. onPull is called while dragging with a
 * scale value.
 */
public interface ILoadingLayout {

	public enum State{
		NONE,
		/** 重置 */
		RESET,
		/** 下拉刷新 */
		PULL_TO_REFRESH,
		/** 释放更新 */
		RELEASE_TO_REFRESH,
		/** 正在刷新 */
		REFRESHING,
		/** 正在加载中  @Deprecated*/
		@Deprecated
		LOADING,
		/** 没有加载更多*/
		NO_MORE_DATA
	}
	
	/** 获取当前状态  */
	public State getState();
	/** 设置当前状态  */
	public void setState(State state);
	/** 获取内容尺寸  */
	public int getContentSize(); 
	/** 拉动时调用的方法  */
	public void onPull(float scale);
}

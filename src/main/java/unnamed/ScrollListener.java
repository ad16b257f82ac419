package unnamed;

/**
 * 滑动监听回调
 * 
 */
public interface ScrollListener {

	/**
	 * 滑动后回调
	 */
	void onScrollChanged(float xOff, float yOff);
}

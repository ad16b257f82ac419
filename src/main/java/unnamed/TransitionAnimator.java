/*
 * Supplies the four view animations for when a fragment enters, exits, is returned to and is
 * popped, each built from the container and the fragment's view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public interface TransitionAnimator {
	/** 獲取進入該Fragment的動畫 */
	Animation createEnterAnimation(ViewGroup containerView, View fragmentView);
	/** 獲取退出該Fragment的動畫 */
	Animation createExitAnimation(ViewGroup containerView, View fragmentView);
	/** 回退到該Fragment的動畫 */
	Animation createPopEnterAnimation(ViewGroup containerView, View fragmentView);
	/** 回退該Fragment的動畫 */
	Animation createPopExitAnimation(ViewGroup containerView, View fragmentView);
}

/*
 * Plain mutable holder: an active flag, a ProcessCallback and a TransitionAnimator, unset by
 * default.
 */
package unnamed;

public final class PlaybackState {

    public boolean active;
    public ProcessCallback config;
    public TransitionAnimator source;
}

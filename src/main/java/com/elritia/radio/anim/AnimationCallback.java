package com.elritia.radio.anim;

/**
 * Told by RobView when a grab-treasure round starts and when it ends with the treasure caught.
 * onEnd is called on the UI thread.
 */
public interface AnimationCallback {
    void onStart();

    void onEnd();
}

package com.elritia.radio.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the pages that FragmentNavigator switches between. The main activity talks to the
 * current page through handleBack, onRestart and onWindowFocus, which reach the pages' own
 * onBackPressed, refreshAfterRestore and onVisibilityChanged. A plain instance stands for "no page
 * yet" and handles nothing.
 */
public class BaseFragment extends Fragment {
    Activity activity;
    /** Inflated once in onCreateView and kept across view recreation. */
    View rootView;
    /**
     * The page data handed over by setData. Fragment.setArguments cannot be used, because it throws
     * once the fragment is active.
     */
    Bundle arguments;
    /** One-time view setup guard. */
    boolean initialized;
    /** Set when the page is switched to with new data, so a re-attached page shows it. */
    boolean visible;

    /** Returns true when the page handled back itself. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean handleBack() {
        return onBackPressed();
    }

    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }

    public void onWindowFocus(boolean focused) {
        onVisibilityChanged(focused);
    }

    /** Called when the host activity restarts, e.g. back from a binding screen. */
    public void refreshAfterRestore() {
    }

    public void onRestart() {
        refreshAfterRestore();
    }

    public void setData(Bundle bundle) {
        arguments = bundle;
        visible = true;
    }
}

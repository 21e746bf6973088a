package com.elritia.radio.profile;

/**
 * Holds index 6 of FragmentNavigator's page list. No menu row switches to it; it keeps the
 * indexes of the pages after it in place.
 */
public class SixthPageFragment extends BaseFragment {

    public static SixthPageFragment newInstance() {
        return new SixthPageFragment();
    }
}

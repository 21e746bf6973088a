package com.elritia.radio.profile;

/**
 * Holds index 8 of FragmentNavigator's page list. No menu row switches to it; it keeps the
 * indexes of the pages after it in place.
 */
public class EighthPageFragment extends BaseFragment {

    public static EighthPageFragment newInstance() {
        return new EighthPageFragment();
    }
}

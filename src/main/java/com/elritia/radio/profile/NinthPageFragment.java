package com.elritia.radio.profile;

/**
 * Holds index 9 of FragmentNavigator's page list. No menu row switches to it; it keeps the
 * indexes of the pages after it in place.
 */
public class NinthPageFragment extends BaseFragment {

    public static NinthPageFragment newInstance() {
        return new NinthPageFragment();
    }
}

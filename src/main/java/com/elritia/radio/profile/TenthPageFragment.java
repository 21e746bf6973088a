package com.elritia.radio.profile;

/**
 * Holds index 10 of FragmentNavigator's page list. No menu row switches to it; it keeps the
 * indexes of the pages after it in place.
 */
public class TenthPageFragment extends BaseFragment {

    public static TenthPageFragment newInstance() {
        return new TenthPageFragment();
    }
}

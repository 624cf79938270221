package com.quatatec.earnsdk.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the home-content fragments, created through their public no-arg constructor.
 */
public class BaseAppFragment extends Fragment {

    public BaseAppFragment() {
    }
}

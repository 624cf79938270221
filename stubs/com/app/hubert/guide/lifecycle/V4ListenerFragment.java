// Stand-in for NewbieGuide's V4ListenerFragment (not available here): a headless androidx Fragment that
// forwards its host's lifecycle to the guide through a FragmentLifecycle.
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

public class V4ListenerFragment extends Fragment {

    private FragmentLifecycle mFragmentLifecycle;

    public void setFragmentLifecycle(FragmentLifecycle lifecycle) {
        mFragmentLifecycle = lifecycle;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mFragmentLifecycle != null) {
            mFragmentLifecycle.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mFragmentLifecycle != null) {
            mFragmentLifecycle.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragmentLifecycle != null) {
            mFragmentLifecycle.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFragmentLifecycle != null) {
            mFragmentLifecycle.onDestroy();
        }
    }
}

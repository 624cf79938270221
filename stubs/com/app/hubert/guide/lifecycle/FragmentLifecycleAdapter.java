// Stand-in for NewbieGuide's FragmentLifecycleAdapter (not available here): a no-op FragmentLifecycle.
package com.app.hubert.guide.lifecycle;

public abstract class FragmentLifecycleAdapter implements FragmentLifecycle {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }
}

// Stand-in for NewbieGuide's fragment lifecycle callback (not available here): events V4ListenerFragment forwards.
package com.app.hubert.guide.lifecycle;

public interface FragmentLifecycle {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}

package com.quatatec.commoncore.widget.smartindicator.tabview;

import android.content.Context;
import android.view.View;

/**
 * One tab of a SmartIndicator. The view is created on the first getView call and reused after.
 */
public interface ITabView {

    View getView(Context context);

    void onSelected();

    void onDeselected();
}

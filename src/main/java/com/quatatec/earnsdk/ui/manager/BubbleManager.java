/*
 * Bubble views are registered in order through addBubbleView. showBubbles pairs view i with entry
 * i of the server list. requestBubbleData either hides all bubbles, when the switch is off, or
 * fetches the list. A failed fetch leaves the views as they were. A tap removes the view's
 * listener and claims by bubbleConfigId. Success hides the view, and failure puts the listener
 * back.
 */
package com.quatatec.earnsdk.ui.manager;

import android.view.View;

import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.entity.BubbleInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating reward bubbles of a home: bubble i shows the i-th bubble of the server's list; a
 * tap claims it and hides it. Bubbles without data stay hidden.
 */
public class BubbleManager {
    private final List<View> mBubbleViews = new ArrayList<>();

    public void addBubbleView(View view) {
        if (view != null) {
            // INVISIBLE keeps the view's place in the layout until data arrives.
            view.setVisibility(View.INVISIBLE);
            mBubbleViews.add(view);
        }
    }

    public void requestBubbleData() {
        if (!GlobalInfoHelper.getBubbleSwitch()) {
            // With the switch off, every view is hidden and loses its listener.
            showBubbles(null);
            return;
        }
        HttpApi.getBubbleList(new ApiCallback<List<BubbleInfo>>() {
            @Override
            public void onSuccess(List<BubbleInfo> data) {
                showBubbles(data);
            }

            // A failed request changes nothing, so bubbles that were already shown stay shown.
            @Override
            public void onFailure(ApiException e, String code, String msg) {
            }
        });
    }

    private void showBubbles(List<BubbleInfo> data) {
        for (int i = 0; i < mBubbleViews.size(); i++) {
            View view = mBubbleViews.get(i);
            // Views beyond the list get null and are hidden, for example the fourth view with a
            // three-item list. Surplus entries are ignored.
            final BubbleInfo info = data != null && i < data.size() ? data.get(i) : null;
            view.setVisibility(info == null ? View.INVISIBLE : View.VISIBLE);
            view.setOnClickListener(info == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // this is the anonymous listener itself, passed so that a failed claim can
                    // restore it.
                    claim(v, info, this);
                }
            });
        }
    }

    private void claim(final View view, BubbleInfo info, final View.OnClickListener listener) {
        // no second claim while this one runs
        view.setOnClickListener(null);
        HttpApi.rewardBubbleGold(info.bubbleConfigId, new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(RewardInfo data) {
                // After a success the view keeps no listener, so it stays untappable until
                // showBubbles runs again.
                view.setVisibility(View.INVISIBLE);
                ToastUtils.showShort("+" + data.prizeNum + GlobalInfoHelper.getPrizeUnit(data.prizeType));
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                view.setOnClickListener(listener);
                ToastUtils.showShort(msg);
            }
        });
    }
}

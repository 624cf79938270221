/*
 * Lists the chat groups with unread badges in a ListView. The groups are loaded from the server
 * each time the view is created. Unread counts are read from SPUtils every time a row is drawn, so
 * the list is redrawn on resume and when EventBus delivers codes 10010, 10011, 10015 or 10016.
 * Each resume also fetches the reward info, stores it in GlobalInfoHelper.sQianguanInfo and posts
 * it on "send_pig".
 */
package com.quatatec.earnsdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.entity.QunItemInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.http.HttpApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The "信息" tab: the groups with their unread counts.
 */
public class QunListFragment extends Fragment {
    /**
     * The adapter's backing list. It is cleared and refilled in place, so the adapter always holds
     * the same list instance.
     */
    private final List<QunItemInfo> mGroups = new ArrayList<>();
    private QunAdapter mAdapter;
    private TextView mTvEmpty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, from onCreate to onDestroy, not just its
        // view's life. That is why event handling checks mAdapter.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qun_list, container, false);
        ListView listView = root.findViewById(R.id.lvQun);
        mTvEmpty = root.findViewById(R.id.tvQunEmpty);
        mAdapter = new QunAdapter();
        listView.setAdapter(mAdapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadGroups();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so they pick up unread counts that changed while the tab was hidden.
        mAdapter.notifyDataSetChanged();
        // A failed request is ignored, and the previous sQianguanInfo stays.
        HttpApi.getQianguanInfo(new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(RewardInfo data) {
                GlobalInfoHelper.sQianguanInfo = data;
                LiveEventBus.get("send_pig", RewardInfo.class).post(data);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        int code = event.getCode();
        // Only these event codes redraw the list, which rereads each group's unread count. Other
        // codes are ignored.
        if ((code == 10010 || code == 10011 || code == 10015 || code == 10016) && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadGroups() {
        HttpApi.getGroupList(new ApiCallback<List<QunItemInfo>>() {
            @Override
            public void onSuccess(List<QunItemInfo> data) {
                mGroups.clear();
                if (data != null) {
                    mGroups.addAll(data);
                }
                // Skips the redraw if the view was never built.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    // The empty label shows only after a load returns no groups, including a null
                    // response.
                    mTvEmpty.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
            }
        });
    }

    /** JWebSocketClient counts the same-city groups (2 and 6) under one key, others per group. */
    private static int getUnreadCount(int groupId) {
        // For example, group 3 reads "sp_unread_msg_count3", while groups 2 and 6 read the same
        // key without a suffix. A missing key gives 0.
        String key = groupId == 2 || groupId == 6 ? "sp_unread_msg_count" : "sp_unread_msg_count" + groupId;
        Integer count = SPUtils.get(key, 0);
        return count == null ? 0 : count;
    }

    private class QunAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public QunItemInfo getItem(int position) {
            return mGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when the ListView offers one, and inflates item_qun
            // otherwise.
            View item = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qun, parent, false);
            QunItemInfo info = getItem(position);
            ((TextView) item.findViewById(R.id.tvQunName)).setText(info.groupName);
            ImageView ivHead = item.findViewById(R.id.ivQunHead);
            if (!TextUtils.isEmpty(info.groupHead)) {
                Glide.with(ivHead).load(info.groupHead).into(ivHead);
            }
            TextView tvUnread = item.findViewById(R.id.tvQunUnread);
            int unread = getUnreadCount(info.groupId);
            // For example, 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
            tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return item;
        }
    }
}

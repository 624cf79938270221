/*
 * Shows the user's avatar, nickname and balance, links to the wallet page, and links to WeChat
 * sign-in while not signed in. refresh reads LoginHelper and GlobalInfoHelper into the views. It
 * runs after the view is created, on every resume and whenever "sendGold" is posted, for example
 * after a reward is doubled.
 */
package com.quatatec.earnsdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.SimpleWebActivityAgree;
import com.quatatec.earnsdk.config.CommConstants;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.ui.activity.WeChatActivity;

/**
 * The "我的" tab: avatar, nickname, balance, the wallet and, until signed in, WeChat sign-in.
 */
public class MineFragment extends Fragment {
    private ImageView mIvAvatar;
    private TextView mTvNickname, mTvBalance;
    /**
     * Hidden by refresh once the user is logged in with WeChat.
     */
    private View mTvWechat;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        mIvAvatar = root.findViewById(R.id.ivMineAvatar);
        mTvNickname = root.findViewById(R.id.tvMineNickname);
        mTvBalance = root.findViewById(R.id.tvMineBalance);
        mTvWechat = root.findViewById(R.id.tvMineWechat);
        // Opens the wallet H5 page in SimpleWebActivityAgree, with the title from the string
        // resource.
        root.findViewById(R.id.tvMineWallet).setOnClickListener(v ->
                SimpleWebActivityAgree.start(requireContext(), CommConstants.WALLET_URL, getString(R.string.ui_mine_wallet)));
        mTvWechat.setOnClickListener(v -> startActivity(new Intent(requireContext(), WeChatActivity.class)));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view's lifecycle, so the observer goes away with the view and never touches
        // views that were destroyed.
        LiveEventBus.get("sendGold", Integer.class).observe(getViewLifecycleOwner(), code -> refresh());
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers changes made while another screen was on top, such as finishing WeChat login in
        // WeChatActivity.
        refresh();
    }

    private void refresh() {
        // The views exist only after onCreateView, so earlier calls do nothing.
        if (mTvBalance == null) {
            return;
        }
        LoginInfo info = LoginHelper.getUserInfo();
        // Without stored user info, the nickname and avatar keep whatever they already show.
        if (info != null) {
            mTvNickname.setText(info.nickname);
            // An empty avatar URL skips Glide and leaves the current image in place.
            if (!TextUtils.isEmpty(info.userAvatar)) {
                Glide.with(this).load(info.userAvatar).into(mIvAvatar);
            }
        }
        mTvBalance.setText(GlobalInfoHelper.getAllMoney());
        // Evaluated on every refresh, so the sign-in entry disappears as soon as a WeChat login
        // exists.
        mTvWechat.setVisibility(LoginHelper.isWXLogin() ? View.GONE : View.VISIBLE);
    }
}

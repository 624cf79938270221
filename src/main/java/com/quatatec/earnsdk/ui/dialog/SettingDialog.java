/*
 * Lets the user switch background music and sound effects, sign in with WeChat and close. Both
 * switches start from AudioManager's stored state and write changes back to it. Music is also
 * started or stopped at once. A successful WeChat login redraws the login row and posts event
 * 10003 on the EventBusUtils bus.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quatatec.commoncore.event.EventBusUtils;
import com.quatatec.commoncore.event.EventMessage;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.entity.LoginInfo;
import com.quatatec.earnsdk.helper.AudioManager;
import com.quatatec.earnsdk.helper.LoginHelper;
import com.quatatec.earnsdk.listener.OnDialogListener;
import com.quatatec.earnsdk.listener.OnLoginListener;

/**
 * 设置：背景音乐、音效开关（AudioManager 据此播放），微信登录入口，关闭。
 */
public class SettingDialog extends BaseAppDialog {

    private TextView mTvLoginState;
    private View mBtnLogin;

    public SettingDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_setting;
    }

    @Override
    public void initView() {
        CheckBox cbMusic = findViewById(R.id.cbMusic);
        // The stored state is applied before the listener is attached, so setting the initial
        // value does not fire the listener or restart the music.
        cbMusic.setChecked(AudioManager.isMusicOn());
        cbMusic.setOnCheckedChangeListener((button, on) -> {
            // The flag is saved first, then playback follows the new state immediately.
            AudioManager.setMusicOn(on);
            if (on) {
                AudioManager.playBgMusic();
            } else {
                AudioManager.stopBgMusic();
            }
        });
        CheckBox cbSound = findViewById(R.id.cbSound);
        cbSound.setChecked(AudioManager.isSoundOn());
        // The sound switch only stores the flag and plays nothing here.
        cbSound.setOnCheckedChangeListener((button, on) -> AudioManager.setSoundOn(on));

        mTvLoginState = findViewById(R.id.tvLoginState);
        mBtnLogin = findViewById(R.id.btnLogin);
        showLoginState();
        mBtnLogin.setOnClickListener(v -> LoginHelper.loginWX(mActivity, new OnLoginListener() {
            @Override
            public void onSuccess(LoginInfo user, String loginType) {
                ToastUtils.showShort("登录成功");
                // Redrawing after login hides the login button, because isWXLogin now returns
                // true.
                showLoginState();
                EventBusUtils.post(new EventMessage<Integer>(10003));
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showShort(msg == null ? "登录失败" : msg);
            }
        }));
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose(this);
        });
    }

    /**
     * Shows the nickname when logged in with WeChat, or an empty name if no user info is stored.
     * The login button appears only while not logged in.
     */
    private void showLoginState() {
        boolean wxLogin = LoginHelper.isWXLogin();
        LoginInfo user = LoginHelper.getUserInfo();
        mTvLoginState.setText(wxLogin ? "已登录：" + (user == null ? "" : user.nickname) : "未登录微信");
        mBtnLogin.setVisibility(wxLogin ? View.GONE : View.VISIBLE);
    }
}

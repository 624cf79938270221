/*
 * Hosts a short-video content feed from KsAdSDK inside a fragment, and can reload it with content
 * passed in from a push. Both onCreateView and updateContentByPush run initKsDrawVideo. It first
 * initializes the SDK, through the alliance plugin registered under "kuaishou" if one exists and
 * otherwise directly. It then loads a content page, forwards its page and video callbacks to
 * onDrawFeedListener, and puts the page's fragment into midas_ks_video_container.
 */
package com.quatatec.unitionadalliance.kuaishoucontent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.quatatec.unitionadbase.abs.AbsAlliancePlugin;
import com.quatatec.unitionadbase.base.BaseDrawFeedFragment;
import com.quatatec.unitionadbase.global.GlobalConstants;
import com.quatatec.unitionadbase.utils.AppUtils;
import com.quatatec.unitionadbase.utils.ContextUtils;
import com.quatatec.unitionadbase.utils.SpUtils;
import com.quatatec.unitionadbusiness.provider.AlliancePluginProvider;

import java.util.Map;

/**
 * <pre>
 *     desc   : 快手短视频信息流
 * </pre>
 */
public class DrawFeedFragment extends BaseDrawFeedFragment {

    /**
     * Cached root view, returned unchanged on later onCreateView calls of the same instance.
     */
    private View mContentView;

    /**
     * Takes no arguments, and this class reads no Bundle arguments.
     */
    public static DrawFeedFragment newInstance() {
        return new DrawFeedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) { // 避免重复 inflate 布局
            mContentView = inflater.inflate(R.layout.midas_fragment_draw_feed, container, false);
        }
        // Runs on every onCreateView, even when the cached view is reused, so SDK init and a fresh
        // content-page load repeat each time the view is created.
        initKsDrawVideo(null);
        return mContentView;
    }

    @Override
    public void updateContentByPush(String content) {
        // Null or empty push content is ignored and the current page stays; only non-empty content
        // triggers a push-based reload.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        initKsDrawVideo(content);
    }

    // 初始化快手 SDK 并加载内容页, 添加回调
    private void initKsDrawVideo(String content) {
        try {
            // entrustInit is true only when the global ad config exists, its entrust-init map is
            // non-null, and that map holds a "kuaishou" key.
            boolean entrustInit = GlobalConstants.sAdConfig != null && GlobalConstants.sAdConfig.getEntrustInitMap() != null &&
                    GlobalConstants.sAdConfig.getEntrustInitMap().containsKey("kuaishou");
            // A registered plugin takes the plugin init path; if there is no map or no "kuaishou"
            // entry, the SDK is initialized directly in the else branch.
            Map<String, AbsAlliancePlugin> alliancePluginMap = AlliancePluginProvider.getsInstance().getAlliancePluginMap();
            if (alliancePluginMap != null && alliancePluginMap.containsKey("kuaishou")) {
                AbsAlliancePlugin absAlliancePlugin = alliancePluginMap.get("kuaishou");
                if (absAlliancePlugin != null) {
                    String appId;
                    // With a plugin present, the app id comes from the entrust map when
                    // entrustInit holds, otherwise from SpUtils under the plugin's class name,
                    // defaulting to "".
                    if (entrustInit) {
                        // The map value is cast to String; any other value type throws
                        // ClassCastException, which the catch below only prints.
                        appId = (String) GlobalConstants.sAdConfig.getEntrustInitMap().get("kuaishou");
                    } else {
                        appId = SpUtils.getString(absAlliancePlugin.getClass().getName(), "");
                    }
                    // An empty id skips plugin init instead of initializing with a blank id.
                    if (!TextUtils.isEmpty(appId)) {
                        absAlliancePlugin.init(appId);
                    }
                }
            } else {
                // Without a plugin, only an id from the entrust map can trigger init; otherwise
                // appId stays empty and the SDK is not initialized here.
                String appId = "";
                if (entrustInit) {
                    appId = (String) GlobalConstants.sAdConfig.getEntrustInitMap().get("kuaishou");
                }
                if (!TextUtils.isEmpty(appId)) {
                    // The SDK config combines the app id with the app's name, shows notifications
                    // and turns debug off.
                    KsAdSDK.init(ContextUtils.getContext(), new SdkConfig.Builder()
                            .appId(appId)
                            .appName(AppUtils.getAppName())
                            .showNotification(true)
                            .debug(false)
                            .build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure during init above is only printed, so this load still runs. Failures here
        // are only printed too, and the container is left unchanged.
        try {
            // The position id comes from AppUtils, and the scene built from it sets adNum to 1.
            long posId = AppUtils.getKsDrawFeedContentId();
            //场景
            KsScene scene = new KsScene.Builder(posId)
                    .adNum(1).build();
            KsContentPage contentPage;
            // Non-empty push content selects loadContentPageByPush; null from onCreateView or an
            // empty string selects the plain loadContentPage.
            if (!TextUtils.isEmpty(content)) {
                contentPage = KsAdSDK.getLoadManager().loadContentPageByPush(scene, content);
            } else {
                contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
            }
            // Each page and video callback passes on the item's position and a flag that is true
            // only when materialType equals 1. Each does nothing while the inherited
            // onDrawFeedListener is null.
            contentPage.setPageListener(new KsContentPage.PageListener() {
                @Override
                public void onPageEnter(KsContentPage.ContentItem contentItem) {
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onPageEnter(contentItem.position, contentItem.materialType == 1);
                    }
                }

                @Override
                public void onPageResume(KsContentPage.ContentItem contentItem) {
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onPageResume(contentItem.position, contentItem.materialType == 1);
                    }
                }

                @Override
                public void onPagePause(KsContentPage.ContentItem contentItem) {
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onPagePause(contentItem.position, contentItem.materialType == 1);
                    }
                }

                @Override
                public void onPageLeave(KsContentPage.ContentItem contentItem) {
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onPageLeave(contentItem.position, contentItem.materialType == 1);
                    }
                }
            });
            contentPage.setVideoListener(new KsContentPage.VideoListener() {
                /**
                 * 视频开始播放
                 */
                @Override
                public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onVideoPlayStart(contentItem.position, contentItem.materialType == 1);
                    }
                }

                /**
                 * 视频暂停播放
                 */
                @Override
                public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onVideoPlayPaused(contentItem.position, contentItem.materialType == 1);
                    }
                }

                /**
                 * 视频恢复播放
                 */
                @Override
                public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onVideoPlayResume(contentItem.position, contentItem.materialType == 1);
                    }
                }

                /**
                 * 视频播放完成
                 */
                @Override
                public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onVideoPlayCompleted(contentItem.position, contentItem.materialType == 1);
                    }
                }

                /**
                 * 视频播放出错
                 */
                @Override
                public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                    // The SDK's two integer error values are dropped; only the position and the
                    // materialType flag reach the listener.
                    if (onDrawFeedListener != null) {
                        onDrawFeedListener.onVideoPlayError(contentItem.position, contentItem.materialType == 1);
                    }
                }
            });
            // The page is attached only while getFragmentManager() is non-null and the activity
            // exists and is not finishing; otherwise the loaded page is never shown.
            if (getFragmentManager() != null && getActivity() != null && !getActivity().isFinishing()) {
                // replace swaps out any page added by an earlier call. commitAllowingStateLoss
                // lets the commit run even after the activity's state is saved, though the change
                // may then be lost when the state is restored.
                getChildFragmentManager().beginTransaction().replace(R.id.midas_ks_video_container, contentPage.getFragment()).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

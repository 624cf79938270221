// Stand-in for the Kuaishou short-video content page (not available here): getFragment() is a plain placeholder
// feed, one TextView per item. The shown item reports page enter / resume / pause / leave and video start /
// pause / resume through the two listeners; tapping it plays it to the end (complete) and moves to the next item,
// tapping another item switches to that one. In this stand-in materialType 1 marks an ad item.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class KsContentPage {

    /**
     * This stub always shows six fixed placeholder items, whereas the real content page loads its
     * feed from the SDK's server.
     */
    private static final int ITEM_COUNT = 6;

    private final List<ContentItem> mItems = new ArrayList<>();
    private final String mPushContent;
    private PageListener mPageListener;
    private VideoListener mVideoListener;
    private ContentFragment mFragment;

    KsContentPage(KsScene scene, String pushContent) {
        mPushContent = pushContent;
        int ads = scene.getAdNum();
        for (int i = 0; i < ITEM_COUNT; i++) {
            ContentItem item = new ContentItem();
            item.position = i;
            // every third item is an ad, as many as the scene asks for
            if (i % 3 == 2 && ads > 0) {
                item.materialType = 1;
                ads--;
            }
            mItems.add(item);
        }
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public Fragment getFragment() {
        if (mFragment == null) {
            mFragment = new ContentFragment();
            mFragment.mPage = this;
        }
        return mFragment;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public static class ContentItem {
        public int position;
        public int materialType;
    }

    public static class ContentFragment extends Fragment {

        private KsContentPage mPage;
        private final List<TextView> mViews = new ArrayList<>();
        private int mCurrent = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ScrollView scroll = new ScrollView(inflater.getContext());
            LinearLayout list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            mViews.clear();
            if (mPage == null) {
                return scroll;
            }
            for (final ContentItem item : mPage.mItems) {
                TextView tv = new TextView(inflater.getContext());
                String text = item.materialType == 1 ? "AD " + (item.position + 1) : "Video " + (item.position + 1);
                if (item.position == 0 && mPage.mPushContent != null) {
                    text = "Push: " + mPage.mPushContent;
                }
                tv.setText(text);
                tv.setTag(item);
                tv.setPadding(32, 160, 32, 160);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this stub a tap on the shown item reports completion at once and
                        // moves on, whereas the real page plays the video over time.
                        if (item.position == mCurrent) {
                            VideoListener vl = mPage.mVideoListener;
                            if (vl != null) {
                                vl.onVideoPlayCompleted(item);
                            }
                            select((mCurrent + 1) % mPage.mItems.size());
                        } else {
                            select(item.position);
                        }
                    }
                });
                list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mViews.add(tv);
            }
            return scroll;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mPage == null) {
                return;
            }
            if (mCurrent < 0) {
                select(0);
            } else {
                ContentItem item = mPage.mItems.get(mCurrent);
                if (mPage.mPageListener != null) {
                    mPage.mPageListener.onPageResume(item);
                }
                if (mPage.mVideoListener != null) {
                    mPage.mVideoListener.onVideoPlayResume(item);
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (mPage == null || mCurrent < 0) {
                return;
            }
            ContentItem item = mPage.mItems.get(mCurrent);
            if (mPage.mPageListener != null) {
                mPage.mPageListener.onPagePause(item);
            }
            if (mPage.mVideoListener != null) {
                mPage.mVideoListener.onVideoPlayPaused(item);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (mPage != null && mCurrent >= 0 && mPage.mPageListener != null) {
                mPage.mPageListener.onPageLeave(mPage.mItems.get(mCurrent));
            }
            mCurrent = -1;
        }

        /** Leaves the shown item and enters (and starts the video of) the item at position. */
        private void select(int position) {
            if (mCurrent >= 0) {
                mViews.get(mCurrent).setBackgroundColor(Color.TRANSPARENT);
                if (mPage.mPageListener != null) {
                    mPage.mPageListener.onPageLeave(mPage.mItems.get(mCurrent));
                }
            }
            mCurrent = position;
            ContentItem item = mPage.mItems.get(position);
            mViews.get(position).setBackgroundColor(Color.LTGRAY);
            if (mPage.mPageListener != null) {
                mPage.mPageListener.onPageEnter(item);
            }
            if (mPage.mVideoListener != null) {
                mPage.mVideoListener.onVideoPlayStart(item);
            }
        }
    }
}

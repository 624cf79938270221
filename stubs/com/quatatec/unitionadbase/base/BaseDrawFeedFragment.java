// Stand-in for the maker's ad SDK base of a network's short-video feed fragment (not available here): the host
// creates the fragment, sets its listener and may update it with push content.
package com.quatatec.unitionadbase.base;

import androidx.fragment.app.Fragment;

public abstract class BaseDrawFeedFragment extends Fragment {

    protected OnDrawFeedListener onDrawFeedListener;

    public void setOnDrawFeedListener(OnDrawFeedListener listener) {
        onDrawFeedListener = listener;
    }

    public abstract void updateContentByPush(String content);

    /** Feed callbacks: the item position and whether the item is an ad. */
    public interface OnDrawFeedListener {
        default void onPageEnter(int position, boolean isAd) {
        }

        default void onPageResume(int position, boolean isAd) {
        }

        default void onPagePause(int position, boolean isAd) {
        }

        default void onPageLeave(int position, boolean isAd) {
        }

        default void onVideoPlayStart(int position, boolean isAd) {
        }

        default void onVideoPlayPaused(int position, boolean isAd) {
        }

        default void onVideoPlayResume(int position, boolean isAd) {
        }

        default void onVideoPlayCompleted(int position, boolean isAd) {
        }

        default void onVideoPlayError(int position, boolean isAd) {
        }
    }
}

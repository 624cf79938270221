/*
 * Tests DrawFeedFragment from the host side. The feed is created, given an OnDrawFeedListener that
 * logs each call as an "enter" or "start" string with position and isAd in mCalls, and added to a
 * plain FragmentActivity. The feed places the stub KsContentPage fragment in its child fragment
 * manager under midas_ks_video_container. The tests tap that page's TextView items and watch which
 * callbacks come through. A second test checks that adding the feed inits a registered plugin with
 * the id from the entrust map.
 */
package com.quatatec.unitionadalliance.kuaishoucontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsContentPage;
import com.quatatec.unitionadbase.abs.AbsAlliancePlugin;
import com.quatatec.unitionadbase.base.BaseDrawFeedFragment;
import com.quatatec.unitionadbase.global.GlobalConstants;
import com.quatatec.unitionadbusiness.provider.AlliancePluginProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The host's part as the README shows it: create the feed, set its listener, add it to an activity. */
@RunWith(RobolectricTestRunner.class)
public class DrawFeedFragmentTest {
    private final List<String> mCalls = new ArrayList<>();
    private FragmentActivity mHost;
    private DrawFeedFragment mFeed;

    @After
    public void tearDown() {
        // The ad config and the plugin map are process-wide statics, so they are cleared for the
        // next test.
        GlobalConstants.sAdConfig = null;
        AlliancePluginProvider.getsInstance().getAlliancePluginMap().clear();
    }

    private DrawFeedFragment addFeed() {
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DrawFeedFragment feed = DrawFeedFragment.newInstance();
        feed.setOnDrawFeedListener(new BaseDrawFeedFragment.OnDrawFeedListener() {
            @Override
            public void onPageEnter(int position, boolean isAd) {
                mCalls.add("enter " + position + " " + isAd);
            }

            @Override
            public void onVideoPlayStart(int position, boolean isAd) {
                mCalls.add("start " + position + " " + isAd);
            }
        });
        // commitNow attaches the feed at once. The idle then runs posted work, such as the child
        // page's resume that enters item 0.
        mHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return mFeed = feed;
    }

    /** The content page, which the feed holds as its own child. */
    private Fragment page() {
        return mFeed.getChildFragmentManager().findFragmentById(R.id.midas_ks_video_container);
    }

    private static TextView item(Fragment page, int position) {
        // Follows the stub page's layout: its view is a ScrollView whose first child is the
        // LinearLayout holding one TextView per item.
        return (TextView) ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void feedShowsTheContentPageAndFollowsPushes() {
        DrawFeedFragment feed = addFeed();
        Fragment page = page();
        assertTrue(page instanceof KsContentPage.ContentFragment);
        assertSame(page.getView(), ((ViewGroup) mHost.findViewById(R.id.midas_ks_video_container)).getChildAt(0));
        // Only the enter and start callbacks reach the host listener; the page's leave, pause and
        // resume callbacks do not appear here.
        assertEquals(Arrays.asList("enter 0 false", "start 0 false"), mCalls);
        mCalls.clear();
        item(page, 2).performClick();
        // Tapping item 2, which is not the shown item, switches to it. The stub makes position 2
        // an ad whenever the scene asks for ads, so isAd true shows the feed asks for at least one
        // ad.
        assertEquals(Arrays.asList("enter 2 true", "start 2 true"), mCalls);

        feed.updateContentByPush("x");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pushed = page();
        // A non-empty push replaces the page with a new one whose first item shows the push text.
        assertNotSame(page, pushed);
        assertEquals("Push: x", item(pushed, 0).getText().toString());
        feed.updateContentByPush("");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty push leaves the current page in place.
        assertSame(pushed, page());
    }

    @Test
    public void registeredPluginInitsWithTheEntrustedId() {
        final List<String> ids = new ArrayList<>();
        AlliancePluginProvider.getsInstance().getAlliancePluginMap().put("kuaishou", new AbsAlliancePlugin() {
            @Override
            public void init(String appId) {
                ids.add(appId);
            }
        });
        GlobalConstants.sAdConfig = new GlobalConstants.AdConfig();
        GlobalConstants.sAdConfig.setEntrustInitMap(Collections.<String, Object>singletonMap("kuaishou", "ks-app-1"));
        addFeed();
        // Adding the feed inits the plugin registered under kuaishou exactly once, with the id
        // mapped to that key.
        assertEquals(Collections.singletonList("ks-app-1"), ids);
    }
}

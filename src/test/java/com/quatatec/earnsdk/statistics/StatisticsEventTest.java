/*
 * Checks the extension rules of NormalStatisticsEvent and PageStatisticsEvent. Varargs are read as
 * key-value pairs, and a trailing key with no value is stored as an empty string. Null arguments
 * are ignored, a later duplicate key wins, and a new JSONObject replaces the old one.
 */
package com.quatatec.earnsdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsEventTest {

    @Test
    public void normalEventExtensionRules() throws Exception {
        NormalStatisticsEvent event = NormalStatisticsEvent.ad_click.setExtension("a", "1", "b");
        assertEquals("{\"a\":\"1\",\"b\":\"\"}", event.getExtension().toString());
        JSONObject kept = event.getExtension();
        // Null arguments of either type keep the existing JSONObject, and putExtension writes into
        // that same object.
        event.setExtension((String[]) null).setExtension((JSONObject) null);
        assertSame(kept, event.getExtension());
        event.putExtension("c", "3");
        assertEquals("3", kept.getString("c"));
        // With a repeated key the later value wins: a=1 then a=2 leaves only a=2.
        event.setExtension("a", "1", "a", "2");
        assertEquals("{\"a\":\"2\"}", event.getExtension().toString());
        assertEquals("ad_click_custom", event.getEventCode());
    }

    @Test
    public void eventCodesHaveNoSurroundingSpaces() {
        for (NormalStatisticsEvent event : NormalStatisticsEvent.values()) {
            assertEquals(event.getEventCode().trim(), event.getEventCode());
        }
    }

    @Test
    public void pageEventExtensionRules() throws Exception {
        PageStatisticsEvent page = PageStatisticsEvent.start_page.setExtension("k", "v", "odd");
        assertEquals("v", page.getExtension().getString("k"));
        assertEquals("", page.getExtension().getString("odd"));
        // Setting a new JSONObject replaces the extension, so the earlier k is gone.
        page.setExtension(new JSONObject()).putExtension("x", "y");
        assertFalse(page.getExtension().has("k"));
        assertEquals("start_page", page.getCurPageId());
    }
}

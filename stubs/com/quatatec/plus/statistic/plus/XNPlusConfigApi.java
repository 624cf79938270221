// Stand-in for the maker's statistics SDK (not available here): nothing is uploaded; inits, events, pages and
// permission grants are kept in memory (getEvents()) and logged.
package com.quatatec.plus.statistic.plus;

import android.util.Log;

import com.quatatec.plus.statistic.utils.XNPermissionType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance records each init, event, page start or end and grant as a timestamped Event
 * in call order; getEvents() returns a copy, and add() and getEvents() share one lock.
 */
public class XNPlusConfigApi {

    public static final String TYPE_EVENT = "event";
    public static final String TYPE_PAGE_START = "page_start";
    public static final String TYPE_PAGE_END = "page_end";
    public static final String TYPE_GRANT = "grant";
    public static final String TYPE_INIT = "init";

    private static final XNPlusConfigApi sInstance = new XNPlusConfigApi();
    private final List<Event> mEvents = new ArrayList<>();

    public static XNPlusConfigApi getInstance() {
        return sInstance;
    }

    public void init() {
        add(new Event(TYPE_INIT, TYPE_INIT, null));
    }

    public void onEvent(String code, JSONObject ext) {
        add(new Event(TYPE_EVENT, code, ext));
    }

    public void onPageStart(String pageCode) {
        add(new Event(TYPE_PAGE_START, pageCode, null));
    }

    public void onPageEnd(String pageCode) {
        add(new Event(TYPE_PAGE_END, pageCode, null));
    }

    public void onGrant(XNPermissionType type, boolean granted) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("granted", granted);
        } catch (Exception ignored) {
        }
        add(new Event(TYPE_GRANT, type.name(), ext));
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    private synchronized void add(Event event) {
        mEvents.add(event);
        Log.i("XNPlusConfigApi", event.mType + " " + event.mCode + (event.mExtension != null ? " " + event.mExtension : ""));
    }

    public static class Event {
        public final String mType;
        public final String mCode;
        public final JSONObject mExtension;
        public final long mTime = System.currentTimeMillis();

        Event(String type, String code, JSONObject extension) {
            mType = type;
            mCode = code;
            mExtension = extension;
        }
    }
}

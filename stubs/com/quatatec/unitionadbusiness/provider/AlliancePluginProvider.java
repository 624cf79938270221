// Stand-in for the maker's ad SDK registry of network plugins (not available here): name → plugin.
package com.quatatec.unitionadbusiness.provider;

import com.quatatec.unitionadbase.abs.AbsAlliancePlugin;

import java.util.HashMap;
import java.util.Map;

public class AlliancePluginProvider {

    private static final AlliancePluginProvider sInstance = new AlliancePluginProvider();
    private final Map<String, AbsAlliancePlugin> mAlliancePluginMap = new HashMap<>();

    public static AlliancePluginProvider getsInstance() {
        return sInstance;
    }

    public Map<String, AbsAlliancePlugin> getAlliancePluginMap() {
        return mAlliancePluginMap;
    }
}

// Stand-in for the maker's ad SDK network plugin (not available here): one per ad network, keyed by name.
package com.quatatec.unitionadbase.abs;

public abstract class AbsAlliancePlugin {

    public abstract void init(String appId);
}

// Stand-in for the maker's ad SDK exit-retention listener (not available here).
package com.quatatec.unitionadbase.impl;

public interface IUnitaryListener {

    void onConfirmExit();

    void onContinueBrowsing();
}

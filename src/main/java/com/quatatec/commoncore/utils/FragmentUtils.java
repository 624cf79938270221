package com.quatatec.commoncore.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {

    /**
     * Removes every fragment the manager holds (e.g. ones restored after recreation), at once.
     */
    public static void removeAll(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments.isEmpty()) return;
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}

package com.quatatec.earnsdk.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The review home of variant 4: the same screen as CaigeReviewActivity.
 */
public class HongbaoReviewActivity extends CaigeReviewActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, HongbaoReviewActivity.class);
    }
}

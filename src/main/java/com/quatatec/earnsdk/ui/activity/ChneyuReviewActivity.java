package com.quatatec.earnsdk.ui.activity;

/**
 * The review home of variant 1: the same screen as CaigeReviewActivity under the name the splash
 * opens.
 */
public class ChneyuReviewActivity extends CaigeReviewActivity {
}

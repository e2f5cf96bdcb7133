/*
 * Declares an activity entry class that inherits all its behavior from the SDK's base activity.
 */
package com.tencent.tmgp.nnlczg.wxapi;

import weltatra.superniu.android.sdk.open.NiuSuperWXEntryActivity;

public class WXEntryActivity extends NiuSuperWXEntryActivity {}

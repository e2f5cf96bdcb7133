/*
 * Single-method callback that receives a string tag when it is invoked.
 */
package com.tencent.tmgp.nnlczg.utils;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}

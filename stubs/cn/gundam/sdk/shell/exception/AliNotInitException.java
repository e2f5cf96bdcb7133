// Stand-in for the UC game SDK (sign-in and billing service, can't be had here): a call before initSdk.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}

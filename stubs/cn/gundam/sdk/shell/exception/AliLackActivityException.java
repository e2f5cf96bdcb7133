// Stand-in for the UC game SDK (sign-in and billing service, can't be had here): a call without an activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}

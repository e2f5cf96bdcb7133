// Stand-in for the UC game SDK (sign-in and billing service, can't be had here): receives the SDK's events
// through its @Subscribe methods.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}

// Stand-in for the UC game SDK (sign-in and billing service, can't be had here): an order the SDK made.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}

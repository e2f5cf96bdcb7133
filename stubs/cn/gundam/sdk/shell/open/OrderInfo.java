// Stand-in for the UC game SDK (sign-in and billing service, can't be had here): an order the SDK made.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private String orderId;
    private float orderAmount;
    private int payWay;

    public OrderInfo(String orderId, float orderAmount, int payWay) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
    }
}

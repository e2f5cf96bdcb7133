// Stand-in for the UC game SDK (sign-in and billing service, can't be had here): the parameters of a call.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}

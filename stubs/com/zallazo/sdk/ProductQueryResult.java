// 渠道 SDK 的替身（stand-in）：h5Activity 只用到这个类名。
package com.zallazo.sdk;

public class ProductQueryResult {
}

// Stand-in for the WeChat SDK's BaseReq: the supertype of the requests the app sends (PayReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

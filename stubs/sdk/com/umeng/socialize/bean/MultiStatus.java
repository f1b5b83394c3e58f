// Stand-in for the Umeng social SDK's MultiStatus, handed to MulStatusListener.onComplete.
package com.umeng.socialize.bean;

public class MultiStatus {
}

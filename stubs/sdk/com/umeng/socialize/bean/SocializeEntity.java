// Stand-in for the Umeng social SDK's SocializeEntity, handed to share and follow callbacks.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

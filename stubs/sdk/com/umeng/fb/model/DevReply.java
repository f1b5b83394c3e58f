// Stand-in for the Umeng feedback SDK's DevReply: a reply from the developer.
package com.umeng.fb.model;

public class DevReply extends Reply {

	DevReply(String content) {
		super(content);
	}
}

/*
 * Wraps a single RecentMessage under sys_msg, null until setSys_msg is called.
 */
package org.zentarix.ebook.entity;

public class SystimeData {

    private RecentMessage sys_msg;

    public RecentMessage getSys_msg() {
        return sys_msg;
    }

    public void setSys_msg(RecentMessage sys_msg) {
        this.sys_msg = sys_msg;
    }
    
}

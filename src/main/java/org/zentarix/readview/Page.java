/*
 * Holds a native handle and draws through a native method.
 */
package org.zentarix.readview;

import android.graphics.Canvas;

public class Page {
	long handle = 0;

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    native void draw(Canvas canvas, int x, int y, int width, int height);

}

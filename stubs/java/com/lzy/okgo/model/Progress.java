// Stand-in for OkGo's com.lzy.okgo.model.Progress: how far an upload or download has come.
package com.lzy.okgo.model;

public class Progress {

    /** 0.0 to 1.0 */
    public float fraction;
    /** bytes done so far */
    public long currentSize;
    /** all bytes, -1 when unknown */
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}

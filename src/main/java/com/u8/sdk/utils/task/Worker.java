/*
 * Base Runnable that carries its constructor arguments into work() and surrounds it with start and
 * finish hooks. It catches any Throwable, so a failing task logs and reports a custom event
 * instead of ending its thread.
 */
package com.u8.sdk.utils.task;

import android.util.Log;

import com.u8.sdk.SDKParams;
import com.u8.sdk.plugin.U8ThinkingData;

public abstract class Worker implements Runnable{

    private final Object[] objectList;
    /**
     * Stays 0 unless setWorkId is called, and run() never reads it.
     */
    private long mWorkId = 0;

    public Worker(Object... objectList){
        this.objectList = objectList;
    }

    /**
     * 设置任务id
     *
     * @param workId 任务id
     */
    public void setWorkId(long workId) {
        mWorkId = workId;
    }

    /**
     * 业务线程初始化完成
     */
    public void onWorkStart(Worker worker) {}

    /**
     * 获取任务id
     * @return 任务id
     */
    public long getWorkId() {
        return mWorkId;
    }

    @Override
    public void run() {
        // If onWorkStart or work throws, onWorkFinished is skipped and the catch runs instead. A
        // message-less Throwable puts a null errMsg.
        try {
            onWorkStart(this);

            work(objectList);

            onWorkFinished(this);

        } catch (Throwable e) {
            Log.e("U8SDK", "<Task> thread exception", e);

            SDKParams params = new SDKParams();
            params.put("errMsg", e.getMessage());
            U8ThinkingData.getInstance().customEvent("sdk_thread_exc", params);
        }
    }

    public abstract void work(Object... args);


    /**
     * 业务线程运行完了
     */
    public void onWorkFinished(Worker worker) {}

}

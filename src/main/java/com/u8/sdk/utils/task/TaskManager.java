/*
 * Dispatches Worker runnables either to one of three lazily created executors or to the main
 * thread's message queue, chosen by an integer type. The synchronized run(worker, type) does both
 * pool creation and submission under one lock. The one-argument helpers map onto fixed types.
 * runOnUiThread runs the worker inline when the caller is already on the main thread and posts it
 * otherwise.
 */
package com.u8.sdk.utils.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

    /**
     * TYPE_NORMAL and TYPE_NETWORK_REQUEST both use cached pools, which add threads on demand and
     * reuse idle ones, but each has its own pool, so their threads are never shared.
     */
    public static final int TYPE_NORMAL = 1; // 单独的线程池
    /**
     * TYPE_SINGLE has one worker thread, so its tasks run one at a time in submission order.
     */
    public static final int TYPE_SINGLE = 2; // 全局的线程
    public static final int TYPE_NETWORK_REQUEST = 3; // 网络请求的线程池
    public static final int TYPE_UI_THREAD = 4; // 运行在UI线程

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static TaskManager sSelf;

    private ExecutorService mNormalPool = null;
    private ExecutorService mSinglePool = null;
    private ExecutorService mNetworkRequestPool = null;
    /**
     * Bound to the main looper at construction, so posted workers always run on the main thread
     * whichever thread built the manager.
     */
    private final Handler mainThreadHandler;

    public static TaskManager getInstance(){
        if(sSelf == null){
            sSelf = new TaskManager();
        }

        return sSelf;
    }

    public TaskManager() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Pools are created on first use and are not shut down here. A type outside 1–4 falls to
     * default, and the worker is never run.
     */
    public synchronized void run(Worker worker, int type){

        switch (type) {
            case TYPE_NORMAL:
                if(mNormalPool == null){
                    mNormalPool = Executors.newCachedThreadPool();
                }

                mNormalPool.execute(worker);
                break;
            case TYPE_SINGLE:{
                if(mSinglePool == null){
                    mSinglePool = Executors.newSingleThreadExecutor();
                }

                mSinglePool.execute(worker);
            }
            break;

            case TYPE_NETWORK_REQUEST:{
                if(mNetworkRequestPool == null){
                    mNetworkRequestPool = Executors.newCachedThreadPool();
                }

                mNetworkRequestPool.execute(worker);
            }
            break;

            case TYPE_UI_THREAD:{
                if (mainThreadHandler != null) {
                    mainThreadHandler.post(worker);
                }
                break;
            }

            default:
                break;
        }
    }

    public void run(Worker worker){
        run(worker, TYPE_NORMAL);
    }

    public void runNetWork(final Worker worker) {
        run(worker, TYPE_NETWORK_REQUEST);
    }

    /**
     * On the main looper the worker runs before this returns. From any other thread it is queued,
     * and this returns at once.
     */
    public void runOnUiThread(Worker worker) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            worker.run();
        } else {
            run(worker, TYPE_UI_THREAD);
        }
    }

}

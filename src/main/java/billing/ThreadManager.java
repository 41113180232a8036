/*
 * Builds, once, a set of threads for the app: a cached thread pool, a Handler on the main Looper,
 * and six started HandlerThreads. Only the first HandlerThread gets a Handler stored in handler.
 * getInstance creates the instance lazily under the class lock. Each construction starts six
 * looper threads, which keep running until they are quit.
 */
package billing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理器
 */
public class ThreadManager {

    public static ThreadManager instance;

    // 可缓存的线程池
    public ExecutorService threadPool;
    // 运行在主线程
    public Handler mainHandler;

    public Handler handler;
    public HandlerThread thread1;
    public HandlerThread thread2;
    public HandlerThread thread3;
    public HandlerThread thread4;
    public HandlerThread thread5;
    public HandlerThread thread6;

    /**
     * Construction blocks until each HandlerThread's Looper exists, because getLooper waits for
     * it.
     */
    public ThreadManager() {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadExecutor();
        threadPool = Executors.newCachedThreadPool();
        // 重复的使用一定数量的线程
        Executors.newFixedThreadPool(4);
        Executors.newFixedThreadPool(4);

        // 创建一个关联主线程Looper的Handler，延时操作可以直接传一个Runnable进去
        mainHandler = new Handler(Looper.getMainLooper());

        // 创建一个线程，线程名字：tp-thread-时间戳
        thread1 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        thread1.start(); // 线程起动
        // getLooper is called only after start(), and it waits until the thread's Looper exists.
        // Only thread1 keeps a handler, handler.
        handler = new Handler(thread1.getLooper());

        // Names are built from the current time, so threads started in the same millisecond share
        // a name.
        thread2 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        thread2.start(); // 线程起动
        new Handler(thread2.getLooper());

        thread3 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        thread3.start(); // 线程起动
        new Handler(thread3.getLooper());

        thread4 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        thread4.start(); // 线程起动
        new Handler(thread4.getLooper());

        thread5 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        thread5.start(); // 线程起动
        new Handler(thread5.getLooper());

        thread6 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        thread6.start(); // 线程起动
        new Handler(thread6.getLooper());

    }

    /**
     * 获取线程池管理器
     */
    public static synchronized ThreadManager getInstance() {
        // The null check runs under the class lock, so concurrent first calls still create only
        // one ThreadManager.
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

}

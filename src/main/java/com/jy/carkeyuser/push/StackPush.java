/*
 * Runs named methods on registered screens in the background, one way: callers hand over a method
 * name and an optional argument, and each call is queued onto a fixed thread pool and returns at
 * once. On a pool thread, the task finds its targets in PortalStack, either one portal by class or
 * by key, or every portal that PortalStack reports to a callback. It then calls
 * DataPush.invokeMethod on each target. The pushSubscriber variants pass the portal's key to
 * invokeMethod, while the pushUpdate variants do not. A single shared instance and pool serve
 * every caller until stop is called.
 */
package com.jy.carkeyuser.push;

import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.jy.carkeyuser.stack.PortalActivity;
import com.jy.carkeyuser.stack.PortalFragmentActivity;
import com.jy.carkeyuser.stack.PortalStack;
import com.jy.carkeyuser.stack.PortalStack.StackCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 界面发起通信、处理数据、通知其它界面，起到单向传递作用。
 */
public class StackPush {

    /**
     * Created once in the constructor and shared by every push; after stop shuts it down, any
     * further execute call is rejected, and by default the pool throws RejectedExecutionException.
     */
    private ExecutorService threadPool;
    /**
     * Up to 10 pushes run at once; further tasks wait in the fixed pool's unbounded queue, so the
     * order in which two pushes reach their targets is not guaranteed.
     */
    private final int POOL_SIZE = 10;

    /**
     * Package-private so outside code goes through getInstance; each instance builds its own pool.
     */
    StackPush()
    {
        threadPool = Executors.newFixedThreadPool(POOL_SIZE);
    }

    public static StackPush getInstance()
    {
        // The holder class is initialized on the first call, and the JVM's class-initialization
        // locking makes that creation happen once even when threads race.
        return SingletonStack.INSTANCE;
    }

    private static class SingletonStack
    {
        public static final StackPush INSTANCE = new StackPush();

        private SingletonStack() {}
    }

    /**
     * 清除指定Key的方法
     * @param key 模板Key
     */
    public void clearMethodForKey(String key)
    {
        // StackPush keeps no per-key state itself, so clearing is entirely DataPush's job.
        DataPush.getInstance().clearMethodForKey(key);
    }


    /**
     * 订阅推送方法，选定模板的消息单向传递，无参数
     * 控制方法
     * @param templet 模板类
     * @param method 方法
     */
    public<T> void pushSubscriber(Class<T> templet, String method) {
        // Returns before the target method runs, so callers cannot assume the screen has been
        // updated, and exceptions thrown inside the task never reach the caller.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, and Looper.prepare throws if the thread already has a
                // Looper, so it is prepared only on the first task to run on each thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // A null result means no portal is registered for this class, and the push then
                // does nothing.
                Object obj = PortalStack.getInstance().getPortalInfoForKey(templet);
                if (obj != null) {
                    // The key comes from the found portal itself; an object that is neither
                    // PortalActivity nor PortalFragmentActivity is found but silently skipped.
                    if (obj instanceof PortalActivity) {
                        DataPush.getInstance().invokeMethod(obj, ((PortalActivity)obj).getKey(), method, null);
                    } else if (obj instanceof PortalFragmentActivity) {
                        DataPush.getInstance().invokeMethod(obj, ((PortalFragmentActivity)obj).getKey(), method, null);
                    }
                }
                // The Looper is quit first, so loop() handles the messages already queued and then
                // returns, giving the pool thread back for the next push.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 订阅推送方法，选定模板的消息单向传递，有参数
     * 控制方法
     * @param templet 模板类
     * @param method 方法
     * @param pushObject 参数对象
     */
    public<T> void pushSubscriber(Class<T> templet, String method, Object pushObject) {
        // Same flow as the class-based push without an argument, but pushObject is forwarded; the
        // task holds the caller's reference, so changes made to it before the task runs are seen
        // by the target.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                Object obj = PortalStack.getInstance().getPortalInfoForKey(templet);
                if (obj != null) {
                    if (obj instanceof PortalActivity) {
                        DataPush.getInstance().invokeMethod(obj, ((PortalActivity)obj).getKey(), method, pushObject);
                    } else if (obj instanceof PortalFragmentActivity) {
                        DataPush.getInstance().invokeMethod(obj, ((PortalFragmentActivity)obj).getKey(), method, pushObject);
                    }
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 订阅推送方法，全体UI模板单项传递，无参数
     * 控制方法
     * @param method 方法
     */
    public void pushSubscriber(String method) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // The callback receives each portal that initPortalStack reports, along with its
                // key, and invokes the method on it; no type check is made here, unlike the
                // single-target variants.
                PortalStack.getInstance().initPortalStack(new StackCallback<ContextThemeWrapper>() {
                    @Override
                    public int callback(int count, String key, ContextThemeWrapper templet) {
                        // Here templet is the portal instance, not a class, and key is the key it
                        // was registered under.
                        DataPush.getInstance().invokeMethod(templet, key, method, null);
                        return 0;
                    }
                });
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 订阅推送方法，全体UI模板单项传递，有参数
     * 控制方法
     * @param method 方法
     * @param pushObject 参数对象
     */
    public void pushSubscriber(String method, Object pushObject){
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // The same pushObject reference is handed to every portal the callback receives,
                // so a target that modifies it affects the later ones.
                PortalStack.getInstance().initPortalStack(new StackCallback<ContextThemeWrapper>() {
                    @Override
                    public int callback(int count, String key, ContextThemeWrapper templet) {
                        DataPush.getInstance().invokeMethod(templet, key, method, pushObject);
                        return 0;
                    }
                });
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 订阅推送方法，全体UI选定Key传递，无参数
     * 控制方法
     * @param key 模板键
     * @param method 方法
     */
    public void pushSubscriber(String key, String method)
    {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // The caller's key is used only for the lookup; invokeMethod receives the portal's
                // own getKey value, which can differ from the string passed in.
                Object obj = PortalStack.getInstance().getPortalInfoForKey(key);
                if (obj != null) {
                    if (obj instanceof PortalActivity) {
                        DataPush.getInstance().invokeMethod(obj, ((PortalActivity)obj).getKey(), method, null);
                    } else if (obj instanceof PortalFragmentActivity) {
                        DataPush.getInstance().invokeMethod(obj, ((PortalFragmentActivity)obj).getKey(), method, null);
                    }
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 订阅推送方法，全体UI选定Key传递，有参数
     * 控制方法
     * @param key 模板键
     * @param method 方法
     * @param pushObject 参数对象
     */
    public void pushSubscriber(String key, String method, Object pushObject)
    {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Keyed lookup as above; a missing key or an object of another type results in no
                // call.
                Object obj = PortalStack.getInstance().getPortalInfoForKey(key);
                if (obj != null) {
                    if (obj instanceof PortalActivity) {
                        DataPush.getInstance().invokeMethod(obj, ((PortalActivity)obj).getKey(), method, pushObject);
                    } else if (obj instanceof PortalFragmentActivity) {
                        DataPush.getInstance().invokeMethod(obj, ((PortalFragmentActivity)obj).getKey(), method, pushObject);
                    }
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 更新推送方法，选定模板的消息单向传递，无参数
     * 状态方法
     * @param templet 模板类
     * @param method 方法
     */
    public< T > void pushUpdate(Class<T> templet, String method) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Update pushes skip the PortalActivity and PortalFragmentActivity checks, so any
                // non-null object found for the class is passed to invokeMethod.
                Object obj = PortalStack.getInstance().getPortalInfoForKey(templet);
                if (obj != null) {
                    // The three-argument invokeMethod is used, so no key is passed; this is what
                    // separates an update push from a subscriber push.
                    DataPush.getInstance().invokeMethod(obj, method, null);
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 更新推送方法，选定模板的消息单向传递，有参数
     * 状态方法
     * @param templet 模板类
     * @param method 方法
     * @param pushObject 参数对象
     */
    public< T > void pushUpdate(Class<T> templet, String method, Object pushObject) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // As in the previous method, but pushObject is forwarded as the single argument.
                Object obj = PortalStack.getInstance().getPortalInfoForKey(templet);
                if (obj != null) {
                    DataPush.getInstance().invokeMethod(obj, method, pushObject);
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 更新推送方法，全体UI模板单项传递，无参数
     * 状态方法
     * @param method 方法
     */
    public void pushUpdate(String method) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                PortalStack.getInstance().initPortalStack(new StackCallback<ContextThemeWrapper>() {
                    @Override
                    public int callback(int count, String key, ContextThemeWrapper templet) {
                        // The callback's key is ignored here; only the portal and method name
                        // reach DataPush.
                        DataPush.getInstance().invokeMethod(templet, method, null);
                        return 0;
                    }
                });
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 更新推送方法，全体UI模板单项传递，有参数
     * 状态方法
     * @param method 方法
     * @param pushObject 参数对象
     */
    public void pushUpdate(String method, Object pushObject){
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                PortalStack.getInstance().initPortalStack(new StackCallback<ContextThemeWrapper>() {
                    @Override
                    public int callback(int count, String key, ContextThemeWrapper templet) {
                        // Every reported portal receives the same pushObject reference.
                        DataPush.getInstance().invokeMethod(templet, method, pushObject);
                        return 0;
                    }
                });
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 更新推送方法，全体UI选定Key传递，无参数
     * 状态方法
     * @param key 模板键
     * @param method 方法
     */
    public void pushUpdate(String key, String method) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Lookup by string key, then a keyless invoke on whatever object was found,
                // without any type check.
                Object obj = PortalStack.getInstance().getPortalInfoForKey(key);
                if (obj != null) {
                    DataPush.getInstance().invokeMethod(obj, method, null);
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * 更新推送方法，全体UI选定Key传递，有参数
     * 状态方法
     * @param key 模板键
     * @param method 方法
     * @param pushObject 参数对象
     */
    public void pushUpdate(String key, String method, Object pushObject) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // For example, pushUpdate("a", "refresh", data) looks up "a" and, if a portal is
                // found, calls invokeMethod(portal, "refresh", data); if no portal is found,
                // nothing happens.
                Object obj = PortalStack.getInstance().getPortalInfoForKey(key);
                if (obj != null) {
                    DataPush.getInstance().invokeMethod(obj, method, pushObject);
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }

    /**
     * Because the instance is a singleton and its pool is never rebuilt, stop ends pushing for the
     * whole process.
     */
    public void stop()
    {
        if(threadPool != null)
        {
            // shutdown lets already queued pushes finish but does not wait for them, and it makes
            // later execute calls fail instead of queueing them.
            threadPool.shutdown();
        }
    }
}

/*
 * Keeps a registry of receiver objects, each under a generated or caller-chosen key, and calls
 * methods on them by reflection. Every push method queues a task on a fixed pool of ten threads.
 * The task walks the registry under the instance lock through initPushStack and picks receivers by
 * runtime class name, by key, or all of them. It finds methods either by the @Subscriber
 * methodName and its priority (pushSubscriber) or by plain Java method name (pushUpdate). Calls
 * never run on the pool thread: invokeNoUIThread wraps method, target and argument in a
 * MethodInvoke and posts it to mHandler, whose callback performs the call. Subscriber lookups are
 * cached per registry key in methodMap; registering with an explicit key and unregistering clear
 * that cache.
 */
package com.jy.carkeyuser.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jy.carkeyuser.annotation.Subscriber;
import com.jy.carkeyuser.annotation.Subscriber.Priority;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据推送类
 *
 *         详情：使用接入中枢方式发送接收数据，一般发送方通过invokeMethod方法即可。
 *               1.pushSubscriber系列方法：对已接入的消息接收方，触发标注@Subscriber的方法发送通知消息。
 *               2.pushUpdate系列方法：按方法名直接调用已接入对象中的方法。
 *               pushUpdate(Class<T> cls, String methodName)只由指定类型的第一个对象来接收，
 *               pushUpdate(String methodName)对所有已接入的对象调用。
 */

public class DataPush {
    //线程池大小
    private final int poolSize = 10;


    //停止遍历标识
    private static final int BREAK = 1;
    //继续遍历
    private static final int DEFAULT = 0;
    //停止遍历，并移除当前对象及其缓存的@Subscriber方法
    private static final int REMOVEBREAK = 2;

    //缓存push方法对象
    //HashMap<key,HashMap<methodName,ArrayList<Method>>> 为外层标识，内存用于缓存某一类或对象中的方法集合
    private HashMap<String, HashMap<String, ArrayList<Method>>> methodMap;
    //推送栈，缓存推送的对象
    HashMap<String, Object> pushStack;

    /**
     * Message的obj对象为MethodInvoke
     * 它包含了method,obj,data数据。
     * 由推送线程发送消息后，在此处通过invoke去处理回调。
     * invoke(obj,data)
     */
    public Handler mHandler = new Handler(new Handler.Callback() {

        // The Handler is built without an explicit Looper while SingletonPush initialises, so it
        // is bound to the Looper of the thread that first calls getInstance, and that thread must
        // already have one or construction throws. Every posted call therefore runs on that
        // thread, one at a time, in posting order.
        @Override
        public boolean handleMessage(Message msg) {
            MethodInvoke mi = null;

            try {
                // Only invokeNoUIThread posts to this handler, so obj is always a MethodInvoke
                // here; any cast failure would be caught below.
                mi = (MethodInvoke) msg.obj;
                Method method = mi.method;
                Object target = mi.obj;
                Object data = mi.data;

                // A null data selects the zero-argument call. So a push with no data can reach
                // only methods without parameters; calling a one-parameter method this way raises
                // a reflective argument error, which is caught and printed below.
                if (data == null) {
                    method.invoke(target);
                } else {
                    method.invoke(target, data);
                }
            } catch (Exception e) {
                // Exceptions thrown inside the target arrive wrapped in InvocationTargetException
                // and are only printed. Nothing is reported back to the code that pushed.
                e.printStackTrace();
            }

            // Returning false also lets the Handler run its own handleMessage. This anonymous
            // Handler does not override that method, so it adds nothing.
            return false;
        }
    });
    /**
     * Created once, in the constructor. After stop() shuts it down, the singleton has no way to
     * get a new pool.
     */
    private ExecutorService threadPool;

    /**
     * 构造函数
     */
    DataPush() {
        //初始化线程池
        threadPool = Executors.newFixedThreadPool(poolSize);
    }

    /**
     * 获取DataPush单例
     */
    public static DataPush getInstance() {
        // The holder class is initialised by the JVM only once, on its first access, so every
        // caller receives the same instance.
        return SingletonPush.INSTANCE;
    }

    /**
     * 获取对象中所有标注指定方法名的Subscriber方法，并执行方法。
     * 内部调用，不能暴露给外部使用
     *
     * @param key        消息标识，在调用pushSubscriber(String key, String methodName)方法中，
     *                   如果key与某对象绑定，在再次触发该对象中的方法时块使用，如果传空就不与对象进行绑定
     *                   注意，绑定后除非调用unregsiterPush方法取消合约，否则在应用生命周期内都会和该对象绑定。
     * @param methodName 方法名
     * @param data       传递数据
     */
    private synchronized void initInvoke(Object target, String key, String methodName, Object data) {
        // Scans the public methods of the target's runtime class, inherited ones included, for
        // @Subscriber methods whose methodName matches. It sorts them by priority and posts each
        // one. When key is not blank, it appends the matches to methodMap[key][methodName], so
        // later calls with that key skip the scan. Any exception is printed and swallowed.
        try {
            //初始化优先级
            ArrayList<Method> highInvoke = new ArrayList<>();
            ArrayList<Method> midInvoke = new ArrayList<>();
            ArrayList<Method> lowInvoke = new ArrayList<>();
            ArrayList<Method> invokes = null;
            // getMethods returns only public methods, so a non-public method with @Subscriber is
            // never found.
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscriber.class)) {
                    // The match ignores case, so an annotation methodName of "Refresh" answers a
                    // push of "refresh". A null methodName matches nothing.
                    if (method.getAnnotation(Subscriber.class).methodName().equalsIgnoreCase(methodName)) {
                        Priority priority = method.getAnnotation(Subscriber.class).priority();
                        if (priority == Priority.HIGH) {
                            highInvoke.add(method);
                        } else if (priority == Priority.MID) {
                            midInvoke.add(method);
                        } else if (priority == Priority.LOW) {
                            lowInvoke.add(method);
                        }
                    }
                }
            }

            //按优先级从高到低依次执行
            if (highInvoke != null && highInvoke.size() > 0) {
                for (Method method : highInvoke) {
                    invokeNoUIThread(method, target, data);
                }
            }

            if (midInvoke != null && midInvoke.size() > 0) {
                for (Method method : midInvoke) {
                    invokeNoUIThread(method, target, data);
                }
            }

            if (lowInvoke != null && lowInvoke.size() > 0) {
                for (Method method : lowInvoke) {
                    invokeNoUIThread(method, target, data);
                }
            }

            // Caching needs a non-blank key. With a null or blank key, every push rescans the
            // class.
            if (key != null && key.trim().length() != 0) {
                if (methodMap == null) {
                    methodMap = new HashMap<>();
                }
                HashMap<String, ArrayList<Method>> methodMaps = null;
                if (methodMap.containsKey(key)) {
                    methodMaps = methodMap.get(key);
                } else {
                    methodMaps = new HashMap<>();
                    methodMap.put(key, methodMaps);
                }

                if (methodMaps != null) {
                    if (methodMaps.containsKey(methodName)) {
                        // The cached list belongs to the key alone, not to a class. Whatever
                        // target later arrives with this key gets these Method objects.
                        invokes = methodMaps.get(methodName);
                    } else {
                        invokes = new ArrayList<>();
                        methodMaps.put(methodName, invokes);
                    }

                    // The lists are appended in high, mid, low order, so a cache hit keeps the
                    // priority order. Once the methodName entry exists, invokeMethod no longer
                    // calls initInvoke. An empty match is stored too, and later pushes with that
                    // key then dispatch nothing.
                    if (invokes != null) {
                        invokes.addAll(highInvoke);
                        invokes.addAll(midInvoke);
                        invokes.addAll(lowInvoke);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历缓存方法
     *
     * @param call 实现方法接口
     */
    final synchronized void initPushStack(PushCallback call) {
        // With no receiver registered, the callback is never called.
        if (pushStack == null || pushStack.size() <= 0)
            return;

        // HashMap iteration order is unspecified. "First" in this walk means first in hash order,
        // not in registration order.
        Iterator iterator = pushStack.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object val = entry.getValue();

            // Callback contract: DEFAULT (0) keeps walking, BREAK (1) stops, REMOVEBREAK (2)
            // removes the current entry and stops. Any other value keeps walking. A null callback
            // walks without effect.
            if (call != null) {
                int xlevel = call.callback(val, key);
                if (xlevel == BREAK) {
                    break;
                } else if (xlevel == REMOVEBREAK) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that pushStack.remove would raise mid-walk. The cache for the removed key is
                    // then dropped as well. The lock is reentrant, so this synchronized call does
                    // not block.
                    iterator.remove();
                    clearMethodForKey(key);
                    break;
                }
            }
        }
    }

    /**
     * 通过mHandler发送消息来执行方法invoke,主要针对于UI变更的消息触发
     *
     * @param method 执行方法
     * @param target 执行类
     * @param data   执行方法参数
     */
    private void invokeNoUIThread(Method method, Object target, Object data) {
        // MethodInvoke is an inner class, so each one also holds a reference to this DataPush.
        MethodInvoke mi = new MethodInvoke();
        mi.obj = target;
        mi.method = method;
        mi.data = data;
        // obtainMessage reuses a pooled Message already targeted at mHandler. sendMessage queues
        // it and returns at once, so the pushing thread never waits for the receiver method.
        Message msg = mHandler.obtainMessage();
        msg.obj = mi;
        mHandler.sendMessage(msg);
    }

    /**
     * 根据key清理@Subscribe的方法
     *
     * @param key 消息key
     */
    public synchronized void clearMethodForKey(String key) {
        // Removes every methodName list cached under key. A null methodMap or an unknown key does
        // nothing.
        if (methodMap != null) {
            if (methodMap.containsKey(key)) {
                methodMap.remove(key);
            }
        }
    }

    /**
     * Returns the first public method with this exact name, one parameter, and a parameter type
     * that accepts data. Example: with an ArrayList, update(List) matches. update(int) never
     * matches an Integer, because isInstance is false for primitive classes. getMethods has no
     * fixed order, so among several fitting overloads the one chosen is not defined.
     */
    private Method findMethod(Object target, String methodName, Object data) throws NoSuchMethodException {
        for (Method m : target.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(methodName) && types.length == 1 && types[0].isInstance(data)) {
                return m;
            }
        }
        // The name is the message, so the printed trace shows which method was missing.
        throw new NoSuchMethodException(methodName);
    }

    /**
     * 执行对象方法
     *
     * @param target     执行对像
     * @param methodName 方法名
     * @param data       传递对象参数
     */
    public void invokeMethod(Object target, String methodName, Object data) {
        // Not synchronized and without a cache: every call repeats the reflective lookup. It
        // ignores @Subscriber entirely.
        try {
            // Without data, getMethod finds only a public no-argument method. With data, a public
            // one-parameter method of that name accepting data is used. If none exists,
            // NoSuchMethodException is caught and printed.
            Method method = data == null ? target.getClass().getMethod(methodName) : findMethod(target, methodName, data);
            if (method != null) {
                if (data != null) {
                    invokeNoUIThread(method, target, data);
                } else {
                    invokeNoUIThread(method, target, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从栈缓存中找方法，并执行
     *
     * @param target     执行对像
     * @param methodName 触发方法名
     * @param data       传递对象参数
     */
    public synchronized void invokeMethod(Object target, String key, String methodName, Object data) {
        // Becomes true as soon as methodName exists under key in the cache, even if its list is
        // empty. In that case nothing is scanned and nothing is called.
        boolean cacheMethod = false;
        //如果在缓存中有对应类别中的方法则不再进行重复循环查找
        if (key != null && key.trim().length() > 0) {
            // Example: a first push with key K and "refresh" scans the class and caches [a, c]. A
            // second push with K and "refresh" posts a and c straight from the cache, whatever
            // target is passed.
            if (methodMap != null && methodMap.size() > 0) {
                if (methodMap.containsKey(key)) {
                    HashMap<String, ArrayList<Method>> methodMaps = methodMap.get(key);
                    if (methodMaps != null) {
                        if (methodMaps.containsKey(methodName)) {
                            cacheMethod = true;
                            ArrayList<Method> methods = methodMaps.get(methodName);
                            if (methods != null && methods.size() > 0) {
                                for (Method method : methods) {
                                    try {
                                        invokeNoUIThread(method, target, data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A cache miss, or a blank key, falls back to the full scan. The scan dispatches and, when
        // the key is not blank, stores the result.
        if (!cacheMethod) {
            initInvoke(target, key, methodName, data);
        }
    }

    ///////////////////////推送标注指定类名的@Subscriber//////////////////
    /**
     * 推送标注Subscribe方法，依赖反射者和调用者都在调用过程中采用方法回调
     *
     * @param cls        针对指定类名来推送
     * @param methodName 发送方法名
     */

    public <T> void pushSubscriber(Class<T> cls, String methodName) {
        // The comparison uses getName of the receiver's runtime class, ignoring case. So an
        // instance of a subclass com.a.FooChild is not reached by a push for com.a.Foo.
        final String name = cls.getName();
        // The push returns right away, and the work runs later on a pool thread. Walks from
        // different pushes cannot overlap, because initPushStack holds the instance lock.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare throws if the thread already has a Looper. A pooled thread that
                // ran an earlier task still has its Looper, so prepare runs only once per thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object target, String key) {
                        int retLevel = DEFAULT;
                        if (target.getClass().getName().equalsIgnoreCase(name)) {
                            // No data is passed, so only parameterless subscriber methods
                            // complete. Others fail in handleMessage, where the error is printed.
                            invokeMethod(target, key, methodName, null);
                        }

                        return retLevel;
                    }
                });

                // quit comes before loop, so loop returns at once instead of blocking the pool
                // thread.
                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    /**
     * 推送标注Subscribe方法，依赖反射者和调用者都在调用过程中采用方法回调
     * 带参数类型推送，参数类型需要为标注有@Subscriber方法的对应参数一致
     *
     * @param cls        针对指定类名来推送
     * @param methodName 发送方法名
     * @param data       发送数据
     */

    public <T> void pushSubscriber(Class<T> cls, String methodName, Object data) {
        // Same as the two-argument form, except that data reaches the subscriber methods. Both
        // branches below call with data, whether or not it is null.
        final String name = cls.getName();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object target, String key) {
                        int retLevel = DEFAULT;
                        if (target.getClass().getName().equalsIgnoreCase(name)) {
                            if (data != null) {
                                invokeMethod(target, key, methodName, data);
                            } else {
                                invokeMethod(target, key, methodName, null);
                            }
                        }

                        return retLevel;
                    }
                });

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    ///////////////////////推送标注全部的@Subscriber//////////////////
    /**
     * 推送标注Subscribe方法，依赖反射者和调用者都在调用过程中采用方法回调
     *
     * @param methodName 发送方法名
     */

    public void pushSubscriber(final String methodName) {
        // No class filter: every registered receiver is offered the subscriber methodName, each
        // under its own key and cache.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object target, String key) {
                        int retLevel = DEFAULT;
                        // Receivers without a matching @Subscriber method cache an empty list
                        // under their key. Later pushes of this name to them then skip the scan.
                        invokeMethod(target, key, methodName, null);

                        return retLevel;
                    }
                });

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    /**
     * 推送标注Subscribe方法，依赖反射者和调用者都在调用过程中采用方法回调
     * 带参数类型推送，参数类型需要为标注有@Subscriber方法的对应参数一致
     *
     * @param methodName 发送方法名
     * @param data       发送数据
     */

    public void pushSubscriber(final String methodName, final Object data) {
        // Like the class-filtered form with data, but every registered receiver is walked.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object target, String key) {
                        int retLevel = DEFAULT;
                        if (data != null) {
                            invokeMethod(target, key, methodName, data);
                        } else {
                            invokeMethod(target, key, methodName, null);
                        }
                        return retLevel;
                    }
                });

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    ///////////////////////推送标注指定需要响应的标志的@Subscriber//////////////////
    /**
     * 推送标注Subscribe类中的某一个方法。此方法依赖于曾经的接入行为，
     * 曾经以何种消息标识接入的可再次触发，其原因在于解决复杂的交叉集合，（如某个对象会同时接收到来自1，2,3,标志的发送方法，此方法只会触发1标志的发送）
     *
     * @param key        出入识别符
     * @param methodName 方式名
     */
    public void pushSubscriber(final String key, final String methodName) {
        // Reaches only the object registered under key and uses only that key's cache. An object
        // also registered under other keys is not called through them.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Uses the same monitor as the synchronized methods. The registry therefore cannot
                // change between the lookup and the dispatch, and the nested synchronized
                // invokeMethod re-enters that monitor.
                synchronized (DataPush.this) {
                    if (pushStack != null && pushStack.size() > 0) {
                        if (pushStack.containsKey(key)) {
                            Object target = pushStack.get(key);
                            invokeMethod(target, key, methodName, null);
                        }
                    }
                }

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    /**
     * 推送标注Subscribe类中的某一个方法。此方法依赖于曾经的接入行为，
     * 曾经以何种消息标识接入的可再次触发，其原因在于解决复杂的交叉集合，（如某个对象会同时接收到来自1，2,3,标志的发送方法，
     * 此方法只会触发1标志的发送）
     *
     * @param key        出入识别符
     * @param methodName 方式名
     * @param data       数据
     */
    public void pushSubscriber(final String key, final String methodName, final Object data) {
        // Keyed form with data. An unknown key, or an empty registry, does nothing.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                synchronized (DataPush.this) {
                    if (pushStack != null && pushStack.size() > 0) {
                        if (pushStack.containsKey(key)) {
                            Object target = pushStack.get(key);
                            if (data != null) {
                                invokeMethod(target, key, methodName, data);
                            } else {
                                invokeMethod(target, key, methodName, null);
                            }
                        }
                    }
                }

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    //////////推送更新，按方法名直接调用已接入对象中的方法///////////////////////
    ///////////////////////调用指定类名对象的方法//////////////////
    /**
     * 只调用第一个匹配类名的对象
     *
     * @param cls        针对指定类名来推送
     * @param methodName 发送方法名
     * @see #pushUpdate(String)
     */
    public <T> void pushUpdate(Class<T> cls, String methodName) {
        // Unlike pushSubscriber, this resolves plain Java method names through the three-argument
        // invokeMethod. Annotations and the cache are not used.
        final String clsName = cls.getName();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object target, String key) {
                        int retLevel = DEFAULT;
                        if (target.getClass().getName().equalsIgnoreCase(clsName)) {
                            invokeMethod(target, methodName, null);
                            // Stops after the first receiver of that class. If two Foo objects are
                            // registered, which one is called depends on the hash order of their
                            // keys.
                            retLevel = BREAK;
                        }

                        return retLevel;
                    }
                });

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    /**
     * 带参数推送，只调用第一个匹配类名的对象
     *
     * @param cls        针对指定类名来推送
     * @param methodName 发送方法名
     * @param data       发送数据
     * @see #pushUpdate(String, Object)
     */

    public <T> void pushUpdate(Class<T> cls, String methodName, Object data) {
        final String clsName = cls.getName();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object target, String key) {
                        int retLevel = DEFAULT;
                        if (target.getClass().getName().equalsIgnoreCase(clsName)) {
                            // A null data resolves a public zero-argument method. Otherwise
                            // findMethod resolves a one-parameter method that accepts data.
                            invokeMethod(target, methodName, data);
                            retLevel = BREAK;
                        }

                        return retLevel;
                    }
                });

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    ///////////////////////调用全部已接入对象的方法//////////////////
    /**
     * 按方法名调用所有已接入对象的方法
     *
     * @param methodName 发送方法名
     */

    public void pushUpdate(final String methodName) {
        // Every receiver is tried. Those lacking the method print a NoSuchMethodException inside
        // invokeMethod, and the walk goes on to the rest.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object target, String key) {
                        int retLevel = DEFAULT;
                        invokeMethod(target, methodName, null);
                        return retLevel;
                    }
                });

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    /**
     * 带参数推送，按方法名调用所有已接入对象的方法
     *
     * @param methodName 发送方法名
     * @param data       发送数据
     */

    public void pushUpdate(final String methodName, final Object data) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object target, String key) {
                        int retLevel = DEFAULT;
                        // The lookup is repeated for each receiver, because the three-argument
                        // invokeMethod caches nothing.
                        invokeMethod(target, methodName, data);

                        return retLevel;
                    }
                });

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }


    ///////////////////////调用指定key对象的方法//////////////////
    /**
     * 推送更新信息，此方法可针对不同类型
     *
     * @param key        出入识别符
     * @param methodName 更新方法名
     */
    public void pushUpdate(final String key, final String methodName) {
        // The lock covers only the lookup. The reflective search and the posting run outside it,
        // so an object unregistered in between can still receive this call.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                Object target;
                synchronized (DataPush.this) {
                    target = pushStack != null ? pushStack.get(key) : null;
                }
                if (target != null) {
                    invokeMethod(target, methodName, null);
                }

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    /**
     * Keyed form with data: only the receiver under key. A null data selects the zero-argument
     * method.
     */
    public void pushUpdate(final String key, final String methodName, final Object data) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                Object target;
                synchronized (DataPush.this) {
                    target = pushStack != null ? pushStack.get(key) : null;
                }
                if (target != null) {
                    invokeMethod(target, methodName, data);
                }

                Looper.myLooper().quit();
                Looper.loop();
            }
        });
    }

    /**
     * 在需要使用消息传递的类中接入，不然方法不会被执行
     *
     * @return String 返回注册流水号，用于解除合约使用
     */
    public synchronized String registerPush(Object target) {
        // The registry is created on first registration. Until then, every push finds nothing and
        // returns.
        if (pushStack == null) {
            pushStack = new HashMap<>();
        }

        // A random UUID is 36 characters; removing its four dashes leaves a 32-character hex key.
        // Registering the same object twice gives it two distinct keys, and it is then reached
        // twice by walks over all receivers.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        pushStack.put(uuid, target);

        return uuid;
    }

    /**
     * 在需要使用消息传递的类中接入
     *
     * @param sn 流水号，指定这个流水号，会覆盖之前的对应流水号的类对象
     */
    public synchronized void registerPush(Object target, String sn) {
        if (pushStack == null) {
            pushStack = new HashMap<>();
        }

        // An existing entry under sn is replaced by target, and methods cached under sn are dropped.
        pushStack.put(sn, target);
        // invokeMethod would otherwise keep applying the previous object's cached subscriber list
        // to the new object under sn.
        clearMethodForKey(sn);
    }

    /**
     * 停止线程池
     */
    public void stop() {
        // shutdown lets tasks already queued finish. After it, every push method's execute call
        // throws RejectedExecutionException, which is not caught.
        if (threadPool != null) {
            threadPool.shutdown();
        }
    }

    /**
     * 根据类对象解除合约。
     * 解除合约。要取消已经和中枢接入的数据
     *
     * @param target 已经接入过消息通道中枢的类对象
     */
    public synchronized void unregsiterPush(final Object target) {
        if (pushStack != null) {
            // containsValue scans every entry with equals, and initPushStack runs only when at
            // least one entry matches.
            if (pushStack.containsValue(target)) {
                initPushStack(new PushCallback() {
                    @Override
                    public int callback(Object val, String key) {
                        int retLevel = DEFAULT;
                        // REMOVEBREAK stops after the first equal entry. An object registered
                        // under several keys needs one call per registration to be removed
                        // completely.
                        if (val.equals(target)) {
                            retLevel = REMOVEBREAK;
                        }

                        return retLevel;
                    }
                });
            }
        }
    }

    /**
     * 根据识别符解除合约
     *
     * @param key 类对象或key，与中枢指定的识别符
     */
    public synchronized void unregsiterPush(String key) {
        if (pushStack != null) {
            if (pushStack.containsKey(key)) {
                pushStack.remove(key);
            }
        }

        // Runs even when key was never registered, so a cache filled under a bare key is cleared
        // as well.
        clearMethodForKey(key);
    }

    /**
     * Handler消息中传递的方法调用信息
     */
    public class MethodInvoke {
        /**
         * obj对象方法
         */
        public Method method;
        /**
         * 执行方法的对象
         */
        public Object obj;
        /**
         * 传递的参数
         */
        public Object data;
    }

    /**
     * 遍历推送栈时的回调，返回值决定是否继续遍历
     */
    public interface PushCallback {
        /**
         * Called once per registry entry, in hash order. The returned level (DEFAULT, BREAK or
         * REMOVEBREAK) decides whether initPushStack keeps walking, stops, or removes the entry
         * and stops.
         */
        int callback(Object target, String key);
    }

    /**
     * <p/>
     * DataPush的单例类，用于实现初始化单例DataPush的目的。
     */
    static class SingletonPush {
        /**
         * Built during class initialisation, which also fixes the thread whose Looper mHandler
         * uses.
         */
        static final DataPush INSTANCE = new DataPush();

        private SingletonPush() {
        }
    }
}

/*
 * Polls the server for the user's order and turns each reply into listener calls.
 * startCheckOrderUpdate creates a CheckOrderTask, which calls requestCheckOrderUpdate on a timer
 * and feeds each reply into onCheckOrderUpdate. That method sorts the reply by result code and
 * order type. Each notify step compares against the last value it delivered, calls listeners only
 * on a change, then stores the new value; these values are cleared on every start and stop.
 * OrderUpdateListener receives typed orders and error codes, while OrderUpdateListenerNew receives
 * the raw data JSON and error codes.
 */
package com.jy.carkeyuser.business.orderaccess;

import android.content.Context;

import com.jy.carkeyuser.business.entity.BaseEntity;
import com.jy.carkeyuser.business.entity.CheckOrder;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.connection.apiret.OrderBaseRet;
import com.jy.carkeyuser.connection.tcp.RequestTask;
import com.jy.carkeyuser.connection.tcp.RequestTask.RequestTaskCallback;
import com.jy.carkeyuser.connection.tcp.config.RequestTaskBuilder;
import com.jy.carkeyuser.connection.tcp.config.ServiceCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单访问、订阅类
 *
 */
public class OrderAccess {
    /**
     * Forgets every last-delivered value, so the first reply after a start or stop reaches
     * listeners even if it matches an earlier one.
     */
    protected void clearLastData() {
        this.lastOrderData = null;
        this.lastSelfParkOrderInfo = null;
        this.lastOrderOtherStat = null;
        this.lastOrderDataNew = null;
    }

    /**
     * Periods in seconds, since CheckOrderTask schedules with TimeUnit.SECONDS.
     */
    public static final int DEFAULT_PERIOD = 5;
    public static final int LONG_PERIOD = 30;
    /**
     * Null whenever polling is not running.
     */
    private CheckOrderTask checkOrderTask;
    /**
     * The last value of each kind handed to listeners, used to skip repeats. Null means nothing
     * has been delivered since the last clear.
     */
    private Order_STATUS_1 lastOrderData;
    private SelfParkOrderInfo lastSelfParkOrderInfo;
    private Integer lastOrderOtherStat;
    private String lastOrderDataNew;

    /**
     * Changed only by the synchronized register and remove methods. Notifiers loop over a copy, so
     * a listener may unregister itself during its callback.
     */
    private List<OrderUpdateListener> updateListeners = new ArrayList<OrderUpdateListener>();
    private List<OrderUpdateListenerNew> updateListenerNews = new ArrayList<OrderUpdateListenerNew>();

    public Order_STATUS_1 getLastOrderData() {
        return lastOrderData;
    }

    public Object getLastOrderDataNew() {
        return lastOrderDataNew;
    }

    public Integer getLastOrderOtherStat() {
        return lastOrderOtherStat;
    }

    public SelfParkOrderInfo getLastSelfParkOrderInfo() {
        return lastSelfParkOrderInfo;
    }

    /**
     * Returns 0 when no task exists, so both period checks below report false.
     */
    public synchronized int getTaskPeriod() {
        return this.checkOrderTask != null ? this.checkOrderTask.getPeriod() : 0;
    }

    public boolean getTaskPeriodIsDefault() {
        return this.getTaskPeriod() == DEFAULT_PERIOD;
    }

    public boolean getTaskPeriodIsLong() {
        return this.getTaskPeriod() == LONG_PERIOD;
    }

    public synchronized boolean isCheckOrderRunning() {
        return (this.checkOrderTask != null && this.checkOrderTask.isAlive());
    }

    /**
     * Code 0 means the reply carries an order. Type 1 becomes an Order_STATUS_1, and types 2 and 4
     * become a SelfParkOrderInfo. Every code-0 reply also passes its raw JSON to onOrderUpdate, so
     * code 0 with type 3 reaches only the new-style listeners. Any other code goes to
     * onOrderCheckOtherStatChange.
     */
    protected void onCheckOrderUpdate(OrderBaseRet baseRet, String data) {
        if (baseRet.getCode() == 0) {
            this.lastOrderOtherStat = null;
            if (baseRet.getData().getType() == 1) {
                Order_STATUS_1 orderStatus = JsonUtil.fromJson(data, Order_STATUS_1.class);
                // A null parse result is dropped here, but the same JSON still reaches
                // onOrderUpdate below.
                if (orderStatus != null)
                    this.onOrderDataUpdated(orderStatus);
            } else if (baseRet.getData().getType() == 2 || baseRet.getData().getType() == 4) {
                SelfParkOrderInfo orderInfo = JsonUtil.fromJson(data, SelfParkOrderInfo.class);
                if (orderInfo != null)
                    this.onSelfParkingOrderUpdate(orderInfo);
            }
            this.onOrderUpdate(data);
        } else {
            this.onOrderCheckOtherStatChange(baseRet.getCode());
        }
    }

    protected void onOrderCheckOtherStatChange(int state) {
        // A repeated code is reported once. A code-0 response resets this, so the same
        // non-zero code after a success is reported again.
        if (this.lastOrderOtherStat != null && this.lastOrderOtherStat.intValue() == state) {
            return;
        }

        // Both listener kinds receive the code, and it is stored only after they return.
        if (updateListeners != null && updateListeners.size() > 0) {
            List<OrderUpdateListener> toListener = new ArrayList<OrderUpdateListener>(updateListeners);
            for (OrderUpdateListener listener : toListener) {
                listener.onOrderCheckOtherStatChange(state);
            }
        }
        if (updateListenerNews != null && updateListenerNews.size() > 0) {
            List<OrderUpdateListenerNew> toListener = new ArrayList<OrderUpdateListenerNew>(updateListenerNews);
            for (OrderUpdateListenerNew listener : toListener) {
                listener.onOrderCheckOtherStatChange(state);
            }
        }
        this.lastOrderOtherStat = state;
    }

    /**
     * Repeat detection uses Order_STATUS_1.equals, so a reply is skipped only when that class
     * treats the two parsed objects as equal.
     */
    protected void onOrderDataUpdated(Order_STATUS_1 orderData) {
        if (this.lastOrderData != null && this.lastOrderData.equals(orderData)) {
            return;
        }
        if (updateListeners != null && updateListeners.size() > 0) {
            List<OrderUpdateListener> toListener = new ArrayList<OrderUpdateListener>(updateListeners);
            for (OrderUpdateListener listener : toListener) {
                listener.onParkingServiceOrderUpdate(orderData);
            }
        }
        this.lastOrderData = orderData;
    }

    /**
     * Compares JSON text, so any textual difference, even in spacing or key order, counts as a
     * change.
     */
    protected void onOrderUpdate(String orderDataNew) {
        if (this.lastOrderDataNew != null && this.lastOrderDataNew.equals(orderDataNew)) {
            return;
        }
        if (updateListenerNews != null && updateListenerNews.size() > 0) {
            List<OrderUpdateListenerNew> toListener = new ArrayList<OrderUpdateListenerNew>(updateListenerNews);
            for (OrderUpdateListenerNew listener : toListener) {
                listener.onOrderUpdate(orderDataNew);
            }
        }
        this.lastOrderDataNew = orderDataNew;
    }

    /**
     * Same repeat rule as above, using SelfParkOrderInfo.equals; only OrderUpdateListener is
     * notified.
     */
    protected void onSelfParkingOrderUpdate(SelfParkOrderInfo orderInfo) {
        if (this.lastSelfParkOrderInfo != null && this.lastSelfParkOrderInfo.equals(orderInfo))
            return;

        if (updateListeners != null && updateListeners.size() > 0) {
            List<OrderUpdateListener> toListener = new ArrayList<OrderUpdateListener>(updateListeners);
            for (OrderUpdateListener listener : toListener) {
                listener.onSelfParkingOrderUpdate(orderInfo);
            }
        }
        this.lastSelfParkOrderInfo = orderInfo;
    }

    /**
     * contains uses equals, so a listener already in the list is not added a second time.
     */
    public synchronized void registerOrderUpdateListener(OrderUpdateListener listener) {
        if (!this.updateListeners.contains(listener)) {
            this.updateListeners.add(listener);
        }
    }

    public synchronized void registerOrderUpdateListenerNew(OrderUpdateListenerNew listener) {
        if (!this.updateListenerNews.contains(listener)) {
            this.updateListenerNews.add(listener);
        }
    }

    public synchronized void removeOrderUpdate(OrderUpdateListener listener) {
        if (this.updateListeners.contains(listener)) {
            this.updateListeners.remove(listener);
        }
    }

    public synchronized void removeOrderUpdateNew(OrderUpdateListenerNew listener) {
        if (this.updateListenerNews.contains(listener)) {
            this.updateListenerNews.remove(listener);
        }
    }

    /**
     * Sends one USER_ORDER_CHECK request carrying the action, token and version. A failed request,
     * a null reply or an unreadable OrderBaseRet all end in callback.failed(), and the error code
     * and message are not passed on. A good reply is parsed twice: once as OrderBaseRet for the
     * code and type, and once as BaseEntity, whose data part is turned back into JSON for the
     * callback.
     */
    public void requestCheckOrderUpdate(Context context, String token, String version, final ICheckOrderCallback callback) {
        CheckOrder checkOrder = new CheckOrder();
        checkOrder.setAction(ServiceCode.USER_ORDER_CHECK.getAction());
        checkOrder.setToken(token);
        checkOrder.setVersion(version);
        RequestTask task = RequestTaskBuilder.createTask(context, ServiceCode.USER_ORDER_CHECK, JsonUtil.toJson(checkOrder), new RequestTaskCallback() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.failed();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (data == null) {
                    if (callback != null) {
                        callback.failed();
                    }
                } else {
                    if (callback != null) {
                        OrderBaseRet baseRet = JsonUtil.fromJson(data, OrderBaseRet.class);
                        if (baseRet != null) {
                            BaseEntity baseEntity = JsonUtil.fromJson(data, BaseEntity.class);
                            callback.success(baseRet, JsonUtil.toJson(baseEntity.getData()));
                        } else {
                            callback.failed();
                        }
                    }
                }
            }
        });
        // The task is run directly on the calling thread. When the builder returns null, the
        // callback is told of the failure at once.
        if (task != null) {
            task.run();
        } else {
            callback.failed();
        }
    }

    /**
     * Checks once without a timer and ignores failures. A reply goes through the same change
     * detection, so listeners hear of it only if it differs from the last delivered value. Unlike
     * start, this does not clear those values.
     */
    public void requestOrderCheckOnce(Context context, String token, String version) {
        this.requestCheckOrderUpdate(context, token, version, new ICheckOrderCallback() {
            @Override
            public void failed() {
            }

            @Override
            public void success(OrderBaseRet baseRet, String data) {
                onCheckOrderUpdate(baseRet, data);
            }
        });
    }

    /**
     * Polls every DEFAULT_PERIOD, which is 5 seconds.
     */
    public synchronized void startCheckOrderUpdate(Context context, String token, String version) {
        this.startCheckOrderUpdate(context, token, version, DEFAULT_PERIOD);
    }

    /**
     * Clears the last values even when a task is already running, and in that case the new
     * arguments are ignored. For example, calling with 30 while a 5-second task runs keeps 5
     * seconds, but the next reply is delivered again. If validation fails, the task is dropped, so
     * isCheckOrderRunning stays false.
     */
    public synchronized void startCheckOrderUpdate(Context context, String token, String version, int period) {
        this.clearLastData();
        if (this.checkOrderTask == null) {
            this.checkOrderTask = new CheckOrderTask(context, token, version, this, period);
            try {
                this.checkOrderTask.start();
            } catch (IllegalStateException e) {
                this.checkOrderTask = null;
            }
        }
    }

    /**
     * Stops and drops the task, so a later start builds a fresh one. When nothing is running, it
     * only clears the last values.
     */
    public synchronized void stopCheckOrderUpdate() {
        this.clearLastData();
        if (this.checkOrderTask != null) {
            this.checkOrderTask.stop();
            this.checkOrderTask = null;
        }
    }
}

package com.jy.carkeyuser.ui.datapush;

/**
 * 推送数据标识：key 为推送绑定标识，methodName 为接收方 @Subscriber 方法名，desc 为说明
 */
public class PushData {

    /**
     * The three fields are set only in the constructor and have getters only, so a PushData never
     * changes after creation.
     */
    private String key;
    private String methodName;
    private String desc;

    public PushData(String key, String methodName, String desc) {
        this.key = key;
        this.methodName = methodName;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getDesc() {
        return desc;
    }
}

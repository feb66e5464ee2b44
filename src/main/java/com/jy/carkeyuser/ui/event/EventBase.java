package com.jy.carkeyuser.ui.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds pending params by tag. A tag stays until markTagProcessed or clearAll removes it.
 */
public abstract class EventBase<Param extends EventParam<?>> {

    private Map<String, Param> tags = new HashMap<String, Param>();

    /**
     * 清理tags
     */
    public void clearAll(){
        tags.clear();
    }

    /**
     * 获取param
     * @param tag tag
     * @return tag要对应的param
     */
    public Param getParam(String tag) {
        // Returns null both for an unknown tag and for a tag registered with a null param; query
        // tells them apart.
        boolean query = query(tag);
        if (query) {
            Param param = tags.get(tag);
            return param;
        }
        return null;
    }

    /**
     * 标示该tag已被处理
     * @param tag tag
     */
    public void markTagProcessed(String tag) {
        if (tags.containsKey(tag)) {
            tags.remove(tag);
        }
    }

    /**
     * 判断是否有tag
     * @param tag 要检查的tag
     * @return 是否包含tag
     */
    public boolean query(String tag){
        return tags.containsKey(tag);
    }

    /**
     * 注册tag，已注册的tag不会被覆盖
     * @param tag 注册tag
     * @param param param
     */
    protected void registe(String tag, Param param) {
        // The first registration wins. A null param is still stored, so the tag counts as
        // registered.
        if (!tags.containsKey(tag)) {
            if (param == null) {
                tags.put(tag, null);
            } else {
                tags.put(tag, param);
            }
        }
    }

    /**
     * 所有tag都注册上对应的param
     * @param param param
     */
    public abstract void registeAll(Param param);
}

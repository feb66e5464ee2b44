/*
 * Registry of event objects keyed by class; only PayEvent is created, so getEvent returns null for
 * any other class.
 */
package com.jy.carkeyuser.ui.event;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    private Map<Class<?>, EventBase<?>> events = new HashMap<Class<?>, EventBase<?>>();

    public EventManager(){
        this.events.put(PayEvent.class, new PayEvent());
    }

    @SuppressWarnings("unchecked")
    public <T extends EventBase<?>> T getEvent(Class<T> cls){
        return (T) events.get(cls);
    }

}

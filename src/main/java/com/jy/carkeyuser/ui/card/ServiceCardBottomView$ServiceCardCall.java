package com.jy.carkeyuser.ui.card;

public interface ServiceCardBottomView$ServiceCardCall {
    /**
     * id is 1 for the first radio option's button and 2 for the second.
     */
    public abstract void onClick(int id);
}

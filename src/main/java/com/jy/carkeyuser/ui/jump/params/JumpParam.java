/*
 * Serializable base for jump parameters. pageID selects the target and is set by both
 * constructors, while request stays -1 unless the two-argument constructor sets it.
 */
package com.jy.carkeyuser.ui.jump.params;

import java.io.Serializable;

public class JumpParam implements Serializable {
    /**
     * 跳转页面ID
     */
    public int pageID = -1;
    /**
     * 跳转请求ID
     */
    public int request = -1;
    
    public JumpParam(int pageID) {
        this.pageID = pageID;
    }
    
    public JumpParam(int pageID, int request) {
        this.pageID = pageID;
        this.request = request;
    }
}

/*
 * Base for messages that carry a 4-byte sequence number, holding it as a nullable Integer and
 * reporting whether it should be generated automatically; subclasses decide where the sequence
 * sits in their layout.
 */
package com.dalbelio.service.connection.socket.protocol;

public abstract class SequenceProtocol extends Protocol{
    public static int SEQUENCE_LEN = 4;
    protected Integer sequence;
    
    public Integer getSequence() {
        return sequence;
    }
    
    /**
     * Defaults to false; the register and request classes override it to return true.
     */
    public boolean isNeedGenSequenceAuto(){
        return false;
    }
    
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}

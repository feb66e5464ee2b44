/*
 * Constant string codes naming the owner share channels.
 */
package com.jy.carkeyuser.share;

/**
 * 车主用渠道id
 */
public interface IShareChannelId {
	public String USER_OPEN_GATE = "user_open_gate";// 车主开门分享渠道
	public String USER_ATIT = "user_wait";// 车主等待（停车场）分享渠道

}

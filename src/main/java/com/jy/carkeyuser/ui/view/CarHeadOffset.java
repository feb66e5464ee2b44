/*
 * Moves a map marker smoothly through a queue of reported positions, turning it toward each new
 * point first. addPoint turns each server timestamp into a duration since the previous one and
 * enqueues it under the points lock. coreHeadOffset takes one entry, posts the heading to the main
 * looper and steps the marker toward the target over that duration. cancel stops the stepping,
 * empties the queue and wakes any waiting caller.
 */
package com.jy.carkeyuser.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.jy.carkeyuser.common.utils.MarkerUtils;

import java.util.LinkedList;
import java.util.Timer;

/**
 * 司机车辆 marker 的平滑移动与车头朝向。
 * 每个新位置按与上一位置的服务器时间差逐步移动过去，移动前先把车头转向新位置。
 * 工作线程一直运行到 cancel 为止。
 */
public class CarHeadOffset {

	/** 单点最长移动时间，毫秒 */
	private static final long MAX_MOVE_TIME = 10000;

	final Marker marker;
	/**
	 * Volatile because cancel may run on a different thread from the one stepping the marker.
	 */
	volatile boolean isFinish = false;
	private final LinkedList<PositionData> points = new LinkedList<PositionData>();
	private long lastServerTime;
	private final Handler rotateHandler;
	private final Timer timer = new Timer();

	public CarHeadOffset(Marker marker, long serverTime) {
		this.marker = marker;
		this.lastServerTime = serverTime;
		this.rotateHandler = new Handler(Looper.getMainLooper(), new MarkerRotateCallback(this));
		timer.schedule(new HeadOffsetTask(this), 0);
	}

	/**
	 * 加入新位置；executeTime 为与上一位置的服务器时间差
	 */
	public void addPoint(LatLng latLng, long serverTime) {
		PositionData data = new PositionData(this);
		data.latLng = latLng;
		// Example: a previous time of 1000 and a new one of 4000 give 3000 ms of movement; an
		// earlier new time gives a negative value, which is clamped to 0 below.
		data.executeTime = serverTime - lastServerTime;
		lastServerTime = serverTime;
		synchronized (points) {
			points.add(data);
			points.notifyAll();
		}
	}

	/**
	 * 取出下一个位置：转向后移动过去；没有位置时最多等待一秒
	 */
	void coreHeadOffset() throws InterruptedException {
		PositionData data;
		synchronized (points) {
			if (points.isEmpty()) {
				// The wait ends after at most one second even without a notify, and the re-check
				// below covers both a timeout and cancel.
				points.wait(1000);
			}
			if (isFinish || points.isEmpty()) {
				return;
			}
			data = points.removeFirst();
		}
		LatLng start = marker.getPosition();
		LatLng end = data.latLng;
		// When there is no current position or no actual change, the marker is placed directly,
		// without rotation or stepping.
		if (start == null || (start.latitude == end.latitude && start.longitude == end.longitude)) {
			marker.setPosition(end);
			return;
		}
		Message.obtain(rotateHandler, 0, (float) MarkerUtils.getAngle(start, end)).sendToTarget();
		long moveTime = Math.min(Math.max(data.executeTime, 0), MAX_MOVE_TIME);
		// Steps 1 to count-1 are interpolated and the exact end is set after the loop, so a count
		// of 0 or 1 jumps straight to the target.
		long count = moveTime / MarkerUtils.TIME_INTERVAL;
		for (long i = 1; i < count && !isFinish; i++) {
			Thread.sleep(MarkerUtils.TIME_INTERVAL);
			double lat = start.latitude + (end.latitude - start.latitude) * i / count;
			double lng = start.longitude + (end.longitude - start.longitude) * i / count;
			marker.setPosition(new LatLng(lat, lng));
		}
		if (!isFinish) {
			marker.setPosition(end);
		}
	}

	public void cancel() {
		isFinish = true;
		timer.cancel();
		synchronized (points) {
			points.clear();
			points.notifyAll();
		}
	}

	public boolean isFinish() {
		return isFinish;
	}
}

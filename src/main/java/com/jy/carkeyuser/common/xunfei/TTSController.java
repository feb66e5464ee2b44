/*
 * Turns navigation events from the AMap navigation listener into spoken prompts through an iFlytek
 * SpeechSynthesizer, and also acts as that synthesizer's listener. One shared instance comes from
 * getInstance. init registers the app id with SpeechUtility and builds the synthesizer, while
 * playText builds one itself if none exists yet. Route results, reroutes, the end of emulated
 * navigation, arrival and guidance text all go to playText, which speaks only while isfinish shows
 * nothing in progress. onSpeakBegin, onCompleted, stopSpeaking, destroy and startSpeaking set
 * isfinish back and forth, so a prompt that overlaps one still playing is dropped.
 */
package com.jy.carkeyuser.common.xunfei;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.jy.carkeyuser.R;

public class TTSController implements AMapNaviListener,SynthesizerListener {
	private Context mContext;
	public static TTSController ttsManager;
	/**
	 * True while nothing is being spoken. playText and onSpeakBegin clear it, and onCompleted,
	 * stopping or startSpeaking set it again. While it is false, playText drops text instead of queueing it.
	 */
	boolean isfinish=true;
	/**
	 * Creates the instance on the first call and keeps the context given then. Contexts passed on
	 * later calls are ignored.
	 */
	public static TTSController getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new TTSController(context);
		}
		return ttsManager;
	}

	/**
	 * Package-private, so code outside this package obtains the instance only through getInstance.
	 */
	TTSController(Context context) {
		mContext = context;
	}

	/**
	 * The app id must be registered before createSynthesizer runs. The synthesizer is created with
	 * a null init listener.
	 */
	public void init() {
		SpeechUtility.createUtility(mContext, SpeechConstant.APPID + "=" + XunFeiConfig.APP_ID);
		mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext,null);

		initSpeechSynthesizer();
	}

	private SpeechSynthesizer mSpeechSynthesizer;

	/**
	 * Voice, speed, volume and pitch all come from string resources. Appending "" to these values
	 * leaves them unchanged.
	 */
	private void initSpeechSynthesizer()
	{

		mSpeechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, mContext.getString(R.string.xunfei_voice_name));

		mSpeechSynthesizer.setParameter(SpeechConstant.SPEED, mContext.getString(R.string.xunfei_speed) + "");
		mSpeechSynthesizer.setParameter(SpeechConstant.VOLUME, mContext.getString(R.string.xunfei_volume) + "");





		mSpeechSynthesizer.setParameter(SpeechConstant.PITCH, mContext.getString(R.string.xunfei_pitch) + "");


	}

	/**
	 * Stops any current speech but keeps the synthesizer for reuse, then resets isfinish so the
	 * next playText call is not dropped.
	 */
	public void destroy() {
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stopSpeaking();
		}
		isfinish=true;
	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	public void onCalculateMultipleRoutesSuccess(int[] arg0) {

	}

	/**
	 * Each callback here that speaks reads a string resource and passes it to playText. If an
	 * earlier prompt is still playing, the new one is skipped.
	 */
	@Override
	public void onCalculateRouteFailure(int arg0) {
		playText(mContext.getString(R.string.s17));
	}

	@Override
	public void onCalculateRouteSuccess(int[] arg0) {
		playText(mContext.getString(R.string.s18));
	}

	@Override
	public void onEndEmulatorNavi() {
		playText(mContext.getString(R.string.s20));
	}

	/**
	 * Guidance text supplied by the navigator is spoken unchanged. The single-argument overload
	 * further down ignores its text.
	 */
	@Override
	public void onGetNavigationText(int arg0, String text) {
		playText(text);
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		playText(mContext.getString(R.string.s21));
	}

	@Override
	public void onReCalculateRouteForYaw() {
		playText(mContext.getString(R.string.s22));
	}

	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {

	}

	@Override
	public void onGetNavigationText(String arg0) {

	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {

	}

	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo arg0, AMapNaviCameraInfo arg1, int arg2) {

	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] arg0) {

	}

	@Override
	public void showModeCross(AMapModelCross arg0) {

	}

	@Override
	public void hideModeCross() {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo arg0) {

	}

	@Override
	public void notifyParallelRoad(int arg0) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] arg0) {

	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat arg0) {

	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {

	}

	@Override
	public void onPlayRing(int arg0) {

	}

	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult arg0) {

	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult arg0) {

	}

	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData arg0) {

	}

	@Override
	public void onGpsSignalWeak(boolean arg0) {

	}
    /**
     * Starts no speech. It only resets isfinish so that playText will accept new text.
     */
    public void startSpeaking(){
		isfinish=true;
	}
	public void playText(String playText) {
		// skip new text while a previous utterance is still being spoken
		if(!isfinish){
			return;
		}
		// Reached when init was never called. The synthesizer is created and configured here, but
		// SpeechUtility is not registered on this path.
		if (mSpeechSynthesizer == null) {
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext,null);
			initSpeechSynthesizer();
		}

			// The busy flag is set before the request is made. Any return value other than 0 is
			// treated as a failure and restores the flag. Example: a return of 0 keeps isfinish
			// false until onCompleted, so a second playText call made in between returns at the
			// guard.
			isfinish=false;
			if (mSpeechSynthesizer.startSpeaking(playText, this) != 0) {
				isfinish=true;
			}

	}
	/**
	 * Same reset as destroy: the synthesizer is kept, and isfinish returns to true even when there
	 * was no synthesizer to stop.
	 */
	public void stopSpeaking(){
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stopSpeaking();
		}
		isfinish=true;
	}
	@Override
	public void hideCross() {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void onArriveDestination() {
		playText(mContext.getString(R.string.s19));
	}

	public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {

	}

	@Override
	public void showCross(AMapNaviCross arg0) {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {

	}

	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

	}

	/**
	 * Runs whether error is null or not, so a failed synthesis also reopens playText.
	 */
	@Override
	public void onCompleted(SpeechError error) {
		isfinish=true;
	}

	@Override
	public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

	}

	/**
	 * Marks the controller busy again once audio actually starts.
	 */
	@Override
	public void onSpeakBegin() {
		isfinish=false;
	}

	@Override
	public void onSpeakPaused() {

	}

	@Override
	public void onSpeakProgress(int arg0, int arg1, int arg2) {

	}

	@Override
	public void onSpeakResumed() {

	}


}

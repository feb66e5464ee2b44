package com.jy.carkeyuser.common.ubt;

/**
 * 如果UBTPostScheduler当前没有在执行，则新建一个此类的对象.
 */

class UBTPostSchedulerTask implements Runnable {

  final UBTPostScheduler scheduler;

  UBTPostSchedulerTask(UBTPostScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override public void run() {
    // Marks the scheduler busy for the whole run so doPost starts no second thread.
    scheduler.isRunning = true;
    //if wifi and today is first time
    if (scheduler.isWifi() && !scheduler.hasPostToday()) {
      // The listener is removed, the table cleared and the date recorded only when both uploads
      // succeed; otherwise the rows stay for the next connectivity change.
      if (scheduler.postManager.postEventsToServer()) {
        //if post true,non-listen wifi listener
        scheduler.unRegisterNetworkChangeListener(scheduler.mContext);

        //clear DB
        scheduler.clearDB();

        //record today is post
        scheduler.recordPostTag();
      }
    }
    scheduler.isRunning = false;
  }
}

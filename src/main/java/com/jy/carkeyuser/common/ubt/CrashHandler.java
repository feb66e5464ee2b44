/*
 * Records each uncaught exception as a crash event through UBTEventRecorder. It then passes the
 * exception to the default handler that was captured at construction time, so normal crash
 * handling still runs.
 */
package com.jy.carkeyuser.common.ubt;

import com.jy.carkeyuser.common.ubt.error.UBTCrashError;

/**
 * 该类的唯一目的就是捕获并记录崩溃信息.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
  private Thread.UncaughtExceptionHandler defaultUEH;

  public CrashHandler() {
    defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
  }

  /*
  * 当crash发生时，系统会通过默认的异常处理器来处理崩溃
  * 我们把该异常处理权移交给自己的异常处理器
  */
  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    //创建UBTCrashError来保存崩溃信息，然后交给UBTEventRecorder记录
    UBTCrashError bean = new UBTCrashError(ex);
    // The crash is recorded first, before the default handler runs.
    UBTEventRecorder.getInstance().onCrash(bean);
    //将异常处理的事件交给系统默认的异常处理器来处理
    defaultUEH.uncaughtException(thread, ex);
  }
}

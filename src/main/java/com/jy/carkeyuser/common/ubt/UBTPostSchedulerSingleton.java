/*
 * Class-load holder for the single shared UBTPostScheduler receiver.
 */
package com.jy.carkeyuser.common.ubt;

/**
 * UBTPostScheduler单例.
 */
final class UBTPostSchedulerSingleton {
  final static UBTPostScheduler INSTANCE = new UBTPostScheduler();

  private UBTPostSchedulerSingleton() {}
}

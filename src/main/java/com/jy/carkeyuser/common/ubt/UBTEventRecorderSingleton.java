/*
 * Class-load holder for the one shared UBTEventRecorder instance.
 */
package com.jy.carkeyuser.common.ubt;

/**
 * UBTEventRecorder的Singleton类.
 */
final class UBTEventRecorderSingleton {
    static final UBTEventRecorder INSTANCE = new UBTEventRecorder();

    private UBTEventRecorderSingleton() {}
}

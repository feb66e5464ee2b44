/*
 * Maps the names of Bluetooth barriers to a device serial number, choosing either entry-side or
 * exit-side barriers.
 */
package com.jy.carkeyuser.ui.ble;

import com.jy.carkeyuser.business.entity.BlueToothBarrier;
import com.jy.carkeyuser.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BLEUtil {

  /**
   * Returns null for an empty sn or an empty or null list. Otherwise each barrier of type 2 is
   * mapped, plus type 1 barriers when preferEntryBT is true or type 0 barriers when it is false.
   * For example, types 0, 1 and 2 with preferEntryBT true give the type 1 and type 2 names, each
   * mapped to sn.
   */
  public static HashMap<String, String> getBlueToothInfo(String sn,
      ArrayList<BlueToothBarrier> barriers, boolean preferEntryBT) {

    if (StringUtils.isNullOrEmpty(sn) || barriers == null || barriers.size() == 0) {
      return null;
    }

    HashMap<String, String> hashMap = new HashMap<>();
    if (barriers != null && barriers.size() > 0) {
      for (BlueToothBarrier barrier : barriers) {
        int barrierType = barrier.getBarrierType();
        String deviceSn = null;
        boolean isOk = false;
        if (barrierType == 2) {
          deviceSn = barrier.getName();
          isOk = true;
        } else if (preferEntryBT) {
          if (barrierType == 1) {
            deviceSn = barrier.getName();
            isOk = true;
          }
        } else {
          if (barrierType == 0) {
            deviceSn = barrier.getName();
            isOk = true;
          }
        }
        if (isOk) {
          hashMap.put(deviceSn, sn);
        }
      }
    }

    return hashMap;
  }
}

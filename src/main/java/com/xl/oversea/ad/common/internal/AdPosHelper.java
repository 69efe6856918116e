/*
 * Registers ad position ids against an original type code and checks that a position is known and
 * maps to a valid type. The map is static, so positions registered through any instance are
 * shared.
 */
package com.xl.oversea.ad.common.internal;

import com.xl.oversea.ad.common.constant.AdOriginalType;
import com.xl.oversea.ad.common.util.PrintUtilKt;

import java.util.HashMap;
import java.util.Map;

public class AdPosHelper {

    public static final Map<String, String> adPositionMap = new HashMap<>();

    public static final AdPosHelper instance = new AdPosHelper();

    public static AdPosHelper getInstance() {
        return instance;
    }

    public void register(Map<String, String> list) {
        adPositionMap.putAll(list);
    }

    public void register(String positionId, String adOriginalType) {
        adPositionMap.put(positionId, adOriginalType);
    }

    /**
     * Returns null for a position that was never registered.
     */
    public String getAdOriginalType(String positionId) {
        return adPositionMap.get(positionId);
    }

    /**
     * Checks two things in order. The id must be registered, and its stored type must be a key of
     * AdOriginalType.adOriginalMap. Each failure prints its own message before returning false.
     */
    public boolean checkIsLegal(String positionId) {
        if (!adPositionMap.containsKey(positionId)) {
            PrintUtilKt.printAd(positionId, "😨 illegal ad position id !!!");
            return false;
        }
        String adOriginalType = adPositionMap.get(positionId);
        if (!AdOriginalType.adOriginalMap.containsKey(adOriginalType)) {
            PrintUtilKt.printAd(positionId, "😨 illegal ad original type !!!");
            return false;
        }
        return true;
    }


}

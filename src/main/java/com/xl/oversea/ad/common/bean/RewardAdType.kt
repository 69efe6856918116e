/*
 * Holds a reward ad type and a flag marking whether it has been used.
 */
package com.xl.oversea.ad.common.bean

class RewardAdType(var adType: String?) {
    var adAlreadyUsed: Boolean = false
}

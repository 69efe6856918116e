/*
 * Names the two page-view modes as string constants. AdSdkHelper starts in config mode.
 */
package com.xl.oversea.ad.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdPvModeEnum {

    String CONFIG_MODE = "config_mode";
    String SHOW_MODE = "show_mode";



}

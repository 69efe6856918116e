package com.xl.basic.tests.simulate;

/**
 * Test simulation switch: on when the system property "xl.tests.simulate" is "true"; the test
 * device id then comes from "xl.tests.simulate.device_id".
 */
public class SimulateEnvironments {

    public static boolean isInTestsSimulate() {
        return Boolean.getBoolean("xl.tests.simulate");
    }

    public static String getTestDeviceId() {
        return System.getProperty("xl.tests.simulate.device_id", "");
    }
}

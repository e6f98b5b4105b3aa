/*
 * Device ids that InterstitialManager registers as Facebook test devices.
 */
package app.ads;

public class TestDevices {
    public static String[] testDeviceIds = {
            "YOUR_TEST_DEVICE_ID_1",
            "YOUR_TEST_DEVICE_ID_2",
            "YOUR_TEST_DEVICE_ID_3",
            "YOUR_TEST_DEVICE_ID_4"
    };
}

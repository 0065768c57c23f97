/*
 * Stand-in for the device's backlight API: the emulator's screen never sleeps, so there is
 * nothing to keep on.
 */
package unnamed;

public class SleepController {
    private static SleepController instance;

    public static SleepController getInstance() {
        if (instance == null) {
            instance = new SleepController();
        }
        return instance;
    }

    public void keepScreenOn() {
    }
}

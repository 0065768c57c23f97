/*
 * Stand-in for the device's accelerometer. The run gives the tilt as the system property
 * "accelerometer.tilt" = "x,y,z"; without it getInstance throws, as on a phone without the
 * sensor. start() feeds that reading to GameMIDlet.dataReceived every 20 ms until stop().
 */
package unnamed;

import com.alsalio.worm.GameMIDlet;

public class Accelerometer implements Runnable {
    private final double x, y, z;
    private volatile boolean running;

    private Accelerometer(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Accelerometer getInstance() {
        String tilt = System.getProperty("accelerometer.tilt");
        if (tilt == null) {
            throw new IllegalStateException("no accelerometer");
        }
        String[] axes = tilt.split(",");
        return new Accelerometer(Double.parseDouble(axes[0]), Double.parseDouble(axes[1]), Double.parseDouble(axes[2]));
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            GameMIDlet.gamemidlet.dataReceived(x, y, z);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

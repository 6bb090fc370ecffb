/*
 * Immutable record of one accelerometer reading: wall-clock time, raw x, y and z, the vector
 * magnitude, and the moving average at that moment. StepDetector compares magnitude with the
 * smoothed value across consecutive samples to find crossings.
 */
package pl.valtelor.tracker.track;

public final class AccelerationSample {

    public AccelerationSample(long time, double x, double y, double z, double magnitude, double smoothed) {
        this.timeMillis = time;
        this.xAxis = x;
        this.yAxis = y;
        this.zAxis = z;
        this.magnitude = magnitude;
        this.smoothed = smoothed;
    }

    private double xAxis;
    private double yAxis;
    private double zAxis;

    private long timeMillis;

    private double magnitude;
    private double smoothed;

    public final double getMagnitude() {
        return magnitude;
    }

    public final double getSmoothed() {
        return smoothed;
    }

    /**
     * Prints the time and the three axes only; magnitude and the smoothed value are left out.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("t=").append("" + timeMillis).append(", ");
        sb.append("x=").append("" + xAxis).append(", ");
        sb.append("y=").append("" + yAxis).append(", ");
        sb.append("z=").append("" + zAxis);
        return sb.toString();
    }
}

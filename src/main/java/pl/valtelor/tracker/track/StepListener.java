/*
 * Callback that StepDetector invokes once per detected step.
 */
package pl.valtelor.tracker.track;

public interface StepListener {

    public void onStep();
}

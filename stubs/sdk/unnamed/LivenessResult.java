// Stand-in for the liveness SDK's result: the liveness data (the captured picture's bytes).
package unnamed;

public class LivenessResult {

    public byte[] livenessData;

    public LivenessResult(byte[] livenessData) {
        this.livenessData = livenessData;
    }
}

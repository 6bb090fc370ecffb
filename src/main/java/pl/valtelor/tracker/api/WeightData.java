/*
 * Gson target for a weight history response: a list under the "data" key, each entry pairing a
 * date value with a weight. toString prints the list through each Weight's own toString.
 */
package pl.valtelor.tracker.api;

import java.util.List;

public class WeightData {

    /**
     * Null when the response has no "data" key.
     */
    private List<Weight> data;

    public List<Weight> getData() {
        return data;
    }

    public void setData(List<Weight> data) {
        this.data = data;
    }

    public static class Weight {

        private long date;
        private float weight;

        /**
         * Lets code build entries directly as well, for example the latest weight read from
         * TrackerDao.
         */
        public Weight(long timestamp, float weight) {
            this.date = timestamp;
            this.weight = weight;
        }

        public long getDate() {
            return date;
        }

        public float getWeight() {
            return weight;
        }

        @Override
        public String toString() {
            return "Weight date " + date + " weight " + weight;
        }
    }

    @Override
    public String toString() {
        return "WeightData " + data;
    }
}

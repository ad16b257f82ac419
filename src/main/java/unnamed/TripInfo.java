/*
 * Gson model of a trip: the JSON key "id" maps to driverId, and state stays -1 and vehicleType 0
 * when their keys are absent, since Gson uses the implicit no-argument constructor.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TripInfo {
    @SerializedName("driver")
    public Driver driver;

    @SerializedName("state")
    public int state = -1;

    @SerializedName("car")
    public Vehicle car;

    public static class Vehicle {
        @SerializedName("vehicleType")
        public int vehicleType = 0;

        @SerializedName("plateNo")
        public String plateNo;
    }

    public static class Driver {
        @SerializedName("id")
        public String driverId;

        @SerializedName("uniqueId")
        public String uniqueId;

        @SerializedName("userType")
        public int userType;
    }
}

// Backend replacement (not the real server): the bookings it keeps (store.part(Bookings.class)).
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class Bookings {

    public static final class Booking {
        public final int id;
        public final int adId;
        public final int ownerId;
        public final int renterId;
        public final LocalDate from;
        public final LocalDate upto;
        public String status = "";

        public Booking(int id, int adId, int ownerId, int renterId, LocalDate from, LocalDate upto) {
            this.id = id;
            this.adId = adId;
            this.ownerId = ownerId;
            this.renterId = renterId;
            this.from = from;
            this.upto = upto;
        }
    }

    public final List<Booking> bookings = new ArrayList<>();

    /** Whether this user booked this ad. */
    public boolean rented(int adId, int renterId) {
        for (Booking booking : bookings) {
            if (booking.adId == adId && booking.renterId == renterId) {
                return true;
            }
        }
        return false;
    }
}

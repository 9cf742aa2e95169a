// Backend replacement (not the real server): the bookings it keeps (store.part(Bookings.class)).
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Bookings {

    public static final class Booking {
        public final int id;
        public final int adId;
        public final int ownerId;
        public final int renterId;
        public final LocalDate from;
        public final LocalDate upto;
        /** As kept: pending, confirmed, rejected or cancelled; state() tells expired and complete apart. */
        public String status = "";
        public LocalDate made;
        public String token = "";
        public String pickupTime = "";
        public String dropTime = "";
        public long homeAmount;
        public String homeLatLng = "";
        public String homeLandmark = "";
        public String homeContact = "";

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
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    /** The system property backend.today (yyyy-MM-dd) when set, else the date of this machine. */
    public static LocalDate today() {
        String today = System.getProperty("backend.today");
        return today == null || today.isEmpty() ? LocalDate.now() : LocalDate.parse(today);
    }

    public Booking add(Ads.Ad ad, int renterId, LocalDate from, LocalDate upto) {
        Booking booking = new Booking(++lastId, ad.id, ad.ownerId, renterId, from, upto);
        booking.status = "pending";
        booking.made = today();
        booking.token = String.format("%06d", random.nextInt(1000000));
        bookings.add(booking);
        return booking;
    }

    /** The booking with this id as the app sends it (text), null when absent or not a number. */
    public Booking booking(String id) {
        for (Booking booking : bookings) {
            if (String.valueOf(booking.id).equals(id.trim())) {
                return booking;
            }
        }
        return null;
    }

    /** pending, confirmed, rejected, cancelled, or expired (pending when its first day came), complete (confirmed, last day passed). */
    public static String state(Booking booking) {
        if (booking.status.equals("pending") && !booking.from.isAfter(today())) {
            return "expired";
        }
        if (booking.status.equals("confirmed") && booking.upto.isBefore(today())) {
            return "complete";
        }
        return booking.status;
    }

    /** Whether the owner blocked this day of the ad, or a pending or confirmed booking holds it. */
    public boolean taken(Ads.Ad ad, LocalDate day) {
        for (Ads.Block block : ad.blocked) {
            if (!day.isBefore(block.from) && !day.isAfter(block.upto)) {
                return true;
            }
        }
        for (Booking booking : bookings) {
            String state = state(booking);
            if (booking.adId == ad.id && (state.equals("pending") || state.equals("confirmed"))
                    && !day.isBefore(booking.from) && !day.isAfter(booking.upto)) {
                return true;
            }
        }
        return false;
    }

    /** The rent for the booked days: the ad's amount per day, week or month, a started week or month counted whole. */
    public static double rent(Ads.Ad ad, Booking booking) {
        long days = ChronoUnit.DAYS.between(booking.from, booking.upto) + 1;
        long periods = ad.rentNature.equals("Week") ? (days + 6) / 7 : ad.rentNature.equals("Month") ? (days + 29) / 30 : days;
        return AdEndpoints.decimal(ad.rentAmount) * periods;
    }

    /** Rent, security and home delivery. */
    public static double total(Ads.Ad ad, Booking booking) {
        return rent(ad, booking) + Math.round(AdEndpoints.decimal(ad.rentSecurity)) + booking.homeAmount;
    }

    /** The ad's home delivery charge per km: its additional information "Home Delivery ..." as a number, 0 when none. */
    public static double homeDeliveryCharge(Ads.Ad ad) {
        for (Map.Entry<String, String> info : ad.additional.entrySet()) {
            if (info.getKey().toLowerCase().startsWith("home delivery")) {
                return AdEndpoints.decimal(info.getValue());
            }
        }
        return 0;
    }

    /** Whether this user rented this ad (the owner confirmed the booking). */
    public boolean rented(int adId, int renterId) {
        for (Booking booking : bookings) {
            if (booking.adId == adId && booking.renterId == renterId && booking.status.equals("confirmed")) {
                return true;
            }
        }
        return false;
    }
}

// Backend replacement (not the real server): bookings — the renter's calendar and booking, the owner's requests,
// both sides' histories and transactions, and the notifications they leave.
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Currency;
import java.util.Locale;

/**
 * Dates travel as d-MMM-yyyy (English months). A booking is pending until the owner confirms or rejects it or the
 * renter cancels it; a pending one whose first day has come is expired, a confirmed one whose last day has passed
 * is complete ("today" is the system property backend.today when set, a yyyy-MM-dd date). Answers:
 * <pre>
 * Android_GetBookedDate.ashx?advid&amp;month&amp;year    [d,d,...] days of that month blocked by the owner or booked
 * IsHomeDeliveryVisible.ashx?adid              [{IsHomeDeliveryButton,lat,lng,HomeDeliveryCharge,Currency}]
 * AndroidBookingNew.ashx?adid&amp;userid&amp;from&amp;upto&amp;pickuptime&amp;droptime&amp;home_amt&amp;home_geocoordinate&amp;home_landmark&amp;home_contact
 *                                              done (a pending booking; the owner is told) | a message
 * BookingRequest.ashx?userid                   [{BookingId,Title,Rentee,Date,status,Image,From,Upto,Token}]: pending
 *                                              and expired requests for the user's ads; status Pending | Expire
 * ProcessBookingRequestOwner.ashx?bookingid&amp;action=true|false   done (confirmed | rejected; the renter is told) | a message
 * BookingHistory.ashx?userid                   [{BookingId,Title,Amount,Duration,Msg,RenterId,Image,ItemId}]: the
 *                                              user's bookings; Msg "" while it can be cancelled; RenterId = the owner
 * BookingCancellationVisitor.ashx?bookingid    done (cancelled; the owner is told) | a message
 * aRentHistory.ashx?user                       [{UserId,Title,Name,Duration,Amt,Img,Addition:[{Head,Amt1}]}]: the
 *                                              confirmed and complete bookings of the user's ads, by renter
 * Android_RenteeTransactionList.ashx?user      the same shape for the user's own confirmed and complete bookings,
 *                                              by owner
 * Notification.ashx?user                       [{Head,Msg}], newest first
 * </pre>
 */
final class BookingEndpoints {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    private final Store store;

    private BookingEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        BookingEndpoints b = new BookingEndpoints(backend.store());
        backend.add("Android_GetBookedDate.ashx", b::bookedDates);
        backend.add("IsHomeDeliveryVisible.ashx", b::homeDelivery);
        backend.add("AndroidBookingNew.ashx", b::book);
        backend.add("BookingRequest.ashx", b::requests);
        backend.add("ProcessBookingRequestOwner.ashx", b::process);
        backend.add("BookingHistory.ashx", b::history);
        backend.add("BookingCancellationVisitor.ashx", b::cancel);
        backend.add("aRentHistory.ashx", request -> b.transactions(request, true));
        backend.add("Android_RenteeTransactionList.ashx", request -> b.transactions(request, false));
        backend.add("Notification.ashx", b::notifications);
    }

    private Bookings bookings() {
        return store.part(Bookings.class);
    }

    private Response bookedDates(Request request) {
        synchronized (store) {
            Ads.Ad ad = store.part(Ads.class).ad(request.param("advid"));
            StringBuilder days = new StringBuilder();
            try {
                LocalDate first = LocalDate.of(Integer.parseInt(request.param("year").trim()),
                        Integer.parseInt(request.param("month").trim()), 1);
                for (LocalDate day = first; ad != null && day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
                    if (bookings().taken(ad, day)) {
                        days.append(days.length() == 0 ? "" : ",").append(day.getDayOfMonth());
                    }
                }
            } catch (RuntimeException e) {
                days.setLength(0);
            }
            return Response.text("[" + days + "]");
        }
    }

    private Response homeDelivery(Request request) {
        synchronized (store) {
            Ads.Ad ad = store.part(Ads.class).ad(request.param("adid"));
            if (ad == null) {
                return Response.json(Json.array());
            }
            double charge = Bookings.homeDeliveryCharge(ad);
            return Response.json(Json.array().add(Json.object()
                    .put("IsHomeDeliveryButton", String.valueOf(charge > 0))
                    .put("lat", String.valueOf(ad.lat))
                    .put("lng", String.valueOf(ad.lng))
                    .put("HomeDeliveryCharge", number(charge))
                    .put("Currency", currency(ad.country))));
        }
    }

    private Response book(Request request) {
        synchronized (store) {
            User renter = store.user(request.param("userid"));
            Ads.Ad ad = store.part(Ads.class).ad(request.param("adid"));
            if (renter == null) {
                return Response.text("Please login first.");
            }
            if (ad == null || !ad.listed()) {
                return Response.text("This item is not available for booking.");
            }
            if (ad.ownerId == renter.id) {
                return Response.text("You can not book your own item.");
            }
            LocalDate from;
            LocalDate upto;
            try {
                from = request.date("from");
                upto = request.date("upto");
            } catch (DateTimeParseException e) {
                return Response.text("Please select both dates");
            }
            if (!from.isAfter(Bookings.today())) {
                return Response.text("Dates must be later to today's date.");
            }
            if (upto.isBefore(from)) {
                return Response.text("To date must be later to from date");
            }
            for (LocalDate day = from; !day.isAfter(upto); day = day.plusDays(1)) {
                if (bookings().taken(ad, day)) {
                    return Response.text("This item is not available on " + day.format(SHOWN)
                            + ". Please select other dates.");
                }
            }
            Bookings.Booking booking = bookings().add(ad, renter.id, from, upto);
            booking.pickupTime = request.param("pickuptime");
            booking.dropTime = request.param("droptime");
            booking.homeAmount = Math.round(AdEndpoints.decimal(request.param("home_amt")));
            booking.homeLatLng = request.param("home_geocoordinate");
            booking.homeLandmark = request.param("home_landmark");
            booking.homeContact = request.param("home_contact");
            notify(ad.ownerId, "Booking Request", "<b>" + renter.name + "</b> wants to book <b>" + ad.title
                    + "</b> " + duration(booking) + ".");
            return Response.text("done");
        }
    }

    private Response requests(Request request) {
        synchronized (store) {
            User owner = store.user(request.param("userid"));
            Json list = Json.array();
            for (Bookings.Booking booking : bookings().bookings) {
                String state = Bookings.state(booking);
                if (owner != null && booking.ownerId == owner.id && (state.equals("pending") || state.equals("expired"))) {
                    list.add(Json.object()
                            .put("BookingId", booking.id)
                            .put("Title", ad(booking).title)
                            .put("Rentee", store.user(booking.renterId).name)
                            .put("Date", booking.made.format(SHOWN))
                            .put("status", state.equals("pending") ? "Pending" : "Expire")
                            .put("Image", Ads.image(store, booking.adId))
                            .put("From", booking.from.format(SHOWN))
                            .put("Upto", booking.upto.format(SHOWN))
                            .put("Token", booking.token));
                }
            }
            return Response.json(list);
        }
    }

    private Response process(Request request) {
        synchronized (store) {
            Bookings.Booking booking = bookings().booking(request.param("bookingid"));
            String action = request.param("action");
            if (booking == null || !(action.equals("true") || action.equals("false"))) {
                return Response.text("Request not found.");
            }
            String state = Bookings.state(booking);
            if (state.equals("expired")) {
                return Response.text("Request is expired, you can not take action.");
            }
            if (!state.equals("pending")) {
                return Response.text("Request is already " + state + ".");
            }
            booking.status = action.equals("true") ? "confirmed" : "rejected";
            notify(booking.renterId, "Booking History", "Your booking of <b>" + ad(booking).title + "</b> "
                    + duration(booking) + " is " + booking.status + " by <b>" + store.user(booking.ownerId).name + "</b>.");
            return Response.text("done");
        }
    }

    private Response history(Request request) {
        synchronized (store) {
            User renter = store.user(request.param("userid"));
            Json list = Json.array();
            for (Bookings.Booking booking : bookings().bookings) {
                if (renter != null && booking.renterId == renter.id) {
                    list.add(Json.object()
                            .put("BookingId", booking.id)
                            .put("Title", ad(booking).title)
                            .put("Amount", number(Bookings.total(ad(booking), booking)) + " " + currency(ad(booking).country))
                            .put("Duration", duration(booking))
                            .put("Msg", message(Bookings.state(booking)))
                            .put("RenterId", String.valueOf(booking.ownerId))
                            .put("Image", Ads.image(store, booking.adId))
                            .put("ItemId", String.valueOf(booking.adId)));
                }
            }
            return Response.json(list);
        }
    }

    private static String message(String state) {
        switch (state) {
            case "pending":
                return "";
            case "confirmed":
                return "Booking Confirmed";
            case "complete":
                return "Booking Complete";
            case "rejected":
                return "Rejected by owner";
            case "cancelled":
                return "Cancelled by you";
            default:
                return "Booking Expired";
        }
    }

    private Response cancel(Request request) {
        synchronized (store) {
            Bookings.Booking booking = bookings().booking(request.param("bookingid"));
            if (booking == null) {
                return Response.text("Booking not found.");
            }
            String state = Bookings.state(booking);
            if (!state.equals("pending")) {
                return Response.text("This booking is " + state + ", it can not be cancelled.");
            }
            booking.status = "cancelled";
            notify(booking.ownerId, "Booking Request", "<b>" + store.user(booking.renterId).name
                    + "</b> cancelled the booking of <b>" + ad(booking).title + "</b> " + duration(booking) + ".");
            return Response.text("done");
        }
    }

    /** Rentals as the owner (ownSide, by renter) or as the renter (by owner), with the charges beyond the rent. */
    private Response transactions(Request request, boolean ownSide) {
        synchronized (store) {
            User user = store.user(request.param("user"));
            Json list = Json.array();
            for (Bookings.Booking booking : bookings().bookings) {
                String state = Bookings.state(booking);
                if (user == null || (ownSide ? booking.ownerId : booking.renterId) != user.id
                        || !(state.equals("confirmed") || state.equals("complete"))) {
                    continue;
                }
                User other = store.user(ownSide ? booking.renterId : booking.ownerId);
                Ads.Ad ad = ad(booking);
                Json addition = Json.array();
                long security = Math.round(AdEndpoints.decimal(ad.rentSecurity));
                if (security > 0) {
                    addition.add(Json.object().put("Head", "Security").put("Amt1", String.valueOf(security)));
                }
                if (booking.homeAmount > 0) {
                    addition.add(Json.object().put("Head", "Home Delivery").put("Amt1", String.valueOf(booking.homeAmount)));
                }
                list.add(Json.object()
                        .put("UserId", other.id)
                        .put("Title", ad.title)
                        .put("Name", other.name)
                        .put("Duration", duration(booking))
                        .put("Amt", Bookings.rent(ad, booking))
                        .put("Img", store.userPicture(other.id))
                        .put("Addition", addition));
            }
            return Response.json(list);
        }
    }

    private Response notifications(Request request) {
        synchronized (store) {
            User user = store.user(request.param("user"));
            Json list = Json.array();
            if (user != null) {
                for (Notifications.Notice notice : store.part(Notifications.class).of(user.id)) {
                    list.add(Json.object().put("Head", notice.head).put("Msg", notice.msg));
                }
            }
            return Response.json(list);
        }
    }

    private void notify(int userId, String head, String msg) {
        store.part(Notifications.class).add(userId, head, msg);
    }

    private Ads.Ad ad(Bookings.Booking booking) {
        return store.part(Ads.class).ad(booking.adId);
    }

    private static String duration(Bookings.Booking booking) {
        return "from " + booking.from.format(SHOWN) + " to " + booking.upto.format(SHOWN);
    }

    /** The currency of a country named in English ("India" → INR), "" when unknown. */
    static String currency(String country) {
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            if (locale.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country.trim())) {
                Currency currency = Currency.getInstance(locale);
                return currency == null ? "" : currency.getCurrencyCode();
            }
        }
        return "";
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

// Backend replacement (not the real server): what an owner keeps up for a listed ad — its additional information
// and the days it is not available.
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data: stubs/additional-info.tsv (category, caption id, caption heading, default value, options split by |).
 * Dates as the calendars send them: 5-Jan-2025 or 05-Jan-2025. Answers:
 * <pre>
 * Android_AdditionalInfo.ashx?postid                  [{CaptionID,CaptionHeading,Options:[{Option},...],DBValue,DefaultValue}]
 *                                                     of the ad's category, [] for an unknown ad
 * Android_UpdateAdditionalInfo.ashx?adid&amp;value        value "id&lt;|&gt;text&lt;|&gt;id&lt;|&gt;text": keeps exactly these values; true | false
 * Android_Set_Availability.ashx?adid&amp;from&amp;upto        blocks the days; done | a message
 * Android_GetRenterBookedDate.ashx?advid&amp;month&amp;year   [{ID,dates:"[d,d,...]"}] the blocked ranges with days in that month
 * Android_Clear_Availability.ashx?bookschid           frees a blocked range; [{status:success|fail,msg}]
 * </pre>
 */
final class ListingEndpoints {

    private final Store store;

    private ListingEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        ListingEndpoints l = new ListingEndpoints(backend.store());
        backend.add("Android_AdditionalInfo.ashx", l::additionalInfo);
        backend.add("Android_UpdateAdditionalInfo.ashx", l::updateAdditionalInfo);
        backend.add("Android_Set_Availability.ashx", l::setAvailability);
        backend.add("Android_GetRenterBookedDate.ashx", l::blockedRanges);
        backend.add("Android_Clear_Availability.ashx", l::clearAvailability);
    }

    private Ads ads() {
        return store.part(Ads.class);
    }

    /** The caption rows of the ad's category. */
    private static List<String[]> captions(Ads.Ad ad) {
        List<String[]> rows = Data.table("additional-info.tsv");
        rows.removeIf(row -> !row[0].equals(ad.category));
        return rows;
    }

    private Response additionalInfo(Request request) {
        synchronized (store) {
            Ads.Ad ad = ads().ad(request.param("postid"));
            Json list = Json.array();
            for (String[] row : ad == null ? Collections.<String[]>emptyList() : captions(ad)) {
                Json options = Json.array();
                for (String option : row[4].isEmpty() ? new String[0] : row[4].split("\\|")) {
                    options.add(Json.object().put("Option", option));
                }
                String value = ad.additional.get(row[2]);
                list.add(Json.object()
                        .put("CaptionID", row[1])
                        .put("CaptionHeading", row[2])
                        .put("Options", options)
                        .put("DBValue", value == null ? "" : value)
                        .put("DefaultValue", row[3]));
            }
            return Response.json(list);
        }
    }

    private Response updateAdditionalInfo(Request request) {
        synchronized (store) {
            Ads.Ad ad = ads().ad(request.param("adid"));
            if (ad == null) {
                return Response.text("false");
            }
            Map<String, String> headings = new LinkedHashMap<>();
            for (String[] row : captions(ad)) {
                headings.put(row[1], row[2]);
            }
            Map<String, String> values = new LinkedHashMap<>();
            String[] pieces = request.param("value").split("<\\|>");
            for (int i = 0; i + 1 < pieces.length; i += 2) {
                String heading = headings.get(pieces[i].trim());
                if (heading == null) {
                    return Response.text("false");
                }
                values.put(heading, pieces[i + 1].trim());
            }
            ad.additional.clear();
            ad.additional.putAll(values);
            return Response.text("true");
        }
    }

    private Response setAvailability(Request request) {
        LocalDate from;
        LocalDate upto;
        try {
            from = request.date("from");
            upto = request.date("upto");
        } catch (DateTimeParseException e) {
            return Response.text("Please choose valid dates.");
        }
        synchronized (store) {
            Ads.Ad ad = ads().ad(request.param("adid"));
            if (ad == null) {
                return Response.text("This item is not available.");
            }
            if (upto.isBefore(from)) {
                return Response.text("To date must be later to from date");
            }
            if (from.isBefore(Bookings.today())) {
                return Response.text("Dates must be equal or later to today's date.");
            }
            for (Ads.Block block : ad.blocked) {
                if (!from.isAfter(block.upto) && !upto.isBefore(block.from)) {
                    return Response.text("Some of these dates are already blocked.");
                }
            }
            ads().block(ad, from, upto);
            return Response.text("done");
        }
    }

    private Response blockedRanges(Request request) {
        int month = AdEndpoints.number(request.param("month"));
        int year = AdEndpoints.number(request.param("year"));
        Json list = Json.array();
        if (month < 1 || month > 12) {
            return Response.json(list);
        }
        LocalDate first = LocalDate.of(year, month, 1);
        LocalDate last = first.withDayOfMonth(first.lengthOfMonth());
        synchronized (store) {
            Ads.Ad ad = ads().ad(request.param("advid"));
            for (Ads.Block block : ad == null ? Collections.<Ads.Block>emptyList() : ad.blocked) {
                StringBuilder dates = new StringBuilder();
                for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
                    if (!day.isBefore(block.from) && !day.isAfter(block.upto)) {
                        dates.append(dates.length() == 0 ? "" : ",").append(day.getDayOfMonth());
                    }
                }
                if (dates.length() > 0) {
                    list.add(Json.object().put("ID", String.valueOf(block.id)).put("dates", "[" + dates + "]"));
                }
            }
            return Response.json(list);
        }
    }

    private Response clearAvailability(Request request) {
        synchronized (store) {
            for (Ads.Ad ad : ads().ads) {
                for (Ads.Block block : ad.blocked) {
                    if (String.valueOf(block.id).equals(request.param("bookschid").trim())) {
                        ad.blocked.remove(block);
                        return Response.json(Json.array().add(Json.object()
                                .put("status", "success").put("msg", "Dates are free now.")));
                    }
                }
            }
            return Response.json(Json.array().add(Json.object()
                    .put("status", "fail").put("msg", "These dates are not blocked.")));
        }
    }
}

// Backend replacement (not the real server): where the machine is (ip-api.com/json), the cities of a country, and
// reverse geocoding (maps.googleapis.com geocode) from the cities data file.
package backend;

import java.util.List;
import java.util.Properties;

/**
 * Data: stubs/location.properties (city, regionName, country, countryCode, lat, lon of this machine) and
 * stubs/cities.tsv (country, city, latitude, longitude; tab-separated).
 * <pre>
 * /json                                   {"status":"success","country":..,"countryCode":..,"regionName":..,"city":..,"lat":..,"lon":..,"query":..}
 * Android_GetCities.ashx?country          [{"City":..},...] of that country (any case), [] for an unknown one
 * /maps/api/geocode/json?latlng=lat,lng   {"status":"OK","results":[{"address_components":[locality, country],...}]} of the nearest city
 * /maps/api/geocode/json?address         {"status":"OK","results":[{"geometry":{"location":{"lat","lng"}},...}]} of the city the
 *                                         address names (its country too when named), ZERO_RESULTS when none
 * </pre>
 */
final class GeoEndpoints {

    private GeoEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("/json", GeoEndpoints::whereAmI);
        backend.add("Android_GetCities.ashx", GeoEndpoints::cities);
        backend.add("/maps/api/geocode/json", GeoEndpoints::geocode);
    }

    /**
     * ip-api.com locates whoever calls it; here every caller gets the place in
     * location.properties, with only query echoing the caller's address.
     */
    private static Response whereAmI(Request request) {
        Properties here = Data.properties("location.properties");
        return Response.json(Json.object()
                .put("status", "success")
                .put("country", here.getProperty("country"))
                .put("countryCode", here.getProperty("countryCode"))
                .put("regionName", here.getProperty("regionName"))
                .put("city", here.getProperty("city"))
                .put("lat", Double.parseDouble(here.getProperty("lat")))
                .put("lon", Double.parseDouble(here.getProperty("lon")))
                .put("query", request.remoteAddress));
    }

    private static Response cities(Request request) {
        Json cities = Json.array();
        for (String[] row : Data.table("cities.tsv")) {
            if (row[0].equalsIgnoreCase(request.param("country").trim())) {
                cities.add(Json.object().put("City", row[1]));
            }
        }
        return Response.json(cities);
    }

    private static Response geocode(Request request) {
        if (!request.query.containsKey("latlng")) {
            return place(request.param("address").toLowerCase());
        }
        double lat;
        double lng;
        try {
            String[] latlng = request.param("latlng").split(",");
            lat = Double.parseDouble(latlng[0].trim());
            lng = Double.parseDouble(latlng[1].trim());
        } catch (RuntimeException e) {
            return Response.json(Json.object().put("results", Json.array()).put("status", "INVALID_REQUEST"));
        }
        List<String[]> rows = Data.table("cities.tsv");
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] row : rows) {
            double dLat = Double.parseDouble(row[2]) - lat;
            double dLng = (Double.parseDouble(row[3]) - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = row;
            }
        }
        if (nearest == null) {
            return Response.json(Json.object().put("results", Json.array()).put("status", "ZERO_RESULTS"));
        }
        // Google's reverse geocoding returns several results with many component types, a
        // country's short_name being its two-letter code; here one result holds just city and
        // country, short_name repeating long_name.
        Json components = Json.array()
                .add(Json.object().put("long_name", nearest[1]).put("short_name", nearest[1])
                        .put("types", Json.array().add("locality").add("political")))
                .add(Json.object().put("long_name", nearest[0]).put("short_name", nearest[0])
                        .put("types", Json.array().add("country").add("political")));
        return Response.json(Json.object()
                .put("results", Json.array().add(Json.object()
                        .put("address_components", components)
                        .put("formatted_address", nearest[1] + ", " + nearest[0])))
                .put("status", "OK"));
    }

    private static Response place(String address) {
        String[] found = null;
        for (String[] row : Data.table("cities.tsv")) {
            if (address.contains(row[1].toLowerCase()) && (found == null || address.contains(row[0].toLowerCase()))) {
                found = row;
            }
        }
        if (found == null) {
            return Response.json(Json.object().put("results", Json.array()).put("status", "ZERO_RESULTS"));
        }
        // Unlike Google's, this result has no address_components, only formatted_address and
        // geometry.location.
        return Response.json(Json.object()
                .put("results", Json.array().add(Json.object()
                        .put("formatted_address", found[1] + ", " + found[0])
                        .put("geometry", Json.object().put("location", Json.object()
                                .put("lat", Double.parseDouble(found[2])).put("lng", Double.parseDouble(found[3]))))))
                .put("status", "OK"));
    }
}

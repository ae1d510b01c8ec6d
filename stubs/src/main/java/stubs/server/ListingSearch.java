/*
 * Listing search of the stub server (stand-in for the app's Mobile API, API/TradeSites/List):
 * filters the data file's listings by the request's scope, keywords and faceted criteria, sorts by
 * the app's SortID values, pages, and computes the faceted options (counts over the matches, each
 * facet counted without its own criterion so more values stay selectable).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ListingSearch {
    // The app's SortValues.
    static final int SORT_BEST_MATCH = 1;
    static final int SORT_PRICE_ASCENDING = 2;
    static final int SORT_PRICE_DESCENDING = 3;
    static final int SORT_YEAR_ASCENDING = 4;
    static final int SORT_YEAR_DESCENDING = 5;
    static final int SORT_DISTANCE = 6;
    static final int SORT_RECENT = 9;
    static final int SORT_MODEL = 10;

    private static final Map<String, String> LISTING_TYPES = new LinkedHashMap<>();

    static {
        LISTING_TYPES.put("ForSale", "For Sale");
        LISTING_TYPES.put("ForRent", "For Rent");
        LISTING_TYPES.put("ForLease", "For Lease");
        LISTING_TYPES.put("AuctionResults", "Auction Results");
    }

    private final Data data;
    /** Spec facet name -> its spec group name. */
    private final Map<String, String> specFacetGroups = new LinkedHashMap<>();
    private final Map<String, JsonObject> specFacets = new LinkedHashMap<>();

    ListingSearch(Data data) {
        this.data = data;
        for (JsonElement e : data.array("specFacets")) {
            JsonObject facet = e.getAsJsonObject();
            specFacetGroups.put(facet.get("Name").getAsString(), facet.get("SpecGroupName").getAsString());
            specFacets.put(facet.get("Name").getAsString(), facet);
        }
    }

    /** One search: the request's context in, a TradeSiteListPageModel out. */
    JsonObject search(JsonObject context, Set<Long> watchList) {
        Map<String, List<List<String>>> criteria = new LinkedHashMap<>();
        String keywords = "";
        JsonArray items = arrayOrEmpty(context, "FacetedItems");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String name = Json.str(item, "Name");
            List<String> values = Json.strings(item.get("Values"));
            if (name.equals("Keywords")) {
                for (String v : values) {
                    if (!v.trim().isEmpty()) {
                        keywords = v.trim();
                    }
                }
                continue;
            }
            criteria.computeIfAbsent(name, k -> new ArrayList<>()).add(values);
        }
        List<String> scope = Json.strings(context.get("CurrentScopeCategoryIDs"));
        boolean attachments = Json.bool(context, "IsSearchingAttachment");
        double lat = Json.dbl(context, "Latitude");
        double lon = Json.dbl(context, "Longitude");
        boolean located = lat != 0.0 || lon != 0.0;
        int pageNumber = Math.max(1, Json.integer(context, "PageNumber"));
        int pageSize = Math.max(0, Json.integer(context, "PageSize"));
        int sortId = Json.integer(context, "SortID");

        List<String> tokens = tokens(keywords);
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject listing : data.listings) {
            if (Json.bool(listing, "IsAttachment") != attachments) {
                continue;
            }
            if (!scope.isEmpty() && !categoryMatches(listing, scope)) {
                continue;
            }
            if (!keywordsMatch(listing, tokens)) {
                continue;
            }
            candidates.add(listing);
        }
        List<JsonObject> matches = filter(candidates, criteria, null);
        sort(matches, sortId, tokens, located, lat, lon);

        JsonArray rows = new JsonArray();
        if (pageSize > 0) {
            int from = (pageNumber - 1) * pageSize;
            for (int i = from; i < Math.min(matches.size(), from + pageSize); i++) {
                rows.add(listRow(matches.get(i), watchList, located, lat, lon));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("Total", matches.size());
        page.addProperty("Keywords", keywords);
        page.add("FacetedOptions", facets(candidates, criteria, matches));
        page.add("Listings", rows);
        return page;
    }

    // ------------------------------------------------------------------------------ filtering

    private List<JsonObject> filter(List<JsonObject> listings, Map<String, List<List<String>>> criteria, String except) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject listing : listings) {
            boolean ok = true;
            for (Map.Entry<String, List<List<String>>> c : criteria.entrySet()) {
                if (c.getKey().equals(except)) {
                    continue;
                }
                for (List<String> values : c.getValue()) {
                    ok = ok && criterionMatches(listing, c.getKey(), values);
                }
            }
            if (ok) {
                result.add(listing);
            }
        }
        return result;
    }

    /** A criterion with no values, or one this server doesn't know, doesn't narrow the search. */
    private boolean criterionMatches(JsonObject listing, String name, List<String> values) {
        if (values.isEmpty()) {
            return true;
        }
        switch (name) {
            case "Category":
                return categoryMatches(listing, values);
            case "Manufacturer":
                return equalsAny(Json.str(listing, "Manufacturer"), values);
            case "Model":
                return equalsAny(Json.str(listing, "Model"), values);
            case "ModelGroup":
                return equalsAny(Json.str(listing, "_ModelGroup"), values);
            case "Condition":
                return equalsAny(Json.str(listing, "_Condition"), values);
            case "Year":
                return inAnyRange(year(listing), values);
            case "Price":
                return price(listing) > 0 && inAnyRange(price(listing), values);
            case "ListingType":
                for (String v : values) {
                    if (hasListingType(listing, v)) {
                        return true;
                    }
                }
                return false;
            case "RegNumber":
                return containsAny(Json.str(listing, "_RegNumber"), values);
            case "serialNumberVIN":
                return containsAny(Json.str(listing, "SerialNumber"), values);
            default:
                break;
        }
        List<String> flags = Json.strings(listing.get("_Flags"));
        if (specFacetGroups.containsKey(name)) {
            return flags.contains(name);
        }
        // A whole spec group (name without spaces): any of its members.
        boolean isGroup = false;
        for (Map.Entry<String, String> f : specFacetGroups.entrySet()) {
            if (f.getValue().replaceAll("\\s", "").equals(name)) {
                isGroup = true;
                if (flags.contains(f.getKey())) {
                    return true;
                }
            }
        }
        return !isGroup;
    }

    private boolean categoryMatches(JsonObject listing, List<String> ids) {
        int categoryId = Json.integer(listing, "CategoryID");
        int baseId = Json.integer(listing, "BaseCategoryID");
        for (String v : ids) {
            Integer id = parseInt(v);
            if (id == null) {
                continue;
            }
            if (id == categoryId || id == baseId) {
                return true;
            }
            for (JsonObject c = data.categories.get(categoryId); c != null; c = data.categories.get(Json.integer(c, "ParentID"))) {
                if (Json.integer(c, "ParentID") == id) {
                    return true;
                }
                if (Json.integer(c, "ParentID") == 0) {
                    break;
                }
            }
        }
        return false;
    }

    static boolean hasListingType(JsonObject listing, String type) {
        switch (type) {
            case "ForSale":
                return Json.bool(listing, "IsForSale");
            case "ForRent":
                return Json.bool(listing, "IsForRent");
            case "ForLease":
                return Json.bool(listing, "IsForLease");
            case "AuctionResults":
                return Json.bool(listing, "IsAuctionResult");
            default:
                return false;
        }
    }

    private boolean keywordsMatch(JsonObject listing, List<String> tokens) {
        if (tokens.isEmpty()) {
            return true;
        }
        String haystack = haystack(listing);
        for (String t : tokens) {
            if (!haystack.contains(t)) {
                return false;
            }
        }
        return true;
    }

    private static String haystack(JsonObject listing) {
        StringBuilder sb = new StringBuilder();
        for (String key : Arrays.asList("Manufacturer", "Model", "Year", "CategoryName", "Description", "SerialNumber",
                "StockNumber", "_RegNumber", "_ModelGroup", "Dealer", "ListingCity", "ListingFullState")) {
            sb.append(' ').append(Json.str(listing, key));
        }
        for (JsonElement g : arrayOrEmpty(listing, "Specs")) {
            for (JsonElement s : arrayOrEmpty(g.getAsJsonObject(), "Specs")) {
                sb.append(' ').append(Json.str(s.getAsJsonObject(), "Value"));
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    static List<String> tokens(String keywords) {
        List<String> tokens = new ArrayList<>();
        for (String t : keywords.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!t.isEmpty()) {
                tokens.add(t);
            }
        }
        return tokens;
    }

    // ------------------------------------------------------------------------------ sorting

    private void sort(List<JsonObject> listings, int sortId, List<String> tokens, boolean located, double lat, double lon) {
        Comparator<JsonObject> byId = Comparator.comparingLong(l -> Json.lng(l, "ListingID"));
        Comparator<JsonObject> order;
        switch (sortId) {
            case SORT_PRICE_ASCENDING:
                // Listings without a price ("Call for Price") go last either way.
                order = Comparator.<JsonObject>comparingInt(l -> price(l) > 0 ? 0 : 1).thenComparingDouble(ListingSearch::price);
                break;
            case SORT_PRICE_DESCENDING:
                order = Comparator.<JsonObject>comparingInt(l -> price(l) > 0 ? 0 : 1).thenComparing(Comparator.comparingDouble(ListingSearch::price).reversed());
                break;
            case SORT_YEAR_ASCENDING:
                order = Comparator.comparingDouble(ListingSearch::year);
                break;
            case SORT_YEAR_DESCENDING:
                order = Comparator.comparingDouble(ListingSearch::year).reversed();
                break;
            case SORT_DISTANCE:
                order = located ? Comparator.comparingDouble(l -> miles(l, lat, lon)) : byId;
                break;
            case SORT_RECENT:
                order = Comparator.comparing((JsonObject l) -> Json.str(l, "_AddedOn")).reversed();
                break;
            case SORT_MODEL:
                order = Comparator.comparing((JsonObject l) -> Json.str(l, "Model")).thenComparing(l -> Json.str(l, "Manufacturer"));
                break;
            case SORT_BEST_MATCH:
            default:
                // Most keyword hits in make and model first, then the newest.
                order = Comparator.comparingInt((JsonObject l) -> -titleHits(l, tokens))
                        .thenComparing(Comparator.comparing((JsonObject l) -> Json.str(l, "_AddedOn")).reversed());
                break;
        }
        listings.sort(order.thenComparing(byId));
    }

    private static int titleHits(JsonObject listing, List<String> tokens) {
        String title = (Json.str(listing, "Manufacturer") + " " + Json.str(listing, "Model")).toLowerCase(Locale.ROOT);
        int hits = 0;
        for (String t : tokens) {
            if (title.contains(t)) {
                hits++;
            }
        }
        return hits;
    }

    // ------------------------------------------------------------------------------ facets

    private JsonArray facets(List<JsonObject> candidates, Map<String, List<List<String>>> criteria, List<JsonObject> matches) {
        JsonArray facets = new JsonArray();
        int order = 1;
        facets.add(categoryFacet(filter(candidates, criteria, "Category"), selected(criteria, "Category"), order++));
        facets.add(valueFacet("Manufacturer", "Manufacturer", filter(candidates, criteria, "Manufacturer"),
                selected(criteria, "Manufacturer"), l -> Json.str(l, "Manufacturer"), null, order++));
        facets.add(valueFacet("Model", "Model", filter(candidates, criteria, "Model"),
                selected(criteria, "Model"), l -> Json.str(l, "Model"), null, order++));
        JsonObject year = rangeFacet("Year", "Year", filter(candidates, criteria, "Year"), values(criteria, "Year"),
                ListingSearch::year, "", "", order++);
        if (year != null) {
            facets.add(year);
        }
        List<JsonObject> priced = new ArrayList<>();
        for (JsonObject l : filter(candidates, criteria, "Price")) {
            if (price(l) > 0) {
                priced.add(l);
            }
        }
        JsonObject price = rangeFacet("Price", "Price", priced, values(criteria, "Price"), ListingSearch::price, "$", ",", order++);
        if (price != null) {
            facets.add(price);
        }
        Map<String, String> conditionNames = new LinkedHashMap<>();
        conditionNames.put("NEW", "New");
        conditionNames.put("USED", "Used");
        conditionNames.put("DISMANTLED", "Dismantled");
        facets.add(valueFacet("Condition", "Condition", filter(candidates, criteria, "Condition"),
                selected(criteria, "Condition"), l -> Json.str(l, "_Condition"), conditionNames, order++));
        facets.add(listingTypeFacet(filter(candidates, criteria, "ListingType"), selected(criteria, "ListingType"), order++));
        facets.add(entryFacet("RegNumber", "Registration #", "e.g. N12345", filter(candidates, criteria, "RegNumber"),
                values(criteria, "RegNumber"), "_RegNumber", order++));
        facets.add(entryFacet("serialNumberVIN", "Serial/Series #", "Serial number", filter(candidates, criteria, "serialNumberVIN"),
                values(criteria, "serialNumberVIN"), "SerialNumber", order++));
        for (JsonObject spec : specFacets.values()) {
            String name = spec.get("Name").getAsString();
            String group = spec.get("SpecGroupName").getAsString();
            List<JsonObject> base = filter(candidates, criteria, name);
            int count = 0;
            for (JsonObject l : base) {
                if (Json.strings(l.get("_Flags")).contains(name)) {
                    count++;
                }
            }
            boolean checked = selected(criteria, name).contains("1");
            if (count == 0 && !checked) {
                continue;
            }
            JsonObject facet = facet(name, spec.get("DisplayName").getAsString(), name, "EqualTo", order++);
            facet.addProperty("IsSpec", true);
            facet.addProperty("SpecGroupName", group);
            facet.addProperty("Count", count);
            JsonArray values = new JsonArray();
            values.add(property(spec.get("DisplayName").getAsString(), Arrays.asList("1"), count, checked, 0, false));
            facet.add("PropertyValue", values);
            facets.add(facet);
        }
        return facets;
    }

    private static Set<String> selected(Map<String, List<List<String>>> criteria, String name) {
        return new LinkedHashSet<>(values(criteria, name));
    }

    /** The values of every criterion of that name, in the request's order. */
    private static List<String> values(Map<String, List<List<String>>> criteria, String name) {
        List<String> values = new ArrayList<>();
        for (List<String> list : criteria.getOrDefault(name, new ArrayList<>())) {
            values.addAll(list);
        }
        return values;
    }

    static JsonObject facet(String name, String displayName, String propertyName, String compareOperation, int order) {
        JsonObject facet = new JsonObject();
        facet.addProperty("Name", name);
        facet.addProperty("DisplayName", displayName);
        facet.addProperty("PropertyName", propertyName);
        facet.addProperty("CompareOperation", compareOperation);
        facet.addProperty("DisplayOrder", order);
        facet.addProperty("IsVisible", true);
        facet.addProperty("IsSpec", false);
        facet.addProperty("Count", 0);
        facet.add("PropertyValue", new JsonArray());
        return facet;
    }

    static JsonObject property(String displayText, List<String> values, int count, boolean checked, int indent, boolean group) {
        JsonObject p = new JsonObject();
        p.addProperty("DisplayText", displayText);
        p.addProperty("OrderByText", displayText);
        p.add("Values", Json.array(values));
        p.addProperty("ID", values.isEmpty() ? "" : values.get(0));
        p.addProperty("Count", count);
        p.addProperty("IsChecked", checked);
        p.addProperty("Indent", indent);
        p.addProperty("IsGroup", group);
        return p;
    }

    interface Field {
        String of(JsonObject listing);
    }

    interface Number {
        double of(JsonObject listing);
    }

    /** One row per value found among the listings (or selected), with its count. */
    private JsonObject valueFacet(String name, String displayName, List<JsonObject> base, Set<String> selected,
                                  Field field, Map<String, String> displayNames, int order) {
        Map<String, Integer> counts = new TreeMap<>();
        if (displayNames != null) {
            counts = new LinkedHashMap<>();
            for (String v : displayNames.keySet()) {
                counts.put(v, 0);
            }
        }
        for (JsonObject l : base) {
            String v = field.of(l);
            if (!v.isEmpty()) {
                counts.merge(v, 1, Integer::sum);
            }
        }
        JsonObject facet = facet(name, displayName, name, "EqualTo", order);
        JsonArray values = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            boolean checked = containsIgnoreCase(selected, e.getKey());
            if (e.getValue() == 0 && !checked) {
                continue;
            }
            String text = displayNames != null && displayNames.containsKey(e.getKey()) ? displayNames.get(e.getKey()) : e.getKey();
            values.add(property(text, Arrays.asList(e.getKey()), e.getValue(), checked, 0, false));
        }
        facet.addProperty("Count", base.size());
        facet.add("PropertyValue", values);
        return facet;
    }

    private JsonObject listingTypeFacet(List<JsonObject> base, Set<String> selected, int order) {
        JsonObject facet = facet("ListingType", "Listing Type", "ListingType", "EqualTo", order);
        JsonArray values = new JsonArray();
        for (Map.Entry<String, String> type : LISTING_TYPES.entrySet()) {
            int count = 0;
            for (JsonObject l : base) {
                if (hasListingType(l, type.getKey())) {
                    count++;
                }
            }
            boolean checked = selected.contains(type.getKey());
            if (count > 0 || checked) {
                values.add(property(type.getValue(), Arrays.asList(type.getKey()), count, checked, 0, false));
            }
        }
        facet.addProperty("Count", base.size());
        facet.add("PropertyValue", values);
        return facet;
    }

    /**
     * Categories as a tree: each base category a group (its values: the categories under it), then
     * its categories, a category with sub-categories a group of its own.
     */
    private JsonObject categoryFacet(List<JsonObject> base, Set<String> selected, int order) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject l : base) {
            int id = Json.integer(l, "CategoryID");
            for (JsonObject c = data.categories.get(id); c != null; c = data.categories.get(Json.integer(c, "ParentID"))) {
                counts.merge(Json.integer(c, "CategoryID"), 1, Integer::sum);
            }
        }
        JsonObject facet = facet("Category", "Category", "Category", "EqualTo", order);
        JsonArray values = new JsonArray();
        for (Map.Entry<Integer, String> b : data.baseCategories.entrySet()) {
            int baseId = b.getKey();
            int baseCount = 0;
            for (JsonObject l : base) {
                if (Json.integer(l, "BaseCategoryID") == baseId) {
                    baseCount++;
                }
            }
            if (baseCount == 0 && !selected.contains(String.valueOf(baseId))) {
                continue;
            }
            List<String> members = new ArrayList<>();
            for (JsonObject c : data.categories.values()) {
                int id = Json.integer(c, "CategoryID");
                if (Json.integer(c, "BaseCategoryID") == baseId && counts.containsKey(id)) {
                    members.add(String.valueOf(id));
                }
            }
            JsonObject group = property(b.getValue(), members, baseCount, selected.contains(String.valueOf(baseId)), 0, true);
            group.addProperty("ID", String.valueOf(baseId));
            values.add(group);
            for (JsonObject c : data.categories.values()) {
                if (Json.integer(c, "BaseCategoryID") != baseId || Json.integer(c, "ParentID") != 0) {
                    continue;
                }
                addCategoryRow(values, c, counts, selected, 1);
            }
        }
        facet.addProperty("Count", base.size());
        facet.add("PropertyValue", values);
        return facet;
    }

    private void addCategoryRow(JsonArray values, JsonObject category, Map<Integer, Integer> counts, Set<String> selected, int indent) {
        int id = Json.integer(category, "CategoryID");
        String idText = String.valueOf(id);
        if (!counts.containsKey(id) && !selected.contains(idText)) {
            return;
        }
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject c : data.categories.values()) {
            if (Json.integer(c, "ParentID") == id && counts.containsKey(Json.integer(c, "CategoryID"))) {
                children.add(c);
            }
        }
        int count = counts.getOrDefault(id, 0);
        if (children.isEmpty()) {
            values.add(property(Json.str(category, "Name"), Arrays.asList(idText), count, selected.contains(idText), indent, false));
            return;
        }
        List<String> members = new ArrayList<>();
        for (JsonObject c : children) {
            members.add(String.valueOf(Json.integer(c, "CategoryID")));
        }
        JsonObject group = property(Json.str(category, "Name"), members, count, selected.contains(idText), indent, true);
        group.addProperty("ID", idText);
        values.add(group);
        for (JsonObject c : children) {
            addCategoryRow(values, c, counts, selected, indent + 1);
        }
    }

    /**
     * A range: Values [lowest, highest] over the listings, plus [from, to] of the request's range
     * when one is set (then IsChecked). None when no listing has a value.
     */
    private JsonObject rangeFacet(String name, String displayName, List<JsonObject> base, List<String> requested,
                                  Number number, String prefix, String separator, int order) {
        if (base.isEmpty()) {
            return null;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (JsonObject l : base) {
            min = Math.min(min, number.of(l));
            max = Math.max(max, number.of(l));
        }
        List<String> values = new ArrayList<>(Arrays.asList(plain(min), plain(max)));
        boolean checked = false;
        if (requested != null && !requested.isEmpty()) {
            double[] range = range(requested.get(requested.size() - 1));
            if (range != null) {
                values.add(plain(range[0]));
                values.add(plain(range[1]));
                checked = true;
            }
        }
        JsonObject facet = facet(name, displayName, name, "InRange", order);
        facet.addProperty("FormatPrefix", prefix);
        facet.addProperty("FormatSeparator", separator);
        facet.addProperty("FormatDecimals", 0);
        facet.addProperty("Count", base.size());
        JsonArray property = new JsonArray();
        property.add(property(displayName, values, base.size(), checked, 0, false));
        facet.add("PropertyValue", property);
        return facet;
    }

    /** A free-text entry (registration or serial number): the request's value, if any, echoed. */
    private JsonObject entryFacet(String name, String displayName, String placeHolder, List<JsonObject> base,
                                  List<String> requested, String field, int order) {
        JsonObject facet = facet(name, displayName, name, "EqualTo", order);
        facet.addProperty("TextFieldPlaceHolderText", placeHolder);
        String value = requested == null || requested.isEmpty() ? "" : requested.get(0);
        int count = 0;
        for (JsonObject l : base) {
            if (!Json.str(l, field).isEmpty() && (value.isEmpty() || containsAny(Json.str(l, field), requested))) {
                count++;
            }
        }
        facet.addProperty("Count", value.isEmpty() ? 0 : count);
        JsonArray property = new JsonArray();
        property.add(property(displayName, Arrays.asList(value), count, !value.isEmpty(), 0, false));
        facet.add("PropertyValue", property);
        return facet;
    }

    // ------------------------------------------------------------------------------ rows

    /** A listing as a list row (ListingModel): specs in one list, watch list flag, distance. */
    JsonObject listRow(JsonObject listing, Set<Long> watchList, boolean located, double lat, double lon) {
        JsonObject row = Json.publicCopy(listing);
        row.remove("DealerLocation");
        row.remove("MachineLocation");
        row.remove("ShowSAM");
        JsonArray specs = new JsonArray();
        for (JsonElement g : arrayOrEmpty(listing, "Specs")) {
            for (JsonElement s : arrayOrEmpty(g.getAsJsonObject(), "Specs")) {
                specs.add(s.deepCopy());
            }
        }
        row.add("Specs", specs);
        row.addProperty("IsOnWatchList", watchList.contains(Json.lng(listing, "ListingID")));
        if (located) {
            long miles = Math.round(miles(listing, lat, lon));
            row.addProperty("DistanceFrom", String.valueOf(miles));
            row.addProperty("DistanceValue", (double) miles);
            row.addProperty("Distance", miles + " mi");
            row.addProperty("FromLatitude", lat);
            row.addProperty("FromLongitude", lon);
        }
        return row;
    }

    /** A listing as the details screen gets it (DetailsModel). */
    JsonObject detailsRow(JsonObject listing, Set<Long> watchList) {
        JsonObject row = Json.publicCopy(listing);
        row.addProperty("IsOnWatchList", watchList.contains(Json.lng(listing, "ListingID")));
        return row;
    }

    // ------------------------------------------------------------------------------ helpers

    static double price(JsonObject listing) {
        return Json.dbl(listing, "_Price");
    }

    static double year(JsonObject listing) {
        Integer y = parseInt(Json.str(listing, "Year"));
        return y == null ? 0 : y;
    }

    static double miles(JsonObject listing, double lat, double lon) {
        double lat2 = Json.dbl(listing, "_Lat");
        double lon2 = Json.dbl(listing, "_Lon");
        double dLat = Math.toRadians(lat2 - lat);
        double dLon = Math.toRadians(lon2 - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "2010*2020", "2010.0*2020.0" or "2015"; null if not a number. */
    static double[] range(String value) {
        String[] parts = value.split("\\*", -1);
        try {
            double from = Double.parseDouble(parts[0].trim());
            double to = parts.length > 1 ? Double.parseDouble(parts[1].trim()) : from;
            return new double[]{Math.min(from, to), Math.max(from, to)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean inAnyRange(double x, List<String> values) {
        for (String v : values) {
            double[] r = range(v);
            if (r != null && x >= r[0] && x <= r[1]) {
                return true;
            }
        }
        return false;
    }

    private static boolean equalsAny(String value, Collection<String> values) {
        return containsIgnoreCase(values, value);
    }

    private static boolean containsIgnoreCase(Collection<String> values, String value) {
        for (String v : values) {
            if (v.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsAny(String value, List<String> needles) {
        String v = normalise(value);
        if (v.isEmpty()) {
            return false;
        }
        for (String n : needles) {
            if (!normalise(n).isEmpty() && v.contains(normalise(n))) {
                return true;
            }
        }
        return false;
    }

    static String normalise(String s) {
        return s.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
    }

    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static Integer parseInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonArray arrayOrEmpty(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}

/*
 * The endpoints of the stub server (stand-in for the app's servers; paths, fields and names as the
 * app's Retrofit services and model classes use them). Answers are computed from the data file
 * and from the state kept here in memory: registered users, watch lists, saved leads and phone
 * clicks. Nothing is canned: searches filter, sort, page and count; unknown ids are errors.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Api {
    static final Gson GSON = new GsonBuilder().create();

    /** The register screen compares these with its own strings (error_existing_email, error_invalid_address). */
    static final String MESSAGE_EMAIL_EXISTS = "An account with this email address already exists.";
    static final String MESSAGE_ADDRESS_INVALID = "The address could not be verified.";
    static final String MESSAGE_SUCCESSFUL = "Successful";

    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Data data;
    private final ListingSearch listingSearch;

    // State kept in memory.
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Long, LinkedHashSet<Long>> watchLists = new HashMap<>();
    private final List<JsonObject> leads = new ArrayList<>();
    private final List<JsonObject> phoneClicks = new ArrayList<>();
    private long nextCrmId = 600001;
    private long nextAuthId = 800001;
    private long nextTrackingId = 700001;
    private long nextMessageId = 900001;

    Api(Data data) {
        this.data = data;
        this.listingSearch = new ListingSearch(data);
    }

    boolean isKnownPicture(String id) {
        try {
            return id != null && data.pictureIds.contains(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    byte[] placeholderPng() {
        return data.placeholderPng;
    }

    static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        o.addProperty("Success", false);
        return o;
    }

    private static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        o.addProperty("Success", true);
        return o;
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply notFound(String message) {
        return new Reply(404, failure(message));
    }

    synchronized Reply handle(String service, String endpoint, String method, Map<String, String> query, String body) {
        JsonObject in = null;
        if (method.equals("POST")) {
            try {
                JsonElement parsed = JsonParser.parseString(body);
                if (!parsed.isJsonObject()) {
                    return new Reply(400, failure("A JSON object is expected"));
                }
                in = parsed.getAsJsonObject();
            } catch (JsonParseException e) {
                return new Reply(400, failure("Unreadable JSON: " + e.getMessage()));
            }
        }
        String route = service + " " + method + " " + endpoint;
        switch (route) {
            case "Mobile POST API/TradeSites/Home":
                return ok(home(in));
            case "Mobile POST API/TradeSites/List":
                return ok(listingSearch.search(in, watchList(Json.lng(in, "CentralUserAuthID"))));
            case "Mobile POST API/TradeSites/Details":
                return details(in);
            case "Mobile POST API/TradeSites/WatchList/Search":
                return ok(watchListSearch(in));
            case "Mobile POST API/TradeSites/WatchList/Add":
                return ok(watchListAdd(in));
            case "Mobile POST API/TradeSites/WatchList/Remove":
                return ok(watchListRemove(in));
            case "Mobile POST API/TradeSites/Parts/Search":
                return ok(partsSearch(in));
            case "Mobile POST API/TradeSites/Parts/Details":
                return partDetails(in);
            case "Mobile POST API/Tracking/LogPhoneNumberClick":
                return ok(logPhoneClick(in));
            case "Mobile GET API/Shared/GetBuyersPremiumDisplay":
                return buyersPremium(query);
            case "Global GET api/Countries":
                return ok(countries(query));
            case "Global GET api/ForeignSiteDetails":
                return ok(data.array("foreignSites").deepCopy());
            case "Global GET api/Language":
                return ok(data.array("languages").deepCopy());
            case "Global GET api/States":
                return ok(data.array("states").deepCopy());
            case "Registrations POST api/Registration/RegisterNewUser":
                return ok(register(in));
            case "Registrations POST API/Registration/Search":
                return ok(searchUsers(in));
            case "InternalCRM GET api/Contact":
                return contact(query);
            case "WebEquipmentMessage POST API/Lead/Save":
                return ok(saveLead(in));
            case "DoubleClick GET api/AdUnit/GetAdUnit":
                return adUnit(query);
            default:
                return notFound("No such endpoint: " + method + " " + endpoint);
        }
    }

    // ---------------------------------------------------------------------------------- Mobile

    private Set<Long> watchList(long user) {
        LinkedHashSet<Long> list = watchLists.get(user);
        return list == null ? Collections.<Long>emptySet() : list;
    }

    /** Home: the home categories (section groups 1, 2 and 5), popular brands, the 8 latest listings. */
    private JsonObject home(JsonObject context) {
        Set<Long> watched = watchList(Json.lng(context, "CentralUserAuthID"));
        List<JsonObject> latest = new ArrayList<>();
        for (JsonObject l : data.listings) {
            if (!Json.bool(l, "IsAttachment")) {
                latest.add(l);
            }
        }
        latest.sort((a, b) -> Json.str(b, "_AddedOn").compareTo(Json.str(a, "_AddedOn")));
        JsonArray latestRows = new JsonArray();
        for (JsonObject l : latest.subList(0, Math.min(8, latest.size()))) {
            latestRows.add(listingSearch.listRow(l, watched, false, 0, 0));
        }
        JsonObject page = new JsonObject();
        page.add("Categories", data.array("homeCategories").deepCopy());
        page.add("PopularBrands", data.array("brands").deepCopy());
        page.add("LatestListings", latestRows);
        return page;
    }

    private Reply details(JsonObject context) {
        JsonObject listing = data.listingsById.get(Json.lng(context, "ListingID"));
        if (listing == null) {
            return notFound("Listing " + Json.lng(context, "ListingID") + " not found");
        }
        return ok(listingSearch.detailsRow(listing, watchList(Json.lng(context, "CentralUserAuthID"))));
    }

    /** The user's watch list, most recently added first, paged. */
    private JsonObject watchListSearch(JsonObject context) {
        Set<Long> watched = watchList(Json.lng(context, "CentralUserAuthID"));
        List<Long> ids = new ArrayList<>(watched);
        Collections.reverse(ids);
        int pageNumber = Math.max(1, Json.integer(context, "PageNumber"));
        int pageSize = Math.max(0, Json.integer(context, "PageSize"));
        JsonArray rows = new JsonArray();
        int from = (pageNumber - 1) * pageSize;
        for (int i = from; i < Math.min(ids.size(), from + pageSize); i++) {
            rows.add(listingSearch.listRow(data.listingsById.get(ids.get(i)), watched, false, 0, 0));
        }
        JsonObject page = new JsonObject();
        page.addProperty("Total", ids.size());
        page.add("Listings", rows);
        return page;
    }

    private JsonObject watchListAdd(JsonObject context) {
        long user = Json.lng(context, "CentralUserAuthID");
        long listingId = Json.lng(context, "ListingID");
        if (user <= 0) {
            return failure("Log in to keep a watch list");
        }
        if (!data.listingsById.containsKey(listingId)) {
            return failure("Listing " + listingId + " not found");
        }
        watchLists.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(listingId);
        return success("Added to watch list");
    }

    private JsonObject watchListRemove(JsonObject context) {
        long user = Json.lng(context, "CentralUserAuthID");
        long listingId = Json.lng(context, "ListingID");
        LinkedHashSet<Long> list = watchLists.get(user);
        if (list == null || !list.remove(listingId)) {
            return failure("Listing " + listingId + " is not on the watch list");
        }
        return success("Removed from watch list");
    }

    /**
     * Parts: PartNumber by SearchType ("Start": begins with, "Exact": equal; dashes and spaces
     * ignored), keywords, condition; paged; facets "Part #" and Condition.
     */
    private JsonObject partsSearch(JsonObject context) {
        String partNumber = ListingSearch.normalise(Json.str(context, "PartNumber"));
        String searchType = Json.str(context, "SearchType").equalsIgnoreCase("Exact") ? "Exact" : "Start";
        String keywords = Json.str(context, "Keywords").trim();
        List<String> tokens = ListingSearch.tokens(keywords);
        String condition = Json.str(context, "Condition").trim();
        int pageNumber = Math.max(1, Json.integer(context, "PageNumber"));
        int pageSize = Math.max(0, Json.integer(context, "PageSize"));

        List<JsonObject> beforeCondition = new ArrayList<>();
        for (JsonObject part : data.parts) {
            String number = ListingSearch.normalise(Json.str(part, "PartNumber"));
            if (!partNumber.isEmpty() && (searchType.equals("Exact") ? !number.equals(partNumber) : !number.startsWith(partNumber))) {
                continue;
            }
            String haystack = (Json.str(part, "PartNumber") + " " + Json.str(part, "Description") + " "
                    + Json.str(part, "Manufacturer") + " " + Json.str(part, "Condition")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String t : tokens) {
                all &= haystack.contains(t);
            }
            if (all) {
                beforeCondition.add(part);
            }
        }
        List<JsonObject> matches = new ArrayList<>();
        Map<String, Integer> conditionCounts = new LinkedHashMap<>();
        for (JsonObject part : beforeCondition) {
            conditionCounts.merge(Json.str(part, "Condition"), 1, Integer::sum);
            if (condition.isEmpty() || Json.str(part, "Condition").equalsIgnoreCase(condition)) {
                matches.add(part);
            }
        }
        matches.sort((a, b) -> Json.str(a, "PartNumber").compareTo(Json.str(b, "PartNumber")));

        JsonArray facets = new JsonArray();
        JsonObject number = ListingSearch.facet("PartNumber", "Part #", "PartNumber", "EqualTo", 1);
        number.addProperty("TextFieldPlaceHolderText", "Part number");
        number.addProperty("Count", matches.size());
        JsonArray numberValues = new JsonArray();
        numberValues.add(ListingSearch.property("Part #", Arrays.asList(Json.str(context, "PartNumber")), matches.size(),
                !partNumber.isEmpty(), 0, false));
        number.add("PropertyValue", numberValues);
        facets.add(number);
        JsonObject conditions = ListingSearch.facet("Condition", "Condition", "Condition", "EqualTo", 2);
        JsonArray conditionValues = new JsonArray();
        for (Map.Entry<String, Integer> e : conditionCounts.entrySet()) {
            conditionValues.add(ListingSearch.property(e.getKey(), Arrays.asList(e.getKey()), e.getValue(),
                    e.getKey().equalsIgnoreCase(condition), 0, false));
        }
        conditions.addProperty("Count", beforeCondition.size());
        conditions.add("PropertyValue", conditionValues);
        facets.add(conditions);

        JsonArray rows = new JsonArray();
        int from = (pageNumber - 1) * pageSize;
        for (int i = from; i < Math.min(matches.size(), from + pageSize); i++) {
            JsonObject row = Json.publicCopy(matches.get(i));
            row.remove("Specs");
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("Total", matches.size());
        page.addProperty("Keywords", keywords);
        page.addProperty("SearchType", searchType);
        page.add("FacetedOptions", facets);
        page.add("Parts", rows);
        return page;
    }

    private Reply partDetails(JsonObject context) {
        JsonObject part = data.partsById.get(Json.lng(context, "PartID"));
        if (part == null) {
            return notFound("Part " + Json.lng(context, "PartID") + " not found");
        }
        return ok(Json.publicCopy(part));
    }

    private JsonObject logPhoneClick(JsonObject click) {
        if (Json.str(click, "PhoneNumber").trim().isEmpty()) {
            return failure("PhoneNumber is required");
        }
        phoneClicks.add(click.deepCopy());
        return success("Logged");
    }

    /** The buyer's premium table of a listing that has one, in the asked currency. */
    private Reply buyersPremium(Map<String, String> query) {
        long listingId;
        try {
            listingId = Long.parseLong(query.getOrDefault("listingId", ""));
        } catch (NumberFormatException e) {
            return new Reply(400, failure("listingId is required"));
        }
        JsonObject listing = data.listingsById.get(listingId);
        if (listing == null || !Json.bool(listing, "IsBuyersPremium")) {
            return notFound("No buyer's premium for listing " + listingId);
        }
        for (JsonElement e : data.array("buyersPremium")) {
            JsonObject table = e.getAsJsonObject();
            if (Json.strings(table.get("ListingIDs")).contains(String.valueOf(listingId))) {
                JsonObject out = table.deepCopy();
                out.remove("ListingIDs");
                out.addProperty("ListingID", listingId);
                String currency = query.getOrDefault("currencyCode", "").trim().toUpperCase(Locale.ROOT);
                out.addProperty("CurrencyCode", currency.isEmpty() ? Json.str(listing, "CurrencyCode") : currency);
                return ok(out);
            }
        }
        return notFound("No buyer's premium for listing " + listingId);
    }

    // ---------------------------------------------------------------------------------- Global

    private JsonArray countries(Map<String, String> query) {
        String status = query.getOrDefault("Status", "").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : data.array("countries")) {
            if (status.isEmpty() || Json.str(e.getAsJsonObject(), "Status").equalsIgnoreCase(status)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------- Registrations

    private JsonObject register(JsonObject request) {
        String email = Json.str(request, "Email").trim();
        String password = Json.str(request, "Password");
        if (email.isEmpty() || !email.contains("@") || password.trim().isEmpty()) {
            return failure("An email address and a password are required.");
        }
        String username = Json.str(request, "Username").trim().isEmpty() ? email : Json.str(request, "Username").trim();
        for (JsonObject user : users) {
            if (Json.str(user, "Email").equalsIgnoreCase(email) || Json.str(user, "Username").equalsIgnoreCase(username)) {
                return failure(MESSAGE_EMAIL_EXISTS);
            }
        }
        if (Json.str(request, "Address1").trim().isEmpty() || Json.str(request, "City").trim().isEmpty()
                || Json.str(request, "PostalCode").trim().isEmpty()) {
            return failure(MESSAGE_ADDRESS_INVALID);
        }
        JsonObject user = request.deepCopy();
        user.addProperty("Email", email);
        user.addProperty("Username", username);
        user.addProperty("CRMID", nextCrmId++);
        user.addProperty("CentralUserAuthid", nextAuthId++);
        user.addProperty("CentralTrackingUserID", nextTrackingId++);
        if (Json.integer(user, "LanguageID") == 0) {
            user.addProperty("LanguageID", 2);
        }
        users.add(user);
        JsonObject out = publicUser(user);
        out.addProperty("Message", MESSAGE_SUCCESSFUL);
        out.addProperty("Success", true);
        return out;
    }

    /** A user as sent back: no password, no dates (the app's date format can't read every form). */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = Json.publicCopy(user);
        out.remove("Password");
        out.remove("CreationDate");
        out.remove("LastAccess");
        out.remove("Message");
        out.remove("Success");
        out.remove("CheckSum");
        return out;
    }

    /** TallenixSearch over the registered users: FilterList joined by AndOr; no filter finds no one. */
    private JsonArray searchUsers(JsonObject search) {
        JsonArray out = new JsonArray();
        JsonArray filters = ListingSearch.arrayOrEmpty(search, "FilterList");
        if (filters.size() == 0) {
            return out;
        }
        boolean any = Json.str(search, "AndOr").equalsIgnoreCase("or");
        for (JsonObject user : users) {
            boolean result = !any;
            for (JsonElement f : filters) {
                boolean hit = filterMatches(user, f.getAsJsonObject());
                result = any ? result || hit : result && hit;
            }
            if (result) {
                out.add(publicUser(user));
            }
        }
        return out;
    }

    private static boolean filterMatches(JsonObject user, JsonObject filter) {
        String field = Json.str(filter, "Field");
        String value = "";
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (e.getKey().equalsIgnoreCase(field)) {
                value = Json.str(user, e.getKey());
            }
        }
        JsonElement argumentElement = filter.get("Argument");
        List<String> list = Json.strings(argumentElement);
        String argument = argumentElement != null && argumentElement.isJsonPrimitive() ? argumentElement.getAsString() : "";
        // Passwords compare exactly, everything else without regard to case.
        boolean exact = field.equalsIgnoreCase("Password");
        String v = exact ? value : value.toLowerCase(Locale.ROOT);
        String a = exact ? argument : argument.toLowerCase(Locale.ROOT);
        switch (Json.str(filter, "Operator")) {
            case "Equals":
                return v.equals(a);
            case "NotEqual":
                return !v.equals(a);
            case "Contains":
                return v.contains(a);
            case "NotContains":
                return !v.contains(a);
            case "BeginsWith":
                return v.startsWith(a);
            case "EndsWith":
                return v.endsWith(a);
            case "HasData":
                return !v.isEmpty();
            case "DoesNotHaveData":
                return v.isEmpty();
            case "InList":
                return list.contains(value);
            case "NotInList":
                return !list.contains(value);
            case "GreaterThan":
                return compare(value, argument) > 0;
            case "GreaterThanEqual":
                return compare(value, argument) >= 0;
            case "LessThan":
                return compare(value, argument) < 0;
            case "LessThanEqual":
                return compare(value, argument) <= 0;
            case "Between":
                return list.size() == 2 && compare(value, list.get(0)) >= 0 && compare(value, list.get(1)) <= 0;
            default:
                return false;
        }
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    // ---------------------------------------------------------------------------------- InternalCRM

    /** The registered user with that CRM id, as a CRM contact (mailing and shipping address). */
    private Reply contact(Map<String, String> query) {
        String id = query.getOrDefault("id", "");
        for (JsonObject user : users) {
            if (Json.str(user, "CRMID").equals(id)) {
                JsonObject c = new JsonObject();
                c.addProperty("CRMID", Json.lng(user, "CRMID"));
                c.addProperty("LanguageID", Json.integer(user, "LanguageID"));
                c.addProperty("FirstName", Json.str(user, "FirstName"));
                c.addProperty("LastName", Json.str(user, "LastName"));
                c.addProperty("FullName", (Json.str(user, "FirstName") + " " + Json.str(user, "LastName")).trim());
                c.addProperty("Email", Json.str(user, "Email"));
                c.addProperty("BusinessPhone", Json.str(user, "Phone"));
                c.addProperty("WebPrimaryPhone", Json.str(user, "Phone"));
                c.addProperty("ParentAccountName", Json.str(user, "CompanyName"));
                c.addProperty("Currency", "USD");
                for (String kind : Arrays.asList("Mailing", "Shipping")) {
                    c.addProperty(kind + "Address1", Json.str(user, "Address1"));
                    c.addProperty(kind + "Address2", Json.str(user, "Address2"));
                    c.addProperty(kind + "City", Json.str(user, "City"));
                    c.addProperty(kind + "State", Json.str(user, "State"));
                    c.addProperty(kind + "Country", Json.str(user, "Country"));
                    c.addProperty(kind + "PostalCode", Json.str(user, "PostalCode"));
                }
                return ok(c);
            }
        }
        return notFound("Contact " + id + " not found");
    }

    // ---------------------------------------------------------------------------------- WebEquipmentMessage

    /** Keeps a lead: it needs the sender's name and email and an existing listing or part. */
    private JsonObject saveLead(JsonObject lead) {
        JsonObject out = lead.deepCopy();
        out.remove("CreatedOnUTCDateTime");
        out.remove("ModifiedOnUTCDateTime");
        String refused = null;
        if (Json.str(lead, "SenderFirstName").trim().isEmpty() && Json.str(lead, "SenderLastName").trim().isEmpty()) {
            refused = "The sender's name is required.";
        } else if (!Json.str(lead, "SenderEmail").contains("@")) {
            refused = "The sender's email address is required.";
        } else {
            long reference = Json.lng(lead, "ReferenceID");
            String type = Json.str(lead, "ReferenceType");
            if (type.equals("Parts") && !data.partsById.containsKey(reference)) {
                refused = "Part " + reference + " not found.";
            } else if ((type.equals("Listings") || type.equals("Attachments")) && !data.listingsById.containsKey(reference)) {
                refused = "Listing " + reference + " not found.";
            }
        }
        if (refused != null) {
            out.addProperty("Message", refused);
            out.addProperty("Success", false);
            return out;
        }
        out.addProperty("EquipmentMessageID", nextMessageId++);
        out.addProperty("Message", MESSAGE_SUCCESSFUL);
        out.addProperty("Success", true);
        leads.add(out.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------------------------- DoubleClick

    /** The ad unit of an ad group on a site; the request's category is carried on it. */
    private Reply adUnit(Map<String, String> query) {
        String group = query.getOrDefault("adGroup", "");
        String site = query.getOrDefault("adSiteID", "");
        for (JsonElement e : data.array("adUnits")) {
            JsonObject unit = e.getAsJsonObject();
            if (Json.str(unit, "AdGroup").equalsIgnoreCase(group) && Json.str(unit, "AdSiteID").equals(site)) {
                JsonObject out = unit.deepCopy();
                out.addProperty("CategoryID", intOrZero(query.get("categoryID")));
                out.addProperty("BaseCatID", intOrZero(query.get("eBaseCategory")));
                return ok(out);
            }
        }
        return notFound("No ad unit for " + group + " on site " + site);
    }

    private static int intOrZero(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

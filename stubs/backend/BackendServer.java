// Small working replacement of the app's REST backend (which can't be had here): a plain HTTP/1.1 server on 127.0.0.1 serving every endpoint WebApiCall calls, and placeholder images, from backend-data.json plus what the app posts.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Items keep their seed fields plus "Reviews" (posted stars) and "TagCount" (tag id -> times
 * picked). GetRestaurants' user filter and the home screen's second group are "you might like":
 * restaurants the user has not reviewed, ranked by tags shared with the ones reviewed plus one for
 * the user's own area, then by rating. Ad type 1/2/3 is the platinum/gold/silver tier.
 */
public class BackendServer {
    private static final String API = "/api/WebApis/", IMG = "/img/";
    /** The fields of a restaurant as lists, home sections and the detail carry it. */
    private static final String[] RESTAURANT = {"ID", "Name", "Image", "Area", "Discount"};
    private final ServerSocket server;
    private final JSONObject data;
    private final List<JSONObject> users, ads, rests, acts, contests, events, news;
    private final List<String> ticketRequests = new ArrayList<>();

    private BackendServer(int port) throws Exception {
        data = new JSONObject(new String(BackendServer.class.getResourceAsStream("/backend/backend-data.json").readAllBytes(), StandardCharsets.UTF_8));
        users = table("users", null); ads = table("ads", null); rests = table("restaurants", "r");
        acts = table("activities", "a"); contests = table("contests", "c"); events = table("events", "e");
        news = table("news", "n");
        news.sort((x, y) -> y.optString("Date").compareTo(x.optString("Date")));
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed())
                try { Socket so = server.accept(); new Thread(() -> serve(so)).start(); } catch (IOException e) { /* closed by stop() */ }
        }, "backend");
        t.setDaemon(true);
        t.start();
    }

    public static BackendServer start(int port) {
        try { return new BackendServer(port); } catch (Exception e) { throw new RuntimeException(e); }
    }

    public String apiUrl() { return "http://127.0.0.1:" + server.getLocalPort() + API; }
    public String imagesUrl() { return "http://127.0.0.1:" + server.getLocalPort() + IMG; }
    public void stop() { try { server.close(); } catch (IOException e) { throw new UncheckedIOException(e); } }
    /** Ticket requests received, each as sent: "user$count$event". */
    public synchronized List<String> ticketRequests() { return new ArrayList<>(ticketRequests); }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API:    " + s.apiUrl() + "\nImages: " + s.imagesUrl());
        System.out.println("-Dbackend.url=" + s.apiUrl() + " -Dimages.url=" + s.imagesUrl());
        Thread.currentThread().join();
    }

    /** Rows of a {"keys":[..],"rows":[[..]]} table as objects; prefix gives each an Image. */
    private List<JSONObject> table(String name, String prefix) throws Exception {
        JSONArray keys = data.getJSONObject(name).getJSONArray("keys"), rows = data.getJSONObject(name).getJSONArray("rows");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = new JSONObject();
            for (int k = 0; k < keys.length(); k++) o.put(keys.getString(k), rows.getJSONArray(i).get(k));
            if (prefix != null) o.put("Image", "~/img/" + prefix + (o.has("ID") ? o.getInt("ID") : i + 1) + ".png");
            o.put("Reviews", new JSONArray());
            JSONObject tc = new JSONObject();
            JSONArray t = o.optJSONArray("Tags");
            for (int k = 0; t != null && k < t.length(); k++) tc.put("" + t.getInt(k), 1);
            o.put("TagCount", tc);
            out.add(o);
        }
        return out;
    }

    private void serve(Socket sock) {
        try (Socket so = sock; InputStream in = new BufferedInputStream(so.getInputStream())) {
            String line = readLine(in), h;
            if (line == null) return;
            int len = 0;
            while ((h = readLine(in)) != null && !h.isEmpty())
                if (h.toLowerCase().startsWith("content-length:")) len = Integer.parseInt(h.substring(15).trim());
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            String form = new String(in.readNBytes(len), StandardCharsets.UTF_8);
            byte[] out = respond(target, form);
            so.getOutputStream().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.length() == 0 ? null : b.toString();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    /** The whole HTTP reply for a request target; values in the query and the form are URL-encoded. */
    private synchronized byte[] respond(String target, String form) throws IOException {
        int q = target.indexOf('?'), code = 200;
        String path = q < 0 ? target : target.substring(0, q), body = null, type = "text/plain; charset=utf-8";
        byte[] bytes = null;
        try {
            if (path.startsWith(IMG) && path.endsWith(".png")) {
                bytes = png(path.substring(IMG.length()));
                type = "image/png";
            } else if (path.startsWith(API)) {
                Map<String, String> p = new HashMap<>();
                for (String s : ((q < 0 ? "" : target.substring(q + 1)) + "&" + form).split("&")) {
                    int eq = s.indexOf('=');
                    if (eq > 0) p.put(URLDecoder.decode(s.substring(0, eq), "UTF-8"), URLDecoder.decode(s.substring(eq + 1), "UTF-8"));
                }
                body = api(path.substring(API.length()), p);
                if (body != null && (body.startsWith("{") || body.startsWith("["))) type = "application/json; charset=utf-8";
            }
            if (body == null && bytes == null) { code = 404; body = "Not found"; }
        } catch (Exception e) {
            code = 400; body = "Bad request: " + e;
        }
        if (bytes == null) bytes = body.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Bad Request") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        return out.toByteArray();
    }

    /** The reply body for an endpoint, or null (404) for an unknown endpoint or id. */
    private String api(String ep, Map<String, String> p) throws Exception {
        switch (ep) {
            case "GetHomeScreen": {
                JSONArray tiers = new JSONArray(), groups = new JSONArray();
                for (int t = 1; t <= 3; t++) tiers.put(new JSONObject().put("adds", adds(t)));
                double[] loc = loc(p.get("loc"));
                groups.put(group(loc != null ? "Restaurants Near You" : "Top Trending", loc != null ? byDistance(rests, loc) : byRating(rests)));
                groups.put(group("Restaurants You Might Like", mightLike(p.get("user"), rests)));
                groups.put(group("Newly Added", newest(rests)));
                return ok(new JSONObject().put("alladds", tiers).put("allrestaurants", groups));
            }
            case "GetRestaurants": {
                List<JSONObject> l = new ArrayList<>();
                String s = p.get("search"), title = p.get("title");
                for (JSONObject r : rests)
                    if (s == null || r.getString("Name").toLowerCase().contains(s.toLowerCase())) l.add(r);
                if (p.containsKey("user")) l = mightLike(p.get("user"), l);
                if ("Top Trending".equals(title)) l = byRating(l);
                if ("Newly Added".equals(title)) l = newest(l);
                double[] loc = loc(p.get("loc"));
                if (loc != null) l = byDistance(l, loc);
                return page(l, p, RESTAURANT);
            }
            case "GetSingleRestaurants": {
                JSONObject r = find(rests, p.get("Id"));
                if (r == null) return null;
                JSONArray deals = new JSONArray(), d = r.getJSONArray("Deals");
                for (int i = 0; i < d.length(); i++)
                    deals.put(new JSONObject().put("ID", d.getInt(i)).put("Description", data.getJSONArray("deals").getString(d.getInt(i) - 1)));
                return new JSONObject().put("Restaurants", pick(r, RESTAURANT))
                        .put("Rating", rating(r)).put("Tags", tags(r)).put("Deals", deals).toString();
            }
            case "GetAllNames": {
                JSONArray a = new JSONArray();
                for (JSONObject r : rests) a.put(pick(r, "Name"));
                return a.toString();
            }
            case "GetAllAddsByType": return adds(Integer.parseInt(p.get("type"))).toString();
            case "GetBumperActivities": return page(acts, p, "ID", "Name", "Image", "Description", "Discount");
            case "GetSingleActivity": {
                JSONObject a = find(acts, p.get("Id"));
                return a == null ? null : new JSONObject().put("Activities", pick(a, "ID", "Name", "Description", "Image", "Winners", "Date"))
                        .put("Rating", rating(a)).put("Tags", tags(a)).toString();
            }
            case "GetContests": return page(contests, p, "ID", "ContestName", "Image", "EventDate", "EntriesCount");
            case "GetSingleContestById": {
                JSONObject c = find(contests, p.get("Id"));
                return c == null ? null : pick(c, "ID", "ContestName", "EntriesCount", "Winner", "Image", "Reward", "EventDate").toString();
            }
            case "GetEvents": return page(events, p, "ID", "Name", "Image", "Place", "TicketPrice");
            case "GetSingleEventById": {
                JSONObject e = find(events, p.get("Id"));
                return e == null ? null : pick(e, "ID", "Name", "Image", "Place", "EventDate", "EventTime", "Discount", "TicketPrice").toString();
            }
            case "GetNewsNotifications": return page(news, p, "Title", "Image", "Description");
            case "GetFbStatus": {
                for (JSONObject u : users)
                    if (u.optString("FB").equals(p.get("Id"))) return ok(pick(u, "ID", "Email", "Phone", "City", "Area", "Address"));
                return new JSONObject().put("status", false).toString();
            }
            case "AddUser": {
                JSONObject u = null;
                for (JSONObject x : users) if (x.optString("FB").equals(p.get("Fb"))) u = x;
                if (u == null) {
                    int id = 0;
                    for (JSONObject x : users) id = Math.max(id, x.getInt("ID"));
                    users.add(u = new JSONObject().put("ID", id + 1).put("FB", p.get("Fb")));
                }
                for (String k : new String[]{"FirstName", "LastName", "Email", "Phone", "Area", "City", "Address", "Profile"}) u.put(k, p.get(k));
                return "" + u.getInt("ID");
            }
            case "UpdateUser": {
                JSONObject u = find(users, p.get("ID"));
                if (u == null) return null;
                for (String k : new String[]{"Email", "Phone", "Area", "City", "Address"}) u.put(k, p.get(k));
                return "" + u.getInt("ID");
            }
            case "PostRestUser": return review(find(rests, p.get("RestID")), p);
            case "PostActivityUser": return review(find(acts, p.get("ActivityID")), p);
            case "AddRestTags": return addTags(find(rests, p.get("Rest")), p.get("Tags"));
            case "AddUserTags": return addTags(find(acts, p.get("Activity")), p.get("Tags"));
            case "GetEventRequest": {
                String[] r = p.get("Id").split("\\$");
                if (r.length != 3 || find(events, r[2]) == null) return null;
                Integer.parseInt(r[1]);
                ticketRequests.add(p.get("Id"));
                return "true";
            }
            default: return null;
        }
    }

    private static String ok(Object d) throws Exception { return new JSONObject().put("status", true).put("data", d).toString(); }

    /** One 1-based page of a list as {"status":true,"data":{"list":[...]}}; past the end the list is empty. */
    private String page(List<JSONObject> l, Map<String, String> p, String... keys) throws Exception {
        int size = Integer.parseInt(p.get("per_page")), from = (Integer.parseInt(p.get("page")) - 1) * size;
        JSONArray a = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, l.size()); i++) a.put(pick(l.get(i), keys));
        return ok(new JSONObject().put("list", a));
    }

    private JSONObject group(String heading, List<JSONObject> l) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < Math.min(6, l.size()); i++) a.put(pick(l.get(i), RESTAURANT));
        return new JSONObject().put("heading", heading).put("restaurants", a);
    }

    private static JSONObject pick(JSONObject o, String... keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, o.opt(k));
        return r;
    }

    private static JSONObject find(List<JSONObject> l, String id) {
        for (JSONObject o : l) if (String.valueOf(o.optInt("ID")).equals(id)) return o;
        return null;
    }

    private JSONArray adds(int type) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject ad : ads) if (ad.getInt("Type") == type) a.put(pick(ad, "Image", "Link"));
        return a;
    }

    /** The average of the posted stars, or the seed rating while there are none. */
    private static double ratingValue(JSONObject o) {
        JSONArray r = o.optJSONArray("Reviews");
        if (r.length() == 0) return o.optDouble("Rating");
        double sum = 0;
        for (int i = 0; i < r.length(); i++) sum += r.optJSONObject(i).optInt("Stars");
        return sum / r.length();
    }

    private static String rating(JSONObject o) { return String.format(Locale.US, "%.1f", ratingValue(o)); }

    /** Tags linked to an item, most picked first. */
    private JSONArray tags(JSONObject o) throws Exception {
        JSONObject tc = o.getJSONObject("TagCount");
        List<Integer> ids = new ArrayList<>();
        for (Iterator<String> it = tc.keys(); it.hasNext(); ) ids.add(Integer.parseInt(it.next()));
        ids.sort(Comparator.comparingInt((Integer t) -> -tc.optInt("" + t)).thenComparingInt(t -> t));
        JSONArray a = new JSONArray();
        for (int t : ids) a.put(new JSONObject().put("ID", t).put("Description", data.getJSONArray("tags").getString(t - 1)));
        return a;
    }

    private String addTags(JSONObject o, String tagIds) throws Exception {
        if (o == null) return null;
        JSONObject tc = o.getJSONObject("TagCount");
        for (String t : tagIds.split(","))
            if (!t.trim().isEmpty() && Integer.parseInt(t.trim()) >= 1 && Integer.parseInt(t.trim()) <= data.getJSONArray("tags").length())
                tc.put(t.trim(), tc.optInt(t.trim()) + 1);
        return "true";
    }

    /** Stores a review; the reply is the item's id (the app sends an activity's on to AddUserTags). */
    private static String review(JSONObject o, Map<String, String> p) throws Exception {
        if (o == null) return null;
        o.getJSONArray("Reviews").put(new JSONObject().put("UserID", p.get("UserID")).put("Review", p.get("Review"))
                .put("Stars", Integer.parseInt(p.get("Stars"))));
        return "" + o.getInt("ID");
    }

    private static double[] loc(String s) {
        try {
            String[] ll = s.split(",");
            return new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
        } catch (Exception e) {
            return null;
        }
    }

    private static List<JSONObject> sorted(List<JSONObject> l, Comparator<JSONObject> c) {
        List<JSONObject> r = new ArrayList<>(l);
        r.sort(c);
        return r;
    }

    private static List<JSONObject> byRating(List<JSONObject> l) {
        return sorted(l, Comparator.comparingDouble(o -> -ratingValue(o)));
    }

    private static List<JSONObject> newest(List<JSONObject> l) {
        return sorted(l, (x, y) -> y.optString("Created").compareTo(x.optString("Created")));
    }

    private static List<JSONObject> byDistance(List<JSONObject> l, double[] at) {
        return sorted(l, Comparator.comparingDouble(o -> {
            double dy = o.optDouble("Lat") - at[0], dx = (o.optDouble("Lng") - at[1]) * Math.cos(Math.toRadians(at[0]));
            return dx * dx + dy * dy;
        }));
    }

    /** Restaurants of l the user has not reviewed, ranked by shared tags and the user's area, then rating. */
    private List<JSONObject> mightLike(String user, List<JSONObject> l) {
        JSONObject u = find(users, user);
        Set<Integer> reviewed = new HashSet<>(), liked = new HashSet<>();
        for (JSONObject r : rests) {
            JSONArray rv = r.optJSONArray("Reviews");
            for (int i = 0; i < rv.length(); i++)
                if (rv.optJSONObject(i).optString("UserID").equals(user)) {
                    reviewed.add(r.optInt("ID"));
                    for (int k = 0; k < r.optJSONArray("Tags").length(); k++) liked.add(r.optJSONArray("Tags").optInt(k));
                }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : byRating(l)) if (!reviewed.contains(r.optInt("ID"))) out.add(r);
        out.sort(Comparator.comparingInt(r -> {
            int score = u != null && u.optString("Area").equals(r.optString("Area")) ? 1 : 0;
            for (int k = 0; k < r.optJSONArray("Tags").length(); k++) if (liked.contains(r.optJSONArray("Tags").optInt(k))) score++;
            return -score;
        }));
        return out;
    }

    /** A small one-colour PNG; the colour follows the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

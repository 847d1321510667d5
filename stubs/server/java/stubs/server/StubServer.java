// Stand-in for the app's remote services, which can't be had here: the auth API (tokens), the app API (recipes,
// ratings, favourites), the biz API (customers), the CMS (folders, pages, images, documents), the config server
// (fg_properties) and the dialog-config file. One small JDK HttpServer on 127.0.0.1 working on in-memory state
// seeded from stubs/server/data/*.json, written with the app's own model classes and their JSON shapes.
// Start: java -Dfrischgekocht.stub.port=8089 -Dfrischgekocht.stub.data=stubs/server/data -cp <app classes>:<gson> stubs.server.StubServer
// The app is pointed here by -Dfrischgekocht.auth.url=http://127.0.0.1:8089/v1 -Dfrischgekocht.biz.url=http://127.0.0.1:8089/v1
// -Dfrischgekocht.config.url=http://127.0.0.1:8089 (see pointAppHere()).
package stubs.server;

import at.calralin.appdialog.data.Config;
import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.FavouriteTag;
import at.service.rewe.appapi.model.Rating;
import at.service.rewe.appapi.model.RatingResult;
import at.service.rewe.appapi.model.Recipe;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeFilter;
import at.service.rewe.appapi.model.RecipeFilterSearchTermAreas;
import at.service.rewe.appapi.model.RecipeIngredientArticle;
import at.service.rewe.appapi.model.RecipeIngredientLine;
import at.service.rewe.appapi.model.RecipeSearchResponse;
import at.service.rewe.appapi.model.RecipeStep;
import at.service.rewe.appapi.model.RecipeTopic;
import at.service.rewe.appapi.model.TagReference;
import at.service.rewe.authapi.model.ClientToken;
import at.service.rewe.authapi.model.CustomerToken;
import at.service.rewe.bizapi.model.Customer;
import at.service.rewe.cms.model.Binary;
import at.service.rewe.cms.model.Child;
import at.service.rewe.cms.model.Page;
import at.service.rewe.cms.model.PaginatedPages;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Answers every request through one handler: handle() splits the path, route() picks a method by
 * verb and path, and the result goes out as JSON, as raw bytes with a content type guessed from
 * their first bytes, or as an empty 204, while an HttpError or other RuntimeException becomes its
 * status and a JSON error body. Recipes, categories, topics, customers and CMS folders are read
 * once by the constructor, while ratings, favourites, tags and spent refresh tokens change through
 * requests and exist only in this process's memory, so stop() or a restart drops them. Images,
 * documents and the recipe and web pages are drawn or written here on request rather than read
 * from stored files.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    // seeded data
    private final Map<String, Recipe> recipes = new LinkedHashMap<>();
    private final List<RecipeCategory> categories;
    private final List<RecipeTopic> topics;
    private final Map<Integer, Customer> customers = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<Integer, List<Page>> folders = new LinkedHashMap<>();
    private final Map<Integer, String> documents = new HashMap<>();      // document id -> title
    private final Set<Long> imageIds = new HashSet<>();
    private final Map<String, String> properties;
    private final Config dialogConfig;

    // state changed through the API
    private final Map<String, List<Float>> ratings = new HashMap<>();
    /**
     * Kept only in memory: after a restart a refresh token spent before it passes valid() again,
     * since its signature and expiry still check out.
     */
    private final Set<String> usedRefreshTokens = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, byte[]> fileCache = new ConcurrentHashMap<>();

    private final String tokenSecret = System.getProperty("frischgekocht.stub.tokenSecret", "frischgekocht-stub-server");
    private final String clientKey = System.getProperty("frischgekocht.stub.clientKey", "YOUR_API_KEY");
    private final String clientSecret = System.getProperty("frischgekocht.stub.clientSecret", "YOUR_API_SECRET");
    private final int clientTokenSeconds = Integer.getInteger("frischgekocht.stub.clientTokenSeconds", 3600);
    private final int accessTokenSeconds = Integer.getInteger("frischgekocht.stub.accessTokenSeconds", 1800);
    private final int refreshTokenSeconds = Integer.getInteger("frischgekocht.stub.refreshTokenSeconds", 30 * 24 * 3600);

    private static class Token {
        final String kind; // client, access, refresh
        final Integer customerId;
        final long expiresAt;

        Token(String kind, Integer customerId, long expiresAt) {
            this.kind = kind;
            this.customerId = customerId;
            this.expiresAt = expiresAt;
        }
    }

    /** Favourites and tags of one customer; tags are kept per favourite type code. */
    private static class Account {
        final List<Favourite> favourites = new ArrayList<>();
        final Map<String, List<FavouriteTag>> tags = new HashMap<>();
        int nextFavouriteId = 1;
        int nextTagId = 1;
    }

    private static class HttpError extends RuntimeException {
        final int status;
        final String body;

        HttpError(int status, int code, String message) {
            this(status, "{\"code\":" + code + ",\"message\":\"" + message.replace("\"", "'") + "\"}");
        }

        HttpError(int status, String body) {
            super(body);
            this.status = status;
            this.body = body;
        }

        static HttpError oauth(String error, String description) {
            return new HttpError(400, "{\"error\":\"" + error + "\",\"error_description\":\"" + description + "\"}");
        }
    }

    private StubServer(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        List<Recipe> recipeList = read(dataDir, "recipes.json", new TypeToken<List<Recipe>>() { }.getType());
        categories = read(dataDir, "categories.json", new TypeToken<List<RecipeCategory>>() { }.getType());
        topics = read(dataDir, "topics.json", new TypeToken<List<RecipeTopic>>() { }.getType());
        for (Recipe recipe : recipeList) {
            recipe.categories = new ArrayList<>();
            for (RecipeCategory category : categories) {
                if (recipe.categoryIds.contains(category.categoryId)) {
                    recipe.categories.add(category);
                }
            }
            recipes.put(recipe.recipeId, recipe);
        }
        List<Customer> customerList = read(dataDir, "users.json", new TypeToken<List<Customer>>() { }.getType());
        for (Customer customer : customerList) {
            passwords.put(customer.customerId, customer.password);
            customer.password = null;
            customers.put(customer.customerId, customer);
        }
        Map<String, List<Float>> seededRatings = read(dataDir, "ratings.json", new TypeToken<Map<String, List<Float>>>() { }.getType());
        for (Map.Entry<String, List<Float>> e : seededRatings.entrySet()) {
            ratings.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        Map<String, List<Page>> cms = read(dataDir, "cms.json", new TypeToken<Map<String, List<Page>>>() { }.getType());
        for (Map.Entry<String, List<Page>> e : cms.entrySet()) {
            int folderId = Integer.parseInt(e.getKey());
            for (Page page : e.getValue()) {
                page.parentId = folderId;
                for (Child child : page.children) {
                    if (child.imageId != null) {
                        imageIds.add(child.imageId.longValue());
                    }
                    for (Binary image : child.images) {
                        if (image.id != null) imageIds.add(image.id.longValue());
                    }
                    for (Binary binary : child.binaries) {
                        if (binary.sortOrder != null) imageIds.add(binary.sortOrder.longValue());
                    }
                    for (Binary document : child.documents) {
                        documents.put(document.id, document.title);
                        // The size the folder listing reports is overwritten with that of the
                        // placeholder PDF built here, so it matches the bytes that /cms/assets/
                        // returns and not any size given in cms.json.
                        document.size = (long) pdf(document.id).length;
                    }
                }
            }
            folders.put(folderId, e.getValue());
        }
        properties = read(dataDir, "fg_properties.json", new TypeToken<LinkedHashMap<String, String>>() { }.getType());
        dialogConfig = read(dataDir, "dialog-config.json", Config.class);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    /** Port and data folder from -Dfrischgekocht.stub.port (8089) and -Dfrischgekocht.stub.data (stubs/server/data). */
    public static StubServer start() throws IOException {
        return start(Integer.getInteger("frischgekocht.stub.port", DEFAULT_PORT),
                Paths.get(System.getProperty("frischgekocht.stub.data", "stubs/server/data")));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        System.out.println("stub server listening on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Sets the system properties that point the app's hard-coded hosts at this server. */
    public void pointAppHere() {
        System.setProperty("frischgekocht.auth.url", baseUrl() + "/v1");
        System.setProperty("frischgekocht.biz.url", baseUrl() + "/v1");
        System.setProperty("frischgekocht.config.url", baseUrl());
    }

    /** Changes a property in the file served by the config server (the shipped asset stays as it is). */
    public synchronized void setServedProperty(String name, String value) {
        properties.put(name, value);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private <T> T read(Path dir, String name, Type type) throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8), type);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Object result = route(ex, ex.getRequestMethod(), segments(ex.getRequestURI()));
            if (result == null) {
                status = 204;
                body = new byte[0];
            } else if (result instanceof byte[]) {
                body = (byte[]) result;
                type = contentType(ex.getRequestURI().getPath(), body);
            } else {
                body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = e.body.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = ("{\"code\":400,\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String> segments(URI uri) {
        List<String> result = new ArrayList<>();
        for (String s : uri.getRawPath().split("/")) {
            if (!s.isEmpty()) {
                result.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        if (!result.isEmpty() && result.get(0).equals("v1")) {
            result.remove(0); // the ApiClient base URLs end in /v1
        }
        return result;
    }

    private Object route(HttpExchange ex, String method, List<String> p) throws IOException {
        String path = String.join("/", p);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        boolean get = method.equals("GET");
        // auth
        if (method.equals("POST") && path.equals("api/auth/token")) return clientToken(ex, params(bodyText(ex)));
        if (method.equals("POST") && path.equals("api/auth/customertoken")) return customerToken(ex, params(bodyText(ex)));
        if (method.equals("POST") && path.equals("api/auth/sso-customertoken")) return ssoCustomerToken(ex, params(bodyText(ex)));
        // biz
        if (get && p.size() == 3 && path.startsWith("api/customers/")) return customer(ex, intOf(p.get(2)));
        // app: recipes
        if (method.equals("POST") && path.equals("api/recipes/search")) return search(ex, body(ex, RecipeFilter.class));
        if (get && path.equals("api/recipes/categories")) { requireClient(ex); return categoriesWithCounts(); }
        if (get && path.equals("api/recipes/topics")) { requireClient(ex); return topicsWithCounts(); }
        if (get && path.equals("api/recipes")) { requireClient(ex); return recipesByIds(q.get("recipeIds")); }
        if (get && p.size() == 3 && path.startsWith("api/recipes/")) { requireClient(ex); return recipe(p.get(2)); }
        // app: ratings
        if (get && path.equals("api/ratings")) { requireClient(ex); return ratingsOf(q.get("elementIds")); }
        if (get && p.size() == 3 && path.startsWith("api/ratings/")) { requireClient(ex); return rating(p.get(2)); }
        if (method.equals("POST") && p.size() == 3 && path.startsWith("api/ratings/")) { requireClient(ex); return addRating(p.get(2), body(ex, Rating.class)); }
        // app: favourites and tags
        if (path.startsWith("api/favourites")) return favourites(ex, method, p, q);
        // CMS
        if (get && p.size() == 2 && p.get(0).equals("folders")) return folder(intOf(p.get(1)), q);
        if (get && p.size() == 2 && p.get(0).equals("pages")) return page(intOf(p.get(1)));
        // files
        if (get && p.size() == 4 && p.get(0).equals("Properties") && p.get(1).equals("android")
                && (path.endsWith("prod/fg_properties_431.js") || path.endsWith("test/fg_properties_test.js"))) return servedProperties();
        if (get && path.equals("appdialog/config.json")) return dialogConfig;
        if (get && p.size() == 3 && path.startsWith("cms/images/")) return cmsImage(p.get(2));
        if (get && p.size() == 3 && path.startsWith("cms/assets/")) return document(p.get(2));
        if (get && p.size() == 4 && path.startsWith("recipes/images/")) return recipeImage(p.get(2), p.get(3));
        if (get && p.size() == 2 && p.get(0).equals("rezept")) return recipePage(p.get(1));
        if (get && p.size() == 2 && p.get(0).equals("web")) return webPage(p.get(1));
        throw new HttpError(404, 404, "no such endpoint: " + method + " /" + path);
    }

    private static String contentType(String path, byte[] body) {
        if (body.length > 4 && body[0] == '%' && body[1] == 'P') return "application/pdf";
        if (body.length > 4 && body[1] == 'P' && body[2] == 'N') return "image/png";
        if (body.length > 2 && (body[0] & 0xff) == 0xFF && (body[1] & 0xff) == 0xD8) return "image/jpeg";
        if (path.endsWith(".js")) return "application/octet-stream";
        return "text/html; charset=utf-8";
    }

    private static String bodyText(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private <T> T body(HttpExchange ex, Class<T> type) throws IOException {
        T value = gson.fromJson(bodyText(ex), type);
        if (value == null) throw new HttpError(400, 400, "request body missing");
        return value;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new HttpError(404, 404, "not a number: " + s);
        }
    }

    // ---------------------------------------------------------------- auth

    /**
     * Tokens are self-contained and signed (kind, customer, expiry, nonce + HMAC), so tokens the app has cached stay
     * valid across restarts of this server; only used refresh tokens are remembered.
     */
    private String issue(String kind, Integer customerId, int seconds) {
        String payload = kind + ":" + (customerId == null ? "-" : customerId) + ":" + (System.currentTimeMillis() + seconds * 1000L)
                + ":" + UUID.randomUUID();
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(sign(payload));
    }

    private Token valid(String value, String kind) {
        if (value == null || usedRefreshTokens.contains(value.trim())) return null;
        String[] parts = value.trim().split("\\.");
        try {
            String payload = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
            if (parts.length != 2 || !MessageDigest.isEqual(sign(payload), Base64.getUrlDecoder().decode(parts[1]))) return null;
            String[] fields = payload.split(":");
            Token token = new Token(fields[0], fields[1].equals("-") ? null : Integer.valueOf(fields[1]), Long.parseLong(fields[2]));
            return token.kind.equals(kind) && token.expiresAt >= System.currentTimeMillis() ? token : null;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    private byte[] sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "bearer a" and "bearer a;b" (client token, then customer access or refresh token). */
    private static String[] bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.trim().regionMatches(true, 0, "bearer", 0, 6)) return new String[0];
        String rest = h.trim().substring(6).trim();
        return rest.split(";", -1);
    }

    private String[] requireClient(HttpExchange ex) {
        String[] parts = bearer(ex);
        if (parts.length == 0 || valid(parts[0], "client") == null) {
            throw new HttpError(401, 10016, "client token missing, unknown or expired");
        }
        return parts;
    }

    private int requireCustomer(HttpExchange ex) {
        String[] parts = requireClient(ex);
        Token token = parts.length < 2 ? null : valid(parts[1], "access");
        if (token == null) throw new HttpError(401, 10017, "customer token missing, unknown or expired");
        return token.customerId;
    }

    private ClientToken clientToken(HttpExchange ex, Map<String, String> form) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String expected = Base64.getEncoder().encodeToString((clientKey + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        if (h == null || !h.trim().regionMatches(true, 0, "basic ", 0, 6) || !h.trim().substring(6).trim().equals(expected)) {
            throw HttpError.oauth("invalid_client", "unknown client credentials");
        }
        if (!"client_credentials".equals(form.get("grant_type"))) {
            throw HttpError.oauth("unsupported_grant_type", "grant_type must be client_credentials");
        }
        ClientToken token = new ClientToken();
        token.accessToken = issue("client", null, clientTokenSeconds);
        token.accessTokenExpiresIn = clientTokenSeconds;
        token.tokenType = "bearer";
        return token;
    }

    private synchronized CustomerToken customerToken(HttpExchange ex, Map<String, String> form) {
        requireClient(ex);
        if (!"password".equals(form.get("grant_type"))) {
            throw HttpError.oauth("unsupported_grant_type", "grant_type must be password");
        }
        String email = form.get("email");
        String password = form.get("password");
        if (email == null || password == null) throw HttpError.oauth("invalid_request", "email and password are required");
        for (Customer customer : customers.values()) {
            if (customer.email.equalsIgnoreCase(email.trim())) {
                if (passwords.get(customer.customerId).equals(password)) return newCustomerToken(customer.customerId);
                break;
            }
        }
        throw HttpError.oauth("invalid_grant", "wrong email or password");
    }

    private synchronized CustomerToken ssoCustomerToken(HttpExchange ex, Map<String, String> form) {
        String[] parts = requireClient(ex);
        String hint = form.get("token_type_hint");
        if (hint != null && !hint.equals("refresh_token")) throw HttpError.oauth("invalid_request", "token_type_hint must be refresh_token");
        Token refresh = parts.length < 2 ? null : valid(parts[1], "refresh");
        if (refresh == null) throw HttpError.oauth("invalid_grant", "refresh token missing, unknown or expired");
        usedRefreshTokens.add(parts[1].trim()); // a refresh token is used once
        return newCustomerToken(refresh.customerId);
    }

    private CustomerToken newCustomerToken(int customerId) {
        CustomerToken token = new CustomerToken();
        token.customerId = customerId;
        token.accessToken = issue("access", customerId, accessTokenSeconds);
        token.accessTokenExpiresIn = accessTokenSeconds;
        token.refreshToken = issue("refresh", customerId, refreshTokenSeconds);
        token.refreshTokenExpiresIn = refreshTokenSeconds;
        token.tokenType = "bearer";
        return token;
    }

    // ---------------------------------------------------------------- biz

    private synchronized Customer customer(HttpExchange ex, int customerId) {
        int tokenCustomer = requireCustomer(ex);
        if (tokenCustomer != customerId) throw new HttpError(403, 10018, "token belongs to another customer");
        Customer customer = customers.get(customerId);
        if (customer == null) throw new HttpError(404, 404, "unknown customer " + customerId);
        return customer;
    }

    // ---------------------------------------------------------------- recipes

    private synchronized RecipeSearchResponse search(HttpExchange ex, RecipeFilter f) {
        String[] auth = requireClient(ex);
        Set<String> favouriteIds = null;
        if (Boolean.TRUE.equals(f.favouritesOnly)) {
            Token customer = auth.length < 2 ? null : valid(auth[1], "access");
            if (customer == null) throw new HttpError(401, 10017, "favouritesOnly needs a customer token");
            favouriteIds = new HashSet<>();
            for (Favourite favourite : account(customer.customerId).favourites) favouriteIds.add(favourite.elementId);
        }
        List<String> words = new ArrayList<>();
        if (f.searchTerm != null) {
            for (String w : f.searchTerm.toLowerCase(Locale.ROOT).split("[\\s,;]+")) {
                if (!w.isEmpty()) words.add(w);
            }
        }
        RecipeFilterSearchTermAreas areas = f.searchTermAreas;
        boolean all = areas == null || !(isTrue(areas.name) || isTrue(areas.ingredients) || isTrue(areas.instructions));
        Map<Recipe, Integer> score = new HashMap<>();
        List<Recipe> hits = new ArrayList<>();
        for (Recipe r : recipes.values()) {
            if (!isEmpty(f.recipeIds) && !f.recipeIds.contains(r.recipeId)) continue;
            if (!isEmpty(f.categoryIds) && !f.categoryIds.contains("BI-ALL") && !intersects(f.categoryIds, r.categoryIds)) continue;
            if (!isEmpty(f.topicIds) && !f.topicIds.contains(r.topicId)) continue;
            if (!isEmpty(f.articleIds) && !intersects(f.articleIds, articleIds(r))) continue;
            if (!isEmpty(f.attributes) && !r.attributes.keySet().containsAll(f.attributes)) continue;
            if (f.minPreparationTime != null && (r.preparationTime == null || r.preparationTime < f.minPreparationTime)) continue;
            if (f.maxPreparationTime != null && (r.preparationTime == null || r.preparationTime > f.maxPreparationTime)) continue;
            if (f.minDate != null && (r.publishDate == null || r.publishDate.before(f.minDate))) continue;
            if (f.maxDate != null && (r.publishDate == null || r.publishDate.after(f.maxDate))) continue;
            if (favouriteIds != null && !favouriteIds.contains(r.recipeId)) continue;
            int matched = 0;
            if (!words.isEmpty()) {
                StringBuilder text = new StringBuilder();
                if (all || isTrue(areas.name)) text.append(r.name).append('\n');
                if (all || isTrue(areas.ingredients)) {
                    for (RecipeIngredientLine line : r.ingredients) text.append(line.description).append('\n');
                }
                if (all || isTrue(areas.instructions)) {
                    text.append(r.instructions).append('\n');
                    for (RecipeStep step : r.steps) text.append(step.text).append('\n');
                }
                String haystack = text.toString().toLowerCase(Locale.ROOT);
                for (String w : words) {
                    if (haystack.contains(w)) matched++;
                }
                if (matched == 0) continue;
            }
            score.put(r, matched);
            hits.add(r);
        }
        RecipeFilter.SortFieldEnum field = f.sortField != null ? f.sortField
                : words.isEmpty() ? RecipeFilter.SortFieldEnum.NAME : RecipeFilter.SortFieldEnum.RELEVANCY;
        Comparator<Recipe> byName = Comparator.comparing(r -> r.name == null ? "" : r.name.toLowerCase(Locale.GERMAN));
        Comparator<Recipe> order;
        switch (field) {
            case DATE: order = Comparator.comparing((Recipe r) -> r.publishDate, Comparator.nullsFirst(Comparator.<Date>naturalOrder())); break;
            case CREATEDATE: order = Comparator.comparing((Recipe r) -> r.createTimestamp, Comparator.nullsFirst(Comparator.<Date>naturalOrder())); break;
            case RELEVANCY: order = Comparator.comparing((Recipe r) -> score.get(r)); break;
            default: order = byName;
        }
        boolean descending = f.sortDirection != null ? f.sortDirection == RecipeFilter.SortDirectionEnum.DESCENDING
                : field == RecipeFilter.SortFieldEnum.RELEVANCY;
        if (descending) order = order.reversed();
        hits.sort(order.thenComparing(byName));

        int offset = Math.max(0, f.offset == null ? 0 : f.offset);
        int limit = f.limit == null ? 30 : Math.max(0, f.limit);
        List<Recipe> pageOf = hits.subList(Math.min(offset, hits.size()), Math.min(hits.size(), offset + limit));
        return response(new ArrayList<>(pageOf), hits.size());
    }

    private static boolean isTrue(Boolean b) {
        return Boolean.TRUE.equals(b);
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    private static boolean intersects(List<String> a, List<String> b) {
        for (String s : a) {
            if (b.contains(s)) return true;
        }
        return false;
    }

    private static List<String> articleIds(Recipe r) {
        List<String> ids = new ArrayList<>();
        for (RecipeIngredientLine line : r.ingredients) {
            for (RecipeIngredientArticle article : line.articles) ids.add(article.articleId);
        }
        return ids;
    }

    private static RecipeSearchResponse response(List<Recipe> list, int total) {
        RecipeSearchResponse response = new RecipeSearchResponse();
        response.recipes = list;
        response.numberOfHits = list.size();
        response.totalCount = total;
        return response;
    }

    private synchronized RecipeSearchResponse recipesByIds(String joinedIds) {
        List<Recipe> found = new ArrayList<>();
        if (joinedIds == null) {
            found.addAll(recipes.values());
        } else {
            for (String id : joinedIds.split(";")) {
                Recipe r = recipes.get(id.trim());
                if (r != null && !found.contains(r)) found.add(r);
            }
        }
        return response(found, found.size());
    }

    private synchronized Recipe recipe(String id) {
        Recipe r = recipes.get(id);
        if (r == null) throw new HttpError(404, 404, "unknown recipe " + id);
        return r;
    }

    private synchronized List<RecipeCategory> categoriesWithCounts() {
        for (RecipeCategory category : categories) {
            int count = 0;
            for (Recipe r : recipes.values()) {
                if (r.categoryIds.contains(category.categoryId)) count++;
            }
            category.count = count;
        }
        return categories;
    }

    private synchronized List<RecipeTopic> topicsWithCounts() {
        for (RecipeTopic topic : topics) {
            int count = 0;
            for (Recipe r : recipes.values()) {
                if (topic.topicId.equals(r.topicId)) count++;
            }
            topic.count = count;
        }
        return topics;
    }

    // ---------------------------------------------------------------- ratings

    private synchronized RatingResult rating(String elementId) {
        if (!recipes.containsKey(elementId)) throw new HttpError(404, 404, "unknown element " + elementId);
        RatingResult result = new RatingResult();
        result.elementId = elementId;
        List<Float> values = ratings.getOrDefault(elementId, new ArrayList<>());
        result.count = values.size();
        double sum = 0;
        for (Float v : values) sum += v;
        result.average = values.isEmpty() ? 0.0 : sum / values.size();
        return result;
    }

    private synchronized List<RatingResult> ratingsOf(String joinedIds) {
        List<RatingResult> results = new ArrayList<>();
        if (joinedIds != null) {
            for (String id : joinedIds.split(";")) {
                if (recipes.containsKey(id.trim())) results.add(rating(id.trim()));
            }
        }
        return results;
    }

    private synchronized Object addRating(String elementId, Rating rating) {
        if (!recipes.containsKey(elementId)) throw new HttpError(404, 404, "unknown element " + elementId);
        if (rating.ratingValue == null || rating.ratingValue < 1 || rating.ratingValue > 5) {
            throw new HttpError(400, 400, "rating value must be between 1 and 5");
        }
        ratings.computeIfAbsent(elementId, k -> new ArrayList<>()).add(rating.ratingValue);
        return null;
    }

    // ---------------------------------------------------------------- favourites

    private Account account(int customerId) {
        return accounts.computeIfAbsent(customerId, k -> new Account());
    }

    private synchronized Object favourites(HttpExchange ex, String method, List<String> p, Map<String, String> q) throws IOException {
        int customerId = requireCustomer(ex);
        Account account = account(customerId);
        String type = q.getOrDefault("favouriteTypeCode", "Recipe");
        List<FavouriteTag> tags = account.tags.computeIfAbsent(type, k -> new ArrayList<>());
        int n = p.size();
        boolean tagPath = n >= 3 && p.get(2).equals("tags");
        if (n == 2 && method.equals("GET")) {
            if (q.containsKey("customerId") && intOf(q.get("customerId")) != customerId) {
                throw new HttpError(403, 10018, "token belongs to another customer");
            }
            List<Favourite> list = new ArrayList<>();
            for (Favourite f : account.favourites) {
                if (!q.containsKey("favouriteTypeCode") || type.equals(f.favouriteTypeCode)) list.add(f);
            }
            return list;
        }
        if (n == 2 && method.equals("POST")) {
            Favourite in = body(ex, Favourite.class);
            if (in.elementId == null || in.elementId.isEmpty()) throw new HttpError(400, 400, "elementId is required");
            String code = in.favouriteTypeCode == null ? "Recipe" : in.favouriteTypeCode;
            if (code.equals("Recipe") && !recipes.containsKey(in.elementId)) throw new HttpError(404, 404, "unknown recipe " + in.elementId);
            if (findFavourite(account, in.elementId, code) == null) {
                Favourite f = new Favourite();
                f.favouriteId = account.nextFavouriteId++;
                f.favouriteTypeCode = code;
                f.elementId = in.elementId;
                f.createTimestamp = new Date();
                f.modifiedTimestamp = f.createTimestamp;
                account.favourites.add(f);
            }
            return account.favourites;
        }
        if (n == 3 && tagPath && method.equals("GET")) return tags;
        if (n == 3 && tagPath && method.equals("POST")) {
            FavouriteTag in = body(ex, FavouriteTag.class);
            if (in.tagName == null || in.tagName.trim().isEmpty()) throw new HttpError(400, 400, "tagName is required");
            for (FavouriteTag t : tags) {
                if (t.tagName.equalsIgnoreCase(in.tagName.trim())) throw new HttpError(409, 409, "tag exists: " + in.tagName);
            }
            FavouriteTag tag = new FavouriteTag();
            tag.tagId = account.nextTagId++;
            tag.tagName = in.tagName.trim();
            int at = tags.size();
            if (q.containsKey("beforeTagId")) at = tags.indexOf(tag(tags, intOf(q.get("beforeTagId"))));
            tags.add(at, tag);
            return tags;
        }
        if (n == 4 && tagPath && method.equals("PUT")) {
            String name = q.get("tagName");
            if (name == null || name.trim().isEmpty()) throw new HttpError(400, 400, "tagName is required");
            tag(allTags(account), intOf(p.get(3))).tagName = name.trim();
            return tags;
        }
        if (n == 4 && tagPath && method.equals("DELETE")) {
            FavouriteTag tag = tag(allTags(account), intOf(p.get(3)));
            for (List<FavouriteTag> list : account.tags.values()) list.remove(tag);
            for (Favourite f : account.favourites) f.tagIds.removeIf(ref -> ref.id.equals(tag.tagId));
            return tags;
        }
        if (n < 3) throw new HttpError(405, 405, method + " not allowed here");
        Favourite favourite = favourite(account, intOf(p.get(2)));
        if (n == 3 && method.equals("DELETE")) {
            account.favourites.remove(favourite);
            return account.favourites;
        }
        if (n == 4 && p.get(3).equals("tags") && method.equals("POST")) {
            List<Integer> ids = gson.fromJson(bodyText(ex), new TypeToken<List<Integer>>() { }.getType());
            if (ids == null) throw new HttpError(400, 400, "tag ids missing");
            List<FavouriteTag> ofType = account.tags.computeIfAbsent(favourite.favouriteTypeCode, k -> new ArrayList<>());
            for (Integer id : ids) tag(ofType, id); // all must exist before any is assigned
            for (Integer id : ids) {
                boolean present = false;
                for (TagReference ref : favourite.tagIds) present |= ref.id.equals(id);
                if (!present) {
                    TagReference ref = new TagReference();
                    ref.id = id;
                    ref.createTimestamp = new Date();
                    favourite.tagIds.add(ref);
                }
            }
            favourite.modifiedTimestamp = new Date();
            return null;
        }
        if (n == 5 && p.get(3).equals("tags") && method.equals("DELETE")) {
            int tagId = intOf(p.get(4));
            if (!favourite.tagIds.removeIf(ref -> ref.id == tagId)) throw new HttpError(404, 404, "favourite has no tag " + tagId);
            favourite.modifiedTimestamp = new Date();
            return null;
        }
        throw new HttpError(404, 404, "no such endpoint: " + method + " /" + String.join("/", p));
    }

    private static Favourite findFavourite(Account account, String elementId, String code) {
        for (Favourite f : account.favourites) {
            if (f.elementId.equals(elementId) && code.equals(f.favouriteTypeCode)) return f;
        }
        return null;
    }

    private static Favourite favourite(Account account, int favouriteId) {
        for (Favourite f : account.favourites) {
            if (f.favouriteId == favouriteId) return f;
        }
        throw new HttpError(404, 404, "unknown favourite " + favouriteId);
    }

    private static List<FavouriteTag> allTags(Account account) {
        List<FavouriteTag> all = new ArrayList<>();
        for (List<FavouriteTag> list : account.tags.values()) all.addAll(list);
        return all;
    }

    private static FavouriteTag tag(List<FavouriteTag> tags, int tagId) {
        for (FavouriteTag t : tags) {
            if (t.tagId == tagId) return t;
        }
        throw new HttpError(404, 404, "unknown tag " + tagId);
    }

    // ---------------------------------------------------------------- CMS

    private PaginatedPages folder(int folderId, Map<String, String> q) {
        List<Page> pages = folders.get(folderId);
        if (pages == null) throw new HttpError(404, 404, "unknown folder " + folderId);
        int perPage = q.containsKey("per_page") ? Math.max(1, intOf(q.get("per_page"))) : Math.max(1, pages.size());
        int pageNo = q.containsKey("page") ? Math.max(1, intOf(q.get("page"))) : 1;
        PaginatedPages result = new PaginatedPages();
        int from = Math.min(pages.size(), (pageNo - 1) * perPage);
        result.pages = new ArrayList<>(pages.subList(from, Math.min(pages.size(), from + perPage)));
        return result;
    }

    private Page page(int pageId) {
        for (List<Page> pages : folders.values()) {
            for (Page page : pages) {
                if (page.id == pageId) return page;
            }
        }
        throw new HttpError(404, 404, "unknown page " + pageId);
    }

    // ---------------------------------------------------------------- files

    private synchronized byte[] servedProperties() {
        try {
            return PropertiesEncoder.encode(gson.toJson(properties));
        } catch (Exception e) {
            throw new HttpError(500, 500, "cannot encode properties: " + e.getMessage());
        }
    }

    private byte[] cmsImage(String id) {
        long imageId;
        try {
            imageId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new HttpError(404, 404, "unknown image " + id);
        }
        if (!imageIds.contains(imageId)) throw new HttpError(404, 404, "unknown image " + id);
        // A generated 200 by 150 PNG in a colour derived from the id, with the id written on it;
        // it is built on the first request and the same bytes are served afterwards.
        return fileCache.computeIfAbsent("cms/" + id, k -> image("png", 200, 150, id));
    }

    private byte[] document(String id) {
        Integer docId = null;
        try {
            docId = Integer.valueOf(id.trim());
        } catch (NumberFormatException e) {
            // falls through to 404
        }
        if (docId == null || !documents.containsKey(docId)) throw new HttpError(404, 404, "unknown document " + id);
        return pdf(docId);
    }

    /** base URL + type + "/" + image name, the name with "_l" or "_g" before ".jpg" (see RecipeImageUrlFactory). */
    private byte[] recipeImage(String type, String name) {
        String plain = name.replace("_l.jpg", ".jpg").replace("_g.jpg", ".jpg");
        for (Recipe r : recipes.values()) {
            String recipeType = r.topicId == null ? "1" : r.topicId.replace("BI-", "");
            boolean known = r.images.contains(plain) || r.images.contains(name);
            for (RecipeStep step : r.steps) known |= name.equals(step.imageFile);
            if (known && recipeType.equals(type)) {
                // Any known name gets a generated JPEG with the name written on it, 640 by 480 for
                // a name ending in "_l.jpg" and 320 by 240 otherwise, cached by type and name so
                // repeated requests return identical bytes.
                return fileCache.computeIfAbsent("recipe/" + type + "/" + name,
                        k -> image("jpg", name.endsWith("_l.jpg") ? 640 : 320, name.endsWith("_l.jpg") ? 480 : 240, name));
            }
        }
        throw new HttpError(404, 404, "unknown recipe image " + type + "/" + name);
    }

    private static byte[] image(String format, int w, int h, String seed) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color base = Color.getHSBColor((seed.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        g.setColor(base.darker());
        g.fillRect(0, h * 2 / 3, w, h / 3);
        g.setColor(Color.WHITE);
        g.drawString(seed, 8, h * 2 / 3 + 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A two-page PDF naming the document; xref offsets are computed, so readers accept it. */
    private byte[] pdf(int documentId) {
        return fileCache.computeIfAbsent("pdf/" + documentId, k -> {
            String title = documents.get(documentId).replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([\\\\()])", "\\\\$1");
            List<String> objects = new ArrayList<>(Arrays.asList(
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [4 0 R 6 0 R] /Count 2 >>",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
            for (int page = 1; page <= 2; page++) {
                String text = "BT /F1 24 Tf 72 720 Td (" + title + ") Tj 0 -40 Td (Seite " + page + ") Tj ET";
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                        + (objects.size() + 2) + " 0 R >>");
                objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            }
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
            for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
            pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        });
    }

    /** The page the recipe redirect URL (base + id without "BI-") leads to. */
    private synchronized byte[] recipePage(String id) {
        // Stands in for the web recipe page with a bare page of the name, the ingredient lines and
        // the step texts; an id is tried first with "BI-" in front, so "123" finds the recipe
        // stored as "BI-123".
        Recipe r = recipes.get("BI-" + id);
        if (r == null) r = recipes.get(id);
        if (r == null) throw new HttpError(404, 404, "unknown recipe " + id);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(r.name))
                .append("</title></head><body><h1>").append(escape(r.name)).append("</h1><ul>");
        for (RecipeIngredientLine line : r.ingredients) html.append("<li>").append(escape(line.description)).append("</li>");
        html.append("</ul>");
        for (RecipeStep step : r.steps) html.append("<p>").append(escape(step.text)).append("</p>");
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A page for every /web/ URL that the served properties name (legal, social, newsletter, password, ...). */
    private synchronized byte[] webPage(String slug) {
        // Only slugs that some served property value ends with, as "/web/" + slug, get a page, and
        // its body just names that property; a property changed through setServedProperty() takes
        // effect at the next request.
        for (Map.Entry<String, String> e : properties.entrySet()) {
            if (e.getValue().endsWith("/web/" + slug)) {
                return ("<html><head><meta charset=\"utf-8\"><title>" + escape(slug) + "</title></head><body><h1>" + escape(slug)
                        + "</h1><p>Stub page for " + escape(e.getKey()) + ".</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        throw new HttpError(404, 404, "unknown page " + slug);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

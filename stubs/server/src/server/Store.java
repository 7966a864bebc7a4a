// Stand-in replacement of the app's own backend for local runs and tests: the in-memory data and the JSON views the app's models read.
package server;

import static server.StubServer.map;

import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Store {
    static final long MINUTE = 60_000L, DAY = 86_400_000L;
    /** Messages in one page of a conversation. */
    static final int MESSAGES_PAGE = 20;
    static final List<String> IMPERIAL = List.of("US", "UK", "GB", "CA", "AU", "NZ", "IE", "IN", "MY");
    static final String[] BLINKS = {"blinked at you", "smiled at you", "gave you a hug", "gave you a rose", "gave you a bunch of flowers",
            "gave you a heart shaped box of chocolates", "gave you a diamond", "gave you a puppy", "gave you a heart", "gave you a kiss",
            "gave you a teddy bear", "sent you a dirty look", "invites you out for a moonlight walk", "invites you out for a dinner for two"};
    static final String[] ZODIAC = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};
    static final int[] ZODIAC_LAST_DAY = {20, 19, 20, 20, 21, 22, 22, 22, 23, 23, 22, 21};
    static final int[] HEIGHT_CM = {150, 152, 155, 157, 160, 163, 165, 168, 170, 172, 175, 178, 180, 183, 185, 188, 191, 193, 196, 198, 201, 203, 206, 208, 211, 213, 216, 218, 221, 224, 226};
    // Property id -> English name, as in the app's model/Property.java ("first id:name,name,...").
    static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        for (String group : ("1:Slim,Average,Toned,Athletic,Muscular,Cuddly,Ample|100:High School,Some College,Some University,Associate degree,"
                + "Graduate degree,PHD/Post doctorate,Bachelors degree,Masters degree|200:Green,Hazel,Blue,Dark blue,Grey,Brown,Dark brown,Light brown,Other"
                + "|300:White,Blonde,Dark blonde,Brown,Dark brown,Black,Grey,Red,Auburn,Ever changing,Bald,Other|500:Love,Fun and flirts,Social networking,"
                + "Business networking,Invitations to parties and events,Other|600:Single,Married,In a relationship,Divorced,It's complicated"
                + "|700:Straight,Gay,Bisexual|800:No,Yes,Sometimes|900:No,Yes,Socially,Offen|1300:Administration,Architecture,Artist,Computers,"
                + "Construction,Design,Education,Engineering,Entrepreneur,Fashion,Financial,Government,Hospitality,Law enforcement,Law,Management,"
                + "Marketing,Medicine,Military,Nonprofit,Performing Arts,Restaurant,Retail,Retired,Student,Teacher").split("\\|")) {
            String[] g = group.split(":");
            String[] names = g[1].split(",");
            for (int i = 0; i < names.length; i++) NAMES.put(Integer.parseInt(g[0]) + i, names[i]);
        }
    }

    record Place(String id, String cc, String city, String country, String sc, String state, String zip, double lat, double lng) {}

    static final class Member {
        String id = newId(), email, password, name, emailCode = newToken(), pictureId, verifiedPictureId, fbUserId, fbToken, fbPicture;
        String interest, music, tv, movies, books, description;
        int gender, group = Group.APPLICANT, subscriptionType, locationType;
        Integer orientation, hair, eye, body, smoking, drinking, relationship, education, job, income, height, weight;
        Boolean car, home;
        LocalDate birthday;
        Place place;
        Double appLat, appLng;
        long created = now(), lastLogin = created, lastSeen, accessDate = created, appUpdated, verifiedAt, emailVerifiedAt, lastPhoto,
                visitsSeen, streamSeen, resetRequested;
        boolean terms, emailVerified, verified, pendingVerification, avForDate;
        List<Integer> reasons = new ArrayList<>();
        final Set<String> favorites = new LinkedHashSet<>(), grants = new HashSet<>(), judged = new HashSet<>(), invites = new HashSet<>();
        final Map<String, Long> visitors = new LinkedHashMap<>();
        final Map<String, Integer> scores = new LinkedHashMap<>();
        final Set<Integer> offEmail = new TreeSet<>(), offPush = new TreeSet<>();
        final Map<String, String> devices = new HashMap<>();

        Integer age() { return birthday == null ? null : Period.between(birthday, LocalDate.now()).getYears(); }
        long active() { return Math.max(lastLogin, lastSeen); }
        boolean online() { return now() - active() < 10 * MINUTE; }
        boolean paying() { return accessDate > now(); }
        boolean imperial() { return place != null && IMPERIAL.contains(place.cc); }
        double average() { return scores.values().stream().mapToInt(Integer::intValue).average().orElse(0); }
        String zodiac() {
            if (birthday == null) return ZODIAC[0];
            int m = birthday.getMonthValue();
            return ZODIAC[birthday.getDayOfMonth() <= ZODIAC_LAST_DAY[m - 1] ? m - 1 : m];
        }
    }

    /** Profile groups the app tests (model/Profile.Group). */
    static final class Group { static final int RATED_OUT = 20, FACEBOOK_INCOMPLETE = 38, APPLICANT = 40, STANDARD = 50, ELITE = 100; }

    /** Votes that decide an applicant: their average then moves the applicant to Standard or RatedOut. */
    static final int VOTES = 2;

    static final class Conv {
        final String id = newId(), a, b;
        final long created = now();
        long updated = created;
        final List<Msg> msgs = new ArrayList<>();
        final Set<String> unread = new HashSet<>();
        Conv(String a, String b) { this.a = a; this.b = b; }
        String other(String me) { return me.equals(a) ? b : a; }
    }

    record Msg(String id, String sender, long created, String text, int type) {}

    static final class Pic {
        final String id, owner;
        final byte[] bytes;
        final long created = now();
        int type;
        boolean priv, attached;
        Pic(String id, String owner, byte[] bytes) { this.id = id; this.owner = owner; this.bytes = bytes; }
    }

    static final class Event {
        final String type, executor, target, title;
        final List<String> pics = new ArrayList<>();
        long date = now();
        Event(String type, String executor, String target, String title) { this.type = type; this.executor = executor; this.target = target; this.title = title; }
    }

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Set<String> requestTokens = new HashSet<>();
    final Map<String, Conv> convs = new LinkedHashMap<>();
    final Map<String, Pic> pics = new HashMap<>();
    final Map<String, String[]> uploads = new HashMap<>();
    final List<Event> events = new ArrayList<>();
    final List<Map<String, Object>> exceptions = new ArrayList<>(), purchases = new ArrayList<>(), reports = new ArrayList<>();
    final List<Place> places = new ArrayList<>();
    final Set<String> promoCodes = new HashSet<>();

    Store() {
        for (String[] f : StubServer.rows("/places.tsv"))
            places.add(new Place(f[0], f[1], f[2], f[3], f[4], f[5], f[6], Double.parseDouble(f[7]), Double.parseDouble(f[8])));
        for (String[] f : StubServer.rows("/promocodes.tsv")) promoCodes.add(f[0].toUpperCase(Locale.ROOT));
    }

    static long now() { return System.currentTimeMillis(); }
    static String newId() { return UUID.randomUUID().toString(); }
    static String newToken() { return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime()); }

    static boolean isProp(Integer id, int first) { return id != null && NAMES.containsKey(id) && id / 100 == first / 100; }
    static String name(Integer id) { return id == null ? null : NAMES.get(id); }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static double km(Member a, Member b) {
        return a.place == null || b.place == null ? Double.MAX_VALUE : km(a.place.lat, a.place.lng, b.place.lat, b.place.lng);
    }

    Member create(String name, String email, String password, int gender, LocalDate birthday) {
        Member m = new Member();
        m.name = name; m.email = email; m.password = password; m.gender = gender; m.birthday = birthday;
        members.put(m.id, m);
        return m;
    }

    String issue(Member m) {
        String t = newToken();
        tokens.put(t, m.id);
        m.lastLogin = now();
        return t;
    }

    Member byToken(String token) { return token == null ? null : members.get(tokens.get(token)); }

    Member byEmail(String email) {
        String e = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        return members.values().stream().filter(m -> e.equals(m.email)).findFirst().orElse(null);
    }

    Member member(String id) {
        Member m = id == null ? null : members.get(id.trim());
        if (m == null) throw new StubServer.Http(404, "Unknown profile " + id);
        return m;
    }

    Place place(String id) {
        return places.stream().filter(p -> p.id.equals(id)).findFirst().orElseThrow(() -> new StubServer.Http(400, "Unknown place " + id));
    }

    /** Members the caller may see in searches and lists: everyone else who finished becoming a member or applicant. */
    Stream<Member> others(Member me) { return members.values().stream().filter(m -> m != me && m.group >= Group.APPLICANT); }

    Pic ownPic(Member me, String id) {
        Pic p = pics.get(id);
        if (p == null || !p.owner.equals(me.id)) throw new StubServer.Http(404, "No picture " + id + " of yours");
        return p;
    }

    List<Pic> gallery(Member m, boolean priv) {
        return pics.values().stream().filter(p -> p.owner.equals(m.id) && p.attached && p.type == 1 && p.priv == priv)
                .sorted(Comparator.comparing((Pic p) -> !p.id.equals(m.pictureId)).thenComparing(p -> -p.created)).collect(Collectors.toList());
    }

    void attach(Member m, Pic p, int type, boolean priv) {
        p.type = type; p.priv = priv; p.attached = true;
        if (type != 1) { m.pendingVerification = true; return; }
        m.lastPhoto = now();
        String kind = priv ? "PrivatePictureAddedGroup" : "PictureAddedGroup";
        Event last = events.stream().filter(e -> e.type.equals(kind) && e.executor.equals(m.id) && now() - e.date < 60 * MINUTE).findFirst().orElse(null);
        if (last != null) last.date = now();
        else events.add(last = new Event(kind, m.id, null, null));
        last.pics.add(0, p.id);
        if (!priv && m.pictureId == null) setProfilePicture(m, p.id);
    }

    void setProfilePicture(Member m, String id) {
        m.pictureId = id;
        if (id == null) return;
        Event e = new Event("ProfilePictureUpdated", m.id, null, null);
        e.pics.add(id);
        events.add(e);
    }

    Conv conversation(Member a, Member b) {
        for (Conv c : convs.values()) if (c.a.equals(a.id) && c.b.equals(b.id) || c.a.equals(b.id) && c.b.equals(a.id)) return c;
        Conv c = new Conv(a.id, b.id);
        convs.put(c.id, c);
        return c;
    }

    /** Adds a message as sent now: the conversation's last text and date, unread for the receiver. */
    void keep(Conv c, String sender, String text, int type) {
        c.msgs.add(new Msg(newId(), sender, now(), text, type));
        c.updated = now();
        c.unread.add(c.other(sender));
    }

    /** The app's rule: a member reads messages while paying (access date ahead), and an elite sender's always. */
    boolean canRead(Member m) { return m.paying(); }

    boolean canRead(Member me, Conv c) { return canRead(me) || members.get(c.other(me.id)).group == Group.ELITE; }

    List<Member> applicants(Member me) {
        return others(me).filter(m -> !me.judged.contains(m.id) && m.group == Group.APPLICANT)
                .sorted(Comparator.comparingLong(m -> m.created)).collect(Collectors.toList());
    }

    List<Member> list(Member me, String name) {
        Comparator<Member> newest = Comparator.comparingLong(m -> -m.created);
        LocalDate today = LocalDate.now();
        Stream<Member> s = switch (name) {
            case "favorites" -> { List<String> ids = new ArrayList<>(me.favorites); Collections.reverse(ids); yield ids.stream().map(members::get).filter(Objects::nonNull); }
            case "visits" -> me.visitors.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).map(e -> members.get(e.getKey())).filter(Objects::nonNull);
            case "newest", "overview" -> others(me).sorted(newest);
            case "lastupdatedgallery" -> others(me).filter(m -> m.lastPhoto > 0).sorted(Comparator.comparingLong(m -> -m.lastPhoto));
            case "mostbeautiful" -> others(me).filter(m -> !m.scores.isEmpty()).sorted(Comparator.comparingDouble(m -> -m.average()));
            case "todaybirthdays" -> others(me).filter(m -> m.birthday != null && m.birthday.getMonth() == today.getMonth() && m.birthday.getDayOfMonth() == today.getDayOfMonth());
            case "mostpopular" -> others(me).filter(m -> popularity(m) > 0).sorted(Comparator.comparingLong(m -> -popularity(m)));
            case "mostphotos" -> others(me).filter(m -> !gallery(m, false).isEmpty()).sorted(Comparator.comparingInt(m -> -gallery(m, false).size()));
            case "online" -> others(me).sorted(Comparator.comparingLong(m -> -m.active()));
            case "currentlyonline" -> others(me).filter(Member::online);
            case "elite" -> others(me).filter(m -> m.group >= Group.ELITE);
            case "applicants" -> applicants(me).stream();
            default -> throw new StubServer.Http(400, "Unknown list " + name);
        };
        return s.collect(Collectors.toList());
    }

    long popularity(Member m) { return m.visitors.size() + members.values().stream().filter(x -> x.favorites.contains(m.id)).count(); }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(from + size, l.size()));
    }

    // ---- JSON views, keys exactly as the app's Gson models read them ----

    static Date date(long ms) { return ms == 0 ? null : new Date(ms); }

    /** Profile.User (the caller's own identity). */
    Map<String, Object> user(Member m) {
        Place p = m.place;
        double avg = m.average();
        int imperialUnit = m.imperial() ? 0 : 1;
        return map("ID", m.id, "Email", m.email, "Name", m.name, "DisplayName", m.name, "FirstName", m.name, "LastName", "",
                "HasAcceptedNewTerms", m.terms, "StatusText", "", "Description", StubServer.html(m.description),
                "DaysFromEpochToBirthday", m.birthday == null ? 0 : m.birthday.toEpochDay(), "Gender", m.gender,
                "Account", map("NeedsToChangePassword", false, "Verified", m.verified, "DeletionProcessed", false,
                        "HasPendingVerification", m.pendingVerification && !m.verified, "LastViewDate", date(m.lastSeen),
                        "VerifiedBy", m.verified ? "picture" : null, "EmailVerified", m.emailVerified, "EmailToVerify", m.emailVerified ? null : m.email,
                        "EmailVerifiedDate", date(m.emailVerifiedAt), "VerifiedDate", date(m.verifiedAt), "VerifiedPictureID", m.verifiedPictureId,
                        "Created", new Date(m.created), "LastLogin", new Date(m.lastLogin)),
                "Localization", map("LanguageCode", "en", "LanguageName", "English", "Country", p == null ? "" : p.country,
                        "CountryCode", p == null ? "" : p.cc, "Zipcode", p == null ? "" : p.zip, "State", p == null ? "" : p.state,
                        "StateCode", p == null ? "" : p.sc, "City", p == null ? "" : p.city, "Address", "",
                        "WeightUnitValue", imperialUnit, "HeightUnitValue", imperialUnit, "DistanceUnitValue", imperialUnit,
                        "Location", map("Latitude", p == null ? 0.0 : p.lat, "Longitude", p == null ? 0.0 : p.lng),
                        "LocationFromApp", m.appLat == null ? null : map("Latitude", m.appLat, "Longitude", m.appLng),
                        "LocationFromAppLastUpdated", new Date(m.appUpdated), "ManualLocation", p != null),
                "Membership", map("ProfileGroup", m.group, "ProfileGroupPrevious", m.group, "SubscriptionIsActive", m.paying(),
                        "UsedIntroOffer", false, "HasAccessToMessages", canRead(m),
                        "SubscriptionType", m.paying() ? m.subscriptionType : 0,
                        "ReportCount", reports.stream().filter(x -> m.id.equals(x.get("profile"))).count(),
                        "ApprovedDate", new Date(m.created), "AccessDate", new Date(m.accessDate), "PaymentProvider", -1, "OldPrice", 0),
                "Misc", map("BodyType", name(m.body), "HairColor", name(m.hair), "EyeColor", name(m.eye), "Education", name(m.education),
                        "ReasonForUse", reasons(m), "Drinking", name(m.drinking), "Income", m.income, "HasCar", m.car, "HomeOwner", m.home,
                        "Smoking", name(m.smoking), "RelationshipStatus", name(m.relationship), "Weight", m.weight, "Height", m.height,
                        "SexualOrientation", name(m.orientation), "Job", name(m.job), "MyInterest", m.interest, "MyFavoriteMusic", m.music,
                        "MyFavoriteTVShows", m.tv, "MyFavoriteMovies", m.movies, "MyFavoriteBooks", m.books, "AvForDate", m.avForDate),
                "Pictures", map("PictureID", m.pictureId, "PhotoAverageScore", avg, "PhotoBayesianEstimate", avg,
                        "PhotoCount", gallery(m, false).size(), "LastPhotoUpload", date(m.lastPhoto), "PictureNotOnAmazon", false,
                        "RankTotalValue", m.scores.values().stream().mapToLong(Integer::longValue).sum(), "RanksCount", m.scores.size(),
                        "PrivatePhotoCount", gallery(m, true).size()));
    }

    static String reasons(Member m) { return m.reasons.stream().map(NAMES::get).collect(Collectors.joining(",")); }

    /** Profile.Small. */
    Map<String, Object> small(Member m) {
        return map("Id", m.id, "n", m.name, "o", m.online(), "pId", m.pictureId, "a", m.age(), "pC", gallery(m, false).size(),
                "c", m.place == null ? "" : m.place.city, "aC", m.avForDate, "v", m.verified, "pnd", false);
    }

    /** Profile.ProfileApi (another member's profile page). */
    Map<String, Object> api(Member m) {
        Place p = m.place;
        return map("Id", m.id, "n", m.name, "a", m.age(), "g", m.gender, "pG", m.group, "aD", m.avForDate, "iO", m.online(),
                "c", p == null ? "" : p.country, "cc", p == null ? "" : p.cc, "ci", p == null ? "" : p.city,
                "lat", p == null ? 0.0 : p.lat, "lon", p == null ? 0.0 : p.lng, "lA", m.appLat != null, "latA", m.appLat, "lonA", m.appLng,
                "h", m.height, "w", m.weight, "pId", m.pictureId, "bT", name(m.body), "hC", name(m.hair), "eC", name(m.eye),
                "d", name(m.drinking), "s", name(m.smoking), "v", m.verified, "rU", reasons(m), "pC", gallery(m, false).size(),
                "lL", new Date(m.active()), "cO", m.car, "nW", m.income, "hO", m.home, "rS", name(m.relationship),
                "sO", name(m.orientation), "zS", m.zodiac(), "j", name(m.job), "des", StubServer.html(m.description),
                "ed", name(m.education), "mI", m.interest, "mM", m.music, "mTv", m.tv, "mMv", m.movies, "mB", m.books, "pnA", false);
    }

    /** Profile.ApplicantSmall (cO/hO are string-resource names, "" when unknown). */
    Map<String, Object> applicant(Member m) {
        return map("Id", m.id, "n", m.name, "a", m.age(), "e", name(m.education), "c", m.place == null ? "" : m.place.country,
                "pId", m.pictureId, "tV", 0, "g", m.gender, "bT", name(m.body), "eC", name(m.eye), "hC", name(m.hair), "j", name(m.job),
                "cO", m.car == null ? "" : m.car ? "Yes" : "No", "hO", m.home == null ? "" : m.home ? "Yes" : "No", "h", m.height, "w", m.weight,
                "rU", reasons(m), "rS", name(m.relationship), "zS", m.zodiac(), "sO", name(m.orientation), "d", name(m.drinking), "s", name(m.smoking));
    }

    Map<String, Object> entry(Event e) {
        return map("ty", e.type, "d", new Date(e.date), "e", small(members.get(e.executor)), "t", e.title, "pIds", e.pics,
                "pId", e.pics.isEmpty() ? null : e.pics.get(0));
    }

    static Map<String, Object> message(Conv c, Msg m) {
        return map("ID", m.id(), "cId", c.id, "pId", m.sender(), "mC", new Date(m.created()), "t", m.text(), "ty", m.type());
    }

    /** Conversation.ConversationAPI as the caller sees it. */
    Map<String, Object> conversation(Member me, Conv c, List<Msg> msgs) {
        Msg last = c.msgs.isEmpty() ? null : c.msgs.get(c.msgs.size() - 1);
        String preview = last == null ? "" : last.text().length() > 100 ? last.text().substring(0, 100) : last.text();
        return map("ID", c.id, "pr", preview, "c", new Date(c.created), "lU", new Date(c.updated), "s", "Inbox",
                "p", small(members.get(c.other(me.id))), "uM", c.unread.contains(me.id),
                "m", msgs.stream().map(m -> message(c, m)).collect(Collectors.toList()), "cR", canRead(me, c), "cos", false);
    }

    static Map<String, Object> placeJson(Place p) {
        return map("Id", p.id, "CC", p.cc, "City", p.city, "Country", p.country, "SC", p.sc, "State", p.state, "ZipCode", p.zip,
                "Latitude", p.lat, "Longitude", p.lng);
    }
}

// Stand-in replacement of the app's own backend for local runs and tests: the endpoints of its HTTP API, computed from the stored data.
package server;

import static server.StubServer.*;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import server.Store.*;

final class Api {
    private Api() {}

    static void register(StubServer s) {
        Store st = s.store;

        // ---- OAuth / Account ----
        s.on("/OAuth/RequestToken", false, r -> {
            String t = Store.newToken();
            st.requestTokens.add(t);
            return map("success", true, "request_token", t);
        });
        s.on("/OAuth/AccessToken", false, r -> {
            if (!st.requestTokens.remove(r.token)) return fail("Unknown or already used request token");
            Member m = st.byEmail(r.s("username"));
            String password = r.s("password") == null ? "" : r.s("password").trim();
            if (m == null || !password.equals(m.password)) return fail("Wrong e-mail address or password");
            return map("success", true, "access_token", st.issue(m));
        });
        s.on("/OAuth/AccessTokenForFacebook", false, r -> {
            if (!st.requestTokens.remove(r.token)) return fail("Unknown or already used request token");
            String fbUser = r.s("facebookUserId"), fbToken = r.s("facebookToken");
            if (blank(fbUser) || blank(fbToken)) return fail("Facebook sign-in needs a Facebook token and user id");
            Member m = st.members.values().stream().filter(x -> fbUser.equals(x.fbUserId)).findFirst().orElse(null);
            if (m == null) {
                // Trusted as handed over; the profile is completed later through SignUpAditionalInformationJson.
                m = st.create("Facebook user " + fbUser, null, null, 0, null);
                m.fbUserId = fbUser;
                m.group = Group.FACEBOOK_INCOMPLETE;
                m.emailVerified = true;
            }
            m.fbToken = fbToken;
            if (r.s("pictureUrl") != null) m.fbPicture = r.s("pictureUrl");
            return map("success", true, "access_token", st.issue(m));
        });
        s.on("/OAuth/Unauthorize", true, r -> {
            st.tokens.remove(r.token);
            return ok("Signed out");
        });
        s.on("/Account/VerifyOAuthToken", true, r -> {
            if (s.minVersion != null && older(r.s("Version"), s.minVersion)) throw new Http(409, "Version " + r.s("Version") + " is older than " + s.minVersion);
            r.msDates = true;
            r.me.lastLogin = Store.now();
            return st.user(r.me);
        });
        s.on("/Account/ForgotPassword", false, r -> {
            Member m = st.byEmail(r.s("email"));
            if (m == null) return fail("No account uses this e-mail address");
            // Only stamps the time of the request: no e-mail goes out and no reset link exists in
            // this stub, although the answer says that instructions were sent.
            m.resetRequested = Store.now();
            return ok("Instructions to reset your password were sent to " + m.email);
        });
        s.on("/Account/UpdateMobileLocation", true, r -> {
            r.me.appLat = r.d("latitude");
            r.me.appLng = r.d("longitude");
            r.me.appUpdated = Store.now();
            return ok("Location updated");
        });
        s.on("/Account/LogException", false, r -> {
            st.exceptions.add(map("profile", r.me == null ? null : r.me.id, "caller", r.s("caller"), "exception", r.s("exception"),
                    "stack", r.s("stack"), "date", new Date()));
            return ok("Logged");
        });

        // ---- Sign-up ----
        s.on("/Profile/CheckEmailIsInUse", false, r -> st.byEmail(r.need("email")) != null);
        s.on("/Profile/CheckPromoCode", false, r -> st.promoCodes.contains(r.need("promoCode").toUpperCase(Locale.ROOT)));
        s.on("/Profile/SignUpJsonStep1", false, r -> signUp(st, obj(r.need("request")), false));
        s.on("/Profile/SignUpJson", false, r -> signUp(st, obj(r.need("request")), true));
        s.on("/Profile/SignUpAditionalInformationJson", true, r -> {
            additionalInformation(st, r.me, obj(r.need("request")));
            return map("ID", r.me.id, "Succeded", true, "ErrorId", 0, "success", true);
        });

        // ---- Own profile ----
        s.on("/Profile/GetProfileIdentity", true, r -> map("Profile", st.user(r.me), "success", true));
        s.on("/Profile/SaveEditProfileJson", true, r -> {
            Map<String, Object> e = obj(r.need("edits"));
            properties(r.me, e);
            Member m = r.me;
            m.interest = text(e, "MyInterest", m.interest);
            m.music = text(e, "MyFavoriteMusic", m.music);
            m.tv = text(e, "MyFavoriteTVShows", m.tv);
            m.movies = text(e, "MyFavoriteMovies", m.movies);
            m.books = text(e, "MyFavoriteBooks", m.books);
            m.description = text(e, "Description", m.description);
            return ok("Profile saved");
        });
        s.on("/Profile/SaveEditProfileLocation", true, r -> {
            r.me.place = st.place(r.need("PlaceId"));
            r.me.locationType = r.i("location_type", 1);
            return ok("Location saved");
        });
        s.on("/Views/GetPlaces", false, r -> {
            String cc = r.need("countryCode"), q = norm(r.html("query"));
            boolean zip = r.i("locationType", 1) == 0;
            List<Map<String, Object>> l = st.places.stream().filter(p -> p.cc().equalsIgnoreCase(cc) && (q.isEmpty()
                    || (zip ? norm(p.zip()).replace(" ", "").startsWith(q.replace(" ", "")) : norm(p.city()).contains(q))))
                    .map(Store::placeJson).collect(Collectors.toList());
            return map("count", l.size(), "places", l);
        });
        s.on("/Profile/InitCounts", true, r -> {
            Member me = r.me;
            return map("NewVisitsCount", me.visitors.values().stream().filter(t -> t > me.visitsSeen).count(),
                    "NewMessagesCount", st.convs.values().stream().filter(c -> c.unread.contains(me.id)).count(),
                    "NewSocialStreamCount", st.events.stream().filter(e -> me.id.equals(e.target) && e.date > me.streamSeen).count(),
                    "success", true);
        });
        s.on("/Profile/GetDisabledNotifications", true, r ->
                map("EmailNotifications", r.me.offEmail, "PushNotifications", r.me.offPush, "success", true));
        s.on("/Profile/ToggleEmailNotificationType", true, r -> toggle(r.me.offEmail, r.i("type", 0)));
        s.on("/Profile/TogglePushNotificationType", true, r -> toggle(r.me.offPush, r.i("type", 0)));
        s.on("/Profile/EnablePushNotifications", true, r -> {
            Map<String, Object> info = obj(r.need("jsonInfo"));
            if (blank(str(info, "RegistrationId"))) throw new Http(400, "RegistrationId missing");
            r.me.devices.put(String.valueOf(str(info, "DeviceId")), str(info, "RegistrationId"));
            return ok("Push notifications enabled");
        });
        s.on("/Profile/DisablePushNotifications", true, r -> {
            boolean had = r.me.devices.remove(String.valueOf(r.s("deviceId"))) != null;
            return map("success", had, "message", had ? "Push notifications disabled" : "This device was not registered");
        });
        s.on("/Payment/RecordTransactionFromGooglePlayStore", true, r -> {
            Map<String, Object> p = obj(r.need("data"));
            String product = String.valueOf(str(p, "productId")), order = str(p, "orderId") != null ? str(p, "orderId") : str(p, "purchaseToken");
            int months = switch (product) {
                case "premium_1_month", "one_month_premium" -> 1;
                case "premium_3_month" -> 3;
                case "premium_6_month" -> 6;
                default -> 0;
            };
            String error = months == 0 ? "Unknown product " + product
                    : order == null ? "The purchase has no order id"
                    : num(p, "purchaseState") != null && num(p, "purchaseState") != 0 ? "The purchase is not completed"
                    : st.purchases.stream().anyMatch(x -> order.equals(x.get("order"))) ? "This purchase was already recorded" : null;
            if (error != null) return map("Success", false, "success", false, "message", error);
            Member me = r.me;
            me.accessDate = Instant.ofEpochMilli(Math.max(me.accessDate, Store.now())).atZone(ZoneId.systemDefault()).plusMonths(months).toInstant().toEpochMilli();
            me.subscriptionType = 10;
            st.purchases.add(map("order", order, "profile", me.id, "product", product, "price", r.s("price"), "signature", r.s("signature"), "date", new Date()));
            return map("Success", true, "success", true, "Identity", st.user(me));
        });

        // ---- Other members ----
        s.on("/Profile/GetProfile", true, r -> {
            Member m = st.member(r.need("id"));
            if (m != r.me) {
                m.visitors.remove(r.me.id);
                m.visitors.put(r.me.id, Store.now());
            }
            return map("Profile", st.api(m), "success", true);
        });
        s.on("/Profile/GetProfilesCriteriaSearch", true, r -> search(st, r));
        s.on("/Profile/GetProfilesList", true, r -> {
            String list = r.s("list") == null ? "" : r.s("list").trim();
            int page = Math.max(r.i("page", 1), 1), count = r.i("count", 36);
            Map<String, Object> out = new LinkedHashMap<>();
            for (String name : list.isEmpty() ? List.of("newest", "lastupdatedgallery", "mostbeautiful", "todaybirthdays", "mostpopular") : List.of(list))
                out.put(name, Store.page(st.list(r.me, name), page, count).stream().map(st::small).collect(Collectors.toList()));
            if (list.equals("visits") && page == 1) r.me.visitsSeen = Store.now();
            return map("Profiles", out, "success", true);
        });
        s.on("/Profile/ToggleFavorite", true, r -> {
            Member m = other(st, r, "profileID");
            boolean was = r.me.favorites.remove(m.id);
            if (!was) r.me.favorites.add(m.id);
            return map("ID", m.id, "WasFavorite", was, "success", true);
        });
        s.on("/Profile/IsFavorite", true, r -> {
            Member m = st.member(r.need("profileID"));
            return map("ID", m.id, "IsFavorite", r.me.favorites.contains(m.id), "success", true);
        });
        s.on("/Profile/ToggleAccessToPrivatePhotos", true, r -> {
            Member m = other(st, r, "profileID");
            boolean had = r.me.grants.remove(m.id);
            if (!had) r.me.grants.add(m.id);
            return map("ID", m.id, "HadAccess", had, "success", true);
        });
        s.on("/Profile/SendBlink", true, r -> {
            Member m = other(st, r, "profileID");
            int blink = r.i("blinkID", 0);
            if (blink < 1 || blink > Store.BLINKS.length) throw new Http(400, "Unknown blink " + blink);
            st.events.add(new Event("Blink", r.me.id, m.id, "{Name} " + Store.BLINKS[blink - 1]));
            return ok("Blink sent");
        });
        s.on("/Profile/AuthenticationPictureSave", true, r -> {
            Pic p = st.ownPic(r.me, r.need("pictureID"));
            Member me = r.me;
            // The stand-in accepts the submitted verification picture at once.
            me.verifiedPictureId = p.id;
            me.verified = true;
            me.verifiedAt = Store.now();
            if (me.group == 35) me.group = Group.STANDARD;
            return ok("Profile verified");
        });
        s.on("/Profile/GetApplicantsNew", true, r -> {
            List<Member> l = st.applicants(r.me);
            return map("Applicants", l.stream().limit(10).map(st::applicant).collect(Collectors.toList()),
                    "TotalCount", l.size(), "ApplicantsLeftToRate", l.size(), "success", true);
        });
        s.on("/Rating/Givescore", true, r -> {
            Member m = other(st, r, "profileID");
            int score = r.i("score", 0);
            if (score < 1 || score > 4) throw new Http(400, "Score must be 1 to 4");
            m.scores.put(r.me.id, score);
            r.me.judged.add(m.id);
            if (m.group == Group.APPLICANT && m.scores.size() >= Store.VOTES) m.group = m.average() >= 2.5 ? Group.STANDARD : Group.RATED_OUT;
            int[] c = new int[5];
            m.scores.values().forEach(v -> c[v]++);
            int n = m.scores.size();
            return map("ID", m.id, "RatingStatus", m.average() >= 2.5, "RVI1P", c[1] * 100 / n, "RVI2P", c[2] * 100 / n,
                    "RVI3P", c[3] * 100 / n, "RVI4P", c[4] * 100 / n, "success", true);
        });
        s.on("/Rating/ReportProfile", true, r -> {
            Member m = other(st, r, "profileID");
            st.reports.add(map("profile", m.id, "by", r.me.id, "reason", r.i("reason", 50), "details", r.s("details"), "date", new Date()));
            r.me.judged.add(m.id);
            return map("ID", m.id, "success", true, "message", "Profile reported");
        });

        // ---- Streams ----
        s.on("/Stream/GetSocialStream", true, r -> {
            List<Event> l = stream(st, e -> e.type.equals("Blink") && r.me.id.equals(e.target));
            if (r.i("page", 1) <= 1) r.me.streamSeen = Store.now();
            return map("StreamEntries", Store.page(l, r.i("page", 1), r.i("pageSize", 36)).stream().map(st::entry).collect(Collectors.toList()), "success", true);
        });
        s.on("/Stream/GetCountryStream", true, r -> {
            String cc = r.s("countryCode");
            Integer gender = r.in("gender");
            // A wink (an event aimed at one member) is in its receiver's social stream only.
            List<Event> l = stream(st, e -> {
                Member m = st.members.get(e.executor);
                return e.target == null && (blank(cc) || m.place != null && cc.trim().equalsIgnoreCase(m.place.cc())) && (gender == null || gender == 2 || m.gender == gender);
            });
            return map("StreamEntries", Store.page(l, r.i("page", 1), r.i("pageSize", 36)).stream().map(st::entry).collect(Collectors.toList()), "success", true);
        });

        // ---- Messages ----
        s.on("/Message/SendMessage", true, r -> {
            Member to = other(st, r, "profileID");
            String text = r.html("message") == null ? "" : r.html("message").trim();
            if (text.isEmpty()) throw new Http(400, "The message is empty");
            st.keep(st.conversation(r.me, to), r.me.id, text, 10);
            if (r.is("isInvite")) r.me.invites.add(to.id);
            return ok("Message sent");
        });
        s.on("/Message/GetConversationsNew", true, r -> {
            Long before = r.date("dateString");
            List<Conv> l = st.convs.values().stream()
                    .filter(c -> (c.a.equals(r.me.id) || c.b.equals(r.me.id)) && !c.msgs.isEmpty() && (before == null || c.updated / 1000 < before / 1000))
                    .sorted(Comparator.comparingLong(c -> -c.updated)).limit(20).collect(Collectors.toList());
            return map("Conversations", l.stream().map(c -> st.conversation(r.me, c, List.of())).collect(Collectors.toList()),
                    "LastMessageDate", l.isEmpty() ? "" : local(DATE_STRING).format(Instant.ofEpochMilli(l.get(l.size() - 1).updated)), "success", true);
        });
        s.on("/Message/GetConversationNew", true, r -> {
            Conv c = st.convs.get(r.need("conversationID"));
            if (c == null || !c.a.equals(r.me.id) && !c.b.equals(r.me.id)) throw new Http(404, "No such conversation");
            // A page of the newest messages, oldest first; with a date (the oldest shown) the page before it. The app's
            // dates are in seconds, so a page never splits the messages of one second.
            Long before = r.date("dateString");
            List<Msg> older = c.msgs.stream().filter(m -> before == null || m.created() / 1000 < before / 1000).collect(Collectors.toList());
            int from = Math.max(0, older.size() - Store.MESSAGES_PAGE);
            while (from > 0 && older.get(from - 1).created() / 1000 == older.get(from).created() / 1000) from--;
            List<Msg> msgs = older.subList(from, older.size());
            if (st.canRead(r.me, c)) c.unread.remove(r.me.id);
            Member other = st.members.get(c.other(r.me.id));
            return map("Conversation", st.conversation(r.me, c, msgs), "ProfileLatitude", other.place == null ? 0.0 : other.place.lat(),
                    "ProfileLongitude", other.place == null ? 0.0 : other.place.lng(), "IsOnline", other.online(), "success", true);
        });

        // ---- Available for coffee ----
        s.on("/Dates/ToggleAvailableForCoffee", true, r -> r.me.avForDate = !r.me.avForDate);
        s.on("/Dates/GetListPagedAux", true, r -> {
            Member me = r.me;
            List<Member> l = st.others(me).filter(m -> m.avForDate).sorted(Comparator.comparingDouble(m -> Store.km(me, m))).collect(Collectors.toList());
            return map("Profiles", Store.page(l, r.i("page", 0) + 1, 20).stream().map(m -> map(
                            "Profile", map("Id", m.id, "n", m.name, "pId", m.pictureId, "a", m.age(), "ci", m.place == null ? "" : m.place.city(), "h", m.height, "w", m.weight),
                            "InviteSent", me.invites.contains(m.id), "DistanceToIdentity", distance(me, m))).collect(Collectors.toList()),
                    "IsAvailableForCoffee", me.avForDate, "success", true);
        });
        s.on("/Dates/InviteToCoffee", true, r -> {
            Member m = other(st, r, "targetProfileId");
            if (!m.avForDate) return false;
            r.me.invites.add(m.id);
            return true;
        });

        // ---- Pictures ----
        s.on("/Picture/GetAmazonUploadPolicty", true, r -> {
            String id = Store.newId(), signature = Store.newToken();
            st.uploads.put(signature, new String[]{r.me.id, id});
            return map("FileId", id + ".jpg", "Signature", signature, "ProfileId", r.me.id, "success", true);
        });
        s.on("/Upload/AmazonFromApp", false, r -> {
            long t0 = System.currentTimeMillis();
            String signature = String.valueOf(r.s("signature"));
            String[] u = st.uploads.get(signature);
            if (u == null || !u[1].equals(r.s("pictureId")) || r.s("profileId") != null && !u[0].equals(r.s("profileId")))
                throw new Http(403, "Invalid upload signature");
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw new Http(400, "No file");
            byte[] img = rotate(file, r.i("rotate", 0));
            long t1 = System.currentTimeMillis();
            st.uploads.remove(signature);
            st.pics.put(u[1], new Pic(u[1], u[0], img));
            return map("exception", false, "status", 200, "confirmMessage", "Picture uploaded", "data", map("id", u[1], "fileSize", img.length,
                    "croppingTime", t1 - t0, "uploadTime", System.currentTimeMillis() - t0, "instanceId", "local", "machineType", "stub"));
        });
        s.on("/Picture/SavePictureAmazonMeta", true, r -> {
            st.attach(r.me, st.ownPic(r.me, r.need("id")), r.i("type", 1), r.is("isPrivate"));
            return ok("Picture saved");
        });
        s.on("/Picture/Upload", false, r -> {
            Member owner = r.token != null ? r.me : st.members.get(String.valueOf(r.s("fKeyID")));
            if (r.token != null && owner == null) throw new Http(401, "Unauthorized");
            byte[] file = r.files.get("file");
            if (owner == null || file == null || file.length == 0) return fail(owner == null ? "Unknown profile" : "No file");
            Pic p = new Pic(Store.newId(), owner.id, file);
            st.pics.put(p.id, p);
            st.attach(owner, p, r.i("type", 1), r.is("isPrivate"));
            return map("success", true, "PictureID", p.id);
        });
        s.on("/Picture/GetPictures", true, r -> {
            Member m = r.s("profileID") == null ? r.me : st.member(r.s("profileID"));
            boolean priv = r.is("isPrivate"), access = m == r.me || m.grants.contains(r.me.id);
            List<Map<String, Object>> l = !priv || access ? st.gallery(m, priv).stream().map(p -> map("Id", p.id)).collect(Collectors.toList()) : List.of();
            return map("Pictures", l, "HasAccessToPrivatePhotos", access, "success", true);
        });
        s.on("/Picture/Delete", true, r -> {
            Pic p = st.pics.get(r.need("pictureId"));
            if (p == null || !p.owner.equals(r.me.id))
                return map("DeleteSuccess", false, "success", false, "message", p == null ? "Picture not found" : "You can only delete your own pictures");
            st.pics.remove(p.id);
            st.events.removeIf(e -> e.pics.remove(p.id) && e.pics.isEmpty());
            if (p.id.equals(r.me.pictureId)) st.setProfilePicture(r.me, st.gallery(r.me, false).stream().map(x -> x.id).findFirst().orElse(null));
            return map("DeleteSuccess", true, "ConfirmMessage", "Picture deleted", "success", true, "message", "Picture deleted");
        });
        s.on("/pictures", false, r -> {
            String[] seg = r.path.split("/");
            Pic p = seg.length == 4 ? st.pics.get(seg[3].replaceFirst("\\.jpg$", "")) : null;
            if (p == null) throw new Http(404, "No picture at " + r.path);
            boolean png = p.bytes.length > 3 && p.bytes[1] == 'P' && p.bytes[2] == 'N' && p.bytes[3] == 'G';
            return new Raw(png ? "image/png" : "image/jpeg", p.bytes);
        });

        // ---- HTML pages shown in the app's WebView ----
        s.on("/Views/WaitingToValidateEmail", false, r -> {
            Member me = signedIn(r);
            String code = r.query.get("code");
            if (code != null && code.equals(me.emailCode) && !me.emailVerified) {
                me.emailVerified = true;
                me.emailVerifiedAt = Store.now();
            }
            if (me.emailVerified) return page("E-mail address confirmed", "<p>Thank you, " + html(me.name) + ". Your e-mail address "
                    + html(me.email) + " is confirmed.</p>");
            return page("Please confirm your e-mail address", (code != null ? "<p>That confirmation link is not valid.</p>" : "")
                    + "<p>A confirmation e-mail was sent to <b>" + html(me.email) + "</b>. This local server sends no e-mail: its link is here.</p>"
                    + "<p><a id=\"confirm\" href=\"?oauth_token=" + r.token + "&amp;code=" + me.emailCode + "\">Confirm my e-mail address</a></p>");
        });
        s.on("/Views/ApplicantRatingStatus", false, r -> {
            Member me = signedIn(r);
            int n = me.scores.size();
            StringBuilder b = new StringBuilder("<p>Votes received: " + n + " of " + Store.VOTES + "</p>");
            if (n == 0) b.append("<p>No member has rated you yet.</p>");
            else {
                b.append(String.format(Locale.ROOT, "<p>Average score: %.2f of 4.</p><ul>", me.average()));
                for (int v = 4; v >= 1; v--) {
                    int score = v;
                    b.append("<li>Score ").append(v).append(": ").append(me.scores.values().stream().filter(x -> x == score).count()).append("</li>");
                }
                b.append("</ul>");
            }
            b.append(me.group == Group.APPLICANT ? "<p>" + (Store.VOTES - n) + " more votes decide whether you are voted in.</p>"
                    : me.group == Group.RATED_OUT ? "<p>You are voted out.</p>" : me.group >= Group.STANDARD ? "<p>You are voted in: you are a member now.</p>" : "");
            return page("Your rating status", b.toString());
        });
    }

    // ---- helpers ----

    static boolean blank(String s) { return s == null || s.isBlank(); }

    /** Whether a dotted version ("1.0") is below another, compared number by number (a part that is no number counts as 0). */
    static boolean older(String version, String min) {
        return Arrays.compare(numbers(version), numbers(min)) < 0;
    }

    static int[] numbers(String version) {
        return Arrays.stream(String.valueOf(version).split("\\.")).mapToInt(p -> p.matches("\\d+") ? Integer.parseInt(p) : 0).toArray();
    }

    static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    /** Another member named by a part; acting on oneself is refused. */
    static Member other(Store st, Req r, String part) {
        Member m = st.member(r.need(part));
        if (m == r.me) throw new Http(400, "Not possible on your own profile");
        return m;
    }

    static Member signedIn(Req r) {
        if (r.me == null) throw new Http(401, page("Not signed in", "<p>This page needs a valid oauth_token.</p>"));
        return r.me;
    }

    /** Toggles a disabled notification type and answers whether it is now disabled. */
    static boolean toggle(Set<Integer> disabled, int type) {
        if (disabled.remove(type)) return false;
        disabled.add(type);
        return true;
    }

    static List<Event> stream(Store st, java.util.function.Predicate<Event> keep) {
        return st.events.stream().filter(e -> st.members.containsKey(e.executor) && keep.test(e))
                .sorted(Comparator.comparingLong(e -> -e.date)).collect(Collectors.toList());
    }

    static String distance(Member me, Member m) {
        double km = Store.km(me, m);
        if (km == Double.MAX_VALUE) return "";
        return me.imperial() ? Math.round(km / 1.609344) + " mi" : Math.round(km) + " km";
    }

    static String text(Map<String, Object> e, String key, String current) {
        return e.containsKey(key) ? unhtml(str(e, key)) : current;
    }

    static Object signUp(Store st, Map<String, Object> q, boolean complete) {
        String name = str(q, "Name"), email = str(q, "Email"), password = str(q, "Password"), promo = str(q, "PromoCode");
        email = email == null ? null : email.toLowerCase(Locale.ROOT);
        promo = blank(promo) ? null : promo.toUpperCase(Locale.ROOT);
        Integer gender = num(q, "Gender"), orientation = num(q, "SexualOrientation");
        LocalDate born = null;
        try {
            born = LocalDate.of(num(q, "Year"), num(q, "Month"), num(q, "Day"));
        } catch (RuntimeException e) {
            // refused below
        }
        refuseIf(1, blank(name) || name.length() < 4, "The name needs at least 4 characters");
        refuseIf(2, email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "The e-mail address is not valid");
        refuseIf(3, st.byEmail(email) != null, "This e-mail address is already in use");
        refuseIf(4, password == null || password.length() < 6, "The password needs at least 6 characters");
        refuseIf(5, gender == null || gender != 0 && gender != 1, "Gender must be 0 (female) or 1 (male)");
        refuseIf(6, !Store.isProp(orientation, 700), "Unknown sexual orientation");
        refuseIf(7, born == null || Period.between(born, LocalDate.now()).getYears() < 18, "Members must be at least 18 years old");
        refuseIf(8, promo != null && !st.promoCodes.contains(promo), "The promo code is not valid");
        Member m = st.create(name, email, password, gender, born);
        m.orientation = orientation;
        if (complete) additionalInformation(st, m, q);
        return map("ID", m.id, "AccessToken", st.issue(m), "Succeded", true, "ErrorId", 0, "success", true);
    }

    /** A refused sign-up: HTTP 400, which the app shows as a toast. */
    static void refuseIf(int errorId, boolean refused, String message) {
        if (refused) throw new Http(400, map("Succeded", false, "ErrorId", errorId, "success", false, "message", message, "Message", message));
    }

    /** Sign-up steps 3-4 (and the resume path, which sends the birth date again). */
    static void additionalInformation(Store st, Member m, Map<String, Object> q) {
        if (num(q, "Year") != null && num(q, "Month") != null && num(q, "Day") != null) m.birthday = LocalDate.of(num(q, "Year"), num(q, "Month"), num(q, "Day"));
        String placeId = str(q, "PlaceId"), cc = str(q, "CountryCode"), picture = str(q, "PictureID");
        if (placeId != null) {
            Place p = st.place(placeId);
            if (cc != null && !cc.equalsIgnoreCase(p.cc())) throw new Http(400, "The place is not in country " + cc);
            m.place = p;
        }
        if (picture != null && !picture.equals(m.pictureId)) st.setProfilePicture(m, st.ownPic(m, picture).id);
        properties(m, q);
        m.terms = true;
        if (m.group == Group.FACEBOOK_INCOMPLETE) m.group = Group.APPLICANT;
    }

    /** Property ids of SaveEditProfileRequest / SignUpModel; 0 clears a value, a missing key keeps it. */
    static void properties(Member m, Map<String, Object> q) {
        m.hair = prop(q, "HairColor", 300, m.hair);
        m.eye = prop(q, "EyeColor", 200, m.eye);
        m.body = prop(q, "BodyType", 1, m.body);
        m.smoking = prop(q, "Smoking", 800, m.smoking);
        m.drinking = prop(q, "Drinking", 900, m.drinking);
        m.relationship = prop(q, "RelationshipStatus", 600, m.relationship);
        m.education = prop(q, "Education", 100, m.education);
        m.job = prop(q, "Job", 1300, m.job);
        if (num(q, "SexualOrientation") != null && num(q, "SexualOrientation") != 0) m.orientation = prop(q, "SexualOrientation", 700, m.orientation);
        Integer v = num(q, "NetWorth");
        if (v != null) m.income = v == 0 ? null : check(v, v >= 1000 && v <= 1010, "NetWorth");
        v = num(q, "Height");
        if (v != null) m.height = v == 0 ? null : Store.HEIGHT_CM[check(v, v >= 1200 && v <= 1230, "Height") - 1200];
        v = num(q, "Weight");
        if (v != null) m.weight = v == 0 ? null : check(v, v >= 1101 && v <= 1181, "Weight") - (v <= 1107 ? 1061 : v >= 1168 ? 1121 : 1047);
        if (q.containsKey("HasCar")) m.car = bool(q, "HasCar");
        if (q.containsKey("HomeOwner")) m.home = bool(q, "HomeOwner");
        if (q.get("ReasonForUse") instanceof List<?> l) {
            List<Integer> reasons = new ArrayList<>();
            for (Object o : l) reasons.add(check(((Number) o).intValue(), Store.isProp(((Number) o).intValue(), 500), "ReasonForUse"));
            m.reasons = reasons;
        }
    }

    static Integer prop(Map<String, Object> q, String key, int first, Integer current) {
        if (!q.containsKey(key)) return current;
        Integer v = num(q, key);
        return v == null || v == 0 ? null : check(v, Store.isProp(v, first), key);
    }

    static int check(int value, boolean valid, String key) {
        if (!valid) throw new Http(400, "Unknown " + key + " id " + value);
        return value;
    }

    static Object search(Store st, Req r) {
        Member me = r.me;
        int gender = r.i("gender", 2), activity = r.i("activity", 1), sort = r.i("sortby", 0);
        Integer ageFrom = r.in("ageFrom"), ageTo = r.in("ageTo"), minH = r.in("minHeight"), maxH = r.in("maxHeight"), minW = r.in("minWeight"),
                maxW = r.in("maxWeight"), range = r.in("distanceRangeSelected"), drinking = r.in("drinking"), education = r.in("education"),
                smoking = r.in("smoking"), orientation = r.in("sexualOrientation");
        Boolean car = r.b("carOwner");
        String cc = r.s("countryCode"), name = norm(r.s("name")), email = r.s("email"), id = r.s("id"), zip = r.s("zipcode");
        long since = new long[]{0, 0, 1, 7, 14, 30}[Math.max(0, Math.min(activity, 5))] * Store.DAY, now = Store.now();
        boolean located = r.is("locationSet") || me.place != null;
        double lat = r.is("locationSet") ? r.d("latitude") : me.place == null ? 0 : me.place.lat();
        double lng = r.is("locationSet") ? r.d("longitude") : me.place == null ? 0 : me.place.lng();
        double perUnit = r.i("distUnit", 1) == 0 ? 1.609344 : 1;
        Map<Member, Double> km = new HashMap<>();
        st.others(me).forEach(m -> km.put(m, m.place == null ? Double.MAX_VALUE : Store.km(lat, lng, m.place.lat(), m.place.lng())));
        List<Member> l = st.others(me).filter(m -> (gender == 2 || m.gender == gender)
                        && within(m.age(), ageFrom, ageTo) && within(m.height, minH, maxH) && within(m.weight, minW, maxW)
                        && (blank(cc) || m.place != null && cc.trim().equalsIgnoreCase(m.place.cc()))
                        && (blank(zip) || m.place != null && m.place.zip().startsWith(zip.trim()))
                        && same(drinking, m.drinking) && same(education, m.education) && same(smoking, m.smoking) && same(orientation, m.orientation)
                        && (car == null || car.equals(m.car)) && (name.isEmpty() || norm(m.name).contains(name))
                        && (blank(email) || email.trim().equalsIgnoreCase(m.email)) && (blank(id) || id.trim().equals(m.id))
                        && (since == 0 || now - m.active() <= since)
                        && (range == null || range >= 210 || !located || km.get(m) <= range * perUnit))
                .sorted(switch (sort) {
                    case 1 -> Comparator.comparingLong((Member m) -> -m.active());
                    case 2 -> Comparator.comparingDouble((Member m) -> -m.average());
                    case 3 -> Comparator.comparingLong((Member m) -> -m.created);
                    default -> Comparator.comparingDouble(km::get);
                }).collect(Collectors.toList());
        return map("Profiles", Store.page(l, r.i("page", 1), 36).stream().map(st::small).collect(Collectors.toList()), "success", true);
    }

    /** Range filter; a member who has not filled in the value is not filtered out. */
    static boolean within(Integer v, Integer min, Integer max) { return v == null || (min == null || v >= min) && (max == null || v <= max); }

    static boolean same(Integer wanted, Integer value) { return wanted == null || wanted == 0 || wanted.equals(value); }

    static byte[] rotate(byte[] bytes, int degrees) throws IOException {
        if (degrees % 360 == 0) return bytes;
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
        if (src == null) throw new Http(400, "The file is not an image");
        int w = src.getWidth(), h = src.getHeight();
        boolean swap = degrees % 180 != 0;
        BufferedImage dst = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_ARGB);
        AffineTransform at = new AffineTransform();
        at.translate(dst.getWidth() / 2.0, dst.getHeight() / 2.0);
        at.rotate(Math.toRadians(degrees));
        at.translate(-w / 2.0, -h / 2.0);
        Graphics2D g = dst.createGraphics();
        g.drawImage(src, at, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(dst, "png", out);
        return out.toByteArray();
    }
}

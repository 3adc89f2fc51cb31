// Stand-in for the app's main API server, for tests and the start command.
// The state the stand-in keeps (accounts and their passwords, one-time codes, sessions, onboarding answers and
// placement, push tokens, study progress) and the API endpoints working on it. Paths, methods,
// parameters and JSON keys follow the app's Retrofit interfaces in data/source/remote/api.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class StubState {
    /** Seconds before another code may be sent to the same mobile or email. */
    public static final int RESEND_SECONDS = 120;
    /** Seconds a code stays valid. */
    public static final int CODE_VALID_SECONDS = 600;
    /** Wrong entries after which a code is void. */
    public static final int MAX_CODE_ATTEMPTS = 5;
    /** Milliseconds the deferred account setup takes. */
    public static final long SETUP_MILLIS = 1000L;
    /** Placement words per round, and rounds per placement test. */
    static final int WORDS_PER_ROUND = 8;
    static final int ROUNDS = 2;

    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{7,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern USERNAME = Pattern.compile("^[a-z0-9_.]{3,30}$");

    private final Content content;
    private final WordsApi words = new WordsApi(this);
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService setupRunner = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stub-account-setup");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Long> accountByUid = new HashMap<>();
    private final Map<String, Long> accountByUsername = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, ClassicSession> classicSessions = new HashMap<>();
    private final Map<String, Placement> placements = new HashMap<>();
    public final HomeApi home = new HomeApi(this);
    public final LessonApi lesson = new LessonApi(this);
    private final SettingsApi settingsApi = new SettingsApi(this);
    private final CatalogApi catalog = new CatalogApi(this);
    public final MediaApi media = new MediaApi(this);
    final AuthApi authApi = new AuthApi(this);
    private long nextAccountId = 1001L;
    private long nextDeviceId = 1L;
    private long nextVerificationId = 1L;

    StubState(Content content) {
        this.content = content;
    }

    void close() {
        setupRunner.shutdownNow();
    }

    // ---- the stand-in's own API (tests, start command)

    public synchronized String lastCode(String uid) {
        Code code = codes.get(normalizeUid(uid));
        return code == null ? null : code.value;
    }

    /** Sets the password of the account of [uid], made when new (auth/signinPassword checks it). */
    public synchronized void setPassword(String uid, String password) {
        findOrCreateAccount(normalizeUid(uid)).password = password;
    }

    public synchronized void addClassicSession(String classicToken, String uid, boolean onboardingComplete,
                                               List<Long> courseIds, boolean unclear) {
        classicSessions.put(classicToken, new ClassicSession(normalizeUid(uid), onboardingComplete,
                courseIds == null ? List.of() : new ArrayList<>(courseIds), unclear));
    }

    /** The account a session token belongs to, as its profile JSON, or null. */
    public synchronized JsonObject accountOf(String token) {
        Session session = sessions.get(token);
        return session == null ? null : profile(accounts.get(session.accountId));
    }

    /** The id of the account a request's session token belongs to; a 401 reply when there is none. */
    synchronized long accountId(Request request) {
        return authorized(request).id;
    }

    /** The settings store of the request's account (SettingsApi); 409 while the account is being set up. */
    synchronized Map<String, String> settings(Request request) {
        Account account = authorized(request);
        if (!account.setupReady) throw new Reply.Failure(Reply.error(409, "SETUP_PENDING", "The account is still being set up"));
        return account.settings;
    }

    /** A copy of the settings kept for the account of [uid], or null (tests). */
    public synchronized Map<String, String> settingsOf(String uid) {
        Long id = accountByUid.get(normalizeUid(uid));
        return id == null ? null : new LinkedHashMap<>(accounts.get(id).settings);
    }

    /** The id of the account of [uid], or null (tests). */
    public synchronized Long accountIdOf(String uid) {
        return accountByUid.get(normalizeUid(uid));
    }

    Content content() {
        return content;
    }

    /** Signs in the account of an email its provider has verified (AuthApi), made when new, as auth/registration does. */
    synchronized JsonObject signInVerifiedEmail(String email, boolean deferSetup) {
        return signIn(findOrCreateAccount(normalizeUid(email)), deferSetup);
    }

    /** Sets, or with null removes, an account's profile picture path (AuthApi); answers with its profile_data. */
    synchronized JsonObject setAvatar(long accountId, String avatar) {
        Account account = accounts.get(accountId);
        account.avatar = avatar;
        JsonObject reply = new JsonObject();
        reply.add("profile_data", profile(account));
        return reply;
    }

    /** The catalogue area: course access, energy and reviews (tests, purchase and energy endpoints). */
    public CatalogApi catalog() {
        return catalog;
    }

    // ---- routing

    Reply api(Request request) {
        String route = request.method + " " + request.path;
        switch (route) {
            case "POST auth/otp": return requestOtp(request);
            case "POST auth/registration": return registration(request);
            case "POST auth/signinPassword": return signInPassword(request);
            case "POST auth/classic-session-exchange": return classicSessionExchange(request);
            case "GET auth/account-setup": return accountSetup(request);
            case "PUT push-notification/fcm-token": return pushToken(request);
            case "POST initial-data": return initialData(request);
            case "POST sync": return sync(request);
            case "GET onboarding": return onboardingFlow(request);
            case "GET onboarding/classic/status": return onboardingStatus(request);
            case "POST onboarding/sendAnswer": return onboardingAnswer(request);
            case "POST onboarding/vocab": return onboardingVocab(request);
            case "GET onboarding/classic/recommendations": return onboardingRecommendations(request);
            case "POST profile": return profileUpdate(request);
            case "POST auth/signinGoogle": return authApi.signInGoogle(request);
            case "POST profile/uploadAvatar": return authApi.uploadAvatar(request);
            case "DELETE profile/uploadAvatar": return authApi.removeAvatar(request);
            case "GET lexemes": return words.lexemes(request);
            case "GET definitions": return words.definitions(request);
            case "GET example_v2": return words.examples(request);
            case "GET lexeme/pronunciation": return words.pronunciation(request);
            case "GET studentNotifications": return home.notifications(request);
            case "GET studentFeed": return home.feed(request);
            case "POST inboxExternalLink": return home.inboxLink(request);
            case "POST shop": return home.shop(request);
            case "POST student/setting": return settingsApi.studentSetting(request);
            case "GET explore": return catalog.explore(request);
            case "GET categories": return catalog.categories(request);
            case "GET collection/list": return catalog.collections(request);
            case "GET search": return catalog.search(request);
            case "GET data": return catalog.data(request);
            case "GET reviews": return catalog.reviews(request);
            case "POST review/submit": return catalog.submitReview(request);
            case "POST report": return catalog.report(request);
            case "POST content": return catalog.content(request);
            case "POST energy": return lesson.consumeEnergy(request);
            case "POST ai/chat/create-session": return lesson.createChat(request);
            case "POST ai/chat/new-message": return lesson.sendChat(request);
            case "POST ai/question/create": return lesson.createQuestion(request);
            case "POST ai/question/new-message": return lesson.sendQuestion(request);
            case "GET ai/question/history": return lesson.questionHistory(request);
            case "GET ai/question/filter": return lesson.filterQuestions(request);
            case "POST ai/speech-to-text": return lesson.speechToText(request);
            case "POST ai/response-evaluator": return lesson.explainAnswer(request);
            case "POST prepare": return lesson.prepare(request);
            case "POST complete": return lesson.complete(request);
            case "PUT complete": return lesson.verifyMarket(request);
            default:
                if (route.startsWith("GET tag/")) return catalog.tagCourses(request);
                if (route.startsWith("GET complete/")) return lesson.orderStatus(request);
                return Reply.error(404, "NOT_FOUND", "No such endpoint: " + route);
        }
    }

    // ---- auth

    private synchronized Reply requestOtp(Request request) {
        JsonObject body = request.body();
        String rawUid = Json.string(body, "uid");
        if (rawUid == null || rawUid.isBlank()) {
            return Reply.error(422, "UID_REQUIRED", "uid", "Enter your mobile number or email");
        }
        String uid = normalizeUid(rawUid);
        if (!isEmail(uid) && !MOBILE.matcher(uid).matches()) {
            return Reply.error(422, "UID_INVALID", "uid", "This is not a valid mobile number or email");
        }
        long now = System.currentTimeMillis();
        Code code = codes.get(uid);
        if (code != null && code.attempts < MAX_CODE_ATTEMPTS && now < code.issuedAt + RESEND_SECONDS * 1000L) {
            return otpResponse(code.issuedAt + RESEND_SECONDS * 1000L - now);
        }
        // The four-digit code is only stored in codes, where lastCode and GET /stub/otp read it.
        // Nothing here sends it by SMS or mail, and the sms_token from the request is kept on the
        // Code but never used.
        codes.put(uid, new Code(String.format(java.util.Locale.ROOT, "%04d", random.nextInt(10_000)), now,
                Json.string(body, "sms_token")));
        return otpResponse(RESEND_SECONDS * 1000L);
    }

    private static Reply otpResponse(long remainingMillis) {
        JsonObject body = new JsonObject();
        body.addProperty("remaining_seconds", (int) Math.ceil(remainingMillis / 1000.0));
        return Reply.ok(body);
    }

    private synchronized Reply registration(Request request) {
        JsonObject body = request.body();
        String rawUid = firstNonNull(Json.string(body, "uid"), Json.string(body, "phone"));
        String otp = firstNonNull(Json.string(body, "otp"), Json.string(body, "code"));
        if (rawUid == null || rawUid.isBlank()) {
            return Reply.error(422, "UID_REQUIRED", "uid", "Enter your mobile number or email");
        }
        if (otp == null || otp.isBlank()) return Reply.error(422, "OTP_REQUIRED", "otp", "Enter the code");
        String uid = normalizeUid(rawUid);
        Code code = codes.get(uid);
        long now = System.currentTimeMillis();
        if (code == null || code.attempts >= MAX_CODE_ATTEMPTS || now > code.issuedAt + CODE_VALID_SECONDS * 1000L) {
            codes.remove(uid);
            return Reply.error(410, "OTP_EXPIRED", "otp", "The code has expired; ask for a new one");
        }
        if (!code.value.equals(otp.trim())) {
            code.attempts++;
            return Reply.error(400, "OTP_INVALID", "otp", "The code is not correct");
        }
        codes.remove(uid);
        Account account = findOrCreateAccount(uid);
        return Reply.ok(signIn(account, "true".equalsIgnoreCase(request.header("defer-account-setup"))));
    }

    /** Signs in an account by its email (or mobile) and the password set for it (setPassword). */
    private synchronized Reply signInPassword(Request request) {
        JsonObject body = request.body();
        String rawUid = Json.string(body, "uid");
        String password = Json.string(body, "password");
        if (rawUid == null || rawUid.isBlank()) return Reply.error(422, "UID_REQUIRED", "uid", "Enter your mobile number or email");
        if (password == null || password.isEmpty()) return Reply.error(422, "PASSWORD_REQUIRED", "password", "Enter your password");
        Long id = accountByUid.get(normalizeUid(rawUid));
        Account account = id == null ? null : accounts.get(id);
        if (account == null || account.password == null || !account.password.equals(password)) {
            return Reply.error(401, "PASSWORD_INVALID", "The email or password is not correct");
        }
        return Reply.ok(signIn(account, "true".equalsIgnoreCase(request.header("defer-account-setup"))));
    }

    private synchronized Reply classicSessionExchange(Request request) {
        JsonObject body = request.body();
        String classicToken = firstNonNull(Json.string(body, "token"), Json.string(body, "classic_token"));
        ClassicSession classic = classicToken == null ? null : classicSessions.get(classicToken);
        if (classic == null) {
            return Reply.error(401, "CLASSIC_SESSION_INVALID", "This session is no longer valid; sign in again");
        }
        if (classic.unclear) {
            return Reply.error(409, "CLASSIC_ACCOUNT_UNCLEAR", "This session matches more than one account; sign in again");
        }
        Account account = findOrCreateAccount(classic.uid);
        if (classic.onboardingComplete && !account.onboardingComplete) {
            account.onboardingComplete = true;
            account.courseIds = new ArrayList<>(classic.courseIds);
        }
        return Reply.ok(signIn(account, false));
    }

    private Account findOrCreateAccount(String uid) {
        Long id = accountByUid.get(uid);
        if (id != null) return accounts.get(id);
        Account account = new Account(nextAccountId++);
        if (isEmail(uid)) account.email = uid; else account.phone = uid;
        accounts.put(account.id, account);
        accountByUid.put(uid, account.id);
        return account;
    }

    /** Opens a session on a new device id. A deferred setup runs after the reply; otherwise it runs now. */
    private JsonObject signIn(Account account, boolean deferSetup) {
        String token = newToken();
        sessions.put(token, new Session(account.id, nextDeviceId++));
        if (!account.setupReady && !account.setupScheduled) {
            if (deferSetup) {
                account.setupScheduled = true;
                setupRunner.schedule(() -> setUpAccount(account.id), SETUP_MILLIS, TimeUnit.MILLISECONDS);
            } else {
                setUpAccount(account);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("did", sessions.get(token).deviceId);
        body.add("profile_data", profile(account));
        body.addProperty("need_onboarding", !account.onboardingComplete);
        body.addProperty("setup_pending", !account.setupReady);
        return body;
    }

    private synchronized void setUpAccount(long accountId) {
        Account account = accounts.get(accountId);
        if (account != null) setUpAccount(account);
    }

    /** The account's settings and study record, made once. */
    private void setUpAccount(Account account) {
        if (account.setupReady) return;
        account.settings.put("daily_goal", "regular");
        account.settings.put("notifications", "true");
        account.progress = new Progress();
        account.setupReady = true;
    }

    private synchronized Reply accountSetup(Request request) {
        Account account = authorized(request);
        JsonObject body = new JsonObject();
        body.addProperty("ready", account.setupReady);
        return Reply.ok(body);
    }

    private synchronized Reply pushToken(Request request) {
        Account account = authorized(request);
        Session session = sessions.get(token(request));
        JsonObject body = request.body();
        String fcmToken = Json.string(body, "fcm_token");
        if (fcmToken == null || fcmToken.isBlank()) {
            return Reply.error(422, "FCM_TOKEN_REQUIRED", "fcm_token is required");
        }
        boolean optIn = Json.bool(body, "push_opt_in", false);
        account.pushDevices.put(session.deviceId, new PushDevice(fcmToken, optIn));
        JsonObject reply = new JsonObject();
        reply.addProperty("did", session.deviceId);
        reply.addProperty("push_opt_in", optIn);
        reply.addProperty("devices", account.pushDevices.size());
        return Reply.ok(reply);
    }

    // ---- initial data and sync

    private synchronized Reply initialData(Request request) {
        authorized(request);
        JsonObject body = request.body();
        JsonObject reply = new JsonObject();
        Long dictionaries = Json.longValue(Json.object(body, "dictionaries"), "checksum");
        if (dictionaries == null || dictionaries != content.checksum("dictionaries")) {
            JsonObject section = new JsonObject();
            section.add("data", media.dictionaries(content.dictionaries()));
            reply.add("dictionaries", section);
        }
        JsonObject dailyGoalsRequest = Json.object(body, "daily_goals");
        if (dailyGoalsRequest != null) {
            Long checksum = Json.longValue(dailyGoalsRequest, "checksum");
            if (checksum == null || checksum != content.checksum("daily_goals")) {
                JsonObject section = new JsonObject();
                section.addProperty("checksum", content.checksum("daily_goals"));
                section.add("data", content.dailyGoals());
                reply.add("daily_goals", section);
            }
        }
        return Reply.ok(reply);
    }

    private synchronized Reply sync(Request request) {
        Account account = authorized(request);
        if (!account.setupReady) return Reply.error(409, "SETUP_PENDING", "The account is still being set up");
        JsonObject body = request.body();
        Long clientVersion = Json.longValue(body, "version");
        if (clientVersion == null) return Reply.error(422, "VERSION_REQUIRED", "version is required");
        Progress progress = account.progress;
        long since = clientVersion < 0 || clientVersion > progress.version ? -1L : clientVersion;
        long next = progress.version + 1;
        boolean changed = false;
        for (JsonObject item : Json.objects(body.get("sessions"))) {
            changed |= progress.mergeSession(item, next);
        }
        for (JsonObject item : Json.objects(body.get("lessons"))) {
            changed |= progress.mergeMax(progress.lessons, "lesson_id", item, "progress", next);
        }
        for (JsonObject item : Json.objects(body.get("courses"))) {
            changed |= progress.mergeCourse(item, next);
        }
        for (JsonObject item : Json.objects(body.get("lexemes"))) {
            changed |= progress.replace(progress.lexemes, Json.string(item, "lexeme_id"), item, next);
        }
        for (JsonObject item : Json.objects(body.get("questions"))) {
            changed |= progress.replace(progress.questions, Json.string(item, "question_id"), item, next);
        }
        for (JsonObject item : Json.objects(body.get("experiences"))) {
            changed |= progress.mergeMax(progress.experiences, "date", item, "gained_xp", next);
        }
        for (JsonObject item : Json.objects(body.get("mediacasts"))) {
            changed |= progress.replace(progress.mediacasts, Json.string(item, "mediacast_id"), item, next);
        }
        for (JsonObject item : Json.objects(body.get("lexeme_custom_examples"))) {
            String key = Json.string(item, "lexeme_id") + ":" + Json.string(item, "mediacast_id");
            changed |= progress.replace(progress.lexemeExamples, key, item, next);
        }
        if (changed) progress.version = next;
        JsonObject reply = new JsonObject();
        reply.addProperty("version", progress.version);
        reply.add("sessions", progress.since(progress.sessions, since));
        reply.add("lessons", progress.since(progress.lessons, since));
        JsonArray courses = new JsonArray();
        for (JsonElement course : progress.since(progress.courses, since)) {
            courses.add(Progress.courseReply(course.getAsJsonObject()));
        }
        reply.add("courses", courses);
        reply.add("lexemes", progress.since(progress.lexemes, since));
        reply.add("experiences", progress.since(progress.experiences, since));
        reply.add("mediacasts", progress.since(progress.mediacasts, since));
        reply.add("lexeme_custom_examples", progress.since(progress.lexemeExamples, since));
        return Reply.ok(reply);
    }

    // ---- onboarding

    private synchronized Reply onboardingFlow(Request request) {
        authorized(request);
        return Reply.ok(content.onboarding());
    }

    private synchronized Reply onboardingStatus(Request request) {
        Account account = authorized(request);
        JsonObject body = new JsonObject();
        body.addProperty("complete", account.onboardingComplete);
        body.add("course_ids", account.onboardingComplete ? Json.longArray(account.courseIds) : new JsonArray());
        return Reply.ok(body);
    }

    private synchronized Reply onboardingAnswer(Request request) {
        Account account = authorized(request);
        JsonObject body = request.body();
        String questionSlug = Json.string(body, "question_slug");
        JsonObject step = questionSlug == null ? null : content.onboardingStep("question", questionSlug);
        if (step == null) return Reply.error(404, "QUESTION_UNKNOWN", "No such onboarding question: " + questionSlug);
        Set<String> choices = new LinkedHashSet<>();
        for (JsonObject choice : Json.objects(step.get("choices"))) choices.add(Json.string(choice, "slug"));
        List<String> answers = new ArrayList<>();
        for (String slug : Json.strings(body.get("answer_slugs"))) {
            if (choices.contains(slug) && !answers.contains(slug)) answers.add(slug);
        }
        if (answers.isEmpty()) return Reply.error(422, "ANSWER_INVALID", "Choose one of the question's answers");
        account.answers.put(questionSlug, answers);
        JsonObject reply = new JsonObject();
        reply.addProperty("question_slug", questionSlug);
        reply.add("answer_slugs", Json.array(answers.stream().map(com.google.gson.JsonPrimitive::new).toList()));
        return Reply.ok(reply);
    }

    private synchronized Reply onboardingVocab(Request request) {
        Account account = authorized(request);
        JsonObject body = request.body();
        String stage = firstNonNull(Json.string(body, "stage"), Json.string(body, "type"));
        if ("start".equals(stage)) {
            String slug = Json.string(body, "onboarding_slug");
            String expected = Json.string(content.onboarding(), "slug");
            if (slug != null && !slug.equals(expected)) {
                return Reply.error(404, "ONBOARDING_UNKNOWN", "No such onboarding: " + slug);
            }
            Integer selfEvaluation = Json.intValue(body, "self_evaluation");
            if (selfEvaluation == null || selfEvaluation < 1 || selfEvaluation > 5) {
                return Reply.error(422, "SELF_EVALUATION_INVALID", "self_evaluation must be 1 to 5");
            }
            Placement placement = new Placement(UUID.randomUUID().toString(), account.id, selfEvaluation);
            placements.put(placement.session, placement);
            placement.round = firstRound(selfEvaluation);
            return Reply.ok(vocabRound(placement));
        }
        if ("submit".equals(stage)) {
            String sessionId = firstNonNull(Json.string(body, "onboarding_session"), Json.string(body, "session"));
            Placement placement = sessionId == null ? null : placements.get(sessionId);
            if (placement == null || placement.accountId != account.id) {
                return Reply.error(404, "SESSION_UNKNOWN", "No such placement session");
            }
            if (placement.finished) return Reply.error(409, "SESSION_FINISHED", "This placement test is finished");
            Map<Long, Boolean> submitted = new HashMap<>();
            for (JsonObject word : Json.objects(body.get("vocab_data"))) {
                Long rank = Json.longValue(word, "rank");
                if (rank != null) submitted.put(rank, Json.bool(word, "answer", false));
            }
            for (JsonObject word : placement.round) {
                long rank = Json.longValue(word, "rank");
                placement.known.put(rank, Boolean.TRUE.equals(submitted.get(rank)));
            }
            placement.rounds++;
            if (placement.rounds < ROUNDS) {
                placement.round = nextRound(placement);
                if (!placement.round.isEmpty()) return Reply.ok(vocabRound(placement));
            }
            placement.finished = true;
            int evaluation = estimateKnownWords(placement.known);
            String level = content.level(evaluation);
            account.knownWords = evaluation;
            account.level = level;
            JsonObject reply = new JsonObject();
            reply.addProperty("stage", "complete");
            reply.addProperty("onboarding_session", placement.session);
            JsonObject result = new JsonObject();
            result.addProperty("evaluation", evaluation);
            result.addProperty("level", level);
            reply.add("vocab_result", result);
            return Reply.ok(reply);
        }
        return Reply.error(422, "STAGE_INVALID", "stage must be start or submit");
    }

    /** Words spread over the whole list, starting lower or higher with the learner's own guess. */
    private List<JsonObject> firstRound(int selfEvaluation) {
        List<JsonObject> words = content.placementWords();
        List<JsonObject> round = new ArrayList<>();
        int step = Math.max(1, words.size() / WORDS_PER_ROUND);
        int offset = Math.min(step - 1, (selfEvaluation - 1) * step / 5);
        for (int i = offset; i < words.size() && round.size() < WORDS_PER_ROUND; i += step) round.add(words.get(i));
        return round;
    }

    /** Unasked words nearest the rank where known words turn into unknown ones. */
    private List<JsonObject> nextRound(Placement placement) {
        long boundary = 0;
        for (Map.Entry<Long, Boolean> entry : placement.known.entrySet()) {
            if (entry.getValue()) boundary = Math.max(boundary, entry.getKey());
        }
        long pivot = boundary;
        List<JsonObject> unasked = new ArrayList<>();
        for (JsonObject word : content.placementWords()) {
            if (!placement.known.containsKey(Json.longValue(word, "rank"))) unasked.add(word);
        }
        unasked.sort(Comparator.comparingLong(word -> Math.abs(Json.longValue(word, "rank") - pivot)));
        List<JsonObject> round = new ArrayList<>(unasked.subList(0, Math.min(WORDS_PER_ROUND, unasked.size())));
        round.sort(Comparator.comparingLong(word -> Json.longValue(word, "rank")));
        return round;
    }

    /** Each asked word stands for the ranks between it and the asked word below it. */
    private static int estimateKnownWords(Map<Long, Boolean> known) {
        long previous = 0;
        long total = 0;
        for (Map.Entry<Long, Boolean> entry : new java.util.TreeMap<>(known).entrySet()) {
            if (entry.getValue()) total += entry.getKey() - previous;
            previous = entry.getKey();
        }
        return (int) total;
    }

    private static JsonObject vocabRound(Placement placement) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stage", "vocab");
        reply.addProperty("onboarding_session", placement.session);
        JsonArray vocab = new JsonArray();
        for (JsonObject word : placement.round) {
            JsonObject item = word.deepCopy();
            item.addProperty("answer", false);
            vocab.add(item);
        }
        reply.add("vocab_data", vocab);
        return reply;
    }

    private synchronized Reply onboardingRecommendations(Request request) {
        Account account = authorized(request);
        String slug = request.query("onboarding_slug");
        if (slug == null || !slug.equals(Json.string(content.onboarding(), "slug"))) {
            return Reply.error(404, "ONBOARDING_UNKNOWN", "No such onboarding: " + slug);
        }
        if (account.onboardingComplete) {
            return Reply.error(409, "ONBOARDING_COMPLETE", "Onboarding is already complete");
        }
        List<String> levels = content.levels();
        String level = account.level != null ? account.level : levels.get(Math.min(levels.size() - 1, 1));
        int levelIndex = levels.indexOf(level);
        Set<String> wanted = new LinkedHashSet<>();
        for (List<String> answers : account.answers.values()) wanted.addAll(answers);
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject course : content.courses()) {
            String title = Json.string(course, "title");
            if (!Json.bool(course, "is_published", true) || title == null || title.isBlank() || title.startsWith("[🚧]")) {
                continue;
            }
            candidates.add(course);
        }
        candidates.sort(Comparator
                .comparingInt((JsonObject course) -> Math.abs(levels.indexOf(Json.string(course, "level")) - levelIndex))
                .thenComparingInt(course -> -(int) Json.strings(course.get("tags")).stream().filter(wanted::contains).count())
                .thenComparingLong(course -> Json.longValue(course, "id")));
        List<Long> courseIds = new ArrayList<>();
        for (JsonObject course : candidates.subList(0, Math.min(2, candidates.size()))) {
            courseIds.add(Json.longValue(course, "id"));
        }
        account.courseIds = courseIds;
        account.onboardingComplete = true;
        JsonObject reply = new JsonObject();
        reply.add("course_ids", Json.longArray(courseIds));
        return Reply.ok(reply);
    }

    // ---- profile

    private synchronized Reply profileUpdate(Request request) {
        Account account = authorized(request);
        JsonObject update = Json.object(request.body(), "updated_data");
        JsonArray messages = new JsonArray();
        if (update != null) {
            String username = Json.string(update, "username");
            if (username != null) {
                String lower = username.trim().toLowerCase();
                Long owner = accountByUsername.get(lower);
                if (!USERNAME.matcher(lower).matches()) {
                    messages.add(message("username", "critical", "Use 3 to 30 letters, digits, _ or ."));
                } else if (owner != null && owner != account.id) {
                    messages.add(message("username", "critical", "This username is taken"));
                } else {
                    if (account.username != null) accountByUsername.remove(account.username);
                    account.username = lower;
                    accountByUsername.put(lower, account.id);
                }
            }
            String name = Json.string(update, "name");
            if (name != null) {
                String trimmed = name.trim();
                if (trimmed.isEmpty() || trimmed.length() > 50) {
                    messages.add(message("name", "critical", "Use 1 to 50 characters"));
                } else {
                    account.name = trimmed;
                }
            }
            String email = Json.string(update, "email");
            if (email != null) {
                String lower = email.trim().toLowerCase();
                Long owner = accountByUid.get(lower);
                if (!EMAIL.matcher(lower).matches()) {
                    messages.add(message("email", "critical", "This is not a valid email"));
                } else if (owner != null && owner != account.id) {
                    messages.add(message("email", "critical", "This email belongs to another account"));
                } else if (!lower.equals(account.email)) {
                    startVerification(account, "email", lower);
                }
            }
            String phone = Json.string(update, "phone");
            if (phone != null) {
                String normalized = normalizeUid(phone);
                Long owner = accountByUid.get(normalized);
                if (!MOBILE.matcher(normalized).matches()) {
                    messages.add(message("phone", "critical", "This is not a valid mobile number"));
                } else if (owner != null && owner != account.id) {
                    messages.add(message("phone", "critical", "This number belongs to another account"));
                } else if (!normalized.equals(account.phone)) {
                    startVerification(account, "phone", normalized);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("profile_data", profile(account));
        reply.add("profile_page_custom_messages", messages);
        JsonArray pending = new JsonArray();
        for (Verification verification : account.verifications) {
            JsonObject item = new JsonObject();
            item.addProperty("id", verification.id);
            JsonObject data = new JsonObject();
            data.addProperty("type", verification.type);
            data.addProperty("value", verification.value);
            item.add("data", data);
            pending.add(item);
        }
        reply.add("pending_verification", pending);
        return Reply.ok(reply);
    }

    /** A change of email or mobile waits for a one-time code sent to the new address (readable like any other code). */
    private void startVerification(Account account, String type, String value) {
        account.verifications.removeIf(v -> v.type.equals(type));
        account.verifications.add(new Verification(nextVerificationId++, type, value));
        codes.put(value, new Code(String.format(java.util.Locale.ROOT, "%04d", random.nextInt(10_000)), System.currentTimeMillis(), null));
    }

    private static JsonObject message(String field, String type, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("field", field);
        data.addProperty("type", type);
        data.addProperty("message", text);
        data.addProperty("fa_message", text);
        JsonObject item = new JsonObject();
        item.add("data", data);
        return item;
    }

    private static JsonObject profile(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("username", account.username);
        data.addProperty("name", account.name);
        data.addProperty("email", account.email);
        data.addProperty("phone", account.phone);
        data.addProperty("profile_pic", account.avatar);
        data.addProperty("is_direct_purchase_safe", false);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", account.id);
        profile.add("data", data);
        return profile;
    }

    // ---- helpers

    private static String token(Request request) {
        String header = request.header("Authorization");
        if (header == null) return null;
        header = header.trim();
        return header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : header;
    }

    private Account authorized(Request request) {
        String token = token(request);
        Session session = token == null || token.isEmpty() ? null : sessions.get(token);
        if (session == null) throw new Reply.Failure(Reply.error(401, "UNAUTHORIZED", "Sign in to continue"));
        return accounts.get(session.accountId);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String normalizeUid(String uid) {
        String trimmed = uid.trim();
        if (trimmed.contains("@")) return trimmed.toLowerCase();
        return trimmed.replaceAll("[\\s\\-()]", "");
    }

    private static boolean isEmail(String uid) {
        return EMAIL.matcher(uid).matches();
    }

    private static String firstNonNull(String first, String second) {
        return first != null ? first : second;
    }

    // ---- records

    private static final class Account {
        final long id;
        String phone;
        String email;
        String username;
        String name;
        String avatar;
        String password;
        boolean setupReady;
        boolean setupScheduled;
        boolean onboardingComplete;
        List<Long> courseIds = new ArrayList<>();
        final Map<String, List<String>> answers = new LinkedHashMap<>();
        Integer knownWords;
        String level;
        final Map<String, String> settings = new LinkedHashMap<>();
        final Map<Long, PushDevice> pushDevices = new LinkedHashMap<>();
        final List<Verification> verifications = new ArrayList<>();
        Progress progress;

        Account(long id) {
            this.id = id;
        }
    }

    private record Session(long accountId, long deviceId) {
    }

    private record PushDevice(String fcmToken, boolean optIn) {
    }

    private record Verification(long id, String type, String value) {
    }

    private record ClassicSession(String uid, boolean onboardingComplete, List<Long> courseIds, boolean unclear) {
    }

    private static final class Code {
        final String value;
        final long issuedAt;
        final String smsToken;
        int attempts;

        Code(String value, long issuedAt, String smsToken) {
            this.value = value;
            this.issuedAt = issuedAt;
            this.smsToken = smsToken;
        }
    }

    private static final class Placement {
        final String session;
        final long accountId;
        final int selfEvaluation;
        final Map<Long, Boolean> known = new LinkedHashMap<>();
        List<JsonObject> round = List.of();
        int rounds;
        boolean finished;

        Placement(String session, long accountId, int selfEvaluation) {
            this.session = session;
            this.accountId = accountId;
            this.selfEvaluation = selfEvaluation;
        }
    }

    /** One account's study record; every item remembers the version that last changed it. */
    private static final class Progress {
        long version;
        final Map<String, Item> sessions = new LinkedHashMap<>();
        final Map<String, Item> lessons = new LinkedHashMap<>();
        final Map<String, Item> courses = new LinkedHashMap<>();
        final Map<String, Item> lexemes = new LinkedHashMap<>();
        final Map<String, Item> questions = new LinkedHashMap<>();
        final Map<String, Item> experiences = new LinkedHashMap<>();
        final Map<String, Item> mediacasts = new LinkedHashMap<>();
        final Map<String, Item> lexemeExamples = new LinkedHashMap<>();

        boolean replace(Map<String, Item> items, String key, JsonObject value, long version) {
            if (key == null) return false;
            Item old = items.get(key);
            if (old != null && old.value.equals(value)) return false;
            items.put(key, new Item(value.deepCopy(), version));
            return true;
        }

        /** Keeps the higher of the stored and the sent number field; other fields take the sent values. */
        boolean mergeMax(Map<String, Item> items, String keyField, JsonObject value, String numberField, long version) {
            String key = Json.string(value, keyField);
            if (key == null) return false;
            Item old = items.get(key);
            JsonObject merged = value.deepCopy();
            if (old != null) {
                Long stored = Json.longValue(old.value, numberField);
                Long sent = Json.longValue(value, numberField);
                if (stored != null && (sent == null || stored > sent)) merged.addProperty(numberField, stored);
            }
            return replace(items, key, merged, version);
        }

        /** A passed session counts once more each time it is sent without its own count. */
        boolean mergeSession(JsonObject value, long version) {
            String key = Json.string(value, "session_id");
            if (key == null) return false;
            Item old = items(sessions, key);
            JsonObject merged = value.deepCopy();
            Integer sentTimes = Json.intValue(value, "passed_times");
            int storedTimes = old == null ? 0 : Json.intValue(old.value, "passed_times");
            boolean passed = "passed".equals(Json.string(value, "state"));
            int times = sentTimes != null ? Math.max(sentTimes, storedTimes) : storedTimes + (passed ? 1 : 0);
            merged.addProperty("passed_times", times);
            if (old != null) {
                Long storedXp = Json.longValue(old.value, "gained_xp");
                Long sentXp = Json.longValue(value, "gained_xp");
                if (storedXp != null && (sentXp == null || storedXp > sentXp)) merged.addProperty("gained_xp", storedXp);
                if (times > 0) merged.addProperty("state", "passed");
            }
            return replace(sessions, key, merged, version);
        }

        /** Sent fields overwrite stored ones; a course made current makes every other course not current. */
        boolean mergeCourse(JsonObject value, long version) {
            String key = Json.string(value, "course_id");
            if (key == null) return false;
            Item old = courses.get(key);
            JsonObject merged = old == null ? new JsonObject() : old.value.deepCopy();
            for (Map.Entry<String, JsonElement> field : value.entrySet()) {
                if (!field.getValue().isJsonNull()) merged.add(field.getKey(), field.getValue().deepCopy());
            }
            Long storedProgress = old == null ? null : Json.longValue(old.value, "progress");
            Long sentProgress = Json.longValue(value, "progress");
            if (storedProgress != null && sentProgress != null && storedProgress > sentProgress) {
                merged.addProperty("progress", storedProgress);
            }
            boolean changed = replace(courses, key, merged, version);
            if (Json.bool(value, "current_course", false)) {
                for (Map.Entry<String, Item> other : courses.entrySet()) {
                    if (!other.getKey().equals(key) && Json.bool(other.getValue().value, "current_course", false)) {
                        JsonObject demoted = other.getValue().value.deepCopy();
                        demoted.addProperty("current_course", false);
                        other.setValue(new Item(demoted, version));
                        changed = true;
                    }
                }
            }
            return changed;
        }

        private static Item items(Map<String, Item> items, String key) {
            return items.get(key);
        }

        JsonArray since(Map<String, Item> items, long since) {
            JsonArray array = new JsonArray();
            for (Item item : items.values()) {
                if (since < 0 || item.version > since) array.add(item.value.deepCopy());
            }
            return array;
        }

        /** The reply's last_study_date is epoch milliseconds, though uploads send it as text. */
        static JsonObject courseReply(JsonObject course) {
            JsonObject reply = course.deepCopy();
            String date = Json.string(course, "last_study_date");
            reply.remove("last_study_date");
            Long millis = date == null ? null : epochMillis(date);
            if (millis != null) reply.addProperty("last_study_date", millis);
            return reply;
        }

        private static Long epochMillis(String date) {
            try {
                return Long.parseLong(date.trim());
            } catch (NumberFormatException ignored) {
            }
            try {
                return Instant.parse(date.trim()).toEpochMilli();
            } catch (DateTimeParseException ignored) {
            }
            try {
                return LocalDateTime.parse(date.trim().replace(' ', 'T')).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (DateTimeParseException ignored) {
            }
            try {
                return LocalDate.parse(date.trim()).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (DateTimeParseException ignored) {
            }
            return null;
        }
    }

    private record Item(JsonObject value, long version) {
    }
}

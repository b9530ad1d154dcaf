package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's servers (start-up config, channels, channel content, ...), which can't be
 * had: a small HTTP server on 127.0.0.1 that answers each request from the data set in
 * stubs/server/data, looked up by the request's path and parameters. For the path a/b it answers
 * data/a/b/NAME=VALUE.json when the request carries that parameter, else data/a/b.json, else 404;
 * where data/a/b/NAME=VALUE is a folder, the answer is looked up in it the same way (an API asked
 * by one parameter, nns_func=..., answering by another).
 * A path that names a file of the data set itself (an ad's placeholder image) is answered with
 * that file, and {{host}} in an answer stands for the server's own address, {{mqtt.port}} for the
 * port of the MQTT broker on this machine (setting cyvenor.mqtt.port, else MQTT's 1883). The play
 * history's details (playHistory/detail) are answered for the records sent (historyDetails); a
 * signed-in user's plays (playHistory/add) are kept under the user's ticket and listed first in
 * that user's history (playHistory/getList), as are the records a box syncs on sign-in
 * (playHistory/query); the youth mode's password checks (VerifyYouthPwd)
 * against the password last set (SetYouthPwd), and CheckYouthPwdSet says whether one is set.
 * A legacy video's page among its collection's episodes (mgtvapi/vodGetVideoPage) is worked out
 * from the collection's episode list.
 * A signed-in user's likes (like/add, like/delete of a video with its info, video/getInfo/partId=N)
 * are kept under the user's ticket, starting from the data set's like/list for that ticket: like/list
 * lists them, newest first, and video/getInfo answers a liked video's likeStatus 1 for that ticket.
 * A signed-in user's daily sign-in (v1/tvapp/dailyTask/sign) is answered by the data set once a
 * task and day; a second one that day answers that the user has signed (state 2).
 * A quiz user's ultimate challenge revive: the offer (UltimateChallengeAlert.do) answers what the
 * user holds (revive cards, diamonds) and what a revive costs, at first as the data set's answer for
 * the account; a revive (useReive.do) spends the cost from what the user holds, in revive cards, else
 * in diamonds; a user with too few of both is refused.
 * A ticket is signed in where the data set's GetUserInfo answers it with code 200.
 * A test may set the answer of a path itself (answer): what a user's act elsewhere makes the real
 * server answer, such as a phone that scanned the sign-in QR code, or hold a path's answers back
 * until it releases them, as a slow server answers late.
 * The app is pointed at it by the setting cyvenor.api.host (see ApiConfigDataProvider).
 * Run alone: java server.StubServer [port].
 */
public class StubServer {

    /** The quiz's answering API. */
    private static final String ANSWER = "new_qmgj_api/api/user/answer/";
    private final File dataDir;
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> played = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> liked = new ConcurrentHashMap<>();
    /** The daily sign-ins made: ticket, task and day. */
    private final Set<String> signs = ConcurrentHashMap.newKeySet();
    /** The box's youth mode password, as SetYouthPwd last set it. */
    private volatile String youthPassword;
    /** What each quiz user holds for the ultimate challenge's revive, by account. */
    private final Map<String, JSONObject> holdings = new ConcurrentHashMap<>();

    private StubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on a free port that answers from the given data folder.
     */
    public static StubServer start(File dataDir) throws IOException {
        return new StubServer(dataDir, 0);
    }

    /**
     * The value for the cyvenor.api.host setting.
     */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Answers the path with the given body instead of the data set's answer; null gives the data
     * set's answer again.
     */
    public void answer(String path, String body) {
        if (body == null) {
            answers.remove(path);
        } else {
            answers.put(path, body);
        }
    }

    /**
     * Keeps the answers of the path back until release (each at most 20 s); the server answers
     * nothing else meanwhile.
     */
    public void hold(String path) {
        held.put(path, new CountDownLatch(1));
    }

    public void release(String path) {
        CountDownLatch latch = held.remove(path);
        if (latch != null) {
            latch.countDown();
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        CountDownLatch latch = held.get(path);
        try {
            if (latch != null) {
                latch.await(20, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(readBody(exchange.getRequestBody())));
        File answer = find(path, params);
        byte[] body;
        int status;
        File asset = new File(dataDir, path);
        String given = answers.get(path);
        JSONArray episodes = path.equals("mgtvapi/vodGetVideoPage") ? episodes(params.get("clipId")) : null;
        File offer = path.equals(ANSWER + "useReive.do") ? find(ANSWER + "UltimateChallengeAlert.do", params) : null;
        if (given != null) {
            status = 200;
            body = given.getBytes(StandardCharsets.UTF_8);
        } else if (!path.contains("..") && !path.endsWith(".json") && asset.isFile()) {
            status = 200;
            body = Files.readAllBytes(asset.toPath());
        } else if (path.equals("playHistory/detail") && params.containsKey("ids")) {
            status = 200;
            body = historyDetails(params.get("ids")).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("playHistory/add") && params.containsKey("ticket") && detail(params) != null) {
            status = 200;
            JSONArray records = played.computeIfAbsent(params.get("ticket"), ticket -> new JSONArray());
            synchronized (records) {
                records.removeIf(record -> String.valueOf(((JSONObject) record).get("vid")).equals(params.get("vid")));
                records.add(0, detail(params));
            }
            body = "{\"code\": 200, \"msg\": \"\", \"data\": {}}".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("playHistory/query") && params.containsKey("ticket") && params.containsKey("clipId")) {
            status = 200;
            keep(params.get("ticket"), params.get("clipId"));
            body = historyDetails(params.get("clipId")).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("playHistory/getList") && params.containsKey("ticket") && played.containsKey(params.get("ticket"))) {
            status = 200;
            body = historyList(answer, played.get(params.get("ticket"))).getBytes(StandardCharsets.UTF_8);
        } else if ((path.equals("like/add") || path.equals("like/delete")) && signedIn(params.get("ticket"))) {
            status = 200;
            body = like(params.get("ticket"), params.get("part_id"), path.equals("like/add")).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("like/add") || path.equals("like/delete")) {
            status = 200;
            body = "{\"code\": \"10031\", \"msg\": \"ticket invalid\"}".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("like/list") && signedIn(params.get("ticket"))) {
            status = 200;
            body = likeList(params.get("ticket")).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("video/getInfo") && answer != null && signedIn(params.get("ticket"))) {
            status = 200;
            body = videoInfo(answer, params.get("ticket")).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("api/v1/act/assets/overview")) {
            status = 200;
            body = assets(params).getBytes(StandardCharsets.UTF_8);
        } else if (episodes != null) {
            status = 200;
            body = videoPage(episodes, params).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("SetYouthPwd") || path.equals("VerifyYouthPwd")) {
            status = 200;
            body = youthPassword(path, params.get("password")).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("CheckYouthPwdSet") && answer != null) {
            status = 200;
            body = youthPasswordSet(answer).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("v1/tvapp/dailyTask/sign") && signedIn(params.get("ticket"))
                && !signs.add(params.get("ticket") + " " + params.get("taskId") + " " + LocalDate.now())) {
            status = 200;
            body = "{\"code\": 0, \"msg\": \"\", \"state\": \"2\"}".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals(ANSWER + "UltimateChallengeAlert.do") && answer != null) {
            status = 200;
            body = reviveOffer(answer, params.get("account")).getBytes(StandardCharsets.UTF_8);
        } else if (offer != null) {
            status = 200;
            body = revive(offer, params.get("account")).getBytes(StandardCharsets.UTF_8);
        } else if (answer != null) {
            status = 200;
            body = new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8)
                    .replace("{{host}}", getHost())
                    .replace("{{mqtt.port}}", System.getProperty("cyvenor.mqtt.port", "1883"))
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = ("{\"code\":\"404\",\"msg\":\"no data for " + path + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * SetYouthPwd keeps the password sent; VerifyYouthPwd answers the operation a success for that
     * password and a failure for any other.
     */
    private String youthPassword(String path, String password) {
        if (path.equals("SetYouthPwd")) {
            youthPassword = password;
        }
        boolean right = password != null && password.equals(youthPassword);
        return "{\"code\": \"200\", \"msg\": \"\", \"data\": {\"operation\": \"" + (right ? "success" : "fail") + "\"}}";
    }

    /**
     * The data set's answer to CheckYouthPwdSet for the ticket sent; where it answers the setting,
     * it is set (exist 1) once SetYouthPwd has set a password, else not (0).
     */
    private String youthPasswordSet(File answer) throws IOException {
        JSONObject reply = json(answer);
        JSONObject data = reply.getJSONObject("data");
        if (data != null) {
            data.put("exist", youthPassword == null ? 0 : 1);
        }
        return reply.toJSONString();
    }

    /**
     * The play history's details of the records a box sends (a JSON list of each record's video, its
     * clip or collection, watch time and update time): each video's details come from
     * playHistory/detail/vid=N.json, with the record's watch time, update time and end mark; an unknown
     * video is left out.
     */
    private String historyDetails(String ids) throws IOException {
        JSONArray records = new JSONArray();
        for (Object sent : JSON.parseArray(ids)) {
            JSONObject record = detail((JSONObject) sent);
            if (record != null) {
                records.add(record);
            }
        }
        return "{\"code\": 200, \"msg\": \"\", \"seqId\": \"1\", \"data\": {\"hasNext\": 0, \"lastRecondTime\": 0, "
                + "\"sync\": 0, \"playList\": " + records.toJSONString() + "}}";
    }

    /**
     * A history record of the video a box sent (its vid, watch time, update time and end mark): the
     * video's details from playHistory/detail/vid=N.json with the record's times and mark; null for
     * an unknown video.
     */
    private JSONObject detail(Map<String, ?> sent) throws IOException {
        File video = new File(dataDir, "playHistory/detail/vid=" + sent.get("vid") + ".json");
        if (!video.isFile()) {
            return null;
        }
        JSONObject record = json(video);
        for (String field : new String[] {"watchTime", "updateTime", "isEnd"}) {
            record.put(field, sent.get(field));
        }
        return record;
    }

    /**
     * Keeps the records a box syncs (playHistory/query: the records it played, as historyDetails
     * reads them) in the user's history, as playHistory/add keeps a play, newest first; a record
     * older than the user's own of that video is left out.
     */
    private void keep(String ticket, String sent) throws IOException {
        JSONArray records = played.computeIfAbsent(ticket, t -> new JSONArray());
        synchronized (records) {
            boolean added = false;
            for (Object item : JSON.parseArray(sent)) {
                JSONObject record = detail((JSONObject) item);
                if (record != null && records.stream().noneMatch(kept -> sameVideo(kept, record)
                        && ((JSONObject) kept).getLongValue("updateTime") > record.getLongValue("updateTime"))) {
                    records.removeIf(kept -> sameVideo(kept, record));
                    records.add(record);
                    added = true;
                }
            }
            if (added) {
                records.sort(Comparator.comparingLong(kept -> -((JSONObject) kept).getLongValue("updateTime")));
            }
        }
    }

    private static boolean sameVideo(Object kept, JSONObject record) {
        return String.valueOf(((JSONObject) kept).get("vid")).equals(String.valueOf(record.get("vid")));
    }

    /**
     * A signed-in user's history: the videos the user played, newest first, then the records of the
     * data set's answer (if any) of other videos.
     */
    private String historyList(File answer, JSONArray records) throws IOException {
        JSONObject list = answer == null
                ? JSON.parseObject("{\"code\": 200, \"msg\": \"\", \"seqId\": \"1\", \"data\": {\"hasNext\": 0, "
                        + "\"lastRecondTime\": 0, \"sync\": 0, \"playList\": []}}")
                : json(answer);
        JSONArray kept = list.getJSONObject("data").getJSONArray("playList");
        synchronized (records) {
            for (int i = records.size() - 1; i >= 0; i--) {
                Object vid = records.getJSONObject(i).get("vid");
                kept.removeIf(record -> String.valueOf(((JSONObject) record).get("vid")).equals(String.valueOf(vid)));
                kept.add(0, records.get(i));
            }
        }
        return list.toJSONString();
    }

    /**
     * A signed-in user's assets (api/v1/act/assets/overview): the film tickets (ottcoupon) that the
     * ticket page lists (GetRemainTickets' couponList) and the vouchers (redeem) that the voucher
     * page counts (aaa/client/voucher/myVoucher's total), each the data set's answer for the ticket;
     * another ticket is refused (ret 2003, not signed in).
     */
    private String assets(Map<String, String> params) throws IOException {
        if (!signedIn(params.get("ticket"))) {
            return "{\"errno\": \"2003\", \"ret\": \"2003\", \"msg\": \"ticket invalid\"}";
        }
        File tickets = find("GetRemainTickets", params);
        File vouchers = find("aaa/client/voucher/myVoucher", params);
        JSONObject ticketData = tickets == null ? null : json(tickets).getJSONObject("data");
        JSONObject voucherData = vouchers == null ? null : json(vouchers).getJSONObject("data");
        return "{\"errno\": \"0\", \"msg\": \"\", \"data\": {\"ottcoupon\": "
                + (ticketData == null ? 0 : ticketData.getJSONArray("couponList").size())
                + ", \"redeem\": " + (voucherData == null ? 0 : voucherData.getIntValue("total")) + "}}";
    }

    /** What the quiz user holds and what a revive costs: at first the data set's revive offer for the account. */
    private JSONObject holding(File offer, String account) {
        return holdings.computeIfAbsent(account, a -> {
            try {
                return json(offer).getJSONObject("data");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The revive offer: the data set's answer with what the user holds now. */
    private String reviveOffer(File offer, String account) throws IOException {
        JSONObject reply = json(offer);
        JSONObject held = holding(offer, account);
        synchronized (held) {
            reply.put("data", held);
            return reply.toJSONString();
        }
    }

    /**
     * A revive spends its cost in revive cards where the user holds them, else in diamonds where the
     * user holds enough; a user with neither is refused.
     */
    private String revive(File offer, String account) {
        JSONObject held = holding(offer, account);
        synchronized (held) {
            for (String[] kind : new String[][] {{"customerHasReviveCard", "useReviveCard"}, {"customerHasDiamond", "useDiamond"}}) {
                int left = held.getIntValue(kind[0]) - held.getIntValue(kind[1]);
                if (left >= 0) {
                    held.put(kind[0], String.valueOf(left));
                    return "{\"resultCode\": \"0000\", \"resultMsg\": \"复活成功\"}";
                }
            }
        }
        return "{\"resultCode\": \"0002\", \"resultMsg\": \"复活卡和钻石不足\"}";
    }

    /** A legacy collection's episodes (mgtvapi/vodGetVideoList/clipId=N/isIntact=1.json); null for an unknown one. */
    private JSONArray episodes(String clipId) throws IOException {
        File list = new File(dataDir, "mgtvapi/vodGetVideoList/clipId=" + clipId + "/isIntact=1.json");
        return clipId == null || clipId.contains("..") || !list.isFile() ? null
                : json(list).getJSONObject("data").getJSONArray("rows");
    }

    /**
     * The page of its collection's episodes (pageSize a page) that holds the video partId: the
     * page's number, the episodes' total and pages, and the video's place among them; a video that
     * is not among them has the place -1 on the first page.
     */
    private static String videoPage(JSONArray episodes, Map<String, String> params) {
        int pageSize = Integer.parseInt(params.getOrDefault("pageSize", "100"));
        int index = -1;
        for (int i = 0; i < episodes.size() && index < 0; i++) {
            if (episodes.getJSONObject(i).getString("partId").equals(params.get("partId"))) {
                index = i;
            }
        }
        return "{\"code\": 200, \"data\": {\"pageNo\": \"" + (Math.max(index, 0) / pageSize + 1) + "\", \"pageSize\": \""
                + pageSize + "\", \"total\": \"" + episodes.size() + "\", \"totalPage\": \""
                + Math.max(1, (episodes.size() + pageSize - 1) / pageSize) + "\", \"index\": \"" + index + "\"}}";
    }

    /** Whether the data set's GetUserInfo answers the ticket as a signed-in user's (code 200). */
    private boolean signedIn(String ticket) throws IOException {
        File user = new File(dataDir, "GetUserInfo/ticket=" + ticket + ".json");
        return user.isFile() && "200".equals(json(user).getString("code"));
    }

    /** The user's likes, newest first: at first those of the data set's like/list for the ticket. */
    private JSONArray likes(String ticket) {
        return liked.computeIfAbsent(ticket, t -> {
            File list = new File(dataDir, "like/list/ticket=" + t + ".json");
            try {
                return list.isFile() ? json(list).getJSONObject("data").getJSONArray("videoList") : new JSONArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /**
     * like/add keeps the video (its list item from its info, video/getInfo/partId=N.json) first in
     * the user's likes, like/delete takes it out; a video without its info is an error.
     */
    private String like(String ticket, String partId, boolean add) throws IOException {
        File info = new File(dataDir, "video/getInfo/partId=" + partId + ".json");
        if (!info.isFile()) {
            return "{\"code\": \"-1\", \"msg\": \"no video " + partId + "\"}";
        }
        JSONArray likes = likes(ticket);
        synchronized (likes) {
            likes.removeIf(item -> partId.equals(((JSONObject) item).getString("partId")));
            if (add) {
                JSONObject video = json(info).getJSONObject("data");
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put("partId", partId);
                item.put("artistId", video.getJSONObject("artistInfo").getString("artistId"));
                for (String field : new String[] {"title", "likeNum", "likeNumStr"}) {
                    item.put(field, video.getString(field));
                }
                item.put("imgurl", video.getString("imgUrl"));
                item.put("duration", video.getString("duration"));
                item.put("updateTime", System.currentTimeMillis() / 1000);
                likes.add(0, item);
            }
        }
        return "{\"code\": \"0\", \"msg\": \"\", \"data\": \"\"}";
    }

    private String likeList(String ticket) {
        JSONArray likes = likes(ticket);
        synchronized (likes) {
            return "{\"code\": \"0\", \"msg\": \"\", \"data\": {\"videoList\": " + likes.toJSONString()
                    + ", \"totalNumber\": " + likes.size() + ", \"hasNextPage\": false}}";
        }
    }

    /** The data set's info of the video, liked (likeStatus 1) where it is in the user's likes. */
    private String videoInfo(File answer, String ticket) throws IOException {
        JSONObject info = json(answer);
        JSONObject video = info.getJSONObject("data");
        JSONArray likes = likes(ticket);
        synchronized (likes) {
            if (likes.stream().anyMatch(item -> video.getString("partId").equals(((JSONObject) item).getString("partId")))) {
                video.put("likeStatus", "1");
            }
        }
        return info.toJSONString();
    }

    private File find(String path, Map<String, String> params) {
        if (path.contains("..")) {
            return null;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            String keyed = path + "/" + param.getKey() + "=" + param.getValue();
            if (new File(dataDir, keyed).isDirectory()) {
                return find(keyed, params);
            }
            File file = new File(dataDir, keyed + ".json");
            if (file.isFile()) {
                return file;
            }
        }
        File file = new File(dataDir, path + ".json");
        return file.isFile() ? file : null;
    }

    /** The JSON object a data file holds. */
    private static JSONObject json(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty() || query.startsWith("{")) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("stubs/server/data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("cyvenor.api.host=" + server.getHost());
    }
}

// Stand-in for the school's server: the in-memory store seeded from seed.json, and the answers to each call.
package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

class Store {

    private static Store instance;

    private JSONObject school;
    private List<JSONObject> classes;
    private List<JSONObject> users;
    private List<JSONObject> posts;
    private List<JSONObject> notices;
    private List<JSONObject> recipes;
    private List<JSONObject> cardDays;
    private List<JSONObject> cameras;
    private List<JSONObject> messages;
    private List<JSONObject> versions;
    /** Files uploaded or generated, by path under /upload/. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Seed paths that get a generated picture the first time they are asked for. */
    private final Set<String> seedPictures = new HashSet<String>();
    private int nextId;

    static synchronized Store get() {
        if (instance == null) {
            instance = new Store();
            instance.reset();
        }
        return instance;
    }

    synchronized void reset() {
        JSONObject seed;
        try {
            InputStream in = Store.class.getResourceAsStream("seed.json");
            seed = JSON.parseObject(new String(Request.readAll(in), StandardCharsets.UTF_8));
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        school = seed.getJSONObject("school");
        classes = list(seed, "classes");
        users = list(seed, "users");
        posts = list(seed, "posts");
        notices = list(seed, "notices");
        recipes = list(seed, "recipes");
        cardDays = list(seed, "cardDays");
        cameras = list(seed, "cameras");
        messages = list(seed, "messages");
        versions = list(seed, "versions");
        files.clear();
        seedPictures.clear();
        nextId = 1;
        for (Object pic : school.getJSONArray("scrollPic")) {
            seedPictures.add(((JSONObject) pic).getString("picUrl"));
        }
        for (JSONObject p : posts) {
            for (Object f : p.getJSONArray("fileUrls")) {
                seedPictures.add(((JSONObject) f).getString("url"));
                nextId = Math.max(nextId, Integer.parseInt(((JSONObject) f).getString("id")) + 1);
            }
            nextId = Math.max(nextId, Integer.parseInt(p.getString("msgContentId")) + 1);
        }
        for (JSONObject r : recipes) {
            seedPictures.add(r.getString("picUrl"));
        }
        for (JSONObject m : messages) {
            nextId = Math.max(nextId, Integer.parseInt(m.getString("id")) + 1);
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray(key)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** The answer to /api/<name>, or null for an unknown name. */
    synchronized String api(String name, Request r) {
        JSONObject answer;
        switch (name) {
            case "userLogin": answer = userLogin(r); break;
            case "wakeUP": answer = wakeUP(r); break;
            case "getVersion": answer = getVersion(r); break;
            case "updatePwd": answer = updatePwd(r); break;
            case "getMsgContentDetail": answer = getMsgContentDetail(r); break;
            case "getMsgComments": answer = getMsgComments(r); break;
            case "sendComment": answer = sendComment(r); break;
            case "getMessageDetail": answer = getMessageDetail(r); break;
            case "sendMessage": answer = sendMessage(r); break;
            case "getSchoolRecipe": answer = getSchoolRecipe(r); break;
            case "getNotice": answer = getNotice(r); break;
            case "getNoticeDetail": answer = getNoticeDetail(r); break;
            case "getSchoolPhotos": answer = getSchoolPhotos(r); break;
            case "getMyFriends": answer = getMyFriends(r); break;
            case "getClassTrends": answer = getClassTrends(r); break;
            case "getCameraList": answer = getCameraList(r); break;
            case "getRecords": answer = getRecords(r); break;
            case "getMyPhotos": answer = getMyPhotos(r); break;
            case "uploadHeadPhoto": answer = uploadHeadPhoto(r); break;
            case "uploadPhoto": answer = uploadPhoto(r); break;
            default: return null;
        }
        return JSON.toJSONString(answer);
    }

    private static JSONObject answer(int state, Object data, String desc) {
        JSONObject o = new JSONObject(true);
        o.put("state", state);
        o.put("data", data);
        o.put("desc", desc);
        return o;
    }

    // ---- accounts ----

    private JSONObject userLogin(Request r) {
        JSONObject u = find(users, "account", r.get("userName"));
        if (u == null || !u.getString("password").equals(r.get("userPwd"))) {
            return answer(0, "", "用户名或密码错误");
        }
        if (u.getBooleanValue("dormant")) {
            return answer(-4, "", "账号未激活");
        }
        u.put("deviceToken", r.get("keyDeviceToken"));
        JSONObject data = new JSONObject(true);
        data.put("uid", u.getString("uid"));
        data.put("nickname", u.getString("nickname"));
        data.put("roleType", u.getIntValue("roleType"));
        data.put("schoolId", school.getString("schoolId"));
        data.put("schoolName", school.getString("schoolName"));
        data.put("scrollPic", school.getJSONArray("scrollPic"));
        JSONArray myClass = new JSONArray();
        for (Object id : u.getJSONArray("classIds")) {
            JSONObject c = find(classes, "classID", (String) id);
            JSONObject e = new JSONObject(true);
            e.put("classID", c.getString("classID"));
            e.put("className", c.getString("className"));
            myClass.add(e);
        }
        data.put("myClass", myClass);
        return answer(1, data, "登录成功");
    }

    private JSONObject wakeUP(Request r) {
        JSONObject u = find(users, "uid", r.get("uid"));
        if (u == null) {
            return answer(0, "", "用户不存在");
        }
        u.put("dormant", false);
        u.put("deviceToken", r.get("keyDeviceToken"));
        return answer(1, "", "账号已激活");
    }

    private JSONObject updatePwd(Request r) {
        JSONObject u = find(users, "uid", r.get("uid"));
        if (u == null) {
            return answer(0, "", "用户不存在");
        }
        String pwd = r.get("newPwd");
        if (isEmpty(pwd)) {
            return answer(0, "", "新密码不能为空");
        }
        u.put("password", pwd);
        return answer(1, "密码修改成功", "密码修改成功");
    }

    private JSONObject getVersion(Request r) {
        JSONObject newest = null;
        for (JSONObject v : versions) {
            if (v.getString("osType").equals(r.get("osType"))) {
                newest = v;
            }
        }
        if (newest == null) {
            return answer(0, "", "已是最新版本");
        }
        JSONObject data = new JSONObject(true);
        data.put("versionCode", newest.getString("versionCode"));
        data.put("downloadUrl", newest.getString("downloadUrl"));
        data.put("desc", newest.getString("desc"));
        return answer(1, data, "");
    }

    // ---- posts ----

    private JSONObject postJson(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("msgContentId", p.getString("msgContentId"));
        o.put("uid", p.getString("uid"));
        o.put("nickname", nickname(p.getString("uid")));
        o.put("msgContent", p.getString("msgContent"));
        o.put("postTime", p.getString("postTime"));
        o.put("goods", String.valueOf(p.getJSONArray("goodUids").size()));
        o.put("comments", String.valueOf(p.getJSONArray("comments").size()));
        o.put("fileUrls", p.getJSONArray("fileUrls"));
        JSONArray goods = new JSONArray();
        for (Object g : p.getJSONArray("goodUids")) {
            JSONObject e = new JSONObject();
            e.put("goodUid", g);
            goods.add(e);
        }
        o.put("msgGoodsUids", goods);
        return o;
    }

    private JSONObject getMsgContentDetail(Request r) {
        JSONObject p = find(posts, "msgContentId", r.get("msgContentId"));
        if (p == null) {
            return answer(0, "", "动态不存在");
        }
        return answer(1, postJson(p), "");
    }

    private JSONObject getMsgComments(Request r) {
        JSONObject p = find(posts, "msgContentId", r.get("msgContentId"));
        if (p == null) {
            return answer(0, "", "动态不存在");
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Object o : p.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            JSONObject e = new JSONObject(true);
            e.put("comment", c.getString("comment"));
            e.put("commentUid", c.getString("commentUid"));
            e.put("nickname", nickname(c.getString("commentUid")));
            e.put("postTime", c.getString("postTime"));
            all.add(e);
        }
        if (all.isEmpty()) {
            return answer(0, "", "还没有评论");
        }
        JSONObject data = new JSONObject(true);
        data.put("msgComments", page(all, r));
        return answer(1, data, "");
    }

    /** content "good" is a like, no content deletes the asker's latest comment, other content is a comment. */
    private JSONObject sendComment(Request r) {
        JSONObject p = find(posts, "msgContentId", r.get("msgContentId"));
        String uid = r.get("uid");
        if (p == null) {
            return answer(0, "", "动态不存在");
        }
        if (find(users, "uid", uid) == null) {
            return answer(0, "", "用户不存在");
        }
        String content = r.get("content");
        JSONArray comments = p.getJSONArray("comments");
        if ("good".equals(content)) {
            JSONArray goods = p.getJSONArray("goodUids");
            if (goods.contains(uid)) {
                return answer(2, "", "您已经赞过了");
            }
            goods.add(uid);
            return answer(1, "", "点赞成功");
        }
        if (isEmpty(content)) {
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (uid.equals(comments.getJSONObject(i).getString("commentUid"))) {
                    comments.remove(i);
                    return answer(1, "", "删除成功");
                }
            }
            return answer(0, "", "没有可删除的评论");
        }
        JSONObject c = new JSONObject(true);
        c.put("commentUid", uid);
        c.put("comment", content);
        c.put("postTime", now());
        comments.add(c);
        return answer(1, "", "评论成功");
    }

    private JSONObject getClassTrends(Request r) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : newestFirst(posts)) {
            if ("class".equals(p.getString("kind")) && p.getString("classID").equals(r.get("classID"))) {
                out.add(postJson(p));
            }
        }
        return answer(1, page(out, r), "");
    }

    /** type 1: the school album; type 0: the class album (class posts with pictures). */
    private JSONObject getSchoolPhotos(Request r) {
        boolean schoolAlbum = "1".equals(r.get("type"));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : newestFirst(posts)) {
            boolean in = schoolAlbum
                    ? "school".equals(p.getString("kind")) && p.getString("schoolId").equals(r.get("schoolID"))
                    : "class".equals(p.getString("kind")) && p.getString("classID").equals(r.get("classID"));
            if (in && !p.getJSONArray("fileUrls").isEmpty()) {
                out.add(postJson(p));
            }
        }
        return answer(1, page(out, r), "");
    }

    private JSONObject getMyPhotos(Request r) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : newestFirst(posts)) {
            if (p.getString("uid").equals(r.get("uid")) && !p.getJSONArray("fileUrls").isEmpty()) {
                JSONObject e = new JSONObject(true);
                e.put("fileUrls", p.getJSONArray("fileUrls"));
                e.put("postTime", p.getString("postTime"));
                out.add(e);
            }
        }
        if (out.isEmpty()) {
            return answer(0, new JSONArray(), "没有数据");
        }
        return answer(1, page(out, r), "");
    }

    // ---- messages and friends ----

    private JSONObject getMyFriends(Request r) {
        String uid = r.get("uid");
        String classId = r.get("classID");
        JSONArray out = new JSONArray();
        for (JSONObject u : users) {
            if (u.getString("uid").equals(uid) || !u.getJSONArray("classIds").contains(classId)) {
                continue;
            }
            int unread = 0;
            for (JSONObject m : messages) {
                if (m.getString("fromUid").equals(u.getString("uid")) && m.getString("toUid").equals(uid)
                        && !m.getBooleanValue("read")) {
                    unread++;
                }
            }
            JSONObject e = new JSONObject(true);
            e.put("uid", u.getString("uid"));
            e.put("nickname", u.getString("nickname"));
            e.put("roleType", u.getString("roleType"));
            e.put("msgCount", String.valueOf(unread));
            out.add(e);
        }
        return answer(1, out, "");
    }

    /** The conversation between uid and opUid, oldest first; what opUid sent to uid is marked read. */
    private JSONObject getMessageDetail(Request r) {
        String uid = r.get("uid");
        String op = r.get("opUid");
        List<JSONObject> talk = new ArrayList<JSONObject>();
        for (JSONObject m : messages) {
            String from = m.getString("fromUid");
            String to = m.getString("toUid");
            if ((from.equals(uid) && to.equals(op)) || (from.equals(op) && to.equals(uid))) {
                talk.add(m);
            }
        }
        Collections.sort(talk, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = a.getString("postTime").compareTo(b.getString("postTime"));
                return c != 0 ? c : Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject m : talk) {
            if (m.getString("toUid").equals(uid)) {
                m.put("read", true);
            }
            JSONObject e = new JSONObject(true);
            e.put("opID", m.getString("fromUid"));
            e.put("opNickname", nickname(m.getString("fromUid")));
            e.put("content", m.getString("content"));
            e.put("postTime", m.getString("postTime"));
            out.add(e);
        }
        return answer(1, out, "");
    }

    private JSONObject sendMessage(Request r) {
        String uid = r.get("uid");
        if (find(users, "uid", uid) == null) {
            return answer(0, "", "用户不存在");
        }
        String content = r.get("content");
        if (isEmpty(content)) {
            return answer(0, "", "内容不能为空");
        }
        int sent = 0;
        String opUids = r.get("opUid") == null ? "" : r.get("opUid");
        for (String to : opUids.split(",")) {
            to = to.trim();
            if (find(users, "uid", to) == null) {
                continue;
            }
            JSONObject m = new JSONObject(true);
            m.put("id", String.valueOf(nextId++));
            m.put("fromUid", uid);
            m.put("toUid", to);
            m.put("content", content);
            m.put("postTime", now());
            m.put("read", false);
            messages.add(m);
            sent++;
        }
        if (sent == 0) {
            return answer(0, "", "接收人不存在");
        }
        return answer(1, "", "发送成功");
    }

    // ---- school ----

    private JSONObject getSchoolRecipe(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject f : recipes) {
            if (f.getString("schoolId").equals(r.get("schoolId")) && f.getString("week").equals(r.get("week"))) {
                JSONObject e = new JSONObject(true);
                e.put("id", f.getString("id"));
                e.put("name", f.getString("name"));
                e.put("picUrl", f.getString("picUrl"));
                e.put("summary", f.getString("summary"));
                out.add(e);
            }
        }
        return answer(1, out, "");
    }

    private JSONObject getNotice(Request r) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject n : notices) {
            if (n.getString("schoolId").equals(r.get("schoolId"))
                    && (r.get("noticeType") == null || n.getString("noticeType").equals(r.get("noticeType")))) {
                JSONObject e = new JSONObject(true);
                e.put("noticeId", n.getString("noticeId"));
                e.put("title", n.getString("title"));
                e.put("postDate", n.getString("postDate"));
                out.add(e);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("postDate").compareTo(a.getString("postDate"));
            }
        });
        return answer(1, page(out, r), "");
    }

    private JSONObject getNoticeDetail(Request r) {
        String id = r.get("NoticeId") != null ? r.get("NoticeId") : r.get("noticeId");
        JSONObject n = find(notices, "noticeId", id);
        if (n == null) {
            return answer(0, "", "通知不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("noticeId", n.getString("noticeId"));
        data.put("title", n.getString("title"));
        data.put("postDate", n.getString("postDate"));
        data.put("content", n.getString("content"));
        return answer(1, data, "");
    }

    /** The user's card records of the given month of the current year: the seed's card days that the month has. */
    private JSONObject getRecords(Request r) {
        int month;
        try {
            month = Integer.parseInt(r.get("month"));
        } catch (NumberFormatException e) {
            return answer(0, new JSONArray(), "月份错误");
        }
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), month - 1, 1);
        String prefix = String.format("%04d-%02d-", cal.get(Calendar.YEAR), month);
        JSONArray out = new JSONArray();
        for (JSONObject c : cardDays) {
            if (Integer.parseInt(c.getString("day")) <= cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                JSONObject e = new JSONObject(true);
                e.put("rid", r.get("uid") + "-" + month + "-" + c.getString("day"));
                e.put("day", c.getString("day"));
                e.put("AmTime", c.getString("AmTime"));
                e.put("PmTime", c.getString("PmTime"));
                e.put("rDate", prefix + c.getString("day"));
                out.add(e);
            }
        }
        return answer(1, out, "");
    }

    /** The cameras of the user's classes. */
    private JSONObject getCameraList(Request r) {
        JSONObject u = find(users, "uid", r.get("uid"));
        if (u == null) {
            return answer(0, new JSONArray(), "用户不存在");
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : cameras) {
            if (u.getJSONArray("classIds").contains(c.getString("classID"))) {
                JSONObject e = new JSONObject(true);
                e.put("cameraId", c.getString("cameraId"));
                e.put("channel_num", c.getString("channel_num"));
                e.put("cameraName", c.getString("cameraName"));
                out.add(e);
            }
        }
        return answer(1, out, out.isEmpty() ? "暂无摄像头" : "");
    }

    // ---- uploads ----

    private JSONObject uploadHeadPhoto(Request r) {
        String uid = r.get("uid");
        byte[] file = r.files.get("uploadFile");
        if (find(users, "uid", uid) == null || file == null || file.length == 0) {
            return answer(0, "", "上传失败");
        }
        files.put(uid + "/header/header48x48.jpg", file);
        return answer(1, "", "上传成功");
    }

    /** A zip of images: each is stored under <uid>/photo/, and a class post (with a class id) or a "my photo" made. */
    private JSONObject uploadPhoto(Request r) {
        String uid = r.get("uid");
        JSONObject u = find(users, "uid", uid);
        byte[] zip = r.files.get("uploadFile");
        if (u == null || zip == null) {
            return answer(0, "", "上传失败");
        }
        String classId = r.get("classId") != null ? r.get("classId") : r.get("classID");
        String postId = String.valueOf(nextId++);
        JSONArray fileUrls = new JSONArray();
        try {
            ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                int dot = name.lastIndexOf('.');
                String ext = dot < 0 ? "jpg" : name.substring(dot + 1).toLowerCase();
                String path = uid + "/photo/" + postId + "_" + (fileUrls.size() + 1) + "." + ext;
                files.put(path, Request.readAll(in));
                JSONObject f = new JSONObject(true);
                f.put("id", String.valueOf(nextId++));
                f.put("url", path);
                fileUrls.add(f);
            }
            in.close();
        } catch (IOException e) {
            return answer(0, "", "上传失败");
        }
        if (fileUrls.isEmpty()) {
            return answer(0, "", "上传失败");
        }
        JSONObject p = new JSONObject(true);
        p.put("msgContentId", postId);
        p.put("kind", isEmpty(classId) ? "mine" : "class");
        p.put("schoolId", u.getString("schoolId"));
        p.put("classID", isEmpty(classId) ? "" : classId);
        p.put("uid", uid);
        p.put("msgContent", r.get("msgContent") == null ? "" : r.get("msgContent"));
        p.put("postTime", now());
        p.put("fileUrls", fileUrls);
        p.put("goodUids", new JSONArray());
        p.put("comments", new JSONArray());
        posts.add(p);
        return answer(1, "", "上传成功");
    }

    // ---- files under /upload/ ----

    synchronized byte[] file(String path) {
        byte[] b = files.get(path);
        if (b != null) {
            return b;
        }
        if (seedPictures.contains(path)) {
            b = picture(path, 320, 240);
        } else if (path.endsWith("/header/header48x48.jpg")
                && find(users, "uid", path.substring(0, path.indexOf('/'))) != null) {
            b = picture(path, 48, 48);
        } else {
            for (JSONObject v : versions) {
                if (v.getString("file").equals(path)) {
                    b = apk(path, v.getIntValue("size"));
                }
            }
        }
        if (b != null) {
            files.put(path, b);
        }
        return b;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** A solid picture whose colour follows from the path. */
    private static byte[] picture(String path, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, path.toLowerCase().endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The update's download: a zip archive (as an apk is) of about the given size. */
    private static byte[] apk(String path, int size) {
        // The archive holds only this one entry of random bytes and no AndroidManifest.xml, so
        // Android's package installer cannot install it as an app. Random bytes barely compress,
        // so the result is about size bytes plus the zip headers.
        byte[] payload = new byte[size];
        new Random(path.hashCode()).nextBytes(payload);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("assets/update.bin"));
            zip.write(payload);
            zip.closeEntry();
            zip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : list) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private String nickname(String uid) {
        JSONObject u = find(users, "uid", uid);
        return u == null ? "" : u.getString("nickname");
    }

    private static List<JSONObject> newestFirst(List<JSONObject> posts) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(posts);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = b.getString("postTime").compareTo(a.getString("postTime"));
                return c != 0 ? c : Integer.compare(b.getIntValue("msgContentId"), a.getIntValue("msgContentId"));
            }
        });
        return sorted;
    }

    /** The slice for pageIndex (from 1) and pageSize (10 when absent). */
    private static JSONArray page(List<JSONObject> all, Request r) {
        int index = number(r.get("pageIndex"), 1);
        int size = number(r.get("pageSize"), 10);
        JSONArray out = new JSONArray();
        int from = (Math.max(index, 1) - 1) * Math.max(size, 1);
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

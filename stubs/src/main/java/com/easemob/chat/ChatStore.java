// Stand-in for the Easemob IM SDK 2.x (not served): the on-device chat store behind the
// stand-in's managers, in place of the chat server and the SDK's database. It keeps the signed-in
// user (SharedPreferences "easemob"), the conversations and groups (JSON files under
// <files>/easemob/) and the files sent with messages (<files>/easemob/chatfiles/), for the running
// application; off Android (no context) it keeps them in memory only.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.easemob.EMCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class ChatStore {
    static final Object LOCK = new Object();
    private static ChatStore instance;

    final Context context;
    private final File dir;
    String currentUser;
    EMChatOptions options = new EMChatOptions();
    final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    /** The store of the running application (a new application, as in a new test, gets its own). */
    static ChatStore get() {
        synchronized (LOCK) {
            Context context = EMChat.getInstance().getAppContext();
            if (instance == null || instance.context != context) {
                instance = new ChatStore(context);
            }
            return instance;
        }
    }

    private ChatStore(Context context) {
        this.context = context;
        dir = context == null ? null : new File(context.getFilesDir(), "easemob");
        if (context != null && EMChat.getInstance().autoLogin) {
            currentUser = prefs().getString("user", null);
        }
        loadConversations();
        loadGroups();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("easemob", Context.MODE_PRIVATE);
    }

    void setCurrentUser(String user) {
        currentUser = user;
        if (context != null) {
            prefs().edit().putString("user", user).apply();
        }
        for (EMConversation conversation : conversations.values()) {
            for (EMMessage msg : conversation.messages) {
                msg.direct = msg.from != null && msg.from.equals(user) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE;
            }
        }
    }

    void setNick(String nick) {
        if (context != null) {
            prefs().edit().putString("nick", nick).apply();
        }
    }

    /** The conversation with this id, made (empty) when there is none yet. */
    EMConversation conversation(String id, EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type != null ? type : EMConversation.EMConversationType.Chat);
            conversations.put(id, conversation);
        } else if (type != null) {
            conversation.type = type;
        }
        return conversation;
    }

    /** Stores a sent message in its conversation; returns null, or why it failed. */
    String send(EMMessage msg) {
        if (currentUser == null) {
            msg.status = EMMessage.Status.FAIL;
            return "not logged in";
        }
        if (msg.to == null || msg.to.length() == 0) {
            msg.status = EMMessage.Status.FAIL;
            return "no receiver";
        }
        msg.from = currentUser;
        msg.direct = EMMessage.Direct.SEND;
        msg.msgTime = System.currentTimeMillis();
        msg.unread = false;
        if (msg.body instanceof FileMessageBody) {
            try {
                upload(msg, (FileMessageBody) msg.body);
            } catch (IOException e) {
                msg.status = EMMessage.Status.FAIL;
                return "upload failed: " + e.getMessage();
            }
        }
        EMConversation conversation = conversation(msg.to, EMConversation.EMConversationType.valueOf(msg.chatType.name()));
        // The message is marked SUCCESS as soon as it is stored on the device, without going
        // through INPROGRESS; the real SDK marks a sent message SUCCESS only after the Easemob
        // server accepts it, and a network failure ends in FAIL.
        msg.status = EMMessage.Status.SUCCESS;
        if (!conversation.messages.contains(msg)) {
            conversation.messages.add(msg);
        }
        saveConversations();
        MessageCallback.post(msg);
        return null;
    }

    /** Keeps a copy of the message's file in the store; remoteUrl points at that copy. */
    private void upload(EMMessage msg, FileMessageBody body) throws IOException {
        File src = new File(body.localUrl == null ? "" : body.localUrl);
        if (!src.isFile()) {
            throw new IOException("file not found: " + body.localUrl);
        }
        File stored = src;
        if (dir != null) {
            stored = new File(new File(dir, "chatfiles"), msg.msgId + "_" + src.getName());
            stored.getParentFile().mkdirs();
            InputStream in = new FileInputStream(src);
            FileOutputStream out;
            try {
                out = new FileOutputStream(stored);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            copy(in, out, src.length(), null);
        }
        // remoteUrl becomes a file: URI to the stored copy, where the real SDK uploads the file to
        // the Easemob server and records the server's download URL. The body's secret is left as
        // it was, while the real SDK fills it from the server's upload reply.
        body.remoteUrl = Uri.fromFile(stored).toString();
        if (body instanceof ImageMessageBody) {
            ((ImageMessageBody) body).thumbnailUrl = body.remoteUrl;
        }
    }

    /** Copies in to out (closing both), reporting the percentage done to callback if given. */
    static void copy(InputStream in, OutputStream out, long total, EMCallBack callback) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (callback != null && total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onProgress(percent, "");
                    }
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    // ---- conversations ----

    void loadConversations() {
        JSONObject root = read("conversations.json");
        if (root == null) {
            return;
        }
        try {
            Iterator<String> ids = root.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                JSONObject c = root.getJSONObject(id);
                EMConversation conversation = conversation(id, EMConversation.EMConversationType.valueOf(c.getString("type")));
                conversation.messages.clear();
                JSONArray messages = c.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    conversation.messages.add(messageFromJson(messages.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad chat store " + new File(dir, "conversations.json"), e);
        }
    }

    void saveConversations() {
        if (dir == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            for (EMConversation conversation : conversations.values()) {
                if (conversation.messages.isEmpty()) {
                    continue;
                }
                JSONArray messages = new JSONArray();
                for (EMMessage msg : conversation.messages) {
                    messages.put(messageToJson(msg));
                }
                root.put(conversation.username, new JSONObject()
                        .put("type", conversation.type.name())
                        .put("messages", messages));
            }
            write("conversations.json", root);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject messageToJson(EMMessage msg) throws JSONException {
        return new JSONObject()
                .put("id", msg.msgId)
                .put("type", msg.type.name())
                .put("chatType", msg.chatType.name())
                .put("status", msg.status.name())
                .put("from", msg.from)
                .put("to", msg.to)
                .put("time", msg.msgTime)
                .put("unread", msg.unread)
                .put("attributes", new JSONObject(msg.attributes))
                .put("body", bodyToJson(msg.body));
    }

    private EMMessage messageFromJson(JSONObject o) throws JSONException {
        EMMessage msg = new EMMessage(EMMessage.Type.valueOf(o.getString("type")));
        msg.msgId = o.getString("id");
        msg.chatType = EMMessage.ChatType.valueOf(o.getString("chatType"));
        msg.status = EMMessage.Status.valueOf(o.getString("status"));
        msg.from = o.optString("from", null);
        msg.to = o.optString("to", null);
        msg.msgTime = o.getLong("time");
        msg.unread = o.getBoolean("unread");
        msg.direct = msg.from != null && msg.from.equals(currentUser) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE;
        JSONObject attributes = o.getJSONObject("attributes");
        Iterator<String> names = attributes.keys();
        while (names.hasNext()) {
            String name = names.next();
            msg.attributes.put(name, attributes.getString(name));
        }
        JSONObject body = o.optJSONObject("body");
        msg.body = body == null ? null : bodyFromJson(body);
        return msg;
    }

    private static JSONObject bodyToJson(MessageBody body) throws JSONException {
        if (body == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        if (body instanceof TextMessageBody) {
            o.put("kind", "txt").put("message", ((TextMessageBody) body).message);
        } else if (body instanceof LocationMessageBody) {
            LocationMessageBody b = (LocationMessageBody) body;
            o.put("kind", "location").put("address", b.address).put("latitude", b.latitude).put("longitude", b.longitude);
        } else if (body instanceof FileMessageBody) {
            FileMessageBody b = (FileMessageBody) body;
            o.put("fileName", b.fileName).put("localUrl", b.localUrl).put("remoteUrl", b.remoteUrl).put("secret", b.secret);
            if (body instanceof ImageMessageBody) {
                o.put("kind", "image").put("thumbnailUrl", ((ImageMessageBody) body).thumbnailUrl);
            } else {
                o.put("kind", "file").put("fileSize", ((NormalFileMessageBody) body).fileSize);
            }
        }
        return o;
    }

    private static MessageBody bodyFromJson(JSONObject o) throws JSONException {
        String kind = o.getString("kind");
        if (kind.equals("txt")) {
            return new TextMessageBody(o.optString("message", null));
        }
        if (kind.equals("location")) {
            return new LocationMessageBody(o.optString("address", null), o.getDouble("latitude"), o.getDouble("longitude"));
        }
        FileMessageBody body;
        if (kind.equals("image")) {
            ImageMessageBody image = new ImageMessageBody();
            image.thumbnailUrl = o.optString("thumbnailUrl", null);
            body = image;
        } else {
            NormalFileMessageBody file = new NormalFileMessageBody();
            file.fileSize = o.optLong("fileSize");
            body = file;
        }
        body.fileName = o.optString("fileName", null);
        body.localUrl = o.optString("localUrl", null);
        body.remoteUrl = o.optString("remoteUrl", null);
        body.secret = o.optString("secret", null);
        return body;
    }

    // ---- groups ----

    void loadGroups() {
        JSONObject root = read("groups.json");
        if (root == null) {
            return;
        }
        try {
            groups.clear();
            Iterator<String> ids = root.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                JSONObject o = root.getJSONObject(id);
                EMGroup group = new EMGroup(id);
                group.groupName = o.optString("name", null);
                group.owner = o.optString("owner", null);
                JSONArray members = o.getJSONArray("members");
                for (int i = 0; i < members.length(); i++) {
                    group.members.add(members.getString(i));
                }
                groups.put(id, group);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad chat store " + new File(dir, "groups.json"), e);
        }
    }

    void saveGroups() {
        if (dir == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            for (EMGroup group : groups.values()) {
                root.put(group.groupId, new JSONObject()
                        .put("name", group.groupName)
                        .put("owner", group.owner)
                        .put("members", new JSONArray(group.members)));
            }
            write("groups.json", root);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files ----

    private JSONObject read(String name) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(new FileInputStream(file), bytes, 0, null);
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read chat store " + file, e);
        }
    }

    private void write(String name, JSONObject root) {
        dir.mkdirs();
        File file = new File(dir, name);
        File tmp = new File(dir, name + ".tmp");
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(root.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot rename " + tmp + " to " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write chat store " + file, e);
        }
    }
}

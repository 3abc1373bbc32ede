// Stand-in for the Easemob IM SDK 2.x (not served): the chat service's message callback to the
// app's server. When the system property easemob.callback names a URL (the app server's
// callback, as set in the chat service's console), every stored message is also POSTed there as
// JSON {msg_id, from, to, chat_type "chat"|"groupchat", timestamp, payload{bodies[{type "txt"
// msg | "img" url filename secret | "loc" addr lat lng | "file" url filename file_length}]}} on
// a background thread; a failed post is logged.
package com.easemob.chat;

import com.easemob.util.EMLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class MessageCallback {
    private MessageCallback() {
    }

    static void post(EMMessage msg) {
        final String url = System.getProperty("easemob.callback");
        if (url == null || url.isEmpty()) {
            return;
        }
        final byte[] body;
        try {
            body = toJson(msg).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code != HttpURLConnection.HTTP_OK) {
                        EMLog.e("MessageCallback", "callback " + url + " answered HTTP " + code);
                    }
                } catch (Exception e) {
                    EMLog.e("MessageCallback", "callback " + url + " failed: " + e);
                }
            }
        }, "EMChat-callback").start();
    }

    private static JSONObject toJson(EMMessage msg) throws JSONException {
        JSONObject b = new JSONObject();
        MessageBody body = msg.body;
        if (body instanceof TextMessageBody) {
            b.put("type", "txt").put("msg", ((TextMessageBody) body).message);
        } else if (body instanceof LocationMessageBody) {
            LocationMessageBody l = (LocationMessageBody) body;
            b.put("type", "loc").put("addr", l.address).put("lat", l.latitude).put("lng", l.longitude);
        } else if (body instanceof FileMessageBody) {
            FileMessageBody f = (FileMessageBody) body;
            b.put("url", f.remoteUrl).put("filename", f.fileName).put("secret", f.secret);
            if (body instanceof ImageMessageBody) {
                b.put("type", "img");
            } else {
                b.put("type", "file").put("file_length", ((NormalFileMessageBody) body).fileSize);
            }
        }
        return new JSONObject()
                .put("msg_id", msg.msgId)
                .put("from", msg.from)
                .put("to", msg.to)
                .put("chat_type", msg.chatType == EMMessage.ChatType.GroupChat ? "groupchat" : "chat")
                .put("timestamp", msg.msgTime)
                .put("payload", new JSONObject().put("bodies", new JSONArray().put(b)));
    }
}

// Stand-in for the Easemob IM SDK 2.x (not served): sign-in and messages, against the on-device
// chat store (ChatStore) in place of the chat server. login succeeds for any non-empty user and
// password (the app's backend decides who has chat) and records the user; sendMessage stores the
// message (from the user, sent now, status SUCCESS, with a stored copy of any attached file) in
// its conversation, reports it to the app server's callback (MessageCallback) and then calls back
// on the caller's thread; downloadFile copies a local or
// file: source, or does an HTTP GET, into the local path on a background thread, reporting
// progress, success or error.
package com.easemob.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EMChatManager {
    /** Error code for a failure that has no HTTP status. */
    private static final int ERROR = -1;
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR, "username or password is empty");
            return;
        }
        synchronized (ChatStore.LOCK) {
            ChatStore.get().setCurrentUser(username);
        }
        callback.onSuccess();
    }

    public void logout() {
        synchronized (ChatStore.LOCK) {
            ChatStore.get().setCurrentUser(null);
        }
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        logout();
        callback.onSuccess();
    }

    public String getCurrentUser() {
        synchronized (ChatStore.LOCK) {
            return ChatStore.get().currentUser;
        }
    }

    public boolean isConnected() {
        return getCurrentUser() != null;
    }

    /** Keeps the nick; true while a user is signed in. */
    public boolean updateCurrentUserNick(String nick) {
        synchronized (ChatStore.LOCK) {
            ChatStore store = ChatStore.get();
            if (store.currentUser == null) {
                return false;
            }
            store.setNick(nick);
            return true;
        }
    }

    public EMChatOptions getChatOptions() {
        synchronized (ChatStore.LOCK) {
            return ChatStore.get().options;
        }
    }

    public void setChatOptions(EMChatOptions options) {
        synchronized (ChatStore.LOCK) {
            ChatStore.get().options = options;
        }
    }

    public void loadAllConversations() {
        synchronized (ChatStore.LOCK) {
            ChatStore.get().loadConversations();
        }
    }

    public EMConversation getConversation(String username) {
        synchronized (ChatStore.LOCK) {
            return ChatStore.get().conversation(username, null);
        }
    }

    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        synchronized (ChatStore.LOCK) {
            return ChatStore.get().conversation(username, type);
        }
    }

    public void sendMessage(EMMessage msg, EMCallBack callback) {
        String error;
        synchronized (ChatStore.LOCK) {
            error = ChatStore.get().send(msg);
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR, error);
        }
    }

    /** The action of the incoming-call broadcast (this stand-in has no calls, so none is sent). */
    public String getIncomingCallBroadcastAction() {
        return EMChat.getInstance().getAppContext().getPackageName() + ".easemob.INCOMING_CALL";
    }

    public void downloadFile(final String remoteUrl, final String localFilePath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                download(remoteUrl, localFilePath, headers, callback);
            }
        }, "EMChatManager-download").start();
    }

    private static void download(String remoteUrl, String localFilePath, Map<String, String> headers, EMCallBack callback) {
        if (TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(localFilePath)) {
            callback.onError(ERROR, "no remote url or local path");
            return;
        }
        File local = new File(localFilePath);
        HttpURLConnection connection = null;
        try {
            InputStream in;
            long total;
            if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onError(code, "HTTP " + code + " for " + remoteUrl);
                    return;
                }
                total = connection.getContentLength();
                in = connection.getInputStream();
            } else {
                File source = remoteUrl.startsWith("file:") ? new File(Uri.parse(remoteUrl).getPath()) : new File(remoteUrl);
                if (!source.isFile()) {
                    callback.onError(ERROR, "file not found: " + remoteUrl);
                    return;
                }
                if (source.getCanonicalFile().equals(local.getCanonicalFile())) {
                    callback.onProgress(100, "");
                    callback.onSuccess();
                    return;
                }
                total = source.length();
                in = new FileInputStream(source);
            }
            File parent = local.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            FileOutputStream out;
            try {
                out = new FileOutputStream(local);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            ChatStore.copy(in, out, total, callback);
        } catch (IOException e) {
            callback.onError(ERROR, String.valueOf(e.getMessage()));
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onSuccess();
    }
}

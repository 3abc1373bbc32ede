// Stand-in for the Easemob IM SDK 2.x (not served): groups. The on-device chat store stands in
// for the chat server: getGroupFromServer returns the stored group (made on first fetch, named
// by its id, owned by the signed-in user) and adds the signed-in user to its members; groups are
// kept in the app's files dir.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            ChatStore store = ChatStore.get();
            if (store.currentUser == null) {
                throw new EaseMobException("not logged in");
            }
            if (TextUtils.isEmpty(groupId)) {
                throw new EaseMobException("no group id");
            }
            EMGroup group = store.groups.get(groupId);
            if (group == null) {
                group = new EMGroup(groupId);
                group.groupName = groupId;
                group.owner = store.currentUser;
                store.groups.put(groupId, group);
            }
            if (!group.members.contains(store.currentUser)) {
                group.members.add(store.currentUser);
            }
            store.saveGroups();
            return group;
        }
    }

    /** The groups the signed-in user is a member of. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            ChatStore store = ChatStore.get();
            if (store.currentUser == null) {
                throw new EaseMobException("not logged in");
            }
            List<EMGroup> result = new ArrayList<EMGroup>();
            for (EMGroup group : store.groups.values()) {
                if (group.members.contains(store.currentUser)) {
                    result.add(group);
                }
            }
            return result;
        }
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        synchronized (ChatStore.LOCK) {
            ChatStore store = ChatStore.get();
            store.groups.put(group.groupId, group);
            store.saveGroups();
        }
    }

    public void loadAllGroups() {
        synchronized (ChatStore.LOCK) {
            ChatStore.get().loadGroups();
        }
    }

    public EMGroup getGroup(String groupId) {
        synchronized (ChatStore.LOCK) {
            return ChatStore.get().groups.get(groupId);
        }
    }
}

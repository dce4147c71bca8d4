/*
 * Delivers live-room messages inside the process. Listeners register under a room id, and sending
 * posts one main-thread callback per listener in that room. Sending needs a non-empty uid set by
 * loginImClient. logoutImClient clears the uid and every room registration.
 */
package com.pelbelia.im.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即时消息 (替身): IM 服务是外部服务, 这里只在本进程里转发。
 * 登录后才能发消息; 发到直播间的消息送给进了这个直播间 (joinRoom) 的监听者, 在主线程回调。
 */
public class ImMessageUtil {

    private static ImMessageUtil sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a room id to its listeners. A listener that joins twice is kept twice and gets each
     * message twice; leaveRoom removes one copy.
     */
    private final Map<String, List<CommonCallback<String>>> mRooms = new HashMap<>();
    private String mUid;

    private ImMessageUtil() {
    }

    public static ImMessageUtil getInstance() {
        if (sInstance == null) {
            synchronized (ImMessageUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImMessageUtil();
                }
            }
        }
        return sInstance;
    }

    public void loginImClient(String uid) {
        // The uid is not checked, so a null or empty uid leaves sending disabled.
        mUid = uid;
        L.e("IM: 登录 " + uid);
    }

    /**
     * 退出登录: 不再收发, 离开所有直播间
     */
    public void logoutImClient() {
        L.e("IM: 退出 " + mUid);
        mUid = null;
        mRooms.clear();
    }

    /**
     * 进入直播间, 收这个直播间的消息
     */
    public void joinRoom(String roomId, CommonCallback<String> listener) {
        List<CommonCallback<String>> list = mRooms.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            mRooms.put(roomId, list);
        }
        // A room's list is created on first join and is not removed when it becomes empty.
        list.add(listener);
    }

    public void leaveRoom(String roomId, CommonCallback<String> listener) {
        List<CommonCallback<String>> list = mRooms.get(roomId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * 发消息到直播间; 没登录时不发, 返回 false
     */
    public boolean sendRoomMessage(final String roomId, final String msg) {
        if (TextUtils.isEmpty(mUid)) {
            L.e("IM: 未登录, 消息没有发出");
            return false;
        }
        List<CommonCallback<String>> list = mRooms.get(roomId);
        if (list != null) {
            // Takes a snapshot of the current listeners. Each gets its own posted callback, so
            // delivery always happens after this method returns, never inline.
            for (final CommonCallback<String> listener : new ArrayList<>(list)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 送到之前已离开直播间的不再收到
                        List<CommonCallback<String>> room = mRooms.get(roomId);
                        // The same check drops messages still queued when logoutImClient cleared
                        // the rooms.
                        if (room != null && room.contains(listener)) {
                            listener.callback(msg);
                        }
                    }
                });
            }
        }
        // True only means the sender was logged in; a room with no listeners still returns true,
        // and a sender that joined the room receives its own message.
        return true;
    }
}

/*
 * Wraps EventBus's default instance behind a lazily created singleton. Screens pass themselves to
 * register and unregister, and the guards make repeated or unmatched calls do nothing. Senders
 * either post an EventBean that carries a sign, an action and a payload, or post any object
 * directly. Subscribers then use isEvent to check whether a received EventBean is meant for them.
 * All state lives in EventBus's default bus, and this class keeps nothing but its own instance.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus's default bus): screens register while they are shown, and hear
 * EventBeans posted for a sign and an action.
 */
public class EventUtil {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile EventUtil instance;

    private EventUtil() {
    }

    public static EventUtil getInstance() {
        if (instance == null) {
            synchronized (EventUtil.class) {
                if (instance == null) {
                    instance = new EventUtil();
                }
            }
        }
        return instance;
    }

    /** Registers the subscriber once; registering it again does nothing. */
    public void register(Object subscriber) {
        // The guard matters because EventBus throws when a subscriber that is already registered
        // is registered again.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        // Only a subscriber that is currently registered is unregistered, so calling this twice
        // does nothing the second time.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Posts an EventBean for sign and action, carrying object. */
    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    /** Posts an EventBean for action, carrying object, to whoever listens for that action. */
    public void post(String action, Object object) {
        // The sign is null here, so isEvent matches this event only when it is given a null sign.
        EventBus.getDefault().post(new EventBean(null, action, object));
    }

    /** Posts any object; subscribers of its type hear it. */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Whether the event was posted for this sign and action. */
    public static boolean isEvent(EventBean event, String sign, String action) {
        // TextUtils.equals treats two nulls as equal: an event posted with sign null and action
        // "refresh" matches isEvent(e, null, "refresh") but not isEvent(e, "a", "refresh").
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}

// Stand-in for RxBus's Bus (com.hwangjr.rxbus): registers @Subscribe methods by tag and delivers posts to them on their thread.
package com.hwangjr.rxbus;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.ThreadEnforcer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Bus {
    private final ThreadEnforcer enforcer;
    private final Map<Object, List<Subscriber>> registered = new IdentityHashMap<>();

    public Bus(ThreadEnforcer enforcer) {
        this.enforcer = enforcer;
    }

    public void register(Object object) {
        enforcer.enforce(this);
        List<Subscriber> subscribers = new ArrayList<>();
        for (Class<?> c = object.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.isBridge()) {
                    continue;
                }
                if (method.getParameterTypes().length != 1) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but requires "
                            + method.getParameterTypes().length + " arguments.  Methods must require a single argument.");
                }
                method.setAccessible(true);
                Tag[] tags = subscribe.tags();
                if (tags.length == 0) {
                    subscribers.add(new Subscriber(object, method, Tag.DEFAULT, subscribe));
                }
                for (Tag tag : tags) {
                    subscribers.add(new Subscriber(object, method, tag.value(), subscribe));
                }
            }
        }
        synchronized (registered) {
            if (!registered.containsKey(object)) {
                registered.put(object, subscribers);
            }
        }
    }

    public boolean hasRegistered(Object object) {
        synchronized (registered) {
            return registered.containsKey(object);
        }
    }

    public void unregister(Object object) {
        enforcer.enforce(this);
        synchronized (registered) {
            if (registered.remove(object) == null) {
                throw new IllegalArgumentException("Missing event subscriber for an annotated method. Is " + object + " registered?");
            }
        }
    }

    public void post(Object event) {
        post(Tag.DEFAULT, event);
    }

    /** Every registered method with this tag whose parameter accepts the event gets it, on its own thread. */
    public void post(String tag, Object event) {
        enforcer.enforce(this);
        List<Subscriber> targets = new ArrayList<>();
        synchronized (registered) {
            for (List<Subscriber> subscribers : registered.values()) {
                for (Subscriber subscriber : subscribers) {
                    if (subscriber.tag.equals(tag) && subscriber.accepts(event)) {
                        targets.add(subscriber);
                    }
                }
            }
        }
        for (Subscriber subscriber : targets) {
            subscriber.deliver(event);
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private final class Subscriber {
        final Object target;
        final Method method;
        final String tag;
        final Subscribe subscribe;

        Subscriber(Object target, Method method, String tag, Subscribe subscribe) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.subscribe = subscribe;
        }

        boolean accepts(Object event) {
            Class<?> type = method.getParameterTypes()[0];
            if (type.isPrimitive()) {
                type = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass();
            }
            return event != null && type.isInstance(event);
        }

        void deliver(final Object event) {
            subscribe.thread().execute(new Runnable() {
                @Override
                public void run() {
                    // An object unregistered after the post no longer receives it.
                    if (!hasRegistered(target)) {
                        return;
                    }
                    try {
                        method.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException("Could not dispatch event: " + event.getClass() + " to subscriber " + method, e.getCause());
                    }
                }
            });
        }
    }
}

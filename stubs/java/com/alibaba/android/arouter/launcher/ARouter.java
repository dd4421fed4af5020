// Stand-in for ARouter (arouter-api): routes a path to the app's declared activity or service whose class carries @Route(path).
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String ROUTE_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final ARouter instance = new ARouter();
    private static Context mContext;
    private Map<String, Class<?>> routes;

    private ARouter() {
    }

    public static void init(Application application) {
        mContext = application;
    }

    public static ARouter getInstance() {
        // Unlike ARouter, which throws its own InitException here, this stub throws
        // IllegalStateException.
        if (mContext == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    /** A provider by its type: the route table holds only activities and services, so none answers. */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        // Unlike ARouter, no PretreatmentService is consulted and no interceptors run before the
        // route is looked up.
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            // A lost route reaches only the callback. When the callback is null, no DegradeService
            // is asked, unlike ARouter.
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        Context current = context == null ? mContext : context;
        Intent intent = new Intent(current, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        // Unlike ARouter, which returns null without starting a routed Service, this stub starts
        // it with startService.
        if (Service.class.isAssignableFrom(postcard.getDestination())) {
            current.startService(intent);
        } else {
            if (!(current instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (requestCode >= 0 && current instanceof Activity) {
                ((Activity) current).startActivityForResult(intent, requestCode);
            } else {
                current.startActivity(intent);
            }
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return null;
    }

    /** Path → class, read once from the @Route annotations of the components the manifest declares. */
    public synchronized Map<String, Class<?>> routes() {
        // Unlike ARouter, whose table comes from classes its annotation processor generates, only
        // activities and services listed in the manifest are found, so routed fragments and
        // providers never match.
        if (routes == null) {
            Map<String, Class<?>> found = new HashMap<>();
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                addRoutes(found, info.activities);
                addRoutes(found, info.services);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            routes = found;
        }
        return routes;
    }

    private static void addRoutes(Map<String, Class<?>> found, ComponentInfo[] components) {
        if (components == null) {
            return;
        }
        for (ComponentInfo component : components) {
            ClassLoader loader = mContext.getClassLoader();
            try (InputStream in = loader.getResourceAsStream(component.name.replace('.', '/') + ".class")) {
                String path = in == null ? null : routePath(new DataInputStream(in));
                if (path != null) {
                    found.put(path, Class.forName(component.name, false, loader));
                }
            } catch (IOException | ClassNotFoundException e) {
                // a component whose class cannot be read has no route
            }
        }
    }

    /** @Route has class retention: its path is read from the class file's RuntimeInvisibleAnnotations. */
    private static String routePath(DataInputStream in) throws IOException {
        in.readInt();
        in.readUnsignedShort();
        in.readUnsignedShort();
        int count = in.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: pool[i] = in.readUTF(); break;
                case 3: case 4: in.readInt(); break;
                case 5: case 6: in.readLong(); i++; break;
                case 7: case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                default: in.readInt(); break;
            }
        }
        in.readUnsignedShort();
        in.readUnsignedShort();
        in.readUnsignedShort();
        in.skipBytes(2 * in.readUnsignedShort());
        for (int member = 0; member < 2; member++) {
            int n = in.readUnsignedShort();
            for (int i = 0; i < n; i++) {
                in.skipBytes(6);
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int i = 0; i < attributes; i++) {
            String name = (String) pool[in.readUnsignedShort()];
            int length = in.readInt();
            if (!"RuntimeInvisibleAnnotations".equals(name)) {
                in.skipBytes(length);
                continue;
            }
            int annotations = in.readUnsignedShort();
            for (int a = 0; a < annotations; a++) {
                String type = (String) pool[in.readUnsignedShort()];
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    String key = (String) pool[in.readUnsignedShort()];
                    Object value = elementValue(in, pool);
                    if (ROUTE_DESC.equals(type) && "path".equals(key)) {
                        return (String) value;
                    }
                }
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            in.readUnsignedShort();
            in.skipBytes(in.readInt());
        }
    }

    private static Object elementValue(DataInputStream in, Object[] pool) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 'e':
                in.readUnsignedShort();
                in.readUnsignedShort();
                return null;
            case '@':
                in.readUnsignedShort();
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    in.readUnsignedShort();
                    elementValue(in, pool);
                }
                return null;
            case '[':
                int n = in.readUnsignedShort();
                for (int i = 0; i < n; i++) {
                    elementValue(in, pool);
                }
                return null;
            default:
                return pool[in.readUnsignedShort()];
        }
    }
}

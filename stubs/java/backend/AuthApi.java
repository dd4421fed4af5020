// Stands in for the project's backend: captcha, password and verification-code login, menus and users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AuthApi {
    private AuthApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        // The app fetches this right before every login and sends back codeId and authCode, with
        // the password AES-encrypted under authKey.
        s.on("admin/authCode", false, c -> {
            String[] code = st.newAuthCode();
            JsonObject o = new JsonObject();
            o.addProperty("authKey", code[0]);
            o.addProperty("codeId", code[1]);
            o.addProperty("authCode", code[2]);
            return o;
        });
        s.on("admin/login", false, c -> {
            String account = c.required("account", "请输入账号");
            String key = st.takeAuthCode(c.str("codeId"), c.str("authCode"));
            if (key == null) {
                throw new BackendServer.ApiError(500, "验证码错误或已失效，请重新登录");
            }
            JsonObject user = st.user(account);
            String password = decrypt(key, c.str("password"));
            if (user == null || password == null || !password.equals(user.get("password").getAsString())) {
                throw new BackendServer.ApiError(500, "账号或密码错误");
            }
            return loginData(s, user);
        });
        s.on("app/wxConfig/sendCode", false, c -> {
            JsonObject user = st.user(c.required("account", "请输入手机号或账号"));
            if (user == null) {
                throw new BackendServer.ApiError(500, "该账号未注册");
            }
            st.newSmsCode(user);
            String mobile = user.get("mobile").getAsString();
            String masked = mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
            return new BackendServer.Reply("验证码已发送至" + masked, masked);
        });
        s.on("admin/verifyLogin", false, c -> {
            JsonObject user = st.user(c.required("account", "请输入手机号或账号"));
            if (user == null) {
                throw new BackendServer.ApiError(500, "该账号未注册");
            }
            if (!st.takeSmsCode(user, c.required("authCode", "请输入验证码"))) {
                throw new BackendServer.ApiError(500, "验证码错误或已过期");
            }
            return loginData(s, user);
        });
        s.on("admin/menu/getUserMenuTree", true, c -> menus(st, c.user, c.integer("menuType", 20)));
        s.on("user/user/updatePassword", true, c -> {
            String past = c.required("pastPassword", "请输入原密码");
            String next = c.required("newPassword", "请输入新密码");
            if (!past.equals(c.user.get("password").getAsString())) {
                throw new BackendServer.ApiError(500, "原密码错误");
            }
            if (!next.equals(c.str("sureNewPassword"))) {
                throw new BackendServer.ApiError(500, "两次输入的新密码不一致");
            }
            if (next.length() < 6 || next.equals(past)) {
                throw new BackendServer.ApiError(500, next.length() < 6 ? "新密码不能少于6位" : "新密码不能与原密码相同");
            }
            synchronized (st) {
                c.user.addProperty("password", next);
            }
            return new BackendServer.Reply("密码修改成功", null);
        });
        s.on("admin/user/type/getList", true, c -> st.seed.get("authTypes"));
        s.on("user/user/getUserByIds", true, c -> {
            JsonArray out = new JsonArray();
            for (String id : c.list("userIds")) {
                JsonObject u = st.userById((int) Double.parseDouble(id));
                if (u != null) {
                    out.add(userView(st, u));
                }
            }
            return out;
        });
        s.on("road-way/lzt/getMyInfo", true, c -> {
            JsonObject u = c.user;
            JsonObject o = new JsonObject();
            o.add("displayName", u.get("displayName"));
            o.add("dictName", u.get("job"));
            o.add("workCode", u.get("account"));
            o.addProperty("areaName", st.areaName(u.get("areaid").getAsInt()));
            o.add("paramAreaid", u.get("areaid"));
            o.add("grid", u.get("grid"));
            o.add("gridCode", u.get("gridCode"));
            int count = 0;
            double metres = 0;
            for (JsonObject line : st.userLines(u)) {
                count += line.getAsJsonArray("sectionIds").size();
                metres += line.get("distance").getAsInt();
            }
            o.addProperty("sectionCount", count);
            o.addProperty("sectionCountDistanceFormat", Math.round(metres / 10.0) / 100.0);
            int[] counts = new int[4];
            String[] kinds = {"bridge", "tunnel", "culvert", "slope"};
            for (JsonElement b : st.seed.getAsJsonArray("structures")) {
                JsonObject bo = b.getAsJsonObject();
                if (st.within(bo.get("areaid").getAsInt(), u.get("areaid").getAsInt())) {
                    counts[Arrays.asList(kinds).indexOf(bo.get("kind").getAsString())]++;
                }
            }
            o.addProperty("bridgeCount", counts[0]);
            o.addProperty("tunnelCount", counts[1]);
            o.addProperty("culvertCount", counts[2]);
            o.addProperty("slopeCount", counts[3]);
            return o;
        });
    }

    /** LoginModel.DataBean: the user, a new session and the home menu tree. */
    static JsonObject loginData(BackendServer s, JsonObject user) {
        Store st = s.store;
        String[] session = st.newSession(user);
        JsonObject o = userView(st, user);
        o.addProperty("userId", user.get("id").getAsInt());
        o.addProperty("pass", true);
        o.addProperty("authKey", session[0]);
        o.addProperty("sessionId", session[1]);
        // the call service's user signature, made for this session
        o.addProperty("tLSSigAPIUserSig", Store.md5((user.get("id").getAsString() + ":" + session[1]).getBytes(StandardCharsets.UTF_8)));
        o.add("userAuthTypeName", user.get("roleName"));
        o.add("level", user.get("level"));
        o.add("provPrefix", user.get("provPrefix"));
        o.add("countyId", user.get("countyId"));
        o.addProperty("countyName", st.areaName(user.get("countyId").getAsInt()));
        o.addProperty("systemDomain", st.baseRoot);
        o.addProperty("systemDomainPath", st.baseRoot);
        o.addProperty("h5DomainPath", s.baseUrl());
        o.add("menuTree", menus(st, user, 20));
        return o;
    }

    /** AdminUserVOS. */
    static JsonObject userView(Store st, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "account", "displayName", "mobile", "userAuthType", "roleName", "company", "job", "areaid"}) {
            o.add(k, u.get(k));
        }
        o.addProperty("areaName", st.areaName(u.get("areaid").getAsInt()));
        o.add("adminRoleId", u.get("userAuthType"));
        return o;
    }

    /** The menu roots of one menu type, with the items the user's role may not see left out. */
    static JsonArray menus(Store st, JsonObject user, int menuType) {
        JsonArray out = new JsonArray();
        for (JsonElement m : st.seed.getAsJsonArray("menus")) {
            if (m.getAsJsonObject().get("menuType").getAsInt() == menuType) {
                JsonObject node = visible(m.getAsJsonObject(), user.get("userAuthType").getAsInt());
                if (node != null) {
                    out.add(node);
                }
            }
        }
        return out;
    }

    private static JsonObject visible(JsonObject node, int authType) {
        if (node.has("authTypes")) {
            List<?> allowed = BackendServer.GSON.fromJson(node.get("authTypes"), List.class);
            if (!allowed.contains((double) authType)) {
                return null;
            }
        }
        JsonObject copy = node.deepCopy();
        copy.remove("authTypes");
        JsonArray child = new JsonArray();
        if (node.has("child")) {
            for (JsonElement c : node.getAsJsonArray("child")) {
                JsonObject v = visible(c.getAsJsonObject(), authType);
                if (v != null) {
                    child.add(v);
                }
            }
        }
        copy.add("child", child);
        return copy;
    }

    /**
     * The app's AesUtil.encryptToBase64(key, text): AES/ECB/PKCS5Padding, the key's UTF-8 bytes
     * cut or zero-filled to 16, Base64. Null when the text does not decrypt under the key.
     */
    static String decrypt(String key, String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

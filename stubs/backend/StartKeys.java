// Stands in for the backend's profile info and card binding keys (part of the backend stand-in).
package backend;

import static backend.BackendServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/** getuserinfo (the profile computed from the session's user and the seed's "profile"), bindcard. */
class StartKeys {

    static void register(BackendServer s) {
        s.handlers.put("getuserinfo", r -> userinfo(s, r.user));
        s.handlers.put("bindcard", r -> bindcard(s, r));
    }

    static Map<String, Object> userinfo(BackendServer s, BackendServer.User u) {
        JsonObject info = absolute(s, s.seed.getAsJsonObject("profile")).getAsJsonObject();
        info.addProperty("phone", u.phone);
        info.addProperty("nickname", u.nickname);
        info.addProperty("head", "");
        info.addProperty("gold", String.format("%.2f", u.gold));
        info.addProperty("point", String.valueOf(u.point));
        info.addProperty("vipendtime", u.vipendtime.isEmpty() ? "未开通" : u.vipendtime);
        info.addProperty("savegold", String.format("%.2f", u.savegold));
        info.addProperty("appopenid", "");
        // the ad switch row carries the user's switch ("0": ads shown)
        for (JsonElement m : info.getAsJsonArray("column_menu"))
            m.getAsJsonObject().addProperty("open_broadcast", String.valueOf(u.adstatus));
        return reply(0, "获取成功", "userinfo", info);
    }

    /** A copy whose server paths (starting with "/") point at this server. */
    static JsonElement absolute(BackendServer s, JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject c = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) c.add(x.getKey(), absolute(s, x.getValue()));
            return c;
        }
        if (e.isJsonArray()) {
            JsonArray c = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) c.add(absolute(s, x));
            return c;
        }
        String v = e.getAsString();
        return v.startsWith("/") ? new JsonPrimitive(s.baseUrl() + v) : e;
    }

    /** Binds any card number no other account holds, with a password of at least 6 digits. */
    static Map<String, Object> bindcard(BackendServer s, BackendServer.Req r) {
        String no = r.get("cardno"), pwd = r.get("cardpwd");
        if (no.isEmpty() || pwd.isEmpty()) return reply(1, "请输入卡号和卡密码");
        if (!pwd.matches("\\d{6,}")) return reply(1, "卡密码至少为6位数字");
        for (BackendServer.User x : s.users.values())
            if (x != r.user && no.equals(x.cardno)) return reply(1, "该卡已被其他账号绑定");
        r.user.cardno = no;
        r.user.cardpwd = pwd;
        return reply(0, "绑定成功", "cardno", no, "cardpwd", pwd);
    }
}

// Stands in for the backend's profile keys (part of the backend stand-in).
package backend;

import static backend.BackendServer.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * changeinform, feedback, charge (recharge cards from the seed's "chargecards", each usable once),
 * withdraw (lowers User.gold), addANDmodify_address and delect_address.
 */
public class ProfileKeys {
    static final String[] INFORMS = {"msginform", "meminform", "coninform"};
    static final String[] ADDRESS = {"linkman", "tel", "province", "city", "area", "address"};
    private static final Map<BackendServer, ProfileKeys> OF = new WeakHashMap<>();

    final BackendServer s;
    /** By uid: the three notification states ("1" on, "2" off). */
    public final Map<String, Map<String, String>> informs = new HashMap<>();
    /** By uid: the feedback texts. */
    public final Map<String, List<String>> feedbacks = new HashMap<>();
    /** By uid: the receipt addresses. */
    public final Map<String, List<Map<String, String>>> addresses = new HashMap<>();
    final Set<String> usedCards = new HashSet<>();
    int nextAddress = 1;

    ProfileKeys(BackendServer s) {
        this.s = s;
    }

    /** The profile state of a server (tests read it). */
    public static synchronized ProfileKeys of(BackendServer s) {
        return OF.get(s);
    }

    static synchronized void register(BackendServer s) {
        ProfileKeys k = new ProfileKeys(s);
        OF.put(s, k);
        s.handlers.put("changeinform", k::changeinform);
        s.handlers.put("feedback", k::feedback);
        s.handlers.put("charge", k::charge);
        s.handlers.put("withdraw", k::withdraw);
        s.handlers.put("addANDmodify_address", k::saveAddress);
        s.handlers.put("delect_address", k::deleteAddress);
    }

    public BackendServer.User user(String uid) {
        for (BackendServer.User u : s.users.values()) if (u.uid.equals(uid)) return u;
        return null;
    }

    /** Only "1" and "2" change a state; anything else (or nothing) keeps the stored one. */
    Map<String, Object> changeinform(BackendServer.Req r) {
        Map<String, String> st = informs.computeIfAbsent(r.user.uid, k -> new HashMap<>());
        for (String key : INFORMS) {
            String v = r.get(key);
            if (v.equals("1") || v.equals("2")) st.put(key, v);
            else st.putIfAbsent(key, "2");
        }
        return reply(0, "设置成功", "msginform", st.get("msginform"), "meminform", st.get("meminform"),
                "coninform", st.get("coninform"));
    }

    Map<String, Object> feedback(BackendServer.Req r) {
        String content = r.get("content");
        if (content.isEmpty()) return reply(1, "反馈内容不能为空");
        feedbacks.computeIfAbsent(r.user.uid, k -> new ArrayList<>()).add(content);
        return reply(0, "感谢您的反馈");
    }

    Map<String, Object> charge(BackendServer.Req r) {
        String cardno = r.get("cardno");
        JsonObject card = null;
        for (JsonElement e : s.seed.getAsJsonArray("chargecards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("cardno").getAsString().equals(cardno) && c.get("cardpwd").getAsString().equals(r.get("cardpwd"))) card = c;
        }
        if (card == null) return reply(1, "充值卡号或密码错误");
        if (!usedCards.add(cardno)) return reply(1, "该充值卡已被使用");
        int point = card.get("point").getAsInt();
        r.user.point += point;
        return reply(0, "充值成功，获得" + point + "积分", "point", r.user.point);
    }

    Map<String, Object> withdraw(BackendServer.Req r) {
        double money;
        try {
            money = Double.parseDouble(r.get("money"));
        } catch (NumberFormatException e) {
            return reply(1, "提现金额有误");
        }
        if (!(money > 0)) return reply(1, "提现金额有误");
        if (money > r.user.gold + 1e-9) return reply(1, "可提现余额不足");
        r.user.gold = Math.round((r.user.gold - money) * 100) / 100.0;
        return reply(0, "提现申请已提交", "gold", r.user.gold);
    }

    Map<String, String> findAddress(BackendServer.Req r) {
        for (Map<String, String> a : addresses.getOrDefault(r.user.uid, List.of()))
            if (a.get("id").equals(r.get("id"))) return a;
        return null;
    }

    /** New without "id"; with it, modifies that address of the user. */
    Map<String, Object> saveAddress(BackendServer.Req r) {
        for (String key : ADDRESS) if (r.get(key).isEmpty()) return reply(1, "请填写完整的收货地址");
        List<Map<String, String>> list = addresses.computeIfAbsent(r.user.uid, k -> new ArrayList<>());
        Map<String, String> a;
        if (r.get("id").isEmpty()) {
            a = new LinkedHashMap<>();
            a.put("id", String.valueOf(nextAddress++));
            list.add(a);
        } else if ((a = findAddress(r)) == null) {
            return reply(1, "收货地址不存在");
        }
        for (String key : ADDRESS) a.put(key, r.get(key));
        a.put("isdefault", "1".equals(r.get("isdefault")) ? "1" : "0");
        if ("1".equals(a.get("isdefault")))
            for (Map<String, String> o : list) if (o != a) o.put("isdefault", "0");
        return reply(0, "保存成功", "id", a.get("id"));
    }

    Map<String, Object> deleteAddress(BackendServer.Req r) {
        Map<String, String> a = findAddress(r);
        if (a == null) return reply(1, "收货地址不存在");
        addresses.get(r.user.uid).remove(a);
        return reply(0, "删除成功");
    }
}

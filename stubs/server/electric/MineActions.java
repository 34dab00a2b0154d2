/*
 * Stand-in backend: the mine actions (see ElectricServer): account balance, top-up orders (Alipay and
 * WeChat; nothing is ever paid here), profile and avatar, charging cards, income and expenditure records.
 * State in s.areas: "alipayKeys" (the KeyPair whose private key createorder hands out, as the client
 * expects: Base64 PKCS#8), "orders" (List of Maps: orderNumber, userId, totalFee, channel, state),
 * "cards" (Map cardId -> userId, in bind order), "heads" (Map file name -> PNG bytes, served at
 * /electric/head/<name>), "records" (synchronized List of Maps with BillBaseBean's field names plus
 * "userId"; dataType 1 = consumption, 2 = top-up; chargefinished appends consumption records).
 */
package electric;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class MineActions {

    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID", WX_PARTNER = "1900000109", WX_KEY = "stand-in-wechat-key";

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> records(ElectricServer s) {
        return (List<Map<String, Object>>) s.areas.computeIfAbsent("records", k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    static void register(ElectricServer s) {
        final KeyPair keys;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keys = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        s.areas.put("alipayKeys", keys);
        final List<Map<String, Object>> orders = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        s.areas.put("orders", orders);
        final Map<String, String> cards = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        s.areas.put("cards", cards);
        final Map<String, byte[]> heads = new ConcurrentHashMap<>();
        s.areas.put("heads", heads);
        records(s);
        final AtomicInteger serial = new AtomicInteger();

        s.on("user", "getuseraccount", r -> {
            ElectricServer.User u = r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.userId);
            m.put("balance", u.balance);
            m.put("freezeMoney", u.freezeMoney);
            return m;
        });

        s.on("user", "createorder", r -> {
            Map<String, Object> order = order(r, "alipay", serial, orders);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("body", "充电账户充值" + order.get("totalFee") + "元");
            m.put("notifyUrl", "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/electric/app/public/alipaynotify");
            m.put("partnerId", "2088000000000000");
            // Alipay checks an order's RSA signature against a public key that the merchant has
            // registered with it. This key pair is generated anew each time the server starts, so
            // Alipay holds no public key for it, unlike a real merchant key.
            m.put("privateKey", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
            m.put("sellerId", "electric@example.com");
            m.put("subject", "账户充值");
            m.put("orderNumber", order.get("orderNumber"));
            return m;
        });

        s.on("user", "createwxorder", r -> {
            Map<String, Object> order = order(r, "wechat", serial, orders);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("appid", WX_APP_ID);
            m.put("partnerid", WX_PARTNER);
            // WeChat Pay's APP payment takes a prepay id that its unified-order service returns.
            // This one is built locally from the order number without contacting WeChat, so the
            // app gets well-formed payment fields that WeChat never issued.
            m.put("prepayid", "wx" + order.get("orderNumber"));
            m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("packageValue", "Sign=WXPay");
            // 微信签名: 参数按名字排序, 末尾加 key, MD5 大写
            String content = "appid=" + m.get("appid") + "&noncestr=" + m.get("noncestr") + "&package=" + m.get("packageValue")
                    + "&partnerid=" + m.get("partnerid") + "&prepayid=" + m.get("prepayid") + "&timestamp=" + m.get("timestamp") + "&key=" + WX_KEY;
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02X", b));
            m.put("sign", sign.toString());
            return m;
        });

        s.on("user", "updateuserinfo", r -> {
            ElectricServer.User u = r.user();
            if (r.params.containsKey("nickname")) u.nickname = r.get("nickname");
            if (r.params.containsKey("iDcard")) u.iDcard = r.get("iDcard");
            if (r.params.containsKey("name")) u.name = r.get("name");
            if (r.params.containsKey("address")) u.address = r.get("address");
            if (r.params.containsKey("headurl")) u.headurl = r.get("headurl");
            if (r.params.containsKey("email")) u.email = r.get("email");
            return null;
        });

        s.on("user", "updatehead", r -> {
            Map<String, byte[]> parts = multipart(r);
            for (String field : new String[]{"userId", "token"}) {
                if (parts.containsKey(field)) r.params.put(field, new String(parts.get(field), StandardCharsets.UTF_8));
            }
            ElectricServer.User u = r.user();
            byte[] png = parts.get("file");
            if (png == null || png.length == 0) throw new ElectricServer.Fail(1016, "文件内容错误");
            String name = u.userId + "-" + serial.incrementAndGet() + ".png";
            heads.put(name, png);
            u.headurl = "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/electric/head/" + name;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("headurl", u.headurl);
            return m;
        });

        s.route("/electric/head/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                byte[] png = heads.get(path.substring(path.lastIndexOf('/') + 1));
                if (png == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                OutputStream os = ex.getResponseBody();
                os.write(png);
                os.close();
            }
        });

        s.on("user", "querycard", r -> {
            ElectricServer.User u = r.user();
            List<Object> out = new ArrayList<>();
            synchronized (cards) {
                for (Map.Entry<String, String> e : cards.entrySet()) {
                    if (!e.getValue().equals(u.userId)) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cardId", e.getKey());
                    m.put("desc", "使用中");
                    out.add(m);
                }
            }
            return out;
        });

        s.on("user", "bindcard", r -> {
            ElectricServer.User u = r.user();
            String cardId = r.need("cardId");
            if (cards.putIfAbsent(cardId, u.userId) != null) throw new ElectricServer.Fail(1024, "充电卡正在使用中");
            return null;
        });

        s.on("user", "unbindcard", r -> {
            ElectricServer.User u = r.user();
            if (!cards.remove(r.need("cardId"), u.userId)) throw new ElectricServer.Fail(1023, "充电卡不存在");
            return null;
        });

        s.on("user", "queryconsumptionlist", r -> {
            ElectricServer.User u = r.user();
            int type = Integer.parseInt(r.need("searchtype"));
            int rows = Integer.parseInt(r.need("rows")), page = Integer.parseInt(r.need("page"));
            List<Map<String, Object>> found = new ArrayList<>();
            List<Map<String, Object>> all = records(s);
            synchronized (all) {
                for (Map<String, Object> rec : all) {
                    Object dataType = rec.get("dataType");
                    int t = dataType instanceof Number ? ((Number) dataType).intValue() : Integer.parseInt(String.valueOf(dataType));
                    if (u.userId.equals(rec.get("userId")) && t == type) {
                        Map<String, Object> copy = new LinkedHashMap<>(rec);
                        copy.remove("userId");
                        found.add(0, copy);// 新的在前
                    }
                }
            }
            List<Object> out = new ArrayList<>();
            for (int i = (page - 1) * rows; i >= 0 && i < found.size() && i < page * rows; i++) out.add(found.get(i));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", found.size());
            data.put("rows", out);
            return data;
        });
    }

    /** A top-up order of the logged-in user: totalFee is a positive amount in yuan. Stays unpaid. */
    static Map<String, Object> order(ElectricServer.Req r, String channel, AtomicInteger serial, List<Map<String, Object>> orders) throws ElectricServer.Fail {
        ElectricServer.User u = r.user();
        BigDecimal fee;
        try {
            fee = new BigDecimal(r.need("totalFee"));
        } catch (NumberFormatException e) {
            fee = BigDecimal.ZERO;
        }
        if (fee.signum() <= 0) throw new ElectricServer.Fail(100, "充值金额错误");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", serial.incrementAndGet()));
        order.put("userId", u.userId);
        order.put("totalFee", fee.toPlainString());
        order.put("channel", channel);
        order.put("state", "unpaid");
        orders.add(order);
        return order;
    }

    /** The fields of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(ElectricServer.Req r) throws ElectricServer.Fail {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new ElectricServer.Fail(1016, "文件内容错误");
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;// 分隔符后的 \r\n (或结尾的 --)
            int next = indexOf(body, delimiter, headStart);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] content = new byte[next - 2 - (headEnd + 4)];// 内容后的 \r\n 不算
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}

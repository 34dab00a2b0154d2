/* Stand-in backend: the account actions (see ElectricServer). No SMS can be sent, so an identify code is printed to the server log. */
package electric;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

class AccountActions {

    private static final Random RANDOM = new Random();
    private static final AtomicLong NEXT_ID = new AtomicLong(100000);

    static void register(final ElectricServer s) {
        s.on("public", "getidentifycode", r -> {
            String phone = phone(r);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            // The code stays in s.codes until a successful register or findpassward removes it,
            // and a later getidentifycode for the same phone overwrites it; nothing here makes it
            // expire.
            s.codes.put(phone, code);
            System.out.println("[electric] identify code for " + phone + ": " + code);
            return null;
        });
        s.on("public", "register", r -> {
            String phone = phone(r);
            String password = password(r);
            checkCode(r, phone);
            ElectricServer.User u = new ElectricServer.User();
            u.userId = String.valueOf(NEXT_ID.incrementAndGet());
            u.phoneNumber = phone;
            u.password = password;
            if (s.usersByPhone.putIfAbsent(phone, u) != null) throw new ElectricServer.Fail(1005, "手机号已经注册");
            s.usersById.put(u.userId, u);
            s.codes.remove(phone);
            return bean(u);
        });
        s.on("public", "pwdlogin", r -> {
            ElectricServer.User u = s.usersByPhone.get(r.need("phoneNumber"));
            if (u == null || !u.password.equals(r.need("password"))) throw new ElectricServer.Fail(1011, "手机号或密码不正确");
            u.token = UUID.randomUUID().toString().replace("-", "");
            return bean(u);
        });
        s.on("user", "getuserinfo", r -> bean(r.user()));
        s.on("public", "findpassward", r -> {
            String phone = phone(r);
            ElectricServer.User u = s.usersByPhone.get(phone);
            if (u == null) throw new ElectricServer.Fail(1006, "用户不存在");
            if (!r.get("userId").isEmpty()) r.user(); // a logged-in change: its token must be valid
            String password = password(r);
            checkCode(r, phone);
            u.password = password;
            s.codes.remove(phone);
            return null;
        });
    }

    /** The user as the app's UserBean reads it (no password). */
    static Map<String, Object> bean(ElectricServer.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("token", u.token);
        m.put("nickname", u.nickname);
        m.put("headurl", u.headurl);
        m.put("email", u.email);
        m.put("balance", u.balance);
        m.put("freezeMoney", u.freezeMoney);
        m.put("phoneNumber", u.phoneNumber);
        m.put("name", u.name);
        m.put("userState", u.userState);
        m.put("iDcard", u.iDcard);
        m.put("address", u.address);
        return m;
    }

    private static String phone(ElectricServer.Req r) throws ElectricServer.Fail {
        String phone = r.get("phoneNumber");
        if (!phone.matches("1\\d{10}")) throw new ElectricServer.Fail(1001, "手机号码格式不正确");
        return phone;
    }

    private static String password(ElectricServer.Req r) throws ElectricServer.Fail {
        String password = r.get("password");
        if (password.length() < 6) throw new ElectricServer.Fail(1002, "密码长度不够");
        return password;
    }

    private static void checkCode(ElectricServer.Req r, String phone) throws ElectricServer.Fail {
        String code = r.server.codes.get(phone);
        if (code == null) throw new ElectricServer.Fail(1004, "验证码无效,请重新获取");
        if (!code.equals(r.get("identifyCode"))) throw new ElectricServer.Fail(1003, "验证码错误");
    }
}

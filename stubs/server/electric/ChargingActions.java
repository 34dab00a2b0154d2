/*
 * Stand-in backend: the charging actions (see ElectricServer).
 * The piles are those of the stations StationActions loaded (s.areas "stations"); a pile's state is PileAppVo's
 * code ("1" 空闲 free, "4" 充电中 …) and a session changes it. One session per user, in s.areas "sessions"
 * (Map userId -> Session). A session advances with the clock: handshake (user state 3) for HANDSHAKE_MS, then
 * charging (4) at the pile's power until the chosen end condition is met or the user stops, then settlement
 * wait (5) for HANDSHAKE_MS, then settlement (6). chargefinished charges the balance, frees the pile and appends
 * a consumption record (BillBaseBean's field names plus "userId") to s.areas "records".
 */
package electric;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ChargingActions {

    static final long HANDSHAKE_MS = 1000;
    /** 自动充满: a 60 kWh battery charged from 20 % to full */
    static final double FULL_KWH = 48;
    static final String[] PILE_STATES = {"脱机", "空闲", "握手", "配置", "充电中", "结束", "故障"};

    static class Session {
        String userId, orderSerialNumber;
        StationActions.Station station;
        StationActions.Pile pile;
        int endType;
        String endValue;
        double needKwh;
        long start, stop;

        /**
         * Power is fixed at 7 kW for pileType 2 and 60 kW for any other type, not read from a
         * pile; every duration, current and amount below is derived from it.
         */
        double kw() {
            return pile.pileType == 2 ? 7 : 60; // 交流 7 kW, 直流/交直流一体 60 kW
        }

        double price() {
            return Double.parseDouble(station.electricCharge) + Double.parseDouble(station.serviceCharge);
        }

        /** When charging ends: the user's stop, or when the end condition is met. */
        long end() {
            // Charging time follows from the energy asked for, not from a pile: a 60 kW pile with
            // needKwh 48 (自动充满) ends at start + 1000 + 48 / 60 × 3600000 = start + 2881000 ms.
            long full = start + HANDSHAKE_MS + (long) (needKwh / kw() * 3600000);
            return stop > 0 ? Math.min(stop, full) : full;
        }

        long chargingMillis(long now) {
            return Math.max(0, Math.min(now, end()) - start - HANDSHAKE_MS);
        }

        double kwh(long now) {
            // Energy grows linearly with charging time and is capped at needKwh: 30 minutes on a 7
            // kW pile gives 7 × 1800000 / 3600000 = 3.5 kWh.
            return Math.min(needKwh, kw() * chargingMillis(now) / 3600000);
        }

        BigDecimal money(long now) {
            return BigDecimal.valueOf(kwh(now) * price()).setScale(2, RoundingMode.HALF_UP);
        }

        int userState(long now) {
            long end = end();
            // The state comes only from the clock. It is 3 for the first HANDSHAKE_MS, 4 until
            // end(), 5 for HANDSHAKE_MS after that, then 6. A stop during the handshake makes
            // end() earlier than start + HANDSHAKE_MS, so state 4 is skipped.
            if (now < end && now < start + HANDSHAKE_MS) return 3;
            if (now < end) return 4;
            if (now < end + HANDSHAKE_MS) return 5;
            return 6;
        }
    }

    @SuppressWarnings("unchecked")
    static void register(final ElectricServer s) {
        final Map<String, Session> sessions = new ConcurrentHashMap<>();
        s.areas.put("sessions", sessions);
        final AtomicInteger serial = new AtomicInteger();

        s.on("public", "getpileinfo", r -> {
            Object[] found = pile(s, r.need("pileId"));
            StationActions.Station st = (StationActions.Station) found[0];
            StationActions.Pile p = (StationActions.Pile) found[1];
            Session session = sessions.get(r.get("userId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pileId", p.pileId);
            m.put("stationId", st.stationId);
            m.put("pileType", p.pileType);
            m.put("state", PILE_STATES[Integer.parseInt(p.state)]);
            m.put("electricCharge", new BigDecimal(st.electricCharge));
            m.put("serviceCharge", new BigDecimal(st.serviceCharge));
            m.put("parkingCharge", new BigDecimal(st.parkingCharge));
            m.put("userState", session == null ? 1 : session.userState(System.currentTimeMillis()));
            m.put("chargeAutoDesc", "充满自动停止, 按实际充电量收费: 电费" + st.electricCharge + "元/度, 服务费" + st.serviceCharge + "元/度");
            m.put("chargeTimeDesc", "按时间充电, 到时自动停止; 本桩功率" + (p.pileType == 2 ? 7 : 60) + "kW, 每小时约"
                    + two((p.pileType == 2 ? 7 : 60) * (Double.parseDouble(st.electricCharge) + Double.parseDouble(st.serviceCharge))) + "元");
            return m;
        });

        s.on("user", "chargecontrol", r -> {
            ElectricServer.User u = r.user();
            Object[] found = pile(s, r.need("pileId"));
            long now = System.currentTimeMillis();
            Session session = sessions.get(u.userId);
            if ("1".equals(r.need("chargeControlType"))) {
                if (session != null) throw new ElectricServer.Fail(1019, "正在充电中");
                StationActions.Pile p = (StationActions.Pile) found[1];
                if (!"1".equals(p.state)) throw new ElectricServer.Fail(1018, "充电桩" + PILE_STATES[Integer.parseInt(p.state)] + ", 不能充电");
                session = new Session();
                session.userId = u.userId;
                session.station = (StationActions.Station) found[0];
                session.pile = p;
                session.endType = Integer.parseInt(r.need("chargeEndType"));
                session.endValue = r.get("chargeEndValue");
                double value;
                try {
                    value = session.endType == 0 ? 0 : Double.parseDouble(session.endValue);
                } catch (NumberFormatException e) {
                    throw new ElectricServer.Fail(1017, "充电控制参数错误");
                }
                if (session.endType != 0 && value <= 0) throw new ElectricServer.Fail(1017, "充电控制参数错误");
                switch (session.endType) {
                    case 0: session.needKwh = FULL_KWH; break;                     // 充满自停
                    case 1: session.needKwh = value; break;                        // 按度数
                    case 2: session.needKwh = session.kw() * value; break;         // 按时间(小时)
                    // By amount, energy is the value divided by the summed per-kWh price: 30 元 at
                    // 1.0 + 0.5 元/kWh gives 20 kWh. The balance check below then asks for the full
                    // 30.
                    case 3: session.needKwh = value / session.price(); break;      // 按金额(元)
                    default: throw new ElectricServer.Fail(1022, "非法充电结束类型");
                }
                double limit = session.endType == 3 ? value : 0.01;
                if (u.balance < limit) throw new ElectricServer.Fail(1100, "余额不足,请充值");
                session.start = now;
                session.orderSerialNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", serial.incrementAndGet());
                p.state = "4";
                sessions.put(u.userId, session);
            } else {
                if (session == null || session.userState(now) > 4 || !session.pile.pileId.equals(r.get("pileId")))
                    throw new ElectricServer.Fail(1020, "没有在充电");
                session.stop = now;
            }
            return null;
        });

        s.on("user", "getchargestate", r -> {
            ElectricServer.User u = r.user();
            pile(s, r.need("pileId"));
            Session session = sessions.get(u.userId);
            int state = session == null ? 1 : session.userState(System.currentTimeMillis());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("errorCode", "");
            m.put("userState", state);
            m.put("chargeState", state == 4 ? 2 : state >= 5 ? 4 : 1);
            return m;
        });

        s.on("user", "pilerealinfo", r -> {
            ElectricServer.User u = r.user();
            Object[] found = pile(s, r.need("pileId"));
            StationActions.Pile p = (StationActions.Pile) found[1];
            Session session = sessions.get(u.userId);
            if (session != null && session.pile != p) session = null;
            long now = System.currentTimeMillis();
            int state = session == null ? 1 : session.userState(now);
            double kwh = session == null ? 0 : session.kwh(now);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pileId", p.pileId);
            m.put("gunId", 0);
            m.put("state", Integer.parseInt(p.state));
            m.put("orderSerialNumber", session == null ? "" : session.orderSerialNumber);
            m.put("userState", state);
            m.put("chargeState", state == 4 ? 2 : state >= 5 ? 4 : 1);
            m.put("electricityState", session == null ? 0 : (int) Math.round(kwh * 100 / session.needKwh));
            m.put("pileVoltageOutValue", state == 4 ? (p.pileType == 2 ? "220.0" : "750.0") : "0.0");
            m.put("pileElectricityOutValue", state == 4 ? two(session.kw() * 1000 / (p.pileType == 2 ? 220 : 750)) : "0.0");
            m.put("needChargeQuantity", session == null ? "0.00" : two(session.needKwh));
            m.put("curChargeQuantity", two(kwh));
            m.put("meterChargeQuantity", two(kwh));
            m.put("startTime", session == null ? 0 : session.start / 1000);
            m.put("cumulativeTime", session == null ? 0 : session.chargingMillis(now) / 60000);
            m.put("remainTime", session == null ? 0 : Math.max(0, session.end() - now) / 60000);
            m.put("costMoney", session == null ? "0.00" : session.money(now).toPlainString());
            return m;
        });

        s.on("user", "chargesttlement", r -> {
            ElectricServer.User u = r.user();
            Session session = settling(s, sessions, u, r);
            long end = session.end();
            BigDecimal money = session.money(end);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pileId", session.pile.pileId);
            m.put("pileType", session.pile.pileType);
            m.put("gunId", 0);
            m.put("state", 6);
            m.put("orderSerialNumber", session.orderSerialNumber);
            m.put("chargeEndType", session.endType);
            m.put("chargeEndValue", session.endValue);
            m.put("startTime", (int) (session.start / 1000));
            m.put("endTime", (int) (end / 1000));
            m.put("outPower", two(session.kwh(end)));
            m.put("chargeMoney", money.toPlainString());
            m.put("cumulativeChargeTime", session.chargingMillis(end) / 60000);
            m.put("balance", BigDecimal.valueOf(u.balance).subtract(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
            m.put("stationAddress", session.station.address);
            m.put("electricCharge", session.station.electricCharge);
            return m;
        });

        s.on("user", "chargefinished", r -> {
            ElectricServer.User u = r.user();
            Session session = settling(s, sessions, u, r);
            long end = session.end();
            BigDecimal money = session.money(end);
            u.balance = BigDecimal.valueOf(u.balance).subtract(money).floatValue();
            session.pile.state = "1";
            sessions.remove(u.userId);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("userId", u.userId);
            rec.put("platform", "app");
            rec.put("balance", BigDecimal.valueOf(u.balance).setScale(2, RoundingMode.HALF_UP).toPlainString());
            rec.put("dataType", 1);
            rec.put("type", 1);
            rec.put("startTime", f.format(new Date(session.start)));
            rec.put("endTime", f.format(new Date(end)));
            rec.put("time", f.format(new Date(end)));
            rec.put("money", money.toPlainString());
            rec.put("userNickName", u.nickname);
            rec.put("userPhoneNumber", u.phoneNumber);
            rec.put("pileId", session.pile.pileId);
            rec.put("serialNumber", session.orderSerialNumber);
            ((List<Map<String, Object>>) s.areas.computeIfAbsent("records", k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()))).add(rec);
            return null;
        });
    }

    static String two(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The station and the pile of that id, else 1014. */
    @SuppressWarnings("unchecked")
    static Object[] pile(ElectricServer s, String pileId) throws ElectricServer.Fail {
        for (StationActions.Station st : (List<StationActions.Station>) s.areas.get("stations")) {
            for (StationActions.Pile p : st.piles) {
                if (p.pileId.equals(pileId)) return new Object[]{st, p};
            }
        }
        throw new ElectricServer.Fail(1014, "充电桩不存在");
    }

    /** The user's session on the asked pile, once it is in settlement (state 6), else 1021. */
    static Session settling(ElectricServer s, Map<String, Session> sessions, ElectricServer.User u, ElectricServer.Req r) throws ElectricServer.Fail {
        pile(s, r.need("pileId"));
        Session session = sessions.get(u.userId);
        if (session == null || !session.pile.pileId.equals(r.get("pileId")) || session.userState(System.currentTimeMillis()) != 6)
            throw new ElectricServer.Fail(1021, "不在充电结算状态");
        return session;
    }
}

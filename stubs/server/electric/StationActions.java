/*
 * Stand-in backend: the station actions (see ElectricServer).
 * Stations come from stubs/data/stations.json (on the test class path as /stations.json): a JSON array of
 * {stationId, name, address, pileLatitude, pileLongitde, electricCharge, serviceCharge, parkingCharge,
 *  piles: [{pileId, state, pileType}]}; a pile's state is PileAppVo's code as a String ("1" = 空闲 free,
 * "4" = 充电中 …), pileType 1 直流 / 2 交流 / 3 交直流一体. pileNum and freePileNum are counted from the piles.
 * The loaded list is kept in s.areas under "stations" (List<StationActions.Station>), so other areas see and
 * change the same piles. Station images are served at …/electric/img/<stationId>.png.
 */
package electric;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StationActions {

    static class Pile {
        String pileId, state;
        byte pileType;
    }

    static class Station {
        String stationId, name, address, pileLatitude, pileLongitde, electricCharge, serviceCharge, parkingCharge;
        List<Pile> piles;

        int free() {
            int n = 0;
            for (Pile p : piles) if ("1".equals(p.state)) n++;
            return n;
        }

        /** The app's StationAppInfoVo, as the server answers it. */
        Map<String, Object> vo(ElectricServer.Req r) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stationId", stationId);
            m.put("name", name);
            m.put("address", address);
            m.put("pileLatitude", pileLatitude);
            m.put("pileLongitde", pileLongitde);
            m.put("pileNum", String.valueOf(piles.size()));
            m.put("freePileNum", String.valueOf(free()));
            m.put("electricCharge", electricCharge);
            m.put("serviceCharge", serviceCharge);
            m.put("parkingCharge", parkingCharge);
            m.put("stationImgUrl", "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/electric/img/" + stationId + ".png");
            return m;
        }
    }

    static List<Station> load() {
        try (InputStream in = StationActions.class.getResourceAsStream("/stations.json")) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<List<Station>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static void register(ElectricServer s) {
        final List<Station> stations = load();
        s.areas.put("stations", stations);

        s.on("public", "querystation", r -> {
            List<Station> found = new ArrayList<>();
            String type = r.need("searchtype"), keywords = r.get("keywords");
            if ("10".equals(type)) {
                // 经度A纬度A半径(米)
                String[] k = keywords.split("A");
                final double lo, la, radius;
                try {
                    lo = Double.parseDouble(k[0]);
                    la = Double.parseDouble(k[1]);
                    radius = Double.parseDouble(k[2]);
                } catch (RuntimeException e) {
                    throw new ElectricServer.Fail(1012, "经纬度错误");
                }
                for (Station st : stations) {
                    if (metres(la, lo, Double.parseDouble(st.pileLatitude), Double.parseDouble(st.pileLongitde)) <= radius) found.add(st);
                }
                found.sort(Comparator.comparingDouble(st -> metres(la, lo, Double.parseDouble(st.pileLatitude), Double.parseDouble(st.pileLongitde))));
            } else if ("11".equals(type)) {
                for (Station st : stations) {
                    if (!keywords.isEmpty() && (st.name.contains(keywords) || st.address.contains(keywords))) found.add(st);
                }
            } else if ("13".equals(type)) {
                for (Station st : stations) {
                    if (st.free() > 0) found.add(st);
                }
            } else {
                throw new ElectricServer.Fail(102, "查询类型错误");
            }
            int rows = Integer.parseInt(r.need("rows")), page = Integer.parseInt(r.need("page"));
            List<Object> out = new ArrayList<>();
            for (int i = (page - 1) * rows; i >= 0 && i < found.size() && i < page * rows; i++) out.add(found.get(i).vo(r));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", found.size());
            data.put("rows", out);
            return data;
        });

        s.on("public", "getstationinfo", r -> {
            String id = r.need("stationId");
            for (Station st : stations) {
                if (st.stationId.equals(id)) return st.vo(r);
            }
            throw new ElectricServer.Fail(1013, "充电站不存在");
        });

        s.route("/electric/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] png;
                // Every station id gets the same /station.png, read again from the class path on
                // each request; the id in the path is not looked at.
                try (InputStream in = StationActions.class.getResourceAsStream("/station.png")) {
                    png = ElectricServer.readAll(in);
                }
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                OutputStream os = ex.getResponseBody();
                os.write(png);
                os.close();
            }
        });
    }
}

// Stand-in for the pcSite web server (http://<host>/BelviZa/pcSite/*.php), which can't be had here.
// It keeps places, members and games in memory and answers the app's six calls from what it was sent.
// Run it by itself: java stubs/pcsite/PcSite.java [port]   (port 80 by default, the port in the app's URLs)
package pcsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PcSite {
    static final int PAGE_SIZE = 20;

    final Map<String, Map<String, String>> places = new LinkedHashMap<>();  // e-mail -> place
    final Map<String, Map<String, String>> members = new LinkedHashMap<>(); // id -> member
    final List<Map<String, String>> games = new ArrayList<>();
    HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new PcSite().start(port);
        System.out.println("pcSite stand-in on port " + port);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/BelviZa/pcSite/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<nodeList");
        switch (name) {
            case "addeditPlace.php": addeditPlace(p, xml); break;
            case "loginPlace.php": loginPlace(p, xml); break;
            case "listAllUser.php": listAllUser(p, xml); break;
            case "addUser.php": addUser(p, xml); break;
            case "scoreInsertApp.php": games.add(p); attr(xml, "Result", "@OK").append("/>"); break;
            case "listGameResult.php": listGameResult(p, xml); break;
            default: attr(xml, "Result", "알 수 없는 요청입니다.").append("/>");
        }
        byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    void addeditPlace(Map<String, String> p, StringBuilder xml) {
        Map<String, String> place = places.get(p.get("email_address"));
        if (place != null && p.get("type").equals("0")) {
            attr(xml, "Result", "@100").append("/>");
            return;
        }
        if (place == null) {
            place = new HashMap<>();
            place.put("PlCode", "P" + (places.size() + 1));
            place.put("CounterIp", "");
            places.put(p.get("email_address"), place);
        }
        place.put("password", p.get("password"));
        place.put("PlName", p.get("plname"));
        attr(attr(xml, "Result", "@000"), "PlCode", place.get("PlCode")).append("/>");
    }

    void loginPlace(Map<String, String> p, StringBuilder xml) {
        Map<String, String> place = places.get(p.get("email_address"));
        if (place == null || !place.get("password").equals(p.get("password"))) {
            attr(attr(xml, "Result", "이메일 또는 비밀번호를 확인하세요."), "Message", "").append("/>");
            return;
        }
        if (parseInt(p.get("tableno")) >= 100) place.put("CounterIp", p.get("localip"));
        attr(xml, "Result", "@OK");
        for (String key : new String[] {"PlCode", "PlName", "CounterIp"}) attr(xml, key, place.get(key));
        // 라이센스 없음 : 광고 표시
        attr(attr(attr(xml, "AdMode", "1"), "LcKey", ""), "Message", "").append("/>");
    }

    void listAllUser(Map<String, String> p, StringBuilder xml) {
        List<Map<String, String>> list = new ArrayList<>(members.values());
        attr(xml, "TotPage", String.valueOf(pages(list.size()))).append(">\n");
        for (Map<String, String> m : page(list, p)) {
            attr(attr(attr(xml.append("<userInfo"), "Id", m.get("Id")), "Nick", m.get("Nick")), "Avg1", m.get("Avg1")).append("/>\n");
        }
        xml.append("</nodeList>");
    }

    void addUser(Map<String, String> p, StringBuilder xml) {
        for (Map<String, String> m : members.values()) {
            if (m.get("Nick").equals(p.get("nick_name"))) {
                attr(xml, "Result", "@100").append("/>");
                return;
            }
        }
        Map<String, String> m = new HashMap<>();
        m.put("Id", "U" + (members.size() + 1));
        m.put("Nick", p.get("nick_name"));
        m.put("Avg1", p.get("average1"));
        members.put(m.get("Id"), m);
        attr(attr(xml, "Result", "@000"), "DateTime", m.get("Id")).append("/>");
    }

    void listGameResult(Map<String, String> p, StringBuilder xml) {
        String id = p.get("user_id");
        int type = parseInt(p.get("type2"));
        List<Map<String, String>> list = new ArrayList<>();
        int win = 0, draw = 0, inn = 0, num = 0, high = 0;
        for (Map<String, String> g : games) {
            String side = id.equals(g.get("user_id1")) ? "1" : id.equals(g.get("user_id2")) ? "2" : null;
            if (side == null || (type != 0 && type != parseInt(g.get("daitype")))) continue;
            list.add(g);
            if (g.get("winuser").isEmpty()) draw++;
            else if (g.get("winuser").equals(id)) win++;
            inn += parseInt(g.get("inning" + side));
            num += parseInt(g.get("end_num" + side));
            high = Math.max(high, parseInt(g.get("high_num" + side)));
        }
        int match = list.size();
        attr(xml, "TotPage", String.valueOf(pages(match)));
        attr(attr(attr(attr(xml, "Match", "" + match), "Win", "" + win), "Lost", "" + (match - win - draw)), "Draw", "" + draw);
        attr(attr(attr(xml, "Tot_in", "" + inn), "Tot_num", "" + num), "Avg_in", rate(num, inn));
        attr(attr(xml, "Rate", match == 0 ? "0" : String.valueOf(win * 100 / match)), "High", "" + high).append(">\n");
        for (Map<String, String> g : page(list, p)) {
            xml.append("<listInfo");
            attr(attr(xml, "Tableno", g.get("sc_tableno")), "Game_dt", g.get("gamedate"));
            attr(attr(xml, "Win_id", g.get("winuser")), "Finaltime", g.get("finalTime"));
            attr(xml, "Win_nm", nick(g.get("winuser")));
            for (String s : new String[] {"1", "2"}) {
                attr(attr(xml, "Tot_in" + s, g.get("inning" + s)), "U_id" + s, g.get("user_id" + s));
                attr(attr(xml, "Avg" + s, g.get("avg_num" + s)), "High" + s, g.get("high_num" + s));
                attr(xml, "End" + s, g.get("end_num" + s));
                attr(xml, "Rate" + s, rate(parseInt(g.get("end_num" + s)), parseInt(g.get("inning" + s))));
                attr(xml, "U_nm" + s, nick(g.get("user_id" + s)));
            }
            xml.append("/>\n");
        }
        xml.append("</nodeList>");
    }

    String nick(String id) {
        Map<String, String> m = members.get(id);
        return m == null ? id : m.get("Nick");
    }

    static String rate(int points, int innings) {
        return innings == 0 ? "0.000" : String.format("%.3f", (double) points / innings);
    }

    static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    static List<Map<String, String>> page(List<Map<String, String>> list, Map<String, String> p) {
        int from = Math.min(list.size(), (Math.max(1, parseInt(p.get("page"))) - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static StringBuilder attr(StringBuilder xml, String key, String value) {
        String v = value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        return xml.append(' ').append(key).append("=\"").append(v).append('"');
    }
}

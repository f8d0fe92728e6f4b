/* Part of the stand-in backend (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WeChat-code login, the award list and claims (answered from the user's sign-ins, card and claims),
 * and the avatar image.
 */
final class WebRoutes {
    private WebRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("web");
        JsonObject template = data.getAsJsonObject("user");
        AtomicInteger nextId = new AtomicInteger(template.get("user_id").getAsInt());

        // The code stands for the WeChat user: its first login makes the user (ids counting from the
        // data file's), a later one gives the same user and token. The answer's data is the user as a
        // JSON string.
        server.route("/login/wechat", request -> {
            String code = request.param("code");
            if (code == null || code.isEmpty()) {
                return StubServer.fail(1001, "缺少微信授权code");
            }
            server.list("logins").add(code);
            JsonObject user = server.users.computeIfAbsent("token-" + code, token -> {
                JsonObject made = template.deepCopy();
                int id = nextId.getAndIncrement();
                made.addProperty("user_id", id);
                made.addProperty("name", template.get("name").getAsString() + id);
                made.addProperty("token", token);
                made.addProperty("avatar", server.baseUrl() + template.get("avatar").getAsString());
                return made;
            });
            return StubServer.ok(user.toString());
        });

        server.files("/web", "web", "image/png");

        server.route("/award/list", request -> StubServer.ok(data.get("awards")));

        // Award tag is for tag days signed in a row. The answer follows from the user's state, first match:
        // 1104  claimed before, less than pay_days ago: sent, on its way;
        // 1105  claimed before, pay_days ago or more: paid, with the card's bank, masked number and the pay time;
        // 1108  never signed in tag days in a row (the screen shows this msg as it is);
        // 1103  did, but that run has ended (an award is claimed while its run lasts): timed out;
        // 1102  no card bound (/bank/bind);
        // 1106  the card's number belongs to another bank than the one it names (card_banks): the card
        //       comes back without that bank, so the form asks for it again;
        // 1107  with it, today's claims of all users would pass daily_budget: sold out today;
        // 0     the claim is kept in "claims" (user, tag, num, card, time) and answered with the card.
        server.route("/award/claim", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            JsonObject award = null;
            for (JsonElement item : data.getAsJsonArray("awards")) {
                if (item.getAsJsonObject().get("tag").getAsString().equals(request.param("tag"))) {
                    award = item.getAsJsonObject();
                }
            }
            if (award == null) {
                return StubServer.fail(1101, "没有这个奖励");
            }
            int userId = user.get("user_id").getAsInt();
            int tag = award.get("tag").getAsInt();
            int num = award.get("num").getAsInt();
            List<Map<String, Object>> claims = server.list("claims");
            synchronized (claims) {
                int spentToday = 0;
                for (Map<String, Object> claim : claims) {
                    if (claim.get("user_id").equals(userId) && claim.get("tag").equals(tag)) {
                        LocalDateTime paid = LocalDateTime.parse((String) claim.get("time"), StubServer.TIME).plusDays(data.get("pay_days").getAsInt());
                        if (LocalDateTime.now().isBefore(paid)) {
                            return StubServer.fail(1104, "奖励已发放");
                        }
                        Map<?, ?> card = (Map<?, ?>) claim.get("card");
                        String number = (String) card.get("number");
                        Map<String, Object> bank = new LinkedHashMap<>();
                        bank.put("bank", card.get("belong_bank"));
                        bank.put("bank_no", number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4));
                        bank.put("deal_time", paid.format(StubServer.TIME));
                        Map<String, Object> answer = StubServer.fail(1105, "奖励已到账");
                        answer.put("data", bank);
                        return answer;
                    }
                    if (((String) claim.get("time")).startsWith(StubServer.today())) {
                        spentToday += (Integer) claim.get("num");
                    }
                }
                // the longest run of days signed in a row, and the run that lasts to today or yesterday
                int run = 0, longest = 0;
                LocalDate last = null;
                for (Map<String, Object> signIn : CoreRoutes.signIns(server, user)) {
                    LocalDate day = LocalDate.parse(((String) signIn.get("time")).substring(0, 10));
                    run = day.minusDays(1).equals(last) ? run + 1 : 1;
                    longest = Math.max(longest, run);
                    last = day;
                }
                if (longest < tag) {
                    return StubServer.fail(1108, "连续签到天数不足");
                }
                if (last.isBefore(LocalDate.now().minusDays(1)) || run < tag) {
                    return StubServer.fail(1103, "领取已超时");
                }
                Map<?, ?> card = (Map<?, ?>) server.store.get("bank:" + request.token);
                if (card == null) {
                    return StubServer.fail(1102, "请先绑定银行卡");
                }
                String number = (String) card.get("number");
                JsonElement bank = data.getAsJsonObject("card_banks").get(number.substring(0, 6));
                if (bank != null && !bank.getAsString().equals(card.get("belong_bank"))) {
                    Map<String, Object> answer = StubServer.fail(1106, "收款信息有误，请修改");
                    Map<?, ?> corrected = new LinkedHashMap<>(card);
                    corrected.remove("belong_bank");
                    answer.put("data", corrected);
                    return answer;
                }
                if (spentToday + num > data.get("daily_budget").getAsInt()) {
                    return StubServer.fail(1107, "今日奖励已领完，请明天再来");
                }
                Map<String, Object> claim = new LinkedHashMap<>();
                claim.put("user_id", userId);
                claim.put("tag", tag);
                claim.put("num", num);
                claim.put("card", card);
                claim.put("time", StubServer.now());
                claims.add(claim);
                Map<String, Object> answer = StubServer.ok(card);
                answer.put("msg", "申请成功，奖励将在" + data.get("pay_days").getAsInt() + "天内发放到您的银行卡");
                return answer;
            }
        });
    }
}

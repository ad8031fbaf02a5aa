/*
 * Stand-in for the backend calls of the web pages and their JS bridge: the Alipay authorization
 * info (/aliauth/accredit, ApiConfig.ACCREDIT_URL) that binding starts with, and the reward of a
 * linked task page read long enough (/taskcenter/extraReward, ApiConfig.EXTRA_REWARD_URL, type =
 * the child task type): the first time per user and type it adds TASK_REWARD gold to the user.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class WebEndpoints {

    static final int TASK_REWARD = 10;

    public static void install(final StubServer server) {
        server.handle("/aliauth/accredit", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "用户信息已过期,请重新登录");
            }
            return server.ok("apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&auth_type=AUTHACCOUNT&target_id="
                    + StubServer.str(user, "uid"));
        });
        server.handle("/taskcenter/extraReward", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, "用户信息已过期,请重新登录");
            }
            if (!user.has("rewardedTasks")) {
                user.add("rewardedTasks", new JsonArray());
            }
            JsonArray rewarded = user.getAsJsonArray("rewardedTasks");
            JsonObject task = user.getAsJsonObject("task");
            JsonObject result = new JsonObject();
            JsonPrimitive type = new JsonPrimitive(String.valueOf(req.param("type")));
            if (rewarded.contains(type)) {
                result.addProperty("isGetTask", "0");
            } else {
                rewarded.add(type);
                task.addProperty("gold", String.valueOf(Integer.parseInt(StubServer.str(task, "gold")) + TASK_REWARD));
                result.addProperty("isGetTask", "1");
                result.addProperty("militarPay", String.valueOf(TASK_REWARD));
            }
            result.addProperty("gold", StubServer.str(task, "gold"));
            result.addProperty("cash", StubServer.str(task, "cash"));
            return server.ok(result);
        });
    }
}

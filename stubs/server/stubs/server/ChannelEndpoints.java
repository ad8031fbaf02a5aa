/*
 * Stand-in for the backend's channel list (/news/appNavList, ApiConfig.APP_NAV_LIST_URL), which
 * ChannelManager reads for the news and video tabs. Answers the seed's "channels" array
 * ({id, name, typeid}, the shape of bean/config/ChannelItem) in its order.
 */
package stubs.server;

public class ChannelEndpoints {

    public static void install(final StubServer server) {
        server.handle("/news/appNavList", req -> server.ok(req.data.getAsJsonArray("channels")));
    }
}
